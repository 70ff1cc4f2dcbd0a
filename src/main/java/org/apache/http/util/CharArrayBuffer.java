package org.apache.http.util;

import java.io.Serializable;

/**
 * Growable Character Buffer
 */
public final class CharArrayBuffer
        implements Serializable {

    private char[] buffer;
    /**
     * This counts the live chars. buffer.length is the capacity and is never less than len.
     */
    private int len;

    public CharArrayBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        // A capacity of 0 is allowed. The first append then doubles 0 to 0, so the required size
        // wins.
        this.buffer = new char[capacity];
    }

    // Grows the backing array to at least the required size
    private void expand(int requiredSize) {
        // Doubling keeps appends amortized constant; a request bigger than double wins, e.g.
        // length 4 needing 10 grows to 10, needing 6 grows to 8.
        char[] newbuffer = new char[Math.max(this.buffer.length << 1, requiredSize)];
        // Only the first len characters are live, so only they are copied.
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }

    // Empties the buffer
    public void clear() {
        // Keeps the backing array, so capacity is reused after clearing.
        this.len = 0;
    }

    // Appends a single character
    public void append(final char ch) {
        int newsize = this.len + 1;
        if (newsize > this.buffer.length) {
            expand(newsize);
        }
        // The char is written at the current end before len moves past it.
        this.buffer[this.len] = ch;
        this.len = newsize;
    }

    // Makes room for the given number of additional characters
    public void ensureCapacity(int capacity) {
        if (capacity <= 0) {
            // Zero or a negative value asks for nothing.
            return;
        }
        // Free space is length minus used; growth only happens when the request exceeds it.
        if (capacity > (this.buffer.length - this.len)) {
            expand(this.len + capacity);
        }
    }

    // Appends a string, or "null" for a null reference
    public void append(String str) {
        if (str == null) {
            str = "null";
        }
        int strlen = str.length();
        int newsize = this.len + strlen;
        if (newsize > this.buffer.length) {
            expand(newsize);
        }
        // getChars writes straight into the backing array at the current end, so capacity must be
        // ensured first.
        str.getChars(0, strlen, this.buffer, this.len);
        this.len = newsize;
    }

    public String toString() {
        // Only the live part is copied, so a 64-char array holding 15 chars gives a 15-char
        // string.
        return new String(this.buffer, 0, this.len);
    }

}
