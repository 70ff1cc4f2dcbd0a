package org.apache.http.a;

import org.apache.http.c_2;

/**
 * Abstract base with only a protected constructor; it adds no members of its own.
 */
public abstract class a_2 implements c_2 {
	
	protected a_2() {
    }

}
