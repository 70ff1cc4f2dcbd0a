package org.apache.http.c;

/**
 * Marker interface.
 */
public interface a_2 {
}
