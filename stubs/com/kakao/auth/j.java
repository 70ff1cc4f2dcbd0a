package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's session config.
 */
public interface j {
    f[] a();

    boolean b();

    boolean c();

    c_2 d();

    boolean e();
}
