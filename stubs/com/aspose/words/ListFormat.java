/*
 * Stand-in for Aspose.Words (com.aspose.words): bulleting of the builder's current paragraph;
 * paragraphs the builder starts later keep it until removeNumbers.
 */
package com.aspose.words;

public class ListFormat {
    private final DocumentBuilder builder;

    ListFormat(DocumentBuilder builder) {
        this.builder = builder;
    }

    public void applyBulletDefault() {
        builder.paragraph.bullet = true;
    }

    public void removeNumbers() {
        builder.paragraph.bullet = false;
    }
}
