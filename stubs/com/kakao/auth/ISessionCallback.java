package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's session callback: opened, or failed.
 */
public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(com.kakao.util.exception.KakaoException exception);
}
