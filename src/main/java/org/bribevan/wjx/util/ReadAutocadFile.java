/*
 * Parses DXF drawings with the Kabeja parser and gives their measurements in millimetres. getLines
 * turns the LINE and ARC entities of one layer into Line objects holding the start point, the end
 * point and a length, and getSheetSize returns the area of the drawing's bounds plus a 5 mm margin
 * on each axis. Both read the $INSUNITS header variable and multiply inch values by 25.4. testDXF
 * reports whether the file parses, and testQuality whether layer "3" gives at least one line. Each
 * call parses the file again, and no state is kept between calls.
 */
package org.bribevan.wjx.util;

import java.util.ArrayList;
import java.util.List;

import org.bribevan.wjx.item.Line;
import org.kabeja.dxf.Bounds;
import org.kabeja.dxf.DXFArc;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFHeader;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFVariable;
import org.kabeja.dxf.helpers.Point;
import org.kabeja.parser.ParseException;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads Autocad DXF files using the Kabeja API.
 */
public class ReadAutocadFile {

    private static final Logger logger = LoggerFactory.getLogger(ReadAutocadFile.class);

    /**
     * Values of the $INSUNITS header variable that this class handles. Any other unit, or none,
     * gives no lines from getLines and a size of 0 from getSheetSize.
     */
    final static int INCHES = 1;
    final static int MM = 4;

    /**
     * Reads the lines and arcs of a layer of the Autocad file.
     * @param file_path Autocad file location
     * @param layer_name name of the layer to read
     * @return contents of the Autocad file (lines)
     * @throws ParseException
     */
    public static ArrayList<Line> getLines(String file_path, String layer_name) throws ParseException {

        ArrayList<Line> lines = new ArrayList<>();

        Parser parser = ParserBuilder.createDefaultParser();
        parser.parse(file_path, "");

        DXFDocument doc = parser.getDocument();
        DXFLayer layer = doc.getDXFLayer(layer_name);

        // getDXFEntities can return null when the layer holds no entities of that type, which the
        // null checks below handle.
        List<DXFLine> lineEntities = layer.getDXFEntities("LINE");
        List<DXFArc> arcEntities = layer.getDXFEntities("ARC");

        DXFHeader header = doc.getDXFHeader();
        DXFVariable insunits = header.getVariable("$INSUNITS");

        // The unit is read from group code 70; a missing variable gives 0, which matches neither
        // handled unit.
        int unit = insunits == null ? 0 : insunits.getIntegerValue("70");

        if (lineEntities != null) {
            for (DXFLine dxfLine : lineEntities) {


                Point start_point = dxfLine.getStartPoint();
                Point end_point = dxfLine.getEndPoint();

                double length = dxfLine.getLength();



                Line line = null;

                if (unit == INCHES) {
                    // Only the length is converted, e.g. 2 inches becomes 50.8; the start and end
                    // points stay in drawing units.
                    line = new Line(start_point, end_point, length * 25.4);
                } else if (unit == MM) {
                    line = new Line(start_point, end_point ,length);
                }


                if (line != null) lines.add(line);
            }
        }



        if (arcEntities != null) {
            for (DXFArc dxfArc : arcEntities) {
                // Arcs are stored like lines: the two end points together with the length that
                // dxfArc.getLength returns.
                Point start_point = dxfArc.getStartPoint();
                Point end_point = dxfArc.getEndPoint();

                double length = dxfArc.getLength();

                Line line = null;

                if (unit == INCHES) {
                    line = new Line(start_point, end_point, length * 25.4);
                } else if (unit == MM) {
                    line = new Line(start_point, end_point, length);
                }

                if (line != null) lines.add(line);
            }
        }

        return lines;
    }


    /**
     * Bounds 100 by 50 mm give 105 * 55 = 5775; bounds of 4 by 2 inches give 106.6 * 55.8 =
     * 5948.28, because the 5 is added after the conversion.
     */
    public static double getSheetSize(String file_path) throws ParseException {
        double size = 0;

        Parser parser = ParserBuilder.createDefaultParser();
        parser.parse(file_path, "");

        DXFDocument doc = parser.getDocument();

        DXFHeader header = doc.getDXFHeader();
        DXFVariable insunits = header.getVariable("$INSUNITS");

        int unit = insunits == null ? 0 : insunits.getIntegerValue("70");

        Bounds bounds = doc.getBounds();

        if (unit == INCHES) {
            size = (bounds.getWidth() * 25.4 + 5) * (bounds.getHeight() * 25.4 + 5);
        } else if (unit == MM) {
            size = (bounds.getWidth() + 5) * (bounds.getHeight() + 5);
        }

        return size;
    }

    /**
     * The parsed document is discarded; any exception is logged and gives false.
     */
    public static boolean testDXF(String file_path) {
        try {
            Parser parser = ParserBuilder.createDefaultParser();
            parser.parse(file_path, "");
        } catch (Exception e) {
            logger.error("When testing DXF", e);
            return false;
        }
        return true;
    }

    /**
     * A ParseException is logged and leaves the list empty, so the result is false; a drawing
     * whose unit is neither inches nor mm also gives false, because getLines then returns no
     * lines.
     */
    public static boolean testQuality(String file_path) {
        ArrayList<Line> lines = new ArrayList<>();
        try {
            lines.addAll(getLines(file_path, "3"));
        } catch (ParseException e) {
            logger.error("When testing quality", e);
        }

        return !lines.isEmpty();
    }

}
