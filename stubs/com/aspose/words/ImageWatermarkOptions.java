/*
 * Stand-in for Aspose.Words (com.aspose.words): how Watermark.setImage shows its picture. Scale
 * multiplies the picture's own size (taken at 96 dpi); 0 or less fits it to the text width.
 * Washout (on by default) fades the picture towards white.
 */
package com.aspose.words;

public class ImageWatermarkOptions {
    double scale;
    boolean washout = true;

    public void setScale(double scale) {
        this.scale = scale;
    }

    /** Sets washout on or off (named as the project calls it). */
    public void isWashout(boolean washout) {
        this.washout = washout;
    }
}
