package org.apache.http.message;

import org.apache.http.Header;
import org.apache.http.HttpMessage;

public abstract class AbstractHttpMessage implements HttpMessage {

	/**
	 * This is never null after construction, and both header methods delegate to it.
	 */
	protected HeaderGroup headergroup;
	
    protected org.apache.http.params.HttpParams params;
	
	protected AbstractHttpMessage() {
        this(null);
    }
	
    /**
     * Always starts with an empty header group. params may be null, which is what the no-argument
     * constructor passes.
     */
    protected AbstractHttpMessage(final org.apache.http.params.HttpParams params) {
    	super();
    	this.headergroup = new HeaderGroup();
        this.params = params;
    }

    /**
     * Replaces every held header with the given array; null leaves none.
     */
    public void setHeaders(final Header[] headers) {
        // The array's order is kept and duplicate names are kept too.
        this.headergroup.setHeaders(headers);
    }
    
	@Override
	public Header[] getAllHeaders() {
        return this.headergroup.getAllHeaders();
    }

}
