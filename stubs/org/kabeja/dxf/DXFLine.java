/*
 * Stand-in for Kabeja (org.kabeja.dxf): a LINE entity, from codes 10/20/30 to 11/21/31.
 */
package org.kabeja.dxf;

public class DXFLine extends DXFEntity {
    public DXFLine(double x1, double y1, double z1, double x2, double y2, double z2) {
        start = point(x1, y1, z1);
        end = point(x2, y2, z2);
        length = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1));
    }
}
