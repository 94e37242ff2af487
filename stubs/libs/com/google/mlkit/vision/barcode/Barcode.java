// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served): a detected barcode.
// Built by the stand-in BarcodeScanner for a QR code it reads; only the read members are here.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

public class Barcode {
    private final String rawValue;
    private final String displayValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, String displayValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.boundingBox = boundingBox;
    }

    /** The barcode's encoded content as a string. */
    public String getRawValue() {
        return rawValue;
    }

    /** The content in a readable form. */
    public String getDisplayValue() {
        return displayValue;
    }

    /** Where the barcode lies in the image, or null. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
