package org.bribevan.wjx.item.part;

import static org.bribevan.wjx.TestDxf.INCHES;
import static org.bribevan.wjx.TestDxf.MM;
import static org.bribevan.wjx.TestDxf.arc;
import static org.bribevan.wjx.TestDxf.dxf;
import static org.bribevan.wjx.TestDxf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bribevan.wjx.item.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DXFPartTest {
	@TempDir
	Path dir;

	/** A DXFPart on a DXF file (CRLF line ends, as AutoCAD writes them) with these entities. */
	private DXFPart part(int units, String... entities) throws IOException {
		Path file = dir.resolve("part.dxf");
		Files.writeString(file, dxf(units, entities).replace("\n", "\r\n"));
		DXFPart part = new DXFPart(new Material("Steel", 3, 1000, 2), 50, 1);
		part.setFile(file.toFile());
		return part;
	}

	@Test
	void roundedRectangleInMillimetresIsOneContour() throws IOException {
		// 100 x 50 with the corner at the origin rounded (radius 10): the arc's computed end
		// points must meet the lines' end points exactly.
		DXFPart part = part(MM, line("3", 10, 0, 100, 0), line("3", 100, 0, 100, 50), line("3", 100, 50, 0, 50),
				line("3", 0, 50, 0, 10), arc(10, 10, 10, 180, 270));

		assertEquals(280 + 5 * Math.PI, part.getCutLength(), 1e-9);
		assertEquals(1, part.getNumberOfPierces());
		// The 100 x 50 box grows 5 mm each way to 105 x 55, and mm² become m².
		assertEquals(105 * 55 / 1e6, part.getSheetSize(), 1e-12);
	}

	@Test
	void squareAndCircleInInchesAreTwoContours() throws IOException {
		// A 1 inch square and a circle of radius 0.5 (two arcs) on layer 3; the circle's top
		// (y 1.5) lies beyond its arcs' end points. A line on layer 0 is not cut.
		DXFPart part = part(INCHES, line("3", 0, 0, 1, 0), line("3", 1, 0, 1, 1), line("3", 1, 1, 0, 1),
				line("3", 0, 1, 0, 0), arc(3, 1, 0.5, 0, 180), arc(3, 1, 0.5, 180, 360), line("0", 0, 0, 1, 1));

		// Square 4 inches plus circle π·1 inch, times 25.4 mm per inch; the layer 0 line adds
		// nothing.
		assertEquals((4 + Math.PI) * 25.4, part.getCutLength(), 1e-9);
		assertEquals(2, part.getNumberOfPierces());
		// x runs to 3.5 (centre 3 + radius 0.5) and y to 1.5 inches, then 5 mm is added to each
		// side.
		assertEquals((3.5 * 25.4 + 5) * (1.5 * 25.4 + 5) / 1e6, part.getSheetSize(), 1e-12);
	}
}
