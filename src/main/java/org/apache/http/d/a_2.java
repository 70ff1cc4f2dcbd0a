package org.apache.http.d;

import java.io.Serializable;

/**
 * Growable Character Buffer
 */
public final class a_2
        implements Serializable {

    private char[] a;
    private int b;

    public a_2(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        this.a = new char[capacity];
    }

    // Grows the backing array to at least the required size
    private void b(int requiredSize) {
        // Doubling keeps appends amortized constant; a request bigger than double wins, e.g.
        // length 4 needing 10 grows to 10, needing 6 grows to 8.
        char[] newbuffer = new char[Math.max(this.a.length << 1, requiredSize)];
        // Only the first b characters are live, so only they are copied.
        System.arraycopy(this.a, 0, newbuffer, 0, this.b);
        this.a = newbuffer;
    }

    // Empties the buffer
    public void a() {
        // Keeps the backing array, so capacity is reused after clearing.
        this.b = 0;
    }

    // Appends a single character
    public void a(final char ch) {
        int newsize = this.b + 1;
        if (newsize > this.a.length) {
            b(newsize);
        }
        this.a[this.b] = ch;
        this.b = newsize;
    }

    // Makes room for the given number of additional characters
    public void a(int capacity) {
        if (capacity <= 0) {
            return;
        }
        // Free space is length minus used; growth only happens when the request exceeds it.
        if (capacity > (this.a.length - this.b)) {
            b(this.b + capacity);
        }
    }

    // Appends a string, or "null" for a null reference
    public void a(String str) {
        if (str == null) {
            str = "null";
        }
        int strlen = str.length();
        int newsize = this.b + strlen;
        if (newsize > this.a.length) {
            b(newsize);
        }
        // getChars writes straight into the backing array at the current end, so capacity must be
        // ensured first.
        str.getChars(0, strlen, this.a, this.b);
        this.b = newsize;
    }

    public String toString() {
        return new String(this.a, 0, this.b);
    }

}
