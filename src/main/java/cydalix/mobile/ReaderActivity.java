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

        // Returns null when the result does not belong to the scanner, passing it to super.
        com.google.a.e.a.b scanResult = com.google.a.e.a.a_2.a(requestCode, resultCode, intent);

        if (scanResult != null) {
            // A null contents value means the scan was cancelled.
            if (scanResult.a() == null){
                Toast.makeText(this, "스캔을 취소하셨습니다", Toast.LENGTH_LONG).show();
            }else{
                // handle scan result
                MainActivity.injectScanResult(scanResult.a());
            }
            // Finishes on cancel or success alike.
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
        com.google.a.e.a.a_2 scanIntegrator = new com.google.a.e.a.a_2(this);
        scanIntegrator.a(com.google.a.e.a.a_2.c);
        scanIntegrator.a("");
        scanIntegrator.a(false);
        scanIntegrator.a(0);
        scanIntegrator.b(true);
        scanIntegrator.c(false);

        // Starting the scan right away means the button is not needed to scan.
        scanIntegrator.c();


    }
}
