package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's adapter: the app's context and session settings.
 */
public abstract class k {
    public abstract g a();

    public abstract j b();
}
