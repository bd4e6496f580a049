/*
 * Drives the main window through TestFX as a user would: each test starts App on the stage TestFX
 * provides, then clicks, types and drops files, and checks labels, tables and the data files. The
 * cut speed, pierce time and global files are read before each test and written back after it, so
 * an admin save in one test does not change the prices later tests expect. The static helpers for
 * dropping files, filling the form, reading labels and selecting result rows are shared with
 * WindowsTest, which imports them.
 */
package org.bribevan.wjx.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.TransferMode;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.util.Pair;

import org.bribevan.wjx.TestDxf;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.DXFPart;
import org.bribevan.wjx.item.tableitem.AdminTableItem;
import org.bribevan.wjx.item.tableitem.ResultTableItem;
import org.bribevan.wjx.util.AppFinals;
import org.bribevan.wjx.util.PasswordManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;
import com.sun.javafx.tk.Toolkit;

/**
 * The main window's jobs, driven through the window as App shows it.
 */
@ExtendWith(ApplicationExtension.class)
class AppTest {
    /**
     * A fresh directory for each test, holding the DXF files written during it.
     */
    @TempDir
    Path dir;
    /**
     * Each data file's text as it was before the test, keyed by the file.
     */
    private final Map<File, String> data = new HashMap<>();

    @Start
    void start(Stage stage) throws Exception {
        // Building the window through App itself gives the tests the same FXML, title and icon the
        // user gets.
        new App().start(stage);
    }

    @BeforeEach
    void keepData() throws Exception {
        // Must run before any test that saves from the Admin tab; each file is read whole, as
        // text.
        for (File f : List.of(AppFinals.CUT_FILE, AppFinals.PIERCE_FILE, AppFinals.GLOBAL_FILE)) {
            data.put(f, Files.readString(f.toPath()));
        }
    }

    @AfterEach
    void restoreData() throws Exception {
        for (Map.Entry<File, String> e : data.entrySet()) {
            // JUnit runs AfterEach methods even when the test failed, so the files are restored
            // either way.
            Files.writeString(e.getKey().toPath(), e.getValue());
        }
    }

    /** A 100 x 50 mm rectangle on layer 3. */
    static File dxf(Path dir, String name) throws Exception {
        // The file name matters: the app shows it as the part name, and the result row drops the
        // extension, so bracket.dxf becomes bracket.
        return Files.writeString(dir.resolve(name), TestDxf.rectangle()).toFile();
    }

    static <T extends Node> T node(FxRobot robot, String id) {
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the result.
        return robot.lookup("#" + id).query();
    }

    static void drop(FxRobot robot, File file) {
        robot.interact(() -> {
            // A real Dragboard holding the file is built from a local clipboard, because a
            // DragEvent needs one and the robot cannot drag a file in from outside the app.
            TKClipboard clipboard = Toolkit.getToolkit().createLocalClipboard();
            clipboard.putContent(new Pair<>(DataFormat.FILES, List.of(file)));
            Dragboard db = DragboardHelper.createDragboard(clipboard);
            // Lifts the dragboard's access restriction so the drop handler can read the files
            // outside a system drag gesture.
            DragboardHelper.setDataAccessRestriction(db, false);
            // Fires DRAG_DROPPED straight at the drop zone with no DRAG_OVER first, so only the
            // drop handler's own checks decide what is accepted.
            Event.fireEvent(node(robot, "drag_zone"), new DragEvent(DragEvent.DRAG_DROPPED, db, 0, 0, 0, 0,
                    TransferMode.COPY, null, null, null));
        });
    }

    /** Fills the Input Variables form; a null leaves that field as it is. */
    static void fill(FxRobot robot, String material, String thickness, String... fields) {
        robot.clickOn("Input Variables");
        // The i-th text goes to the i-th id, so fewer texts leave the later fields untouched, and
        // more than seven would run past the array and throw.
        String[] ids = {"cost_per_meter", "number_of_parts", "drafting", "folding", "welding", "polishing", "misc"};
        // Runs on the FX thread, where JavaFX requires changes to live nodes to be made.
        robot.interact(() -> {
            ComboBox<String> m = node(robot, "material");
            ComboBox<String> t = node(robot, "thickness");
            m.setValue(material);
            t.setValue(thickness);
            for (int i = 0; i < fields.length; i++) {
                ((TextField) node(robot, ids[i])).setText(fields[i]);
            }
        });
    }

    static String text(FxRobot robot, String id) {
        return ((Label) node(robot, id)).getText();
    }

    static List<ResultTableItem> results(FxRobot robot) {
        // The returned list is the table's own item list, read from the live window after
        // switching to its tab.
        robot.clickOn("Calculated Results");
        TableView<ResultTableItem> table = node(robot, "result_table");
        return table.getItems();
    }

    static void selectRow(FxRobot robot, int index) {
        // Matches the rendered row cell by its index and clicks it, so the selection goes through
        // the mouse; only rows on screen can be found.
        robot.clickOn(robot.from((Node) node(robot, "result_table")).lookup(".table-row-cell").<TableRow<?>>match(r -> r.getIndex() == index).queryAs(Node.class));
    }

    static String money(double d) {
        // Matches the app's money format, e.g. 7.5 gives "$ 7.50".
        return String.format("$ %.2f", d);
    }

    static DXFPart dxfPart(File file, Material mat, int quantity, double... hours) {
        // Prices the expected part with the model classes directly, so a test compares against the
        // model without copying the formula; 40 is the cost per metre every test in this file
        // types.
        DXFPart part = new DXFPart(mat, 40, quantity);
        part.setFile(file);
        // The hours come in form order: drafting, folding, welding, polishing, misc; fewer than
        // five values throw.
        part.setDraftingHrs(hours[0]);
        part.setFoldingHrs(hours[1]);
        part.setWeldingHrs(hours[2]);
        part.setPolishingHrs(hours[3]);
        part.setMiscHrs(hours[4]);
        return part;
    }

    /** Clicks the button, waits for its text to come back, then for the thread that reset it to end. */
    static void clickAndResetEnds(FxRobot robot, String id, String text) throws Exception {
        // Threads alive before the click; any new ones found afterwards were started by it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        robot.clickOn("#" + id);
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> text.equals(((Button) node(robot, id)).getText()));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only non-daemon threads named like an executor's default threads (pool-N-thread-M)
            // are checked, since those keep the JVM running; each must end within two seconds.
            if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("pool-")) {
                t.join(2000);
                assertFalse(t.isAlive(), t.getName());
            }
        }
    }

    private void unlockAdmin(FxRobot robot, String password) {
        robot.clickOn("Admin").clickOn(".password-field").write(password).clickOn("OK");
    }

    @Test
    void startShowsTabsAndDocumentation(FxRobot robot) {
        TabPane tabs = robot.lookup(".tab-pane").query();
        assertEquals(List.of("Input Variables", "Calculated Results", "Admin", "Documentation"),
                tabs.getTabs().stream().map(t -> t.getText()).toList());
        robot.clickOn("Documentation");
        WebView web = node(robot, "web_view");
        // Lets the WebView's load request reach the engine before its location is read.
        WaitForAsyncUtils.waitForFxEvents();
        assertTrue(web.getEngine().getLocation().endsWith("html/documentation.html"));
    }

    @Test
    void dropChoosesOnlyDxfFiles(FxRobot robot) throws Exception {
        drop(robot, Files.writeString(dir.resolve("notes.txt"), "x").toFile());
        // The error names the dropped file's extension.
        assertEquals("Error 125: You provided .txt instead of .dxf", text(robot, "error_msg"));
        drop(robot, dxf(dir, "bracket.dxf"));
        // A later good drop is taken, and its file name goes into part_name.
        assertEquals("bracket.dxf", ((TextField) node(robot, "part_name")).getText());
    }

    @Test
    void addPricesPartsAndRejectsBadInput(FxRobot robot) throws Exception {
        File file = dxf(dir, "bracket.dxf");
        drop(robot, file);
        // Cost per metre is left empty while quantity is 2, so the empty text is refused as not
        // numeric.
        fill(robot, "Mild Steel", "2.0", "", "2");
        robot.clickOn("#add_part");
        assertEquals("Error: cost_per_meter must be numeric", text(robot, "error_msg"));
        fill(robot, "Ply", "1.0", "40");
        robot.clickOn("#add_part");
        // The error shows the data holds no cut speed for Ply at 1.0 mm, so nothing is priced.
        assertEquals("Error: Invalid Input; The chosen material and thickness have an unknown cut speed",
                text(robot, "error_msg"));
        // Neither refused add left a row in the results.
        assertTrue(results(robot).isEmpty());

        fill(robot, "Mild Steel", "2.0", "40", "2", "1", "", "0.5", "", "");
        clickAndResetEnds(robot, "add_part", "Add Part");
        assertEquals("", text(robot, "error_msg"));
        // After the add, the empty folding field reads 0 and the empty misc field reads 0.5, the
        // values the expected part below is built with.
        assertEquals("0", ((TextField) node(robot, "folding")).getText());
        assertEquals("0.5", ((TextField) node(robot, "welding")).getText());
        assertEquals("0.5", ((TextField) node(robot, "misc")).getText());

        // 610 and 4.4 are the cut speed and pierce time this test expects the data files to hold
        // for Mild Steel at 2.0 mm.
        DXFPart expected = dxfPart(file, new Material("Mild Steel", 2.0, 610, 4.4), 2, 1, 0, 0.5, 0, 0.5);
        ResultTableItem row = results(robot).get(0);
        assertEquals("bracket", row.getName().get());
        assertEquals(money(expected.getPrice()), row.getPrice().get());
        // Amount is the unit price times the quantity, 2 here.
        assertEquals(money(expected.getPrice() * 2), row.getAmount().get());
    }

    @Test
    void resultsShowTotalsAndRemove(FxRobot robot) throws Exception {
        File file = dxf(dir, "plate.dxf");
        drop(robot, file);
        // The same drawing is added twice: once as one part with one drafting hour, once as three
        // parts with none.
        fill(robot, "Aluminium", "1.0", "40", "1", "1");
        robot.clickOn("#add_part");
        fill(robot, "Aluminium", "1.0", "40", "3", "0");
        robot.clickOn("#add_part");
        DXFPart one = dxfPart(file, new Material("Aluminium", 1.0, 1800, 1.5), 1, 1, 0, 0, 0, 0.5);
        DXFPart three = dxfPart(file, new Material("Aluminium", 1.0, 1800, 1.5), 3, 0, 0, 0, 0, 0.5);

        assertEquals(2, results(robot).size());
        // With no row selected, Remove Part and Edit Part have nothing to act on.
        robot.interact(() -> ((TableView<?>) node(robot, "result_table")).getSelectionModel().clearSelection());
        robot.clickOn("Remove Part").clickOn("Edit Part"); // no row selected: nothing happens
        assertEquals(2, results(robot).size());
        // The total sums each row's amount: one part at its price plus three at theirs.
        assertEquals(money(one.getPrice() + 3 * three.getPrice()), text(robot, "total_price"));
        // The 100 x 50 mm rectangle plus 5 mm each way gives 105 x 55 mm, or 0.005775 m², which
        // prints as 0.01 m^2.
        assertEquals(String.format("%.2f m^2", 105 * 55 / 1e6), text(robot, "part_sheet_size"));
        selectRow(robot, 1);
        // Selecting the second row shows its amount, three times its unit price.
        assertEquals(money(3 * three.getPrice()), text(robot, "part_amount"));

        // Removes the selected second row, so the total drops to the first row's price alone.
        robot.clickOn("Remove Part");
        assertEquals(1, results(robot).size());
        assertEquals(money(one.getPrice()), text(robot, "total_price"));
    }

    @Test
    void wrongPasswordKeepsAdminHidden(FxRobot robot) {
        unlockAdmin(robot, "guess");
        // The message is the alert's content label, and the tables stay hidden behind it.
        assertEquals("Password was Incorrect", robot.lookup(".dialog-pane .content").queryAs(Label.class).getText());
        assertFalse(node(robot, "tables").isVisible());
        // Closes the alert and leaves the Admin tab, so that clicking it again asks for the
        // password anew.
        robot.clickOn("OK");
        robot.clickOn("Input Variables");
        unlockAdmin(robot, "wjxadmin");
        assertTrue(node(robot, "tables").isVisible());
        TableView<AdminTableItem> cut = node(robot, "cut_speed_table");
        // Row 1 of the table is 1.0 mm, since row 0 holds 0.5 mm; aly is read as it stands.
        assertEquals("1800", cut.getItems().get(1).getAly());
        assertEquals("2.5", ((TextField) node(robot, "charge_per_min")).getText());
    }

    @Test
    void adminSaveWritesFilesAndPricesFollow(FxRobot robot) throws Exception {
        unlockAdmin(robot, "wjxadmin");
        // Double-clicking the cell showing 1800 starts an edit; Ctrl+A selects the old text so
        // typing replaces it, and Enter commits.
        robot.doubleClickOn("1800").push(KeyCode.CONTROL, KeyCode.A).write("900").push(KeyCode.ENTER);
        robot.interact(() -> ((TextField) node(robot, "charge_per_min")).setText("3"));
        clickAndResetEnds(robot, "save", "Save");
        // Index 2 of the file's lines is the 1.0 mm row: the header is at 0 and 0.5 mm at 1.
        assertTrue(Files.readAllLines(AppFinals.CUT_FILE.toPath()).get(2).startsWith("1.0,900,"));
        // The charge per minute is the global file's first field.
        assertTrue(Files.readString(AppFinals.GLOBAL_FILE.toPath()).startsWith("3,90,"));

        File file = dxf(dir, "plate.dxf");
        drop(robot, file);
        fill(robot, "Aluminium", "1.0", "40", "1");
        robot.clickOn("#add_part");
        DXFPart expected = dxfPart(file, new Material("Aluminium", 1.0, 900, 1.5), 1, 0, 0, 0, 0, 0.5);
        // A part added after the save is priced at the new cut speed of 900, not 1800.
        assertEquals(money(expected.getPrice()), results(robot).get(0).getPrice().get());
    }

    private void changePassword(FxRobot robot, String old_pd, String new_pd) {
        // The dialog has two password fields: the current password first, the new one second.
        robot.clickOn("#pass").clickOn(robot.lookup(".password-field").nth(0).queryAs(Node.class)).write(old_pd);
        robot.clickOn(robot.lookup(".password-field").nth(1).queryAs(Node.class)).write(new_pd).clickOn("OK");
    }

    @Test
    void changePasswordChecksAndSaves(FxRobot robot) throws Exception {
        unlockAdmin(robot, "wjxadmin");
        changePassword(robot, "wjxadmin", "");
        // An empty new password is refused with error 311, shown as the title of the alert window.
        assertEquals("Error 311:", ((Stage) robot.window("Error 311:")).getTitle());
        robot.clickOn("OK");
        changePassword(robot, "wjxadmin", "ab");
        // A two-character password is refused with error 321.
        assertEquals("Error 321:", ((Stage) robot.window("Error 321:")).getTitle());
        robot.clickOn("OK");
        changePassword(robot, "wjxadmin", "newpass");
        // The new password reaches the global file only once Save is clicked.
        robot.clickOn("#save");
        // The encrypted password is the fourth comma-separated field; Base64 text holds no comma,
        // so splitting on commas leaves it whole.
        String stored = Files.readString(AppFinals.GLOBAL_FILE.toPath()).split(",")[3];
        assertEquals("newpass", new PasswordManager().decrypt(stored));
    }
}
