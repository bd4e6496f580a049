/*
 * Stand-in for Aspose.Cells (com.aspose.cells): a workbook whose cell values are kept in memory
 * and written through Apache POI on save. Formats, chosen by the file name's extension:
 * ".xlsx" is written as Office Open XML (XSSF); ".xls", or a name without an extension, as
 * Excel 97-2003 BIFF8 (HSSF); any other extension is refused. Numbers become numeric cells
 * (POI writes NaN and infinity as #NUM! and #DIV/0! errors), anything else its text; cells
 * without a value are not written.
 */
package com.aspose.cells;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Workbook {
    private final List<Worksheet> worksheets = new ArrayList<>();

    /** A new workbook has one empty worksheet. */
    public Workbook() {
        worksheets.add(new Worksheet("Sheet1"));
    }

    public List<Worksheet> getWorksheets() {
        return worksheets;
    }

    public void save(String fileName) throws Exception {
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        String extension = dot == -1 ? "" : name.substring(dot + 1);

        org.apache.poi.ss.usermodel.Workbook out;
        if (extension.equalsIgnoreCase("xlsx")) {
            out = new XSSFWorkbook();
        } else if (extension.equalsIgnoreCase("xls") || extension.isEmpty()) {
            out = new HSSFWorkbook();
        } else {
            // Aspose.Cells also saves further formats, such as CSV and PDF; this stub throws for
            // them.
            throw new IllegalArgumentException("Cannot save a workbook as ." + extension + ": " + fileName);
        }

        try (out; OutputStream stream = new FileOutputStream(fileName)) {
            for (Worksheet worksheet : worksheets) {
                Sheet sheet = out.createSheet(worksheet.getName());
                for (Map.Entry<Integer, Map<Integer, Cell>> row : worksheet.getCells().rows().entrySet()) {
                    Row poiRow = sheet.createRow(row.getKey());
                    for (Map.Entry<Integer, Cell> cell : row.getValue().entrySet()) {
                        write(poiRow.createCell(cell.getKey()), cell.getValue().getValue());
                    }
                }
            }
            out.write(stream);
        }
    }

    private static void write(org.apache.poi.ss.usermodel.Cell cell, Object value) {
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
    }
}
