/*
 * Stores each refreshed Firebase instance token in the private "pref" preferences under "token"
 * and sets "token_refreshed", so code reading that file can tell that a new token arrived.
 */
package cydalix.mobile;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private String token = null;
    private SharedPreferences.Editor editor;

    public static SharedPreferences prefs;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token received");
        saveToken(refreshedToken);
    }

    private void saveToken(String token) {
        // The static prefs field is reassigned on every save, and both values are written in a
        // single commit.
        prefs = getSharedPreferences("pref", MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("token", token);
        Log.d("MyFirebaseIIDService", "TOKEN saved");
        editor.putBoolean("token_refreshed", true);
        editor.commit();
    }
}
