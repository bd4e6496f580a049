/*
 * Computes cut length, sheet size and pierce count from a DXF file instead of Part's stored
 * fields, parsing it through ReadAutocadFile again on every call. setFile must be called first, as
 * a null file makes these getters throw NullPointerException. A parse failure is logged and counts
 * as 0.
 */
package org.bribevan.wjx.item.part;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.bribevan.wjx.item.Line;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.util.ReadAutocadFile;
import org.kabeja.dxf.helpers.Point;
import org.kabeja.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DXFPart extends Part {
	private static final Logger logger = LoggerFactory.getLogger(DXFPart.class);
	private static final long serialVersionUID = 1L;

	public DXFPart(Material material, double cost_per_sqm, int number_of_parts) {
		super(material, cost_per_sqm, number_of_parts);
	}

	@Override
	public File getFile() {
		return this.file;
	}
	
	@Override
	public void setFile(File file) {
		this.file = file;
	}
	
	@Override
	public String getName() {
		// Strips a lower-case .dxf suffix, so bracket.dxf becomes bracket; a name under four
		// characters throws StringIndexOutOfBoundsException.
		if (Objects.equals(this.name.substring(this.name.length() - 4), ".dxf")) {
			return this.name.substring(0, (this.name.length() - 4));
		} else {
			return this.name;
		}
	}

	@Override
	public double getCutLength() {
		double cut_length = 0;

		try {
			ArrayList<Line> lines = ReadAutocadFile.getLines(getFile().getAbsolutePath(), "3");

			for (Line line : lines) {
				cut_length += line.getLength();
			}
		} catch (ParseException e) {
			logger.error("When getting cut length", e);
		}

		return cut_length;
	}

	@Override
	public double getSheetSize() {
		double sheet_size = 0;

		try {
			sheet_size += ReadAutocadFile.getSheetSize(this.file.getAbsolutePath());
		} catch (ParseException e) {
			logger.error("When getting sheet size", e);
		}

		// Divides by a million to give the figure Part multiplies by cost per square metre, e.g.
		// 2,000,000 becomes 2.0.
		return sheet_size / 1000000;
	}
	
	@Override
	public int getNumberOfPierces() {
		ArrayList<Line> lines = new ArrayList<>();
		
		try {
			lines.addAll(ReadAutocadFile.getLines(getFile().getAbsolutePath(), "3"));
		} catch (ParseException e) {
			logger.error("When getting number of pierces", e);
		}
		
		
		int number_of_pierces = 0;
		
		// Also reached when parsing failed, since lines then stays empty.
		if (lines.isEmpty()) {
			return 0;
		}
		
		// Each connected group of lines needs one pierce
		ArrayList<Line> queue = new ArrayList<>();
		// Breadth-first walk: each pass takes the head of queue, removes it from lines and queues
		// the remaining lines that touch it.
		queue.add(lines.get(0));
		while (!lines.isEmpty()) {
			Line line = queue.get(0);
			lines.remove(line);
			queue.addAll(findNeighbours(line, lines));
			queue.remove(line);
			
			// A drained queue with lines left means a new group starts; e.g. A touching B plus a
			// lone C counts one here, and the final +1 gives 2.
			if (queue.isEmpty() && !lines.isEmpty()) {
				number_of_pierces++;
				queue.add(lines.get(0));
			}
		}
		return (number_of_pierces + 1);
	}

	private ArrayList<Line> findNeighbours(Line original_line, ArrayList<Line> other_lines) {
		ArrayList<Line> neighbours = new ArrayList<>();

		for (Line other_line : other_lines) {
			if (isConnected(original_line, other_line)) {
				neighbours.add(other_line);
			}
		}

		return neighbours;
	}

	private boolean isConnected(Line line1, Line line2) {
		Point start1 = line1.getStartPoint();
		Point end1 = line1.getEndPoint();
		Point start2 = line2.getStartPoint();
		Point end2 = line2.getEndPoint();

		// Lines touch when any endpoint of one equals any endpoint of the other by Point.equals.
		return (start1.equals(start2) || start1.equals(end2) || end1.equals(start2) || end1.equals(end2));
	}
}
