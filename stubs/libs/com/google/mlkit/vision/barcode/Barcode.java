// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served): a detected barcode, only passed around as a type.
package com.google.mlkit.vision.barcode;

public class Barcode {
}
