package com.kakao.auth;

import android.content.Context;

/**
 * Stand-in for the Kakao SDK's application config: the context to use.
 */
public interface IApplicationConfig {
    Context getApplicationContext();
}
