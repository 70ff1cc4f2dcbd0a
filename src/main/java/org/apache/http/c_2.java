package org.apache.http;

import java.io.InputStream;

/**
 * An entity: its length and content.
 */
public interface c_2 {

    long a();

    InputStream b();
}
