/*
 * Stand-in for Kabeja (org.kabeja.dxf): one header variable, its values by group code.
 */
package org.kabeja.dxf;

import java.util.HashMap;
import java.util.Map;

public class DXFVariable {
    private final Map<String, String> values = new HashMap<>();

    /** Throws NumberFormatException when the code is absent or its value not an integer. */
    public int getIntegerValue(String code) {
        return Integer.parseInt(values.get(code));
    }

    public void setValue(String code, String value) {
        values.put(code, value);
    }
}
