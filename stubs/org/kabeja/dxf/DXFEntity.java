/*
 * Stand-in for Kabeja (org.kabeja.dxf): what lines and arcs share, their end points and length.
 * Points are rounded to 1e-9 drawing units, so that an arc's computed end point equals the end
 * point of the line it meets, as written in the file.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public abstract class DXFEntity {
    protected Point start;
    protected Point end;
    protected double length;

    public Point getStartPoint() {
        return start;
    }

    public Point getEndPoint() {
        return end;
    }

    public double getLength() {
        return length;
    }

    void extend(Bounds bounds) {
        bounds.add(start);
        bounds.add(end);
    }

    static Point point(double x, double y, double z) {
        return new Point(Math.rint(x * 1e9) / 1e9, Math.rint(y * 1e9) / 1e9, Math.rint(z * 1e9) / 1e9);
    }
}
