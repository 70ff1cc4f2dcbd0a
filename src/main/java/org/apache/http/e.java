package org.apache.http;

/**
 * A response: its status line and entity.
 */
public interface e extends d_2 {

    h b();

    c_2 c();
}
