/*
 * Stand-in for Kabeja (org.kabeja.dxf): the entities of one layer, grouped by type.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXFLayer {
    private final Map<String, List<DXFEntity>> entities = new HashMap<>();

    /** The entities of the type ("LINE", "ARC") in file order, or null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getDXFEntities(String type) {
        return (List<T>) (List<?>) entities.get(type);
    }

    void add(String type, DXFEntity entity) {
        entities.computeIfAbsent(type, t -> new ArrayList<>()).add(entity);
    }
}
