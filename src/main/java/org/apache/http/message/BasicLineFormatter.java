/*
 * Writes protocol versions, status lines and headers as text into CharArrayBuffers. The public
 * format methods check their argument and pick a buffer, then hand it to the protected doFormat
 * methods. Those first size the buffer from an estimate and then append the parts. The formatter
 * has no fields, so DEFAULT can serve every caller.
 */
package org.apache.http.message;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.util.CharArrayBuffer;

/**
 * Formats headers and status lines into buffers. The shared instance DEFAULT is used by the toString
 * methods.
 */
public class BasicLineFormatter {
public final static BasicLineFormatter DEFAULT = new BasicLineFormatter();

    
    public BasicLineFormatter() {
        super();
    }

    /**
     * For "HTTP" this gives 8; version numbers wider than one digit just make the buffer grow as
     * they are appended.
     */
    protected int estimateProtocolVersionLen(ProtocolVersion ver) {
        return ver.getProtocol().length() + 4; // room for "HTTP/1.1"
    }

    /**
     * A given buffer is cleared and reused; otherwise a new one with capacity 64 is
     * made.
     */
    protected CharArrayBuffer initBuffer(CharArrayBuffer buffer) {
        if (buffer != null) {
            buffer.clear();
        } else {
            buffer = new CharArrayBuffer(64);
        }
        return buffer;
    }

    public CharArrayBuffer formatHeader(
            CharArrayBuffer buffer, Header header) {

        if (header == null) {
            throw new IllegalArgumentException("Header may not be null");
        }

        CharArrayBuffer result = null;

        // A FormattedHeader's own buffer is returned as it is, and the passed buffer is left
        // untouched.
        if (header instanceof org.apache.http.FormattedHeader) {
            // If the header is backed by a buffer, re-use the buffer
            result = ((org.apache.http.FormattedHeader)header).getBuffer();
        } else {
            // Format the header into a new (empty) buffer
            result = initBuffer(buffer);
            doFormatHeader(result, header);
        }

        return result;
    }
    

    public CharArrayBuffer appendProtocolVersion(
            CharArrayBuffer buffer, ProtocolVersion version) {

        if (version == null) {
            throw new IllegalArgumentException
                ("Protocol version may not be null");
        }

        final int len = estimateProtocolVersionLen(version);

        CharArrayBuffer result = null;
        if (buffer == null) {
            result = new CharArrayBuffer(len);
        } else {
            result = buffer;
            // ensureCapacity asks for len more characters beyond what the buffer already holds, so
            // existing text is kept and the version goes after it.
            result.ensureCapacity(len);
        }

        result.append(version.getProtocol());
        result.append('/');
        result.append(Integer.toString(version.getMajor()));
        result.append('.');
        result.append(Integer.toString(version.getMinor()));

        return result;
    }


    public CharArrayBuffer formatStatusLine(
            CharArrayBuffer buffer, StatusLine statusline) {

        if (statusline == null) {
            throw new IllegalArgumentException
                ("Status line may not be null");
        }

        // Unlike appendProtocolVersion, this one clears a passed buffer before writing.
        CharArrayBuffer result = initBuffer(buffer);

        doFormatStatusLine(result, statusline);

        return result;
    }



    protected void doFormatHeader(CharArrayBuffer buffer, Header header) {

        final String name = header.getName();
        final String value = header.getValue();

        // The 2 is for ": "; e.g. Content-Type and text/plain need 12 + 2 + 10 = 24 characters.
        int len = name.length() + 2;
        if (value != null) {
            len += value.length();
        }

        buffer.ensureCapacity(len);

        buffer.append(name);
        buffer.append(": ");

        if (value != null) {
            buffer.append(value);
        }

    }


    protected void doFormatStatusLine(CharArrayBuffer buffer,
                                      StatusLine statusline) {

        final ProtocolVersion version = statusline.getProtocolVersion();
        // This counts the version text, a space, three status digits and a space: for HTTP/1.1
        // that is 8 + 1 + 3 + 1 = 13, and 15 with "OK", the length of "HTTP/1.1 200 OK".
        final int maxlen = estimateProtocolVersionLen(version) + 1 + 3 + 1;
        final String reason = statusline.getReasonPhrase();

        int len = (reason != null) ? (maxlen + reason.length()) : maxlen;
        buffer.ensureCapacity(len);

        // format "HTTP/1.1 200 OK"

        appendProtocolVersion(buffer, statusline.getProtocolVersion());
        buffer.append(' ');
        // A code that is not three digits long is still appended in full; only the estimate
        // assumes three.
        buffer.append(Integer.toString(statusline.getStatusCode()));
        buffer.append(' ');
        // A null reason leaves the trailing space, giving e.g. "HTTP/1.1 200 ".
        if (reason != null) {
            buffer.append(reason);
        }
    }

}
