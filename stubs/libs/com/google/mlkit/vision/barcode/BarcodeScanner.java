// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served): the detector.
// ML Kit's detection model is not served, so this detector finds no barcode in any image.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
    private boolean closed;

    BarcodeScanner() {
    }

    /** Detects barcodes in the image: always an empty list here (no model), failed once closed. */
    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner closed"));
        }
        return Tasks.forResult(Collections.<Barcode>emptyList());
    }

    public void close() {
        closed = true;
    }
}
