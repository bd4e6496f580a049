/*
 * Stand-in for Aspose.Words (com.aspose.words): page size (always A4 here) and margins, in points.
 */
package com.aspose.words;

public class PageSetup {
    /**
     * The page size is fixed here; Aspose.Words lets it be set.
     */
    final double pageWidth = 595.3;
    final double pageHeight = 841.9;
    double leftMargin = 72;
    double rightMargin = 72;
    double topMargin = 72;
    double bottomMargin = 72;

    public void setLeftMargin(double points) {
        leftMargin = points;
    }

    public void setRightMargin(double points) {
        rightMargin = points;
    }

    public void setTopMargin(double points) {
        topMargin = points;
    }

    double textWidth() {
        return pageWidth - leftMargin - rightMargin;
    }
}
