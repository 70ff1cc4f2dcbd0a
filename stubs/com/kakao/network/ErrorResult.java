package com.kakao.network;

/**
 * Stand-in for the Kakao SDK's error result: its message.
 */
public class ErrorResult {
    private final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
