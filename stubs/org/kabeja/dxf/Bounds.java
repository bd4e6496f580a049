/*
 * Stand-in for Kabeja (org.kabeja.dxf): the x/y extent of a drawing; 0 by 0 when it is empty.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class Bounds {
    private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;

    public double getWidth() {
        return maxX >= minX ? maxX - minX : 0;
    }

    public double getHeight() {
        return maxY >= minY ? maxY - minY : 0;
    }

    void add(Point p) {
        minX = Math.min(minX, p.getX());
        maxX = Math.max(maxX, p.getX());
        minY = Math.min(minY, p.getY());
        maxY = Math.max(maxY, p.getY());
    }
}
