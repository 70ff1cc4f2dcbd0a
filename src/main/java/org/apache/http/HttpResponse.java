package org.apache.http;

/**
 * A response: its status line and entity.
 */
public interface HttpResponse extends HttpMessage {

    StatusLine getStatusLine();

    /**
     * This may be null, since BasicHttpResponse holds no entity until setEntity is called.
     */
    HttpEntity getEntity();
}
