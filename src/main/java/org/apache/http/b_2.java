package org.apache.http;

/**
 * A header: name and value.
 */
public interface b_2 {

    String b();

    String c();
}
