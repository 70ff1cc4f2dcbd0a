/*
 * Holds one header's name and value, fixed at construction; toString writes them as "Name: value"
 * through BasicLineFormatter.doFormatHeader.
 */
package org.apache.http.message;

import java.io.Serializable;

import org.apache.http.Header;

public class BasicHeader implements Serializable, Cloneable, Header {

	private final String name;
    private final String value;
	
	public BasicHeader(final String name, final String value) {
        super();
        // Only the name is checked; a null value is kept and formats as "Name: " with nothing
        // after it.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

	@Override
	public String getName() {
        return this.name;
    }
	
	@Override
	public String getValue() {
        return this.value;
    }
	
	@Override
    public Object clone() throws CloneNotSupportedException {
        // This succeeds because the class is Cloneable; the copy shares the same name and value
        // strings.
        return super.clone();
    }
	
	@Override
	public String toString(){
		// Formats through the shared formatter into a fresh buffer.
		return BasicLineFormatter.DEFAULT.formatHeader(null, this).toString();
	}
}
