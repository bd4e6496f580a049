package org.bribevan.wjx.util;

import com.aspose.cells.Cells;
import com.aspose.cells.Workbook;

import java.util.HashMap;
import java.util.LinkedList;

import org.bribevan.wjx.item.part.Part;

/**
 * Builds the metrics workbook saved beside a quote: the quote details, one per row as label and
 * value, then a blank row, a header row and one row of figures per part.
 */
public class MetricBuilder {
    // Keys put by SaveQuoteController, each with the label written before its value.
    private static final String[][] DETAILS = {
        {"quote_ref", "Quote Ref"},
        {"date", "Date"},
        {"company", "Company"},
        {"client_name", "Client Name"},
        {"customer_ref", "Customer Ref"},
        {"client_manager", "Client Manager"}
    };

    private static final String[] HEADERS = {
        "Part Name", "Material", "Thickness (mm)", "Quantity", "Cut Length", "Pierces",
        "Sheet Size (m^2)", "Water-jet Time (Mins)", "Water-jet Cost", "Material Cost", "Labour Cost",
        "Part Price", "Amount"
    };

    /**
     * Figures go in unrounded, as numbers; the amount is the unit price times the quantity.
     */
    public Workbook build(HashMap<String, String> details, LinkedList<Part> parts) {
        Workbook workbook = new Workbook();
        Cells cells = workbook.getWorksheets().get(0).getCells();

        int row = 0;
        // Rows 0 to 5 hold the details, in the order of DETAILS.
        for (String[] detail : DETAILS) {
            cells.get(row, 0).putValue(detail[1]);
            cells.get(row, 1).putValue(details.get(detail[0]));
            row++;
        }

        // One blank row between the details and the parts table
        row++;
        // With six details the header lands on row 7 (0-based) and parts start on row 8. The cast
        // passes the headers as the varargs array itself, one per column.
        putRow(cells, row, (Object[]) HEADERS);

        for (Part part : parts) {
            row++;
            // Values match HEADERS by position, so a new column must be added in both places. The
            // amount is the unit price times the quantity, e.g. 12.5 x 2 = 25.
            putRow(cells, row, part.getName(), part.getMaterial().getName(), part.getMaterial().getThickness(),
                   part.getNumberOfParts(), part.getCutLength(), part.getNumberOfPierces(), part.getSheetSize(),
                   part.getWaterJetTime(), part.getWaterJetCost(), part.getMaterialCost(), part.getLabourCost(),
                   part.getPrice(), part.getPrice() * part.getNumberOfParts());
        }
        return workbook;
    }

    /**
     * Writes the values into consecutive columns, starting at column 0.
     */
    private void putRow(Cells cells, int row, Object... values) {
        for (int column = 0; column < values.length; column++) {
            cells.get(row, column).putValue(values[column]);
        }
    }

}
