/*
 * Checks this package's HTTP message types: a response from HttpMessageExample, cloned header
 * groups, the line formatter and the CharArrayBuffer it writes into. Each test builds fresh
 * objects, so no test depends on another's state. The buffer test reads the buffer's private char
 * array through reflection to watch it grow.
 */
package org.apache.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicLineFormatter;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.message.HeaderGroup;
import org.apache.http.util.CharArrayBuffer;
import org.junit.Test;

/** The response of the README example, the formatter's text and the growing buffer. */
public class HttpMessageTest {

    @Test
    public void exampleResponseCarriesStatusHeadersAndEntity() throws Exception {
        BasicHttpResponse response = HttpMessageExample.build();

        assertEquals("HTTP/1.1 200 OK [Content-Type: text/plain, Content-Length: 5]", response.toString());
        assertEquals(200, response.getStatusLine().getStatusCode());
        assertEquals("Content-Length", response.getAllHeaders()[1].getName());
        // The response's first header survives this write, so getAllHeaders hands out a copy.
        response.getAllHeaders()[0] = null;
        assertEquals("Content-Type", response.getAllHeaders()[0].getName());
        assertEquals(5, response.getEntity().getContentLength());
        assertEquals("hello", new String(response.getEntity().getContent().readAllBytes(), StandardCharsets.UTF_8));

        // A null array means no headers, not an error.
        response.setHeaders(null);
        assertEquals(0, response.getAllHeaders().length);
    }

    @Test
    public void clonedHeadersAreTheirOwn() throws Exception {
        HeaderGroup headers = new HeaderGroup();
        headers.setHeaders(new Header[]{new BasicHeader("Host", "a")});
        // The clone keeps its own headers: replacing them leaves the original's headers as they
        // were.
        HeaderGroup copy = (HeaderGroup) headers.clone();
        copy.setHeaders(new Header[]{new BasicHeader("Host", "b")});
        assertEquals("[Host: a]", headers.toString());
        assertEquals("[Host: b]", copy.toString());
    }

    @Test
    public void formatterTextAndItsRules() {
        ProtocolVersion version = new ProtocolVersion("HTTP", 1, 0);
        // A null value and a null reason phrase both print as empty, and the separator space
        // stays.
        assertEquals("Host: ", new BasicHeader("Host", null).toString());
        assertEquals("HTTP/1.0 404 ", new BasicStatusLine(version, 404, null).toString());

        CharArrayBuffer buffer = new CharArrayBuffer(4);
        buffer.append("x ");
        // appendProtocolVersion keeps the "x " already held and grows past the 4 chars it started
        // with; the text formatStatusLine returns no longer has that earlier text.
        assertEquals("x HTTP/1.0", BasicLineFormatter.DEFAULT.appendProtocolVersion(buffer, version).toString());
        assertEquals("HTTP/1.0 200 OK", BasicLineFormatter.DEFAULT.formatStatusLine(buffer, new BasicStatusLine(version, 200, "OK")).toString());

        assertThrows(IllegalArgumentException.class, () -> new BasicHeader(null, "v"));
        assertThrows(IllegalArgumentException.class, () -> new BasicStatusLine(version, -1, "x"));
        assertThrows(IllegalArgumentException.class, () -> new BasicHttpResponse(null));
        assertThrows(IllegalStateException.class, () -> new BasicHttpEntity().getContent());
        assertEquals(-1, new BasicHttpEntity().getContentLength());
    }

    private static int capacity(CharArrayBuffer buffer) throws Exception {
        // Depends on the field being named buffer; renaming it makes this test fail with
        // NoSuchFieldException.
        Field chars = CharArrayBuffer.class.getDeclaredField("buffer");
        chars.setAccessible(true);
        return ((char[]) chars.get(buffer)).length;
    }

    @Test
    public void bufferGrowsByDoublingOrToWhatIsNeeded() throws Exception {
        CharArrayBuffer buffer = new CharArrayBuffer(4);
        // 4 doubled is 8, which is short of 10, so the buffer takes exactly 10; for 6 the doubled
        // 8 is enough, and a later, smaller request of 2 keeps 8.
        buffer.ensureCapacity(10);
        assertEquals(10, capacity(buffer));
        buffer = new CharArrayBuffer(4);
        buffer.ensureCapacity(6);
        assertEquals(8, capacity(buffer));
        buffer.ensureCapacity(2);
        assertEquals(8, capacity(buffer));

        // Nine chars overflow 8, so the buffer doubles to 16; 'j' and "null" bring the length to
        // 14, and clear empties the text but keeps the 16-char array.
        buffer.append("abcdefghi");
        buffer.append('j');
        buffer.append((String) null);
        assertEquals("abcdefghijnull", buffer.toString());
        buffer.clear();
        assertEquals("", buffer.toString());
        assertEquals(16, capacity(buffer));
        assertThrows(IllegalArgumentException.class, () -> new CharArrayBuffer(-1));
    }
}
