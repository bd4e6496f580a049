/*
 * Stand-in for Aspose.Words (com.aspose.words): the document's image watermark, drawn centred
 * on every page behind the text (.docx and .pdf only).
 */
package com.aspose.words;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

public class Watermark {
    private BufferedImage image;
    private double scale;

    public void remove() {
        image = null;
    }

    public void setImage(BufferedImage picture, ImageWatermarkOptions options) {
        scale = options.scale;
        image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        image.createGraphics().drawImage(picture, 0, 0, Color.WHITE, null);
        if (options.washout) {
            new RescaleOp(0.3f, 178.5f, null).filter(image, image); // 70% of the way to white
        }
    }

    /** The picture on white, faded if washout was asked for; null when there is none. */
    BufferedImage image() {
        return image;
    }

    /** Width and height in points, no wider than maxWidth. */
    double[] size(double maxWidth) {
        double s = scale > 0 ? scale * 0.75 : maxWidth / image.getWidth(); // 0.75 points a pixel
        return Document.fit(image.getWidth() * s, image.getHeight() * s, maxWidth);
    }
}
