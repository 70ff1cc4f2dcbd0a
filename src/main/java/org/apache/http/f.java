package org.apache.http;

/**
 * A protocol version: name, major and minor number, e.g. HTTP/1.1.
 */
public class f {

    private final String a;
    private final int b;
    private final int c;

    public f(String protocol, int major, int minor) {
        this.a = protocol;
        this.b = major;
        this.c = minor;
    }

    public final String a() {
        return a;
    }

    public final int b() {
        return b;
    }

    public final int c() {
        return c;
    }
}
