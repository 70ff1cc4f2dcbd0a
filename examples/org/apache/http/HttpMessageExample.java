package org.apache.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The HTTP message model's example (README): a response with its status line, headers and
 * entity, printed.
 */
public class HttpMessageExample {

    /** HTTP/1.1 200 OK with two headers and a five-byte body. */
    public static org.apache.http.b.c build() {
        org.apache.http.b.c response = new org.apache.http.b.c(new org.apache.http.b.e(new f("HTTP", 1, 1), 200, "OK"));
        response.a(new b_2[]{
                new org.apache.http.b.b("Content-Type", "text/plain"),
                new org.apache.http.b.b("Content-Length", "5")});
        org.apache.http.a.b entity = new org.apache.http.a.b();
        entity.a(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
        entity.a(5);
        response.a(entity);
        return response;
    }

    @Test
    public void run() throws IOException {
        org.apache.http.b.c response = build();
        System.out.println(response);
        System.out.println(response.c().a() + " bytes: " + new String(response.c().b().readAllBytes(), StandardCharsets.UTF_8));
    }
}
