package org.apache.http.a;

import java.io.InputStream;

public class b extends a_2 {

	private InputStream a;
	
	private long b;
	
	public b() {
        super();
        // -1 means no length has been set yet.
        this.b = -1;
    }
	
	@Override
	public long a() {
        return b;
    }
	
	public void a(long len) {
        this.b = len;
    }
	
	public void a(final InputStream instream) {
        this.a = instream;
    }
	
	@Override
	public InputStream b() {
        // Throws instead of returning null when no stream has been supplied.
        if (this.a == null) {
            throw new IllegalStateException("Content has not been provided");
        }
        return this.a;
    }
}
