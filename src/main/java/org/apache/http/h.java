package org.apache.http;

/**
 * A status line: protocol version, status code and reason phrase.
 */
public interface h {

    f a();

    int b();

    String c();
}
