package cydalix.mobile;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the ISP app's paysample://card_pay return, keeps its Uri for MainActivity's onRestart
 * and closes, so the payment screen comes back as it was.
 */
public class PaymentResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SampleApplication) getApplication()).paymentResultUri = getIntent().getData();
        // The activity closes at once and shows nothing. The stored Uri is all it leaves behind.
        finish();
    }
}
