/*
 * Stand-in for Aspose.Cells (com.aspose.cells): one cell's value, kept as given (a Number stays a
 * number) until Workbook.save writes it.
 */
package com.aspose.cells;

public class Cell {
    private Object value;

    public void putValue(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}
