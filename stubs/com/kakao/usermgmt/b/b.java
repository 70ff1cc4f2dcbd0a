package com.kakao.usermgmt.b;

import com.kakao.b.c_2;

/**
 * Stand-in for the Kakao profile callback.
 */
public abstract class b {
    /** Success, with the profile. */
    public abstract void b(Object result);

    /** Session closed. */
    public abstract void c(c_2 errorResult);

    /** Failure. */
    public void a(c_2 errorResult) {
    }

    /** Failure, on the UI thread. */
    public void b(c_2 errorResult) {
    }
}
