package com.kakao.util.exception;

/**
 * Stand-in for the Kakao SDK's session exception.
 */
public class KakaoException extends Exception {
    public KakaoException(String message) {
        super(message);
    }
}
