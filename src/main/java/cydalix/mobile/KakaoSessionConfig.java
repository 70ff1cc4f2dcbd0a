/*
 * Supplies the Kakao SDK with an application context and session settings; SampleApplication
 * passes an instance to KakaoSDK.init. The session config turns off the webview timer, enables
 * secure mode, uses individual approval, allows all Kakao login types and saves form data.
 */
package cydalix.mobile;

import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

class KakaoSessionConfig extends KakaoAdapter {
	@Override
	public IApplicationConfig getApplicationConfig() {
		return new IApplicationConfig() {
			// The context comes from SampleApplication.getInstance(), which holds the running
			// application once its onCreate has run.
			@Override
			public Context getApplicationContext() {
				// Application이 가지고 있는 Context를 사용하도록 한다.
				return SampleApplication.getInstance().getApplicationContext();
			}
		};
	}

	@Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }
            @Override
            public boolean isSecureMode() {
                return true;
            }
            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }
            @Override
            public AuthType[] getAuthTypes() {
            return new AuthType[] { AuthType.KAKAO_LOGIN_ALL };
            }
            @Override
            public boolean isSaveFormData() {
                return true;
            }
        };
    }
}
