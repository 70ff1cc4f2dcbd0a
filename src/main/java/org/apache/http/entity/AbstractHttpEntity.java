/*
 * Common base of entities; it adds nothing to HttpEntity's two methods.
 */
package org.apache.http.entity;

import org.apache.http.HttpEntity;

public abstract class AbstractHttpEntity implements HttpEntity {
	
	protected AbstractHttpEntity() {
    }

}
