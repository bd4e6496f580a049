/*
 * Stand-in for Kabeja (org.kabeja.parser): hands out the ASCII DXF parser.
 */
package org.kabeja.parser;

public class ParserBuilder {
    public static Parser createDefaultParser() {
        return new Parser();
    }
}
