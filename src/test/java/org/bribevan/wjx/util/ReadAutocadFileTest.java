package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rejected files (text, no layer 3) are covered through Validator in ValidatorTest. */
class ReadAutocadFileTest {
	@Test
	void acceptsDrawingWithLayer3AndRejectsMissingFile(@TempDir Path dir) throws IOException {
		Path file = Files.writeString(dir.resolve("part.dxf"), "0\nSECTION\n2\nHEADER\n9\n$INSUNITS\n70\n4\n0\n"
				+ "ENDSEC\n0\nSECTION\n2\nENTITIES\n0\nLINE\n8\n3\n10\n0\n20\n0\n11\n10\n21\n0\n0\nENDSEC\n0\nEOF\n");

		assertTrue(ReadAutocadFile.testDXF(file.toString()));
		assertTrue(ReadAutocadFile.testQuality(file.toString()));
		assertFalse(ReadAutocadFile.testDXF(dir.resolve("missing.dxf").toString()));
	}
}
