package com.kakao.b;

/**
 * Stand-in for the Kakao SDK's error result: its message.
 */
public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
