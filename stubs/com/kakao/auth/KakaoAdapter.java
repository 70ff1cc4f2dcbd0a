package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's adapter: the app's context and session settings.
 */
public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();

    public abstract ISessionConfig getSessionConfig();
}
