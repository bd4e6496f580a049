/*
 * Stand-in for Kabeja (org.kabeja.dxf): the variables of the HEADER section, e.g. $INSUNITS.
 */
package org.kabeja.dxf;

import java.util.HashMap;
import java.util.Map;

public class DXFHeader {
    private final Map<String, DXFVariable> variables = new HashMap<>();

    /** The variable, or null when the file does not set it. */
    public DXFVariable getVariable(String name) {
        return variables.get(name);
    }

    public DXFVariable addVariable(String name) {
        DXFVariable variable = new DXFVariable();
        variables.put(name, variable);
        return variable;
    }
}
