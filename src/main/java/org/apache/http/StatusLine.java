package org.apache.http;

/**
 * A status line: protocol version, status code and reason phrase.
 */
public interface StatusLine {

    ProtocolVersion getProtocolVersion();

    int getStatusCode();

    /**
     * This may be null. Formatting then leaves a trailing space after the code.
     */
    String getReasonPhrase();
}
