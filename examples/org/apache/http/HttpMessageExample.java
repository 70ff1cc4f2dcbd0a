/*
 * Builds an HTTP/1.1 200 response with two headers and a five-byte entity, then prints the
 * response and the entity's text. build puts the message together from BasicStatusLine,
 * BasicHeader and BasicHttpEntity. run prints it through BasicHttpResponse.toString, which formats
 * the status line with BasicLineFormatter.
 */
package org.apache.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;

/**
 * The HTTP message model's example (README): a response with its status line, headers and
 * entity, printed.
 */
public class HttpMessageExample {

    /** HTTP/1.1 200 OK with two headers and a five-byte body. */
    public static BasicHttpResponse build() {
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), 200, "OK"));
        response.setHeaders(new Header[]{
                new BasicHeader("Content-Type", "text/plain"),
                new BasicHeader("Content-Length", "5")});
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
        // The entity's length is set on its own: the Content-Length header above is only header
        // text and does not feed getContentLength.
        entity.setContentLength(5);
        response.setEntity(entity);
        return response;
    }

    @Test
    public void run() throws IOException {
        BasicHttpResponse response = build();
        System.out.println(response);
        // readAllBytes drains the stream set in build, and getContent hands back that same stream,
        // so a second read here would get no bytes.
        System.out.println(response.getEntity().getContentLength() + " bytes: " + new String(response.getEntity().getContent().readAllBytes(), StandardCharsets.UTF_8));
    }
}
