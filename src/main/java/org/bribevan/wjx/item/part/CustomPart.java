package org.bribevan.wjx.item.part;

import org.bribevan.wjx.item.Material;

/**
 * Adds nothing to Part; its values come from the setters rather than a DXF file.
 */
public class CustomPart extends Part {
	private static final long serialVersionUID = 1L;

	public CustomPart(Material material, double cost_per_sqm, int number_of_parts) {
		super(material, cost_per_sqm, number_of_parts);
		
	}
	
}
