package org.apache.http;

/**
 * A catalog of reason phrases.
 */
public interface ReasonPhraseCatalog {
}
