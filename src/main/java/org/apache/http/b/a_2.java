package org.apache.http.b;

import org.apache.http.b_2;
import org.apache.http.d_2;

public abstract class a_2 implements d_2 {

	protected f a;
	
    protected org.apache.http.c.a_2 b;
	
	protected a_2() {
        this(null);
    }
	
    /**
     * Always starts with an empty f list. params may be null, which is what the no-argument
     * constructor passes.
     */
    protected a_2(final org.apache.http.c.a_2 params) {
    	super();
    	this.a = new f();
        this.b = params;
    }

    /**
     * Replaces every held header with the given array; null leaves none.
     */
    public void a(final b_2[] headers) {
        this.a.a(headers);
    }
    
	@Override
	public b_2[] a() {
        return this.a.b();
    }

}
