// Stand-in for ML Kit vision common (com.google.mlkit:vision-common, not served): an image handed to a detector.
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    /** Wraps a camera preview frame (e.g. NV21 bytes of android.hardware.Camera). */
    public static InputImage fromByteArray(byte[] bytes, int width, int height, int rotationDegrees, int format) {
        return new InputImage(ByteBuffer.wrap(bytes), width, height, rotationDegrees, format);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** How far the frame must turn (clockwise) to stand upright. */
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** The frame's bytes (NV21: the luminance of each pixel first). */
    public ByteBuffer getByteBuffer() {
        return buffer;
    }
}
