package com.kakao.usermgmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.kakao.auth.Session;

/**
 * Stand-in for the Kakao login button: starts the login screen for a result, which the session
 * takes (Session.handleActivityResult).
 */
public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).startActivityForResult(new Intent(Session.ACTION_LOGIN), Session.REQUEST_CODE);
            }
        });
    }
}
