/*
 * Builds a metrics workbook from quote details and two parts, saves it as .xls and reads it back
 * with Apache POI. Each detail value must appear as a whole cell, and each part must have a row
 * starting with its name that holds its unit price and line total.
 */
package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.Part;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricBuilderTest {

    /**
     * The parts share material, cost per unit, three pierces and one drafting hour, differing only
     * in name, quantity, cut length and sheet area.
     */
    private static Part part(String name, int quantity, double cutLength, double sheetSize) {
        Part part = new Part(new Material("Mild Steel", 3, 1000, 6), 50, quantity);
        part.setName(name);
        part.setCutLength(cutLength);
        part.setNumberOfPierces(3);
        part.setSheetSize(sheetSize);
        part.setDraftingHrs(1);
        return part;
    }

    @Test
    void savedWorkbookHasDetailsAndARowPerPart(@TempDir Path dir) throws Exception {
        // Prices read these global rates, so they are set before build and stay unchanged while
        // the expected prices are computed below.
        Variables.setChargePerMin(2);
        Variables.setHourlyRate(80);
        Variables.setMargin(1.2);
        Variables.setAccelerationFactor(0.5);
        Variables.setTraverseRatio(0.2);
        Variables.setTraverseSpeed(5000);

        LinkedList<Part> parts = new LinkedList<>(List.of(part("Bracket", 4, 2000, 0.5), part("Plate", 10, 900, 0.25)));
        HashMap<String, String> details = new HashMap<>();
        details.put("quote_ref", "Q-17");
        details.put("date", "05 Mar 2024");
        details.put("company", "Acme Fabrication");
        details.put("client_name", "Alex Sample");
        details.put("customer_ref", "PO-88");
        details.put("client_manager", "Sam Lee");

        // The .xls extension makes Workbook.save write the Excel 97-2003 format that HSSFWorkbook
        // reads back.
        String file = dir.resolve("quote_metrics.xls").toString();
        new MetricBuilder().build(details, parts).save(file);

        try (FileInputStream in = new FileInputStream(file); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            HashMap<String, Row> rowsByFirstCell = new HashMap<>();
            StringBuilder text = new StringBuilder();
            for (Row row : workbook.getSheetAt(0)) {
                // Each cell is followed by '|', so searching for "|value|" matches a whole cell
                // rather than part of a longer text.
                row.forEach(cell -> text.append(cell).append('|'));
                // String.valueOf turns a missing first cell into "null" instead of throwing; a
                // later row with the same first cell replaces an earlier one.
                rowsByFirstCell.put(String.valueOf(row.getCell(0)), row);
            }
            for (String value : details.values()) {
                assertTrue(text.indexOf("|" + value + "|") >= 0, value + " missing from " + text);
            }

            for (Part part : parts) {
                Row row = rowsByFirstCell.get(part.getName());
                assertNotNull(row, "no row for " + part.getName());
                double price = part.getPrice();
                assertTrue(price > 0 && Double.isFinite(price));
                // Column 11 holds the unit price and column 12 the unit price times the quantity,
                // e.g. times 4 for the bracket.
                assertEquals(price, row.getCell(11).getNumericCellValue(), 1e-9);
                assertEquals(price * part.getNumberOfParts(), row.getCell(12).getNumericCellValue(), 1e-9);
            }
        }
    }
}
