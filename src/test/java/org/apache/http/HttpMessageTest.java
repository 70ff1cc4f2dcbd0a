package org.apache.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Job 21: the response of the README example, the formatter's text and the growing buffer. */
public class HttpMessageTest {

    @Test
    public void exampleResponseCarriesStatusHeadersAndEntity() throws Exception {
        org.apache.http.b.c response = HttpMessageExample.build();

        assertEquals("HTTP/1.1 200 OK [Content-Type: text/plain, Content-Length: 5]", response.toString());
        assertEquals(200, response.b().b());
        assertEquals("Content-Length", response.a()[1].b());
        response.a()[0] = null;
        assertEquals("Content-Type", response.a()[0].b());
        assertEquals(5, response.c().a());
        assertEquals("hello", new String(response.c().b().readAllBytes(), StandardCharsets.UTF_8));

        response.a((b_2[]) null);
        assertEquals(0, response.a().length);
    }

    @Test
    public void clonedHeadersAreTheirOwn() throws Exception {
        org.apache.http.b.f headers = new org.apache.http.b.f();
        headers.a(new b_2[]{new org.apache.http.b.b("Host", "a")});
        org.apache.http.b.f copy = (org.apache.http.b.f) headers.clone();
        copy.a(new b_2[]{new org.apache.http.b.b("Host", "b")});
        assertEquals("[Host: a]", headers.toString());
        assertEquals("[Host: b]", copy.toString());
    }

    @Test
    public void formatterTextAndItsRules() {
        f version = new f("HTTP", 1, 0);
        assertEquals("Host: ", new org.apache.http.b.b("Host", null).toString());
        assertEquals("HTTP/1.0 404 ", new org.apache.http.b.e(version, 404, null).toString());

        org.apache.http.d.a_2 buffer = new org.apache.http.d.a_2(4);
        buffer.a("x ");
        assertEquals("x HTTP/1.0", org.apache.http.b.d.a.a(buffer, version).toString());
        assertEquals("HTTP/1.0 200 OK", org.apache.http.b.d.a.a(buffer, new org.apache.http.b.e(version, 200, "OK")).toString());

        assertThrows(IllegalArgumentException.class, () -> new org.apache.http.b.b(null, "v"));
        assertThrows(IllegalArgumentException.class, () -> new org.apache.http.b.e(version, -1, "x"));
        assertThrows(IllegalArgumentException.class, () -> new org.apache.http.b.c(null));
        assertThrows(IllegalStateException.class, () -> new org.apache.http.a.b().b());
        assertEquals(-1, new org.apache.http.a.b().a());
    }

    private static int capacity(org.apache.http.d.a_2 buffer) throws Exception {
        Field chars = org.apache.http.d.a_2.class.getDeclaredField("a");
        chars.setAccessible(true);
        return ((char[]) chars.get(buffer)).length;
    }

    @Test
    public void bufferGrowsByDoublingOrToWhatIsNeeded() throws Exception {
        org.apache.http.d.a_2 buffer = new org.apache.http.d.a_2(4);
        buffer.a(10);
        assertEquals(10, capacity(buffer));
        buffer = new org.apache.http.d.a_2(4);
        buffer.a(6);
        assertEquals(8, capacity(buffer));
        buffer.a(2);
        assertEquals(8, capacity(buffer));

        buffer.a("abcdefghi");
        buffer.a('j');
        buffer.a((String) null);
        assertEquals("abcdefghijnull", buffer.toString());
        buffer.a();
        assertEquals("", buffer.toString());
        assertEquals(16, capacity(buffer));
        assertThrows(IllegalArgumentException.class, () -> new org.apache.http.d.a_2(-1));
    }
}
