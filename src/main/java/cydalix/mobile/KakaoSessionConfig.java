package cydalix.mobile;

import android.content.Context;

import com.kakao.auth.c_2;
import com.kakao.auth.j;
import com.kakao.auth.k;

/**
 * Session configuration passed to the Kakao SDK at application start.
 */
class KakaoSessionConfig extends k {
	@Override
	public com.kakao.auth.g a() {
		return new com.kakao.auth.g() {
			@Override
			public Context a() {
				// Application이 가지고 있는 Context를 사용하도록 한다.
				return SampleApplication.getInstance().getApplicationContext();
			}
		};
	}

	@Override
    public j b() {
        return new j() {
            @Override
            public boolean b() {
                return false;
            }
            @Override
            public boolean c() {
                return true;
            }
            @Override
            public c_2 d() {
                return c_2.INDIVIDUAL;
            }
            @Override
            public com.kakao.auth.f[] a() {
            return new com.kakao.auth.f[] { com.kakao.auth.f.KAKAO_LOGIN_ALL };
            }
            @Override
            public boolean e() {
                return true;
            }
        };
    }
}
