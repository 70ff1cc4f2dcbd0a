package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's session callback: opened, or failed.
 */
public interface i {
    void a();

    void a(com.kakao.c.a.a_2 exception);
}
