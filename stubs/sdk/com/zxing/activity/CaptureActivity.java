// Stand-in for the QR scanner activity com.zxing.activity.CaptureActivity (a ZXing-based camera
// screen that no registry serves). The camera is a device; this one "scans" the text given in the
// intent extra "stub.scan.text", else in the Java system property stub.scan.text. With a text it
// finishes with RESULT_OK and the text in the result extra "result"; with none, RESULT_CANCELED.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_TEXT = "stub.scan.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text == null) {
            text = System.getProperty("stub.scan.text");
        }
        if (text == null || text.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }
}
