/*
 * Stand-in for Aspose.Words (com.aspose.words): paragraph alignments, numbered as
 * javax.swing.text.StyleConstants numbers them.
 */
package com.aspose.words;

public final class ParagraphAlignment {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    /**
     * Aspose.Words also has JUSTIFY; this stub does not.
     */
    public static final int RIGHT = 2;
}
