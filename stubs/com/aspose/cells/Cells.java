/*
 * Stand-in for Aspose.Cells (com.aspose.cells): the cells of a worksheet, created on first use
 * and kept in row and column order (both zero-based).
 */
package com.aspose.cells;

import java.util.Map;
import java.util.TreeMap;

public class Cells {
    private final Map<Integer, Map<Integer, Cell>> rows = new TreeMap<>();

    public Cell get(int row, int column) {
        return rows.computeIfAbsent(row, r -> new TreeMap<>()).computeIfAbsent(column, c -> new Cell());
    }

    Map<Integer, Map<Integer, Cell>> rows() {
        return rows;
    }
}
