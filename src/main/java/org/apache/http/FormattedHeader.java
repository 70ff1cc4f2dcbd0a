package org.apache.http;

/**
 * A header that keeps its formatted text in a buffer of its own.
 */
public interface FormattedHeader extends Header {

    /** The buffer holding the formatted header. */
    org.apache.http.util.CharArrayBuffer getBuffer();
}
