package org.apache.http.b;

import java.io.Serializable;

import org.apache.http.b_2;

public class b implements Serializable, Cloneable, b_2 {

	private final String a;
    private final String b;
	
	public b(final String name, final String value) {
        super();
        // Name is required, but value may be null, in which case formatting writes only "name: ".
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.a = name;
        this.b = value;
    }

	@Override
	public String b() {
        return this.a;
    }
	
	@Override
	public String c() {
        return this.b;
    }
	
	@Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
	
	@Override
	public String toString(){
		// Formats through the shared d instance into a fresh buffer.
		return d.a.a(null, this).toString();
	}
}
