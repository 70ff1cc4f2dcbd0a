/*
 * Handles Kakao sign-in and sign-out, keeps the signed-in user in the shared preferences behind
 * MainActivity.prefs, and passes the result to MainActivity's web view. onCreate registers a
 * session callback and tries to reopen a cached session. If no "userid" is stored, it shows the
 * login button and taps it; otherwise it shows the logout button. When the session opens,
 * SessionCallback requests the profile, and myMeResponseCallback stores id, email and nickname,
 * calls set_user_info in the page, then finishes. Logout removes those keys, reloads the page and
 * brings MainActivity back; MainActivity.prefs must already be set when onCreate runs.
 */
package cydalix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class kakao_login extends Activity {
    private String tag="kakao_login" ;
    /**
     * Kept as a field so onDestroy removes the same instance that initSession added to the Session
     * singleton.
     */
    private SessionCallback sessionCallback;
    SharedPreferences.Editor editor;
    LoginButton loginButton;
    public static  Button logoutButton;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kakao_login);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Every write below goes through this one editor and only reaches storage at commit().
    editor = MainActivity.prefs.edit();
    loginButton = (LoginButton) findViewById(R.id.com_kakao_login);
    logoutButton= (Button) findViewById(R.id.logout);


    // Registering the callback before any click means a session opened by the implicit open or by
    // the button still reaches onSessionOpened.
    initSession();
    if (MainActivity.prefs.getString("userid",null)==null)
    {
        // post() defers the click until the button is attached and laid out, so performClick acts
        // on a ready view.
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                loginButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.INVISIBLE);
                loginButton.performClick();
            }
        });
    }else{
        loginButton.setVisibility(View.INVISIBLE);
        logoutButton.setVisibility(View.VISIBLE);
    }
}


/**
 * Does nothing while the activity is finishing; otherwise simulates a tap on logoutButton.
 */
public void clickLogoutButton(){
    if (isFinishing()){
    }else{
        logoutButton.performClick();
        Log.d("bb", "performClicked");
    }
}


@Override
protected void onDestroy() {
    super.onDestroy();
    // Without this the Session singleton would keep calling back into a destroyed activity.
    Session.getCurrentSession().removeCallback(sessionCallback);
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(tag,"onActivityResult="+data+requestCode+resultCode);
    // Kakao's session gets first look at results from its login screens; when it consumes one, the
    // default handling is skipped.
    if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
        return;
    }
    super.onActivityResult(requestCode, resultCode, data);
}

private class SessionCallback implements ISessionCallback {

    @Override
    public void onSessionOpened() {
        Log.e(tag,"카카오 로그인 성공 ");
        // A successful open only starts the profile request; storage and finishing happen in
        // myMeResponseCallback.
        requestUserInfo();
    }

    @Override
    public void onSessionOpenFailed(com.kakao.util.exception.KakaoException exception) {
        // A failed open is only logged, so the activity stays open with the login button showing.
        if (exception != null) {
            Log.e(tag,"exception : " + exception);
        } else {
            Log.d(tag, "000XXX");
        }
    }
}


public class myMeResponseCallback extends com.kakao.usermgmt.callback.MeV2ResponseCallback {
    @Override
    public void onSessionClosed(ErrorResult errorResult) {
        Log.e(tag, "requestMe onSessionClosed message : " + errorResult.getErrorMessage());
    }

    @Override
    public void onFailure(ErrorResult errorResult) {
        super.onFailure(errorResult);
        Log.e(tag, "requestMe onFailure message : " + errorResult.getErrorMessage());
    }

    @Override
    public void onFailureForUiThread(ErrorResult errorResult) {
        super.onFailureForUiThread(errorResult);
        Log.e(tag, "requestMe onFailureForUiThread message : " + errorResult.getErrorMessage());

    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to MeV2Response; any other type would throw ClassCastException here.
        myOnSuccess((com.kakao.usermgmt.response.MeV2Response) result);
    }

    public void myOnSuccess(final com.kakao.usermgmt.response.MeV2Response userProfile) {
        Log.e(tag, "requestMe onSuccess message : " + userProfile.getKakaoAccount().getEmail()
                + " " + Long.toString(userProfile.getId()) +" "   + userProfile.getNickname() + " " + userProfile.getProfileImagePath());




        // The numeric id is stored as text, e.g. 12345L becomes "12345".
        String id = Long.toString(userProfile.getId());

//        type이 long이여서 null 비교가 안됨

        if(id!= null){
            editor.putString("userid", id);
            editor.putString("email", userProfile.getKakaoAccount().getEmail());
            editor.putString("nickname", userProfile.getNickname());
            // commit() writes synchronously, so "userid" is present the next time onCreate checks
            // it.
            editor.commit();

            Log.e(tag, id + "saved");
        }

        // WebView calls go to its own thread through post(). JSONObject.quote wraps each value in
        // quotes and escapes it, and String.valueOf turns a null email into "null". For example,
        // id 12345, no email and nickname Kim give set_user_info("12345","null","Kim").
        MainActivity.mainWebView.post(new Runnable() {
            @Override
            public void run() {
               MainActivity.mainWebView.loadUrl("javascript:set_user_info(" + JSONObject.quote(String.valueOf(userProfile.getId())) + ","
                       + JSONObject.quote(String.valueOf(userProfile.getKakaoAccount().getEmail())) + "," + JSONObject.quote(String.valueOf(userProfile.getNickname())) + ")");
            }
        });

        // Finishing right after posting returns the user to the page, which gets the JS call once
        // the queued runnable runs.
        finish();

          }
}

    /**
     * 세션이 오픈되면, 사용자 정보를 요청
     */
    private void requestUserInfo() {
        // The property keys limit the profile request to nickname, profile and thumbnail images,
        // and email.
        List<String> propertyKeys = new ArrayList<String>();
        propertyKeys.add("properties.nickname");
        propertyKeys.add("properties.profile_image");
        propertyKeys.add("kakao_account.email");
        propertyKeys.add("properties.thumbnail_image");

        UserManagement.getInstance().me(propertyKeys, new myMeResponseCallback());
    }

    public void onClickLogout(View v) {


            // Local keys are cleared only after Kakao confirms the logout; a failed request leaves
            // them set.
            UserManagement.getInstance().requestLogout(new com.kakao.usermgmt.callback.LogoutResponseCallback() {
                @Override
                public void onCompleteLogout() {
                    Log.e(tag,"logouted");
                    // putString with a null value removes the key, so the next onCreate finds no
                    // "userid" and starts login again.
                    editor.putString("userid", null);
                    editor.putString("email", null);
                    editor.putString("nickname", null);
                    editor.commit();

                    MainActivity.mainWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.mainWebView.reload();
                        }
                    });


                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity to the front and closes the
                    // activities above it, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Log.e(tag, "user info nullsaved");
                }
            });


    }
    private void initSession() {
        sessionCallback = new SessionCallback();
        Session.getCurrentSession().addCallback(sessionCallback);
       // implicitOpen reuses a stored token without showing UI; on success it triggers
       // onSessionOpened on the callback registered just above.
       if(Session.getCurrentSession().isOpenable()){
           Session.getCurrentSession().implicitOpen();
       }
        // Logs only whether each token exists, not its value.
        Log.d(tag,"토큰큰 : "+(Session.getCurrentSession().getTokenInfo().getAccessToken() != null));
        Log.d(tag,"토큰큰 리프레쉬토큰 : "+(Session.getCurrentSession().getTokenInfo().getRefreshToken() != null));
        Log.d(tag,"토큰큰 파이어데이트 : "+Session.getCurrentSession().getTokenInfo().getAccessTokenExpiresAt());
    }
}
