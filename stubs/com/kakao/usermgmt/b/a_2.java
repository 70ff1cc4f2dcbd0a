package com.kakao.usermgmt.b;

/**
 * Stand-in for the Kakao logout callback.
 */
public abstract class a_2 {
    /** Logged out. */
    public abstract void d();
}
