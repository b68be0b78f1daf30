/*
 * Scans with a camera view built in code rather than from a layout, asking for camera access at
 * start when it is not yet granted. decodeSingle reports the first decoded code once; its callback
 * returns the text and closes the screen. The preview is resumed in onResume and again after the
 * permission answer, and paused in onPause.
 */
package com.talbezo.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one barcode or QR code with the camera and returns its text in the "result" extra.
 */
public class QrCodeScannerActivity extends WesternBaseActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which resumes the preview whatever
            // the request code or result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        barcodeView.decodeSingle(result -> {
            Intent data = new Intent();
            // A null text becomes "", so a caller reading "result" gets no null from this path.
            data.putExtra("result", result.getText() == null ? "" : result.getText());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        barcodeView.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
