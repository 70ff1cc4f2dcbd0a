package org.apache.http.b;

import java.io.Serializable;

import org.apache.http.h;

public class e implements Serializable, Cloneable, h {

    private final org.apache.http.f a;
    private final int b;
    private final String c;


    /**
     * Rejects a null version and negative codes. Any non-negative code is accepted, and reason may
     * be null.
     */
    public e(org.apache.http.f version, int statuscode, String reason) {
        super();
        if (version == null) {
            throw new IllegalArgumentException("Protocol version may not be null.");
        }
        if (statuscode < 0) {
            throw new IllegalArgumentException("Status code may not be negative.");
        }
        this.a = version;
        this.b = statuscode;
        this.c = reason;
    }

    
    @Override
    public org.apache.http.f a() {
        return this.a;
    }

    
    @Override
    public int b() {
        return this.b;
    }

    
    @Override
    public String c() {
        return this.c;
    }

    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    
    /**
     * For example, a version whose a() is "HTTP" with numbers 1 and 1, code 200 and reason "OK"
     * gives "HTTP/1.1 200 OK".
     */
    @Override
    public String toString() { 
        return d.a.a(null, this).toString();
    }

}
