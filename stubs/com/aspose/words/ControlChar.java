/*
 * Stand-in for Aspose.Words (com.aspose.words): control characters that DocumentBuilder.write
 * understands. A page break written in the text starts a new page in every saved format.
 */
package com.aspose.words;

public final class ControlChar {
    public static final String PAGE_BREAK = "\f";
}
