/*
 * Passes four registration parameters (URL, registration id, phone, index) through a background
 * step into fields. Then, on the main thread, it starts a DeviceRegistrationTask with them in the
 * same order.
 */
package cydalix.mobile;

import android.os.AsyncTask;

public class RegistrationStarter extends AsyncTask {
	String url, regId, phone, index;
	@Override
	protected Object doInBackground(Object[] objs) {
		return storeParams((String[])objs);
	}

	@Override
	protected void onPostExecute(Object result) {
		startRegistration((String)result);
	}
	
	protected String storeParams(String... params) {
		url = params[0];
		regId = params[1];
		phone = params[2];
		index = params[3];
		
		// The returned regId only passes through onPostExecute; startRegistration reads the fields
		// instead.
		return regId;
	}
	protected void startRegistration(String  result) {
		super.onPostExecute(result);
		new DeviceRegistrationTask().execute(new String[]{url, regId, phone, index});

	}
}
