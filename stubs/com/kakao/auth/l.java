package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's entry point: keeps the adapter the application hands in.
 */
public class l {
    static k adapter;

    /** Initialises the SDK with the app's adapter. */
    public static void a(k sessionAdapter) {
        adapter = sessionAdapter;
    }
}
