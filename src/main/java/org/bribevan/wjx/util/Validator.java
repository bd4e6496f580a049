/*
 * Checks JavaFX form fields, a chosen material and a DXF file, each test returning pass or fail
 * and recording a message. setErrorMsg writes only while error_msg is empty, so after several
 * tests getErrorMsg holds the first failure since the last clear(). note is set to 1 when a LABOUR
 * field is blank, and clear() resets both. testDxfFile relies on ReadAutocadFile for its parse and
 * layer checks.
 */
package org.bribevan.wjx.util;

import java.io.File;
import java.util.Objects;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.bribevan.wjx.item.Material;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Validator {
    private static final Logger logger = LoggerFactory.getLogger(Validator.class);

    /**
     * These codes are compared for equality in testTextField, not combined as bit flags; any other
     * value reaches the fallback message.
     */
    public final int INTEGER    = 0b001;
    public final int NUMERIC    = 0b010;
    public final int NOT_EMPTY  = 0b011;
    public final int LABOUR     = 0b100; // Can be blank


    /**
     * An empty string means no error has been recorded yet.
     */
    private String error_msg = "";
    private int note = 0;

    public Validator() { }

    @SuppressWarnings("Duplicates")
    public boolean testTextField(TextField tf, int type) {

        String s = tf.getText();

        // INTEGER accepts only whole numbers above zero, so "0" and "-3" fail.
        if (Objects.equals(type, INTEGER)) {
            if (isInteger(s)) {
                return true;
            } else {
                setErrorMsg("Error: " + tf.getId() + " must be an integer");
                return false;
            }
        } else if (Objects.equals(type, NUMERIC)) {
            if (isNumeric(s)) {
                return true;
            } else {
                setErrorMsg("Error: " + tf.getId() + " must be numeric");
                return false;
            }
        } else if (Objects.equals(type, NOT_EMPTY)) {
            // Only the empty string fails; a field holding just spaces passes.
            if (!isEmpty(s)) return true;
            else {
                setErrorMsg("Error: Missing " + tf.getId());
                return false;
            }
        } else if (Objects.equals(type, LABOUR)) {
            // A blank labour field passes and sets note to 1, which stays until clear() even when
            // later fields are filled.
            if (isEmpty(s)) {
                setNote(1);
                return true;
            } else if (isNumeric(s)) {
                return true;
            } else {
                setErrorMsg("Error: " + tf.getId() + " must be numeric");
                return false;
            }
        }

        // Reached only for a type value other than the four constants.
        setErrorMsg("Source Code Error: Please contact the developer");
        return false;
    }

    public boolean testComboBox(ComboBox<String> comboBox) {
        if (!Objects.equals(comboBox.getValue(), null)) {
            return true;
        }

        setErrorMsg("Error: Missing " + comboBox.getId());
        return false;
    }

    public boolean testMats(Material material) {
        if (Objects.equals(material, null)) {
            setErrorMsg("Error: Invalid Input; The chosen material and thickness have an unknown cut speed");
            return false;
        }
        return true;
    }

    /**
     * When a file is given, custom_length is ignored; the parse test runs first, so an unreadable
     * file reports error 101 rather than 104. With no file, 0 gives error 110, a negative value
     * gives 102, and a positive value passes.
     */
    public boolean testDxfFile(File file, double custom_length) {
        if (!Objects.equals(file, null)) { // DXF has been selected

            if (!ReadAutocadFile.testDXF(file.getAbsolutePath())) {
                setErrorMsg("Error 101: The provided DXF, " + file.getName() + ", has been corrupted");
                return false;
            } else if (!ReadAutocadFile.testQuality(file.getAbsolutePath())) {
                setErrorMsg("Error 104: The provided DXF must include lines with quality 3");
                return false;
            }

        } else if (custom_length == 0) { // DXF hasn't been selected
            setErrorMsg("Error 110: Please provide a DXF or a custom drawing");
            return false;
        } else if (custom_length < 0) {
            setErrorMsg("Error 102: DXF has negative values");
            return false;
        }
        return true;
    }

    /* Helper Functions */
    private boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            logger.info("The String parsed is not numeric");
            return false;
        }
    }

    private boolean isEmpty(String s) {
        return Objects.equals(s, "");
    }

    /**
     * Values beyond the int range throw NumberFormatException and give false, as do zero and
     * negative numbers.
     */
    public boolean isInteger(String s) {
        try {
            int x = Integer.parseInt(s);
            if (x > 0) return true;
        } catch (NumberFormatException e) {
            logger.info("Input string is not a valid integer format");
            return false;
        } catch (NullPointerException e) {
            logger.info("Input string is null");
            return false;
        }
        return false;
    }

    /* Getters and Setters */
    public String getErrorMsg() {
        return error_msg;
    }

    /**
     * Keeps the first message; later calls are ignored until clear() empties it.
     */
    public void setErrorMsg(String error_msg) {
        if (Objects.equals(this.error_msg, "")) this.error_msg = error_msg;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public void clear() {
        error_msg = "";
        note = 0;
    }

}
