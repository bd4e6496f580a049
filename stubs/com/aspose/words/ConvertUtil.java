/*
 * Stand-in for Aspose.Words (com.aspose.words): unit conversion; a point is 1/72 inch.
 */
package com.aspose.words;

public final class ConvertUtil {
    public static double millimeterToPoint(double millimeters) {
        return millimeters * 72 / 25.4;
    }
}
