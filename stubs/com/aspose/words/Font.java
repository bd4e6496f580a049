/*
 * Stand-in for Aspose.Words (com.aspose.words): the builder's current character format. Text
 * written afterwards carries the values set at the time of writing.
 */
package com.aspose.words;

import java.awt.Color;

public class Font {
    String name = "Times New Roman";
    double size = 12;
    boolean bold;
    boolean italic;
    Color color = Color.BLACK;

    public void setName(String name) {
        this.name = name;
    }

    /** Size in points. */
    public void setSize(double size) {
        this.size = size;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
