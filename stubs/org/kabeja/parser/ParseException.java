/*
 * Stand-in for Kabeja (org.kabeja.parser): thrown when a file cannot be read as ASCII DXF.
 */
package org.kabeja.parser;

public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
