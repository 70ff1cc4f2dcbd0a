package org.apache.http.params;

/**
 * Marker interface.
 */
public interface HttpParams {
}
