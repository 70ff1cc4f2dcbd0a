package org.apache.http.b;

import org.apache.http.b_2;
import org.apache.http.h;

/**
 * Formats headers and status lines into buffers. The shared instance a is used by the toString
 * methods.
 */
public class d {
public final static d a = new d();

    
    public d() {
        super();
    }

    protected int a(org.apache.http.f ver) {
        // For example, protocol name "HTTP" gives 4 + 4 = 8.
        return ver.a().length() + 4; // room for "HTTP/1.1"
    }

    /**
     * A given buffer has a() called on it and is reused; otherwise a new one with capacity 64 is
     * made.
     */
    protected org.apache.http.d.a_2 a(org.apache.http.d.a_2 buffer) {
        if (buffer != null) {
            buffer.a();
        } else {
            buffer = new org.apache.http.d.a_2(64);
        }
        return buffer;
    }

    public org.apache.http.d.a_2 a(
            org.apache.http.d.a_2 buffer, b_2 header) {

        if (header == null) {
            throw new IllegalArgumentException("Header may not be null");
        }

        org.apache.http.d.a_2 result = null;

        if (header instanceof org.apache.http.a_2) {
            // If the header is backed by a buffer, re-use the buffer
            result = ((org.apache.http.a_2)header).a();
        } else {
            // Format the header into a new (empty) buffer
            result = a(buffer);
            b(result, header);
        }

        return result;
    }
    

    public org.apache.http.d.a_2 a(
            org.apache.http.d.a_2 buffer, org.apache.http.f version) {

        if (version == null) {
            throw new IllegalArgumentException
                ("Protocol version may not be null");
        }

        // The size estimate is passed to the buffer before appending. Output is the name, "/",
        // then two numbers joined by ".".
        final int len = a(version);

        org.apache.http.d.a_2 result = null;
        if (buffer == null) {
            result = new org.apache.http.d.a_2(len);
        } else {
            result = buffer;
            result.a(len);
        }

        result.a(version.a());
        result.a('/');
        result.a(Integer.toString(version.b()));
        result.a('.');
        result.a(Integer.toString(version.c()));

        return result;
    }


    public org.apache.http.d.a_2 a(
            org.apache.http.d.a_2 buffer, h statusline) {

        if (statusline == null) {
            throw new IllegalArgumentException
                ("Status line may not be null");
        }

        // Unlike the version overload, this one calls a() on a passed buffer before writing.
        org.apache.http.d.a_2 result = a(buffer);

        b(result, statusline);

        return result;
    }



    protected void b(org.apache.http.d.a_2 buffer, b_2 header) {

        final String name = header.b();
        final String value = header.c();

        // Size is the name plus 2 for ": " plus the value length; a null value adds nothing. For
        // example, "Host" with "x" gives 7.
        int len = name.length() + 2;
        if (value != null) {
            len += value.length();
        }

        buffer.a(len);

        buffer.a(name);
        buffer.a(": ");

        if (value != null) {
            buffer.a(value);
        }

    }


    protected void b(org.apache.http.d.a_2 buffer,
                                      h statusline) {

        final org.apache.http.f version = statusline.a();
        // 1 + 3 + 1 covers a space, a three-digit code and a space. For example, an "HTTP" version
        // with reason "OK" gives 8 + 5 + 2 = 15, the length of "HTTP/1.1 200 OK".
        final int maxlen = a(version) + 1 + 3 + 1;
        final String reason = statusline.c();

        int len = (reason != null) ? (maxlen + reason.length()) : maxlen;
        buffer.a(len);

        // format "HTTP/1.1 200 OK"

        a(buffer, statusline.a());
        buffer.a(' ');
        buffer.a(Integer.toString(statusline.b()));
        buffer.a(' ');
        // A null reason leaves a trailing space after the code.
        if (reason != null) {
            buffer.a(reason);
        }
    }

}
