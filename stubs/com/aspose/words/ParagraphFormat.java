/*
 * Stand-in for Aspose.Words (com.aspose.words): the format of the builder's current paragraph.
 * Paragraphs the builder starts later copy it.
 */
package com.aspose.words;

public class ParagraphFormat {
    private final DocumentBuilder builder;

    ParagraphFormat(DocumentBuilder builder) {
        this.builder = builder;
    }

    /** One of the ParagraphAlignment constants. */
    public void setAlignment(int alignment) {
        builder.paragraph.alignment = alignment;
    }
}
