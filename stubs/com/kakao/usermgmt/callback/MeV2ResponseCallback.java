package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

/**
 * Stand-in for the Kakao profile callback.
 */
public abstract class MeV2ResponseCallback {
    /** Success, with the profile. */
    public abstract void onSuccess(Object result);

    public abstract void onSessionClosed(ErrorResult errorResult);

    public void onFailure(ErrorResult errorResult) {
    }

    public void onFailureForUiThread(ErrorResult errorResult) {
    }
}
