/*
 * Starts a barcode scan as soon as it is created and closes once the scanner returns, handing any
 * scanned text to MainActivity.
 */
package cydalix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

public class ReaderActivity extends AppCompatActivity {

    private Button scanButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for results that did not come from the scan. Those
        // results go to the default handling.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanResult != null) {
            // Null contents means the user left the scanner without a result. The activity
            // finishes in both cases.
            if (scanResult.getContents() == null){
                Toast.makeText(this, "스캔을 취소하셨습니다", Toast.LENGTH_LONG).show();
            }else{
                // handle scan result
                MainActivity.injectScanResult(scanResult.getContents());
            }
            finish();

        }else{
            super.onActivityResult(requestCode, resultCode, intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);

        scanButton = (Button) findViewById(R.id.scan_btn);
        com.google.zxing.integration.android.IntentIntegrator scanIntegrator = new com.google.zxing.integration.android.IntentIntegrator(this);
        // Accepts every format the integrator knows and uses camera 0. It keeps the beep off and
        // orientation unlocked, and asks for the barcode image to come back with the result.
        scanIntegrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setPrompt("");
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setCameraId(0);
        scanIntegrator.setBarcodeImageEnabled(true);
        scanIntegrator.setOrientationLocked(false);

        scanIntegrator.initiateScan();


    }
}
