/*
 * Stand-in for Aspose.Words (com.aspose.words): a table of rows of cells, each cell a list of
 * paragraphs. The style identifier is kept, but every table is saved as a plain grid.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class Table {
    final List<List<List<Object>>> rows = new ArrayList<>();
    int styleIdentifier;

    public void setStyleIdentifier(int styleIdentifier) {
        this.styleIdentifier = styleIdentifier;
    }

    int columns() {
        return rows.stream().mapToInt(List::size).max().orElse(0);
    }
}
