/*
 * Ordered, mutable list of Header objects that can be replaced in one call, read back as an array,
 * cloned and printed.
 */
package org.apache.http.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HeaderGroup implements Serializable, Cloneable {

	private List headers;
	
	public HeaderGroup() {
		super();
        // Initial capacity 16; the list grows past that as needed.
        this.headers = new ArrayList(16);
	}
	
	public void clear() {
        this.headers.clear();
    }
	
	public void setHeaders(final Header[] headers) {
		// Replaces rather than appends: the old headers are dropped first, and a null array leaves
		// the group empty.
		clear();
		
		if (headers == null) {
			return;
		}
		
		for (int i = 0; i < headers.length; i++) {
			this.headers.add(headers[i]);
		}
	}
	
	public Header[] getAllHeaders() {
        // Returns a new array on each call, so changing the array does not change the group.
        return (Header[]) this.headers.toArray(
                new Header[this.headers.size()]);
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		final HeaderGroup clone = (HeaderGroup) super.clone();
		// the shallow clone shares the list, so it gets a copy of its own
		final List copy = new ArrayList(this.headers);
		clone.headers = copy;
		return clone;
	}
	
	@Override
	public String toString(){
        // Prints the headers in the list's bracketed, comma-separated form.
        return this.headers.toString();
    }
}
