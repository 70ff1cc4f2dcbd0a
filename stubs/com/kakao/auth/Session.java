package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Kakao SDK's session. The login screen is the sign-in host: whoever drives the
 * app answers LoginButton's request through the activity result. RESULT_OK with the account's
 * extras opens the session and keeps the account as the profile; anything else fails it.
 */
public class Session {
    public static final int REQUEST_CODE = 0xca0;
    public static final String ACTION_LOGIN = "com.kakao.auth.action.LOGIN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_IMAGE = "image";

    /** The session's token. */
    public static class TokenInfo {
        String accessToken;
        String refreshToken;
        Date expiresAt;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public Date getAccessTokenExpiresAt() {
            return expiresAt;
        }
    }

    private static final Session current = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
    private final TokenInfo token = new TokenInfo();
    private boolean opened;
    private com.kakao.usermgmt.response.MeV2Response profile;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** True when a kept token can reopen the session. */
    public boolean isOpenable() {
        return token.accessToken != null && !opened;
    }

    /** Reopens the session. */
    public void implicitOpen() {
        opened = true;
        for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
            callback.onSessionOpened();
        }
    }

    public TokenInfo getTokenInfo() {
        return token;
    }

    /** Takes the login screen's result; true when it was one. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ID)) {
            profile = new com.kakao.usermgmt.response.MeV2Response(data.getLongExtra(EXTRA_ID, 0),
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NICKNAME),
                    data.getStringExtra(EXTRA_IMAGE));
            // Tokens here are random UUIDs valid for 12 hours (43,200,000 ms), not ones from
            // Kakao's server.
            token.accessToken = UUID.randomUUID().toString();
            token.refreshToken = UUID.randomUUID().toString();
            token.expiresAt = new Date(System.currentTimeMillis() + 12 * 3600 * 1000L);
            implicitOpen();
        } else {
            for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
                callback.onSessionOpenFailed(new com.kakao.util.exception.KakaoException("login cancelled"));
            }
        }
        return true;
    }

    /** The signed-in account, or null while the session is closed. */
    public com.kakao.usermgmt.response.MeV2Response profile() {
        return opened ? profile : null;
    }

    /** Closes the session and forgets its token. */
    public void close() {
        opened = false;
        profile = null;
        token.accessToken = null;
        token.refreshToken = null;
        token.expiresAt = null;
    }
}
