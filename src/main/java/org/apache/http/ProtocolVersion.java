/*
 * Holds a protocol name with major and minor numbers, fixed at construction; BasicLineFormatter
 * writes it as name/major.minor, e.g. HTTP/1.1.
 */
package org.apache.http;

/**
 * A protocol version: name, major and minor number, e.g. HTTP/1.1.
 */
public class ProtocolVersion {

    private final String protocol;
    private final int major;
    private final int minor;

    /**
     * No checks are made; a null protocol makes BasicLineFormatter fail when it measures the name.
     */
    public ProtocolVersion(String protocol, int major, int minor) {
        this.protocol = protocol;
        this.major = major;
        this.minor = minor;
    }

    public final String getProtocol() {
        return protocol;
    }

    public final int getMajor() {
        return major;
    }

    public final int getMinor() {
        return minor;
    }
}
