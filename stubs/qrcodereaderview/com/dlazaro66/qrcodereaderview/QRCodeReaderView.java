/*
 * Stand-in for QRCodeReaderView, a camera QR reader (not served here). There is no camera: the
 * view shows its background, reads nothing by itself, and its preview only starts and stops.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    private OnQRCodeReadListener mListener;
    private final CameraManager mCameraManager = new CameraManager();

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never called here; the library calls onQRCodeRead per decoded code.
     */
    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        mListener = listener;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    public static class CameraManager {

        public void startPreview() {
        }

        public void stopPreview() {
        }
    }
}
