package org.apache.http;

import java.io.InputStream;

/**
 * An entity: its length and content.
 */
public interface HttpEntity {

    /**
     * BasicHttpEntity returns -1 here until a length has been set.
     */
    long getContentLength();

    InputStream getContent();
}
