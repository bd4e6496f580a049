/*
 * Stand-in for Kabeja (org.kabeja.dxf): a parsed DXF file, its header, its layers and the
 * extent of all its lines and arcs.
 */
package org.kabeja.dxf;

import java.util.HashMap;
import java.util.Map;

public class DXFDocument {
    private final DXFHeader header = new DXFHeader();
    private final Map<String, DXFLayer> layers = new HashMap<>();
    private final Bounds bounds = new Bounds();

    public DXFHeader getDXFHeader() {
        return header;
    }

    /** A layer the file lacks is returned as an empty layer. */
    public DXFLayer getDXFLayer(String name) {
        return layers.getOrDefault(name, new DXFLayer());
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void addEntity(String layer, String type, DXFEntity entity) {
        layers.computeIfAbsent(layer, l -> new DXFLayer()).add(type, entity);
        entity.extend(bounds);
    }
}
