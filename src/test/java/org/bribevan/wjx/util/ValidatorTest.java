/*
 * Checks Validator's messages for text fields, the material box, the material lookup and DXF
 * files. Each check uses a fresh Validator or calls clear first, because a Validator keeps only
 * its first error until cleared.
 */
package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.application.Platform;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.bribevan.wjx.TestDxf;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest {

    /**
     * JavaFX controls need the toolkit started once per JVM; startup throws IllegalStateException
     * when another test class has already started it.
     */
    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
    }

    private static TextField field(String id, String text) {
        TextField tf = new TextField(text);
        tf.setId(id);
        return tf;
    }

    /**
     * Runs one check on a fresh Validator and returns its message, empty when the field passed.
     */
    private static String error(String id, String text, int type) {
        Validator v = new Validator();
        v.testTextField(field(id, text), type);
        return v.getErrorMsg();
    }

    @Test
    void textFieldTypes() {
        assertEquals("", error("number_of_parts", "3", 1));
        // Type 1 refuses 0 with the integer message although it parses as an integer.
        assertEquals("Error: number_of_parts must be an integer", error("number_of_parts", "0", 1));
        assertEquals("Error: cost_per_meter must be numeric", error("cost_per_meter", "abc", 2));
        assertEquals("Error: Missing text_text", error("text_text", "", 3));
        assertEquals("Error: misc must be numeric", error("misc", "x", 4));
        // A type code outside those handled gives the developer message rather than a field error.
        assertEquals("Source Code Error: Please contact the developer", error("misc", "1", 9));

        Validator v = new Validator();
        // Type 4 lets an empty field pass and records a note, here 1.
        assertTrue(v.testTextField(field("misc", ""), 4));
        assertEquals(1, v.getNote());
        v.testTextField(field("a", ""), 2);
        v.testTextField(field("b", ""), 1);
        // The second failure does not replace the first message.
        assertEquals("Error: a must be numeric", v.getErrorMsg()); // the first error is kept
    }

    @Test
    void comboBoxMaterialAndDrawing(@TempDir Path dir) throws Exception {
        Validator v = new Validator();
        ComboBox<String> box = new ComboBox<>();
        box.setId("material");
        // An empty selection fails, with the box's id in the message.
        assertFalse(v.testComboBox(box));
        assertEquals("Error: Missing material", v.getErrorMsg());
        v.clear();
        assertFalse(v.testMats(null));
        assertEquals("Error: Invalid Input; The chosen material and thickness have an unknown cut speed",
                v.getErrorMsg());

        // With no file the second argument decides: 0 and a negative value are errors, a positive
        // one passes.
        String[][] cases = {{"0", "Error 110: Please provide a DXF or a custom drawing"},
                {"-1", "Error 102: DXF has negative values"}, {"5", ""}};
        for (String[] c : cases) {
            v.clear();
            v.testDxfFile(null, Double.parseDouble(c[0]));
            assertEquals(c[1], v.getErrorMsg());
        }

        File text = Files.writeString(dir.resolve("notes.dxf"), "not a drawing\n").toFile();
        v.clear();
        assertFalse(v.testDxfFile(text, 0));
        // A .dxf name alone is not enough: plain text fails with error 101, naming the file.
        assertEquals("Error 101: The provided DXF, notes.dxf, has been corrupted", v.getErrorMsg());

        File noLayer3 = Files.writeString(dir.resolve("layer0.dxf"),
                TestDxf.dxf(TestDxf.MM, TestDxf.line("0", 0, 0, 10, 0))).toFile();
        v.clear();
        assertFalse(v.testDxfFile(noLayer3, 0));
        assertEquals("Error 104: The provided DXF must include lines with quality 3", v.getErrorMsg());
    }
}
