/*
 * Stand-in for Kabeja (org.kabeja.dxf): an ARC entity, counter-clockwise from the start angle
 * to the end angle (degrees) about its centre. An extrusion of (0, 0, -1) (a mirrored arc) is
 * turned into world coordinates by negating x and z; other extrusions are not handled.
 * Equal start and end angles make a full circle.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFArc extends DXFEntity {
    private final double cx, cy, cz, radius, from, sweep, flip;

    public DXFArc(double cx, double cy, double cz, double radius, double startAngle, double endAngle,
            double extrusionZ) {
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.radius = radius;
        this.from = startAngle;
        double s = ((endAngle - startAngle) % 360 + 360) % 360;
        this.sweep = s == 0 ? 360 : s;
        this.flip = extrusionZ < 0 ? -1 : 1;
        start = at(startAngle);
        end = at(endAngle);
        length = radius * Math.toRadians(sweep);
    }

    /** The end points and every quadrant point (0, 90, 180, 270 degrees) the arc passes. */
    @Override
    void extend(Bounds bounds) {
        super.extend(bounds);
        for (int q = 0; q < 360; q += 90) {
            if (((q - from) % 360 + 360) % 360 <= sweep) {
                bounds.add(at(q));
            }
        }
    }

    private Point at(double degrees) {
        double a = Math.toRadians(degrees);
        return point(flip * (cx + radius * Math.cos(a)), cy + radius * Math.sin(a), flip * cz);
    }
}
