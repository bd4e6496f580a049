/*
 * Stand-in for Aspose.Cells (com.aspose.cells): a named sheet holding its cells; Workbook.save
 * writes it out.
 */
package com.aspose.cells;

public class Worksheet {
    private final String name;
    private final Cells cells = new Cells();

    Worksheet(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public Cells getCells() {
        return cells;
    }
}
