package org.apache.http;

/**
 * A message: its headers.
 */
public interface HttpMessage {

    /**
     * BasicHttpResponse returns a new array on each call, so changing it does not change the
     * message.
     */
    Header[] getAllHeaders();
}
