package com.garlevio.android.voicestorm.crop;

/**
 * The four edges of the crop square, in the cropper's coordinates: the overlay sets them when it
 * is laid out, the image view keeps the picture under them, and the crop reads them.
 */
public enum CropGuides {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
