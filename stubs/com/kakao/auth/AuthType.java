package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's auth type.
 */
public enum AuthType {
    KAKAO_LOGIN_ALL
}
