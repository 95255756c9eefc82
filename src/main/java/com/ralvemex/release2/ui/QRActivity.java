/*
 * A camera screen that reads QR codes through QRCodeReaderView. The first result goes back to the
 * caller as the "qr" extra with RESULT_OK, and the screen closes. The camera preview runs only
 * between onResume and onPause.
 */
package com.ralvemex.release2.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.ralvemex.R;

/**
 * Camera screen: the first code that the reader sees goes back as the "qr" extra.
 */
public class QRActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView mDecoderView;

    /**
     * Set by the first code read, so later frames send nothing.
     */
    private boolean mRead;

    @Override
    public int getContentView() {
        // The layout must contain the reader view with id qrdecoderview, which onCreate looks up.
        return R.layout.activity_decoder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(true, false, false);
        mDecoderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mDecoderView.setOnQRCodeReadListener(this);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!mRead) {
            mRead = true;
            Intent data = new Intent();
            data.putExtra("qr", text);
            setResult(RESULT_OK, data);
            // finish only schedules the close, and frames can still arrive until then.
            finish();
        }
    }

    /**
     * Without a camera no code is read, so the screen stays open until the user leaves.
     */
    @Override
    public void cameraNotFound() {
    }

    /**
     * Called for frames that hold no code; scanning simply goes on.
     */
    @Override
    public void QRCodeNotFoundOnCamImage() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview whenever the screen returns, paired with the stop in onPause so the
        // camera isn't used while the screen is hidden.
        mDecoderView.getCameraManager().startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDecoderView.getCameraManager().stopPreview();
    }
}
