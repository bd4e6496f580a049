package org.bribevan.wjx;

/**
 * Text of small ASCII DXF files for the tests: a header with $INSUNITS and the given entities.
 */
public final class TestDxf {
    /**
     * These are $INSUNITS codes: 1 means inches and 4 means millimetres.
     */
    public static final int INCHES = 1, MM = 4;

    private TestDxf() {
    }

    public static String dxf(int units, String... entities) {
        // Group code 0 starts a section or entity, 2 names the section, 9 names a header variable
        // and 70 gives its integer value.
        return "0\nSECTION\n2\nHEADER\n9\n$INSUNITS\n70\n" + units + "\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
                + String.join("", entities) + "0\nENDSEC\n0\nEOF\n";
    }

    public static String line(String layer, double x1, double y1, double x2, double y2) {
        return "0\nLINE\n8\n" + layer + "\n10\n" + x1 + "\n20\n" + y1 + "\n30\n0.0\n11\n" + x2 + "\n21\n" + y2
                + "\n31\n0.0\n";
    }

    public static String arc(double cx, double cy, double r, double from, double to) {
        // Angles are in degrees, running counter-clockwise from 50 to 51. Arcs always go on layer
        // 3.
        return "0\nARC\n8\n3\n10\n" + cx + "\n20\n" + cy + "\n30\n0.0\n40\n" + r + "\n50\n" + from + "\n51\n" + to + "\n";
    }

    /** A 100 x 50 mm rectangle on layer 3. */
    public static String rectangle() {
        // The perimeter is 300 mm.
        return dxf(MM, line("3", 0, 0, 100, 0), line("3", 100, 0, 100, 50), line("3", 100, 50, 0, 50),
                line("3", 0, 50, 0, 0));
    }
}
