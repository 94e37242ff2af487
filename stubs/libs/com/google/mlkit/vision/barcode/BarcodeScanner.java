// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served): the detector.
// ML Kit's detection model is not served; this detector reads QR codes with ZXing (com.google.zxing:core).
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
    private final QRCodeReader reader = new QRCodeReader();
    private boolean closed;

    BarcodeScanner() {
    }

    /** Detects the QR code in the image (its luminance: the Y plane of an NV21 frame); an empty list when there is none, failed once closed. */
    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner closed"));
        }
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image.getByteBuffer().array(), width, height, 0, 0, width, height, false))));
            return Tasks.forResult(Collections.singletonList(new Barcode(result.getText(), result.getText(), box(result, image))));
        } catch (ReaderException e) {
            return Tasks.forResult(Collections.<Barcode>emptyList());
        } finally {
            reader.reset();
        }
    }

    /**
     * Where the code lies, upright as ML Kit gives it (the frame turned by its rotation): the finder
     * patterns' centres lie 3.5 modules inside the code's edges.
     */
    private static Rect box(Result result, InputImage image) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (ResultPoint point : result.getResultPoints()) {
            if (point instanceof FinderPattern) {
                float margin = 3.5f * ((FinderPattern) point).getEstimatedModuleSize();
                left = Math.min(left, point.getX() - margin);
                top = Math.min(top, point.getY() - margin);
                right = Math.max(right, point.getX() + margin);
                bottom = Math.max(bottom, point.getY() + margin);
            }
        }
        int w = image.getWidth();
        int h = image.getHeight();
        switch (image.getRotationDegrees()) {
            case 90:
                return new Rect(Math.round(h - bottom), Math.round(left), Math.round(h - top), Math.round(right));
            case 180:
                return new Rect(Math.round(w - right), Math.round(h - bottom), Math.round(w - left), Math.round(h - top));
            case 270:
                return new Rect(Math.round(top), Math.round(w - right), Math.round(bottom), Math.round(w - left));
            default:
                return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
        }
    }

    public void close() {
        closed = true;
    }
}
