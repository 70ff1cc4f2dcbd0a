/*
 * Lets a WebView show content full screen. onShowCustomView wraps the supplied view in a black,
 * touch-consuming container added to the activity's decor view and switches orientation to the
 * sensor. onHideCustomView removes that container and restores the saved orientation. customView
 * is the state the two share; while it is set, a further show request is refused at once.
 * JavaScript alerts are confirmed immediately without a dialog.
 */
package cydalix.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class FullscreenChromeClient extends WebChromeClient {
	private Activity activity;
	private FullscreenContainer fullscreenContainer;
	private CustomViewCallback customViewCallback;

	private View customView;
	private int originalOrientation;

	public FullscreenChromeClient(Activity activity) {
		this.activity = activity;
	}

	static class FullscreenContainer extends FrameLayout {
		public FullscreenContainer(Context context) {
			super(context);
			this.setBackgroundColor(context.getResources().getColor(
					android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}

	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {


		// A show request while one is active is answered by reporting its view as hidden, and the
		// current overlay stays in place.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// Saved before switching to sensor orientation so onHideCustomView can put it back.
		originalOrientation = activity.getRequestedOrientation();

		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
		fullscreenContainer = new FullscreenContainer(activity);
		// An index of -1 appends the view after any existing children.
		fullscreenContainer.addView(view, -1);
		decor.addView(fullscreenContainer, -1);
		customView = view;
        customViewCallback = callback;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	@Override
	public void onHideCustomView() {

		if (customView == null)
			return;

		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
		decor.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden(); // 인터페이스의 콜백 호출

		activity.setRequestedOrientation(originalOrientation);

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		result.confirm();
		return true;

	}
	

}
