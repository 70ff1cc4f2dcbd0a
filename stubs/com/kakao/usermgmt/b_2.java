package com.kakao.usermgmt;

import com.kakao.auth.n;

import java.util.List;

/**
 * Stand-in for the Kakao user API: the profile is the signed-in account; logout closes the
 * session.
 */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** Asks the profile. */
    public void a(List<String> propertyKeys, com.kakao.usermgmt.b.b callback) {
        com.kakao.usermgmt.d.a_2 profile = n.f().profile();
        if (profile == null) {
            callback.c(new com.kakao.b.c_2("session closed"));
        } else {
            callback.b(profile);
        }
    }

    /** Logs out. */
    public void a(com.kakao.usermgmt.b.a_2 callback) {
        n.f().close();
        callback.d();
    }
}
