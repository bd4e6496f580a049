/*
 * Stand-in for Aspose.Words (com.aspose.words): a drawing shape inserted with
 * DocumentBuilder.insertNode. Whatever its type (the project uses 20, a line), it is saved as a
 * horizontal line of its width at the left margin.
 */
package com.aspose.words;

public class Shape {
    final int type;
    double width;

    public Shape(Document doc, int type) {
        // The doc argument is ignored here.
        this.type = type;
    }

    /** Width in points. */
    public void setWidth(double width) {
        this.width = width;
    }
}
