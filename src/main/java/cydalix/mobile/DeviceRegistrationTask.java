/*
 * Registers the device with a server in the background. register stores the registration id and
 * phone number in preferences, derives an alarm flag from the stored law_agree value and reads the
 * platform ANDROID_ID. It then sends one GET request whose query string carries all of these
 * values. Parameters arrive as a four-element String array in the order URL, registration id,
 * phone, index. The response body is never read, since the stream is only opened and closed.
 */
package cydalix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DeviceRegistrationTask extends AsyncTask {
	private String serverUrl = null;
	private String regId;
	private String androidId;
	private String phone;
	private String index;
	private String alarm;
	private String logTag = "registDB";
	private boolean lawAgreed = false;
	/**
	 * Public and static, and reassigned with the "pref" file on every register call, so other
	 * classes reading it see the same preferences.
	 */
	public static SharedPreferences prefs = null;

	@Override
	protected Object doInBackground(Object[] objs) {
		return register((String[]) objs);
	}

	protected String register(String... params) {
		Context context = MainActivity.baseContext;
		prefs = context.getSharedPreferences("pref", 0);
		// This first editor comes from MainActivity.prefs, not the local prefs; its writes are
		// committed before law_agree is read.
		SharedPreferences.Editor prefsEditor = MainActivity.prefs.edit();
		prefsEditor.putString("regid", params[1]);
		prefsEditor.putString("phone", params[2]);

		prefsEditor.commit();
		lawAgreed = prefs.getBoolean("law_agree", false);

		// alarm is "0" when law_agree is absent or false and "1" otherwise; it is sent under the
		// query key alram.
		if (lawAgreed == false)
			alarm = "0";
		else
			alarm = "1";

		serverUrl = params[0];
		regId = params[1];
		phone = params[2];
		index = params[3];
		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		SharedPreferences.Editor prefsEditor2 = prefs.edit();
		prefsEditor2.putString("Android_id", androidId);
		prefsEditor2.commit();
		Log.d(logTag, ".Android_id=" + androidId);

		Log.d(logTag, serverUrl + "?regid=" + regId + "&Str_MyPhoneNumber="
				+ phone + "&index=" + index
				+ "&Android_id=" + androidId+ "&alram=" + alarm);
		try {

			URLEncoder
					.encode(new String(serverUrl.getBytes("UTF-8")));

			// Values are appended without URL encoding.
			new URL(serverUrl + "?regid=" + regId + "&Str_MyPhoneNumber="
					+ phone + "&index=" + index + "&Android_id="
					+ androidId+ "&alram=" + alarm).openStream().close();

		} catch (MalformedURLException ex) {
			// Malformed URLs and network failures are only printed, and the task returns null
			// either way, so callers get no failure signal.
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return null;
	}
}
