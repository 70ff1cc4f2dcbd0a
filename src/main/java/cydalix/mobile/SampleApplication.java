/*
 * Application subclass that records itself as the static instance on creation, initialises the
 * Kakao SDK with KakaoSessionConfig, and holds payment state fields for other components.
 */
package cydalix.mobile;

import android.app.Application;
import android.net.Uri;

import com.kakao.auth.KakaoSDK;

public class SampleApplication extends Application {
	private static SampleApplication instance;

	public boolean paymentInProgress = false;
	public Uri paymentResultUri;

	public static SampleApplication getInstance() {
		if (instance == null) {
			instance = new SampleApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the SDK is initialised, so a getInstance() call from KakaoSessionConfig
		// returns this running application.
		instance = this;
		// Kakao SDK 초기화
		KakaoSDK.init(new KakaoSessionConfig());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		instance = null;
	}
}
