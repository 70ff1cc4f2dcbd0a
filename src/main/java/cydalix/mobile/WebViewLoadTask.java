/*
 * Carries a URL and a target name through an AsyncTask so that onPostExecute, on the main thread,
 * loads the URL into one of MainActivity's static WebViews. The background step only copies
 * params[0] into url and params[1] into target and returns null.
 */
package cydalix.mobile;

import android.os.AsyncTask;

public class WebViewLoadTask extends AsyncTask {
	String target;
	String url;
	@Override
	protected Object doInBackground(Object[] objs) {
		return loadUrlInBackground((String[])objs);
	}

	@Override
	protected void onPostExecute(Object result) {
		showLoadedPage((String)result);
	}
	
	protected String loadUrlInBackground(String... params) {
		url = params[0];
		target = params[1];
		
		return null;
	}
	protected void showLoadedPage(String result) {
		super.onPostExecute(result);
		// Any target other than these names falls through to secondaryWebView.
		if("webView".equals(target)) {
			 // "webView" loads into mainWebView, and "compress_img" loads nothing at all.
			 MainActivity.mainWebView.loadUrl(url);
		} else if("compress_img".equals(target)) {

		}else {
			MainActivity.secondaryWebView.loadUrl(url);
		}
		
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
