/*
 * Tests the windows opened from the main one: the Custom Drawing builder, the Edit Part window and
 * the Create a Quote save flow. Lookups are scoped to a window found by its title, because these
 * windows reuse ids such as material, error_msg and Save, while the main window's helpers are
 * imported from AppTest. Saving a quote goes through a native Save As dialog, which an outside
 * xdotool process answers by typing a path, so that test needs a display and xdotool to run.
 */
package org.bribevan.wjx.application;

import static org.bribevan.wjx.application.AppTest.dxf;
import static org.bribevan.wjx.application.AppTest.drop;
import static org.bribevan.wjx.application.AppTest.fill;
import static org.bribevan.wjx.application.AppTest.money;
import static org.bribevan.wjx.application.AppTest.node;
import static org.bribevan.wjx.application.AppTest.results;
import static org.bribevan.wjx.application.AppTest.selectRow;
import static org.bribevan.wjx.application.AppTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.CustomPart;
import org.bribevan.wjx.item.tableitem.ResultTableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The Custom Drawing, Edit Part and Create a Quote windows, opened from the main window.
 */
@ExtendWith(ApplicationExtension.class)
class WindowsTest {
    /**
     * Holds the drawings and the saved quote files; counting its files shows whether a cancelled
     * or failed save wrote anything.
     */
    @TempDir
    Path dir;

    @Start
    void start(Stage stage) throws Exception {
        new App().start(stage);
    }

    private static <T extends Node> T in(FxRobot robot, String window, String id) {
        // Searches only under the root of the window with that title, so an id that repeats across
        // windows resolves to that window's node.
        return robot.from(robot.window(window).getScene().getRoot()).lookup("#" + id).query();
    }

    private static void clickIn(FxRobot robot, String window, String query) {
        // Clicks a node found by a query within one window, such as its Save button when other
        // windows have one too.
        robot.clickOn(robot.from(robot.window(window).getScene().getRoot()).lookup(query).queryAs(Node.class));
    }

    private static void set(FxRobot robot, String window, String... idsAndTexts) {
        robot.interact(() -> {
            // Takes id and text pairs; an odd count leaves the last id without a text and throws.
            for (int i = 0; i < idsAndTexts.length; i += 2) {
                ((TextField) in(robot, window, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
            }
        });
    }

    private static void addShape(FxRobot robot, String shape, String outside, String... idsAndTexts) {
        // Choosing the shape first shows that shape's fields, so they can then be filled.
        robot.interact(() -> ((ComboBox<String>) in(robot, "Custom Drawing", "shape_selector")).setValue(shape));
        if (outside != null) {
            // outside is a query for the shape's outside control; null leaves it as it is.
            robot.clickOn(outside);
        }
        set(robot, "Custom Drawing", idsAndTexts);
        robot.clickOn("Add to Part");
    }

    @Test
    void customDrawingMakesAPricedPart(FxRobot robot) throws Exception {
        drop(robot, dxf(dir, "earlier.dxf")); // the drawing replaces an earlier choice
        robot.clickOn("Custom Drawing");
        GridPane review = in(robot, "Custom Drawing", "review");
        addShape(robot, "Rectangle", null, "rectangle_width", "100", "rectangle_height", "50",
                "rectangle_quantity", "2");
        addShape(robot, "Circle", "#circle_outside", "circle_diameter", "20", "circle_quantity", "1");
        addShape(robot, "Text", null, "text_text", "AB", "text_height", "50", "text_quantity", "1");
        addShape(robot, "Other", "#other_outside", "other_perimeter", "300", "other_sheet_size", "5000",
                "other_quantity", "1");
        // Each shape adds six nodes to the review grid, so four shapes give 24.
        assertEquals(24, review.getChildren().size());
        // Only the outside shapes count: 400 + 5000 = 5400 mm², printed in m² to six decimals,
        // while the inside rectangles and text add nothing.
        assertEquals("0.005400", text(robot, "total_sheet_size")); // circle 20 x 20, other 5000 mm2
        assertEquals("9", text(robot, "total_number_of_pierces"));
        // The control with id c5_1 removes one shape's row: six fewer nodes and one fewer pierce.
        robot.clickOn("#c5_1");
        assertEquals(18, review.getChildren().size());
        assertEquals("8", text(robot, "total_number_of_pierces"));
        addShape(robot, "Rectangle", null, "rectangle_width", "abc");
        // The non-numeric width is refused, and nothing is added to the grid.
        assertEquals("Error: rectangle_width must be numeric", text(robot, "err"));
        assertEquals(18, review.getChildren().size());
        robot.clickOn("Clear Drawing");
        assertEquals(0, review.getChildren().size());

        addShape(robot, "Rectangle", null, "rectangle_width", "100", "rectangle_height", "50",
                "rectangle_quantity", "2");
        addShape(robot, "Other", "#other_outside", "other_perimeter", "300", "other_sheet_size", "5000",
                "other_quantity", "1");
        // The name typed in this dialog becomes the part name once the drawing is completed.
        robot.clickOn("Give Name").clickOn(".dialog-pane .text-field").write("Sign").clickOn("OK");
        robot.clickOn("#complete_drawing");
        assertEquals("Sign", ((TextField) node(robot, "part_name")).getText());

        fill(robot, "Aluminium", "1.0", "40", "1", "0", "0", "0", "0", "0");
        robot.clickOn("#add_part");
        // Rectangle cut 2 × (100 + 50) × 2 copies = 600 mm plus the other's 300 gives 900; only
        // the outside other shape's 5000 mm² = 0.005 m² is sheet; the rectangle's 2 pierces (one
        // per copy) plus the other's 1 gives 3.
        CustomPart expected = new CustomPart(new Material("Aluminium", 1.0, 1800, 1.5), 40, 1);
        expected.setCutLength(900);
        expected.setSheetSize(0.005);
        expected.setNumberOfPierces(3);
        assertEquals(money(expected.getPrice()), results(robot).get(0).getPrice().get());

        // Editing the custom part keeps its drawing
        selectRow(robot, 0);
        // The edit window is titled Edit followed by the part name.
        robot.clickOn("Edit Part");
        set(robot, "Edit Sign", "number_of_parts", "2");
        clickIn(robot, "Edit Sign", "Save");
        expected.setNumberOfParts(2);
        // The amount is the unchanged unit price times the new quantity of 2, so the drawing's cut
        // length, sheet size and pierces carried through the edit.
        assertEquals(money(expected.getPrice() * 2), results(robot).get(0).getAmount().get());
    }

    @Test
    void editRepricesOrCancels(FxRobot robot) throws Exception {
        drop(robot, dxf(dir, "bracket.dxf"));
        fill(robot, "Mild Steel", "2.0", "40", "2", "1", "0", "0", "0", "0.5");
        robot.clickOn("#add_part");
        results(robot);
        selectRow(robot, 0);
        robot.clickOn("Edit Part");
        Window edit = robot.window("Edit bracket");
        // The edit form opens filled from the part, with drafting shown as a double.
        assertEquals("Mild Steel", ((ComboBox<?>) in(robot, "Edit bracket", "material")).getValue());
        assertEquals("2.0", ((ComboBox<?>) in(robot, "Edit bracket", "thickness")).getValue());
        assertEquals("DXF Drawing", ((Label) in(robot, "Edit bracket", "drawing_type")).getText());
        assertEquals("1.0", ((TextField) in(robot, "Edit bracket", "drafting")).getText());

        set(robot, "Edit bracket", "folding", "x");
        // A bad number keeps the window open and shows the error in the window's own error_msg.
        clickIn(robot, "Edit bracket", "Save");
        assertEquals("Error: folding must be numeric", ((Label) in(robot, "Edit bracket", "error_msg")).getText());
        assertTrue(edit.isShowing());
        // Cancel discards the edit, so the row still shows Mild Steel and a quantity of 2.
        robot.clickOn("#cancel");
        ResultTableItem row = results(robot).get(0);
        assertEquals("Mild Steel", row.getMaterial().get());
        assertEquals("2", row.getQuantity().get());

        selectRow(robot, 0);
        robot.clickOn("Edit Part");
        robot.interact(() -> ((ComboBox<String>) in(robot, "Edit bracket", "material")).setValue("Stainless"));
        set(robot, "Edit bracket", "number_of_parts", "5");
        // Save applies both the material and the quantity change to the same row.
        clickIn(robot, "Edit bracket", "Save");
        row = results(robot).get(0);
        assertEquals("Stainless", row.getMaterial().get());
        assertEquals("5", row.getQuantity().get());
    }

    /** Answers the native "Save As" dialog with a path, as a user types it (xdotool, from Debian). */
    private static Process answerSaveDialog(File file) throws Exception {
        // The script waits until a window titled Save As exists and has focus, types the path
        // slowly, then presses Return once a second up to five times, stopping as soon as no such
        // window is found.
        return new ProcessBuilder("sh", "-c", "xdotool search --sync --name '^Save As$' windowfocus --sync"
                + " && sleep 1 && xdotool type --delay 30 '" + file.getAbsolutePath() + "' && for i in 1 2 3 4 5; do"
                + " sleep 1; xdotool search --name '^Save As$' || exit 0; xdotool key Return; done")
                .inheritIO().start();
    }

    /** Saves from the open Create a Quote window as the file, and waits for the saving threads. */
    private static void saveAs(FxRobot robot, File file) throws Exception {
        // Started before the click, so it is already waiting when the dialog opens.
        Process answer = answerSaveDialog(file);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        clickIn(robot, "Create a Quote", "Save");
        // Waits at most 20 seconds for the answering process; its exit status is not checked.
        answer.waitFor(20, TimeUnit.SECONDS);
        WaitForAsyncUtils.waitForFxEvents();
        for (Thread saving : Thread.getAllStackTraces().keySet()) {
            // New threads with the default Thread-N names do the saving; each gets 20 seconds to
            // finish before the files are read.
            if (!before.contains(saving) && saving.getName().startsWith("Thread-")) {
                saving.join(20000);
            }
        }
        WaitForAsyncUtils.waitForFxEvents();
    }

    @Test
    void saveQuoteWritesDocumentAndMetrics(FxRobot robot) throws Exception {
        drop(robot, dxf(dir, "bracket.dxf"));
        fill(robot, "Mild Steel", "2.0", "40", "2", "1", "0", "0", "0", "0.5");
        robot.clickOn("#add_part");
        fill(robot, "Aluminium", "1.0", "40", "3");
        robot.clickOn("#add_part");
        results(robot);
        robot.clickOn("Save Quote");
        set(robot, "Create a Quote", "client_name", "Alex Sample", "company", "Acme", "customer_ref", "C-1",
                "client_manager", "Sam Lee", "quote_ref", "Q-7");
        robot.clickOn("#cancel");
        // Cancel saves nothing, so the directory holds the same single file.
        assertEquals(1, dir.toFile().list().length); // only the drawing

        robot.clickOn("Save Quote");
        // An unknown extension makes the save fail with a Quote Error alert whose text names the
        // format, and no file is written.
        saveAs(robot, dir.resolve("quote.xyz").toFile());
        Stage failed = (Stage) robot.window("Quote Error");
        assertTrue(robot.from(failed.getScene().getRoot()).lookup(".content").queryAs(Label.class).getText()
                .startsWith("Unknown document format"));
        // Closed on the FX thread, since the alert is a live window.
        robot.interact(failed::close);
        assertEquals(1, dir.toFile().list().length);

        robot.clickOn("Save Quote");
        set(robot, "Create a Quote", "client_name", "Alex Sample", "company", "Acme", "customer_ref", "C-1",
                "client_manager", "Sam Lee", "quote_ref", "Q-7");
        // With save_metrics set, a metrics workbook named after the quote with _metrics.xls is
        // written beside it.
        robot.clickOn("#save_metrics");
        File quote = dir.resolve("quote.docx").toFile();
        saveAs(robot, quote);
        // Where there is no desktop to open the saved files with, each says so in an alert
        robot.interact(() -> List.copyOf(Window.getWindows()).stream()
                .filter(w -> w instanceof Stage s && "Quote Error".equals(s.getTitle())).forEach(Window::hide));
        File metrics = dir.resolve("quote_metrics.xls").toFile();

        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(quote))) {
            String all = new XWPFWordExtractor(doc).getText();
            // The document holds details typed into the quote form.
            assertTrue(all.contains("Alex Sample") && all.contains("Q-7"), all);
            assertEquals(5, doc.getTables().get(0).getRows().size()); // title, 2 parts, freight, total
        }
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(metrics))) {
            String all = new ExcelExtractor(wb).getText();
            // The metrics workbook holds both the part names and the quote details.
            assertTrue(all.contains("bracket") && all.contains("Alex Sample"), all);
        }
    }
}
