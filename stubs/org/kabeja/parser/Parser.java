/*
 * Stand-in for Kabeja (org.kabeja.parser): reads an ASCII DXF file (group code / value line
 * pairs). Keeps every HEADER variable, and the LINE and ARC entities of the ENTITIES section
 * with their layer (code 8, default "0"); all other sections and entity types are skipped.
 */
package org.kabeja.parser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.kabeja.dxf.DXFArc;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFVariable;

/**
 * Reads the group code and value pairs in one pass, tracking the current section, and builds each
 * LINE or ARC from its collected codes when the next code 0 arrives. Unlike the Kabeja parser,
 * which also builds CIRCLE, POLYLINE, TEXT and many other entity types and keeps blocks and
 * tables, this stub drops every entity type other than LINE and ARC and every section other than
 * HEADER and ENTITIES.
 */
public class Parser {
    private DXFDocument document;

    /**
     * Reads the file; a blank encoding means UTF-8. Fails on a missing file, a group code that
     * is not an integer, a code without a value, or a file without any SECTION.
     */
    public void parse(String path, String encoding) throws ParseException {
        String[] lines;
        try {
            Charset cs = encoding == null || encoding.isBlank() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
            String text = new String(Files.readAllBytes(Path.of(path)), cs);
            lines = (text.startsWith("\uFEFF") ? text.substring(1) : text).split("\r\n|\r|\n");
        } catch (Exception e) {
            throw new ParseException("Cannot read " + path, e);
        }
        DXFDocument doc = new DXFDocument();
        String section = null; // "" between "0 SECTION" and its "2 name"
        boolean sawSection = false;
        DXFVariable variable = null;
        Map<Integer, String> entity = null;
        String type = null;
        for (int i = 0; i < lines.length; i += 2) {
            if (i + 1 == lines.length) {
                throw new ParseException(path + ": group code without a value at line " + (i + 1), null);
            }
            int code;
            try {
                code = Integer.parseInt(lines[i].trim());
            } catch (NumberFormatException e) {
                throw new ParseException(path + ": no group code at line " + (i + 1), e);
            }
            String value = lines[i + 1].trim();
            if (code == 0) {
                if (entity != null) {
                    add(doc, type, entity, path);
                }
                entity = null;
                variable = null;
                if (value.equals("EOF")) {
                    break;
                } else if (value.equals("SECTION")) {
                    section = "";
                    sawSection = true;
                } else if (value.equals("ENDSEC")) {
                    section = null;
                } else if ("ENTITIES".equals(section) && (value.equals("LINE") || value.equals("ARC"))) {
                    type = value;
                    entity = new HashMap<>();
                }
            } else if (code == 2 && "".equals(section)) {
                section = value;
            } else if (code == 9 && "HEADER".equals(section)) {
                variable = doc.getDXFHeader().addVariable(value);
            } else if (variable != null) {
                variable.setValue(String.valueOf(code), value);
            } else if (entity != null) {
                entity.putIfAbsent(code, value);
            }
        }
        if (!sawSection) {
            throw new ParseException(path + ": no SECTION, not a DXF file", null);
        }
        document = doc;
    }

    public DXFDocument getDocument() {
        return document;
    }

    private static void add(DXFDocument doc, String type, Map<Integer, String> g, String path) throws ParseException {
        String layer = g.getOrDefault(8, "0");
        if (type.equals("LINE")) {
            doc.addEntity(layer, type, new DXFLine(num(g, 10, 0, path), num(g, 20, 0, path), num(g, 30, 0, path),
                    num(g, 11, 0, path), num(g, 21, 0, path), num(g, 31, 0, path)));
        } else {
            doc.addEntity(layer, type, new DXFArc(num(g, 10, 0, path), num(g, 20, 0, path), num(g, 30, 0, path),
                    num(g, 40, 0, path), num(g, 50, 0, path), num(g, 51, 0, path), num(g, 230, 1, path)));
        }
    }

    private static double num(Map<Integer, String> g, int code, double missing, String path) throws ParseException {
        try {
            return g.containsKey(code) ? Double.parseDouble(g.get(code)) : missing;
        } catch (NumberFormatException e) {
            throw new ParseException(path + ": group " + code + " is not a number: " + g.get(code), e);
        }
    }
}
