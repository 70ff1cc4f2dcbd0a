/*
 * Holds a status line's protocol version, code and reason, fixed at construction; toString formats
 * it through the shared BasicLineFormatter into a new buffer.
 */
package org.apache.http.message;

import java.io.Serializable;

import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;

public class BasicStatusLine implements Serializable, Cloneable, StatusLine {

    private final ProtocolVersion protoVersion;
    private final int statusCode;
    private final String reasonPhrase;


    public BasicStatusLine(ProtocolVersion version, int statuscode, String reason) {
        super();
        // The version must be present and the code at least 0, so 0 passes. The reason may be
        // null, which formats with nothing after the space that follows the code.
        if (version == null) {
            throw new IllegalArgumentException("Protocol version may not be null.");
        }
        if (statuscode < 0) {
            throw new IllegalArgumentException("Status code may not be negative.");
        }
        this.protoVersion = version;
        this.statusCode = statuscode;
        this.reasonPhrase = reason;
    }

    
    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.protoVersion;
    }

    
    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    
    @Override
    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same ProtocolVersion, whose fields cannot change.
        return super.clone();
    }
    
    
    /**
     * For example, a version whose protocol is "HTTP" with numbers 1 and 1, code 200 and reason "OK"
     * gives "HTTP/1.1 200 OK".
     */
    @Override
    public String toString() { 
        return BasicLineFormatter.DEFAULT.formatStatusLine(null, this).toString();
    }

}
