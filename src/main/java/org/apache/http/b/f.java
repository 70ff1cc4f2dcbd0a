package org.apache.http.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.b_2;

public class f implements Serializable, Cloneable {

	private List a;
	
	public f() {
		super();
        // 16 is only the starting capacity; the list grows as needed.
        this.a = new ArrayList(16);
	}
	
	public void a() {
        this.a.clear();
    }
	
	/**
	 * Clears first, so the call replaces the contents, and a null array leaves the list empty.
	 */
	public void a(final b_2[] headers) {
		a();
		
		if (headers == null) {
			return;
		}
		
		for (int i = 0; i < headers.length; i++) {
			this.a.add(headers[i]);
		}
	}
	
	public b_2[] b() {
        // Returns a new array, so changing it does not touch the list.
        return (b_2[]) this.a.toArray(
                new b_2[this.a.size()]);
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		final f clone = (f) super.clone();
		// the shallow clone shares the list, so it gets a copy of its own
		final List copy = new ArrayList(this.a);
		clone.a = copy;
		return clone;
	}
	
	@Override
	public String toString(){
        return this.a.toString();
    }
}
