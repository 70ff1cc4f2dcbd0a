package org.apache.http;

/**
 * A message: its headers.
 */
public interface d_2 {

    b_2[] a();
}
