/*
 * Stand-in for Kabeja (org.kabeja.dxf.helpers): a point, equal to another with the same
 * coordinates (0.0 and -0.0 count as equal).
 */
package org.kabeja.dxf.helpers;

import java.util.Objects;

public class Point {
    private final double x, y, z;

    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point p && x == p.x && y == p.y && z == p.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x + 0.0, y + 0.0, z + 0.0);
    }
}
