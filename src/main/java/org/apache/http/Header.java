package org.apache.http;

/**
 * A header: name and value.
 */
public interface Header {

    String getName();

    /**
     * This may be null, since BasicHeader accepts a null value.
     */
    String getValue();
}
