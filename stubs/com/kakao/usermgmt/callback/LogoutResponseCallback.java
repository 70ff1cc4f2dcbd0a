package com.kakao.usermgmt.callback;

/**
 * Stand-in for the Kakao logout callback.
 */
public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
