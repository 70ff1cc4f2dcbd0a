package com.kakao.usermgmt;

import com.kakao.auth.Session;

import java.util.List;

/**
 * Stand-in for the Kakao user API: the profile is the signed-in account; logout closes the
 * session.
 */
public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    /** Asks the profile. */
    public void me(List<String> propertyKeys, com.kakao.usermgmt.callback.MeV2ResponseCallback callback) {
        // Calls back before returning; the library's request runs asynchronously.
        com.kakao.usermgmt.response.MeV2Response profile = Session.getCurrentSession().profile();
        if (profile == null) {
            callback.onSessionClosed(new com.kakao.network.ErrorResult("session closed"));
        } else {
            callback.onSuccess(profile);
        }
    }

    public void requestLogout(com.kakao.usermgmt.callback.LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }
}
