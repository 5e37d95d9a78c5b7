// Stand-in for the QR scanner screen (a camera; no registry serves it): the text the "camera"
// sees is the system property scan.text, returned as RESULT_OK with the extra "result";
// without it the scan is cancelled (RESULT_CANCELED).
package com.mining.app.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("scan.text");
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
