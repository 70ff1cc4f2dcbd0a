/*
 * Holds an entity's content stream and length as callers set them. The length is -1 until
 * setContentLength is called, and getContent throws IllegalStateException until setContent has
 * given a stream.
 */
package org.apache.http.entity;

import java.io.InputStream;

public class BasicHttpEntity extends AbstractHttpEntity {

	private InputStream content;
	
	private long length;
	
	public BasicHttpEntity() {
        super();
        this.length = -1;
    }
	
	@Override
	public long getContentLength() {
        return length;
    }
	
	public void setContentLength(long len) {
        this.length = len;
    }
	
	public void setContent(final InputStream instream) {
        this.content = instream;
    }
	
	@Override
	public InputStream getContent() {
        if (this.content == null) {
            throw new IllegalStateException("Content has not been provided");
        }
        return this.content;
    }
}
