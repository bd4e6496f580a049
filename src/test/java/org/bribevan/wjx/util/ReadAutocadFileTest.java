/*
 * Checks ReadAutocadFile's tests on DXF files written to a temp folder: a readable drawing with a
 * layer-3 line passes both testDXF and testQuality, a missing file fails testDXF, and a drawing
 * without its units header still reads but fails the quality test and measures no sheet area.
 */
package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bribevan.wjx.TestDxf;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rejected files (text, no layer 3) are covered through Validator in ValidatorTest. */
class ReadAutocadFileTest {
	@Test
	void acceptsDrawingWithLayer3AndRejectsMissingFileOrUnits(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("part.dxf"), TestDxf.dxf(TestDxf.MM, TestDxf.line("3", 0, 0, 10, 0)));

		assertTrue(ReadAutocadFile.testDXF(file.toString()));
		assertTrue(ReadAutocadFile.testQuality(file.toString()));
		assertFalse(ReadAutocadFile.testDXF(dir.resolve("missing.dxf").toString()));

		// Without the $INSUNITS header variable nothing can be measured
		Path noUnits = Files.writeString(dir.resolve("old.dxf"), TestDxf.rectangle().replace("9\n$INSUNITS\n70\n4\n", ""));
		// Removing the header lines leaves a readable DXF, so only testQuality and getSheetSize
		// notice the missing units.
		assertTrue(ReadAutocadFile.testDXF(noUnits.toString()));
		assertFalse(ReadAutocadFile.testQuality(noUnits.toString()));
		assertEquals(0, ReadAutocadFile.getSheetSize(noUnits.toString()));
	}
}
