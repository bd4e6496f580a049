/*
 * Builds five sample parts and a quote-details map with the same keys SaveQuoteController fills,
 * runs them through MetricBuilder, saves the resulting workbook and opens it in the desktop's
 * default application.
 */
package org.bribevan.wjx.faafo;

import com.aspose.cells.Workbook;

import java.awt.Desktop;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.Part;
import org.bribevan.wjx.util.MetricBuilder;

// Manual test run of the metrics workbook
public class FAAFO {

	public static void main(String[] args) throws Exception {
		MetricBuilder mb = new MetricBuilder();
		
		LinkedList<Part> parts = new LinkedList<>();
		// Arguments are material, cost per square metre and parts per template; cut length,
		// pierces, sheet size and hours are never set, so they stay at 0.
		Part part1 = new Part(new Material("fm", 10, 10, 10), 12.0, 12);
		part1.setName("Part 1");
		parts.add(part1);
		Part part2 = new Part(new Material("mf", 8, 12, 6), 12.0, 12);
		part2.setName("Part 2");
		parts.add(part2);
		Part part3 = new Part(new Material("mf", 8, 12, 6), 12.0, 12);
		part3.setName("Part 3");
		parts.add(part3);
		Part part4 = new Part(new Material("mf", 8, 12, 6), 12.0, 12);
		part4.setName("Part 4");
		parts.add(part4);
		Part part5 = new Part(new Material("mf", 8, 12, 6), 12.0, 12);
		part5.setName("Part 5");
		parts.add(part5);
		
		HashMap<String, String> details = new HashMap<>();
		details.put("quote_ref", "1230548");
		// Unlike the controller's dd MMM y output, this date is free text.
		details.put("date", "12/12/12");
		details.put("company", "Acme Fabrication");
		details.put("client_name", "Alex Sample");
		details.put("customer_ref", "eg8s5gg");
		details.put("client_manager", "Mr Bean");
		
		Workbook workbook = mb.build(details, parts);
		
		
		
		String filename = "<REDACTED>";
		
		workbook.save(filename);
		Desktop.getDesktop().open(new File(filename));
	}

}
