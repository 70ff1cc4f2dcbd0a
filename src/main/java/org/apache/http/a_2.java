package org.apache.http;

/**
 * A header that keeps its formatted text in a buffer of its own.
 */
public interface a_2 extends b_2 {

    /** The buffer holding the formatted header. */
    org.apache.http.d.a_2 a();
}
