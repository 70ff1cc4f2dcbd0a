/*
 * Holds a response's status line and entity, with its headers kept in the inherited header group.
 * toString writes the status line's text, one space, and then the header group's own text; for the
 * example's response it starts with "HTTP/1.1 200 OK ".
 */
package org.apache.http.message;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.ReasonPhraseCatalog;
import org.apache.http.StatusLine;

public class BasicHttpResponse extends AbstractHttpMessage implements org.apache.http.HttpResponse {

	private StatusLine statusline;
	
	private ReasonPhraseCatalog reasonCatalog;

	private Locale locale;

	private HttpEntity entity;
	
	public BasicHttpResponse(final StatusLine statusline) {
		this(statusline, null, null);
	}
	
	public BasicHttpResponse(final StatusLine statusline,
			final ReasonPhraseCatalog catalog, final Locale locale) {
        super();
        if (statusline == null) {
            throw new IllegalArgumentException("Status line may not be null.");
        }
        this.statusline = statusline;
        this.reasonCatalog = catalog;
        // A null locale falls back to the JVM's default locale as it is at construction time.
        this.locale = (locale != null) ? locale : Locale.getDefault();
	}
	
	
	/**
	 * Null is accepted, and getEntity returns null until an entity is set.
	 */
	public void setEntity(final HttpEntity entity) {
        this.entity = entity;
    }
	
	@Override
	public StatusLine getStatusLine() {
        return this.statusline;
    }
	
	@Override
	public HttpEntity getEntity() {
        return this.entity;
    }

	@Override
    public String toString() {
        return new StringBuffer()
            .append(this.statusline)
            .append(" ")
            .append(this.headergroup)
            .toString();
    }

	
}
