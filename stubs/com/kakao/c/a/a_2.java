package com.kakao.c.a;

/**
 * Stand-in for the Kakao SDK's session exception.
 */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
