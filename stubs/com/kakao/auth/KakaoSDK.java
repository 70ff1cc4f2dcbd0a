package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's entry point: keeps the adapter the application hands in.
 */
public class KakaoSDK {
    static KakaoAdapter adapter;

    public static void init(KakaoAdapter sessionAdapter) {
        adapter = sessionAdapter;
    }
}
