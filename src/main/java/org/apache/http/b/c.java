package org.apache.http.b;

import java.util.Locale;

import org.apache.http.c_2;
import org.apache.http.g;
import org.apache.http.h;

public class c extends a_2 implements org.apache.http.e {

	private h c;
	
	private g e;

	private Locale f;

	private c_2 d;
	
	public c(final h statusline) {
		this(statusline, null, null);
	}
	
	public c(final h statusline,
			final g catalog, final Locale locale) {
        super();
        if (statusline == null) {
            throw new IllegalArgumentException("Status line may not be null.");
        }
        this.c = statusline;
        this.e = catalog;
        // A null locale is resolved to the platform default once, here, so later default changes
        // do not affect this object.
        this.f = (locale != null) ? locale : Locale.getDefault();
	}
	
	
	public void a(final c_2 entity) {
        this.d = entity;
    }
	
	@Override
	public h b() {
        return this.c;
    }
	
	@Override
	public c_2 c() {
        return this.d;
    }

	@Override
    public String toString() {
        // Output is the status line, a space, then the header list in the list's bracketed form.
        return new StringBuffer()
            .append(this.c)
            .append(" ")
            .append(this.a)
            .toString();
    }

	
}
