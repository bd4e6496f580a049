/*
 * Lets the user change the material, cost, quantity and labour hours of one existing part, passing
 * it to and from the caller through a serialized file. initialize reads a Part from TEMP_FILE,
 * fills the form from it and keeps it in the static original_part. save validates the form, builds
 * a CustomPart or DXFPart that copies the original's drawing data and takes everything else from
 * the form, writes it back over TEMP_FILE and closes the window. Whoever opens the window must
 * write the part to TEMP_FILE first, and cancel leaves the file untouched.
 */
package org.bribevan.wjx.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.CustomPart;
import org.bribevan.wjx.item.part.DXFPart;
import org.bribevan.wjx.item.part.Part;
import org.bribevan.wjx.util.AppFinals;
import org.bribevan.wjx.util.MaterialLoader;
import org.bribevan.wjx.util.Validator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for the edit part window.
 * 
 */
public class EditPartController {
	private static final Logger logger = LoggerFactory.getLogger(EditPartController.class);
	
	/**
	 * A relative path, so it resolves against the process working directory; the same file is both
	 * input and output.
	 */
	public static String TEMP_FILE = "src/main/resources/temp/edit";
	/**
	 * Static, so it is shared by every instance and holds the part from the most recently
	 * initialized window; save copies drawing data from it.
	 */
	public static Part original_part;

	// getting and displaying the original information of the part
	@FXML private ComboBox<String> material;
	@FXML private ComboBox<String> thickness;
	@FXML private TextField cost_per_meter;
	@FXML private TextField number_of_parts;
	@FXML private Label drawing_type;
	@FXML private TextField drafting;
	@FXML private TextField folding;
	@FXML private TextField welding;
	@FXML private TextField polishing;
	@FXML private TextField misc;
	
	@FXML private Label error_msg;
	@FXML private Button cancel;
	

	@FXML
	private void initialize() throws ClassNotFoundException, IOException {
		// get the original part
		FileInputStream fileIn = new FileInputStream(TEMP_FILE);
		ObjectInputStream objectIn = new ObjectInputStream(fileIn);
		Part part = (Part) objectIn.readObject();
		objectIn.close(); 
		
		// display original information
		material.getSelectionModel().select(getMaterialIndex(part));
		thickness.getSelectionModel().select(getThicknessIndex(part));
		cost_per_meter.setText(String.valueOf(part.getCostPerSqM()));
		number_of_parts.setText(String.valueOf(part.getNumberOfParts()));
		drawing_type.setText(getDrawingType(part));
		drafting.setText(String.valueOf(part.getDraftingHrs()));
		folding.setText(String.valueOf(part.getFoldingHrs()));
		welding.setText(String.valueOf(part.getWeldingHrs()));
		polishing.setText(String.valueOf(part.getPolishingHrs()));
		misc.setText(String.valueOf(part.getMiscHrs()));
		
		// Keep the original part for saving
		original_part = part;
	}
	
	private String getDrawingType(Part part) {
		// A part without a file counts as a custom drawing; save branches on these exact label
		// strings, so both places must use the same text.
		File file = part.getFile();
		if (Objects.equals(file, null)) {
			return "Custom Drawing";
		}
		return "DXF Drawing";
	}

	private int getThicknessIndex(Part part) {
		Material mat = part.getMaterial();
		double thickness = mat.getThickness();
		for (int i = 0; i < AppFinals.THICKNESS_NAMES.length; i++) {
			// Compares the thickness as Double text, e.g. 1.5 gives "1.5" and 2 gives "2.0", so an
			// entry written differently will not match; with no match the first entry is selected.
			if (Objects.equals(String.valueOf(thickness), AppFinals.THICKNESS_NAMES[i])) {
				return i;
			}
		}
		return 0;
	}
	
	
	private int getMaterialIndex(Part part) {
		Material mat = part.getMaterial();
		String name = mat.getName();
		for (int i = 0; i < AppFinals.MATERIAL_NAMES.length; i++) {
			// Exact, case-sensitive name match; an unknown name falls back to index 0.
			if (Objects.equals(name, AppFinals.MATERIAL_NAMES[i])) {
				return i;
			}
		}
		return 0;
	}

	@FXML
	private void save() throws IOException {
		this.error_msg.setText("");
		this.error_msg.setAlignment(Pos.CENTER_LEFT);
		this.error_msg.setTextFill(Color.RED);
		
		// Validate user inputs
		Validator validator = new Validator();
		validator.testComboBox(material);
		validator.testComboBox(thickness);
		validator.testTextField(cost_per_meter, validator.NUMERIC);
		validator.testTextField(number_of_parts, validator.INTEGER);
		validator.testTextField(drafting, validator.NUMERIC);
		validator.testTextField(folding, validator.NUMERIC);
		validator.testTextField(welding, validator.NUMERIC);
		validator.testTextField(polishing, validator.NUMERIC);
		validator.testTextField(misc, validator.NUMERIC);
		// An empty message means every field passed, which the parse calls below depend on.
		this.error_msg.setText(validator.getErrorMsg());
		
		// If validation successful, write the edited part to temporary save
		if (Objects.equals(this.error_msg.getText(), "")) {
			// Initial value that both branches replace, since drawing_type only ever holds one of
			// the two labels set by getDrawingType.
			Part new_part = new Part(null, 0.0, 0);
			
			Material mat = this.loadMaterial(material.getValue(), thickness.getValue());
			double cpsm = Double.parseDouble(cost_per_meter.getText());
			int nop = Integer.parseInt(number_of_parts.getText());
			double dhr = Double.parseDouble(drafting.getText());
			double fhr = Double.parseDouble(folding.getText());
			double whr = Double.parseDouble(welding.getText());
			double phr = Double.parseDouble(polishing.getText());
			double mhr = Double.parseDouble(misc.getText());

			if (Objects.equals(drawing_type.getText(), "Custom Drawing")) {
				CustomPart part = new CustomPart(mat, cpsm, nop);
				// Cut length, sheet size and pierce count come from the original drawing and are
				// not editable in this window.
				part.setCutLength(original_part.getCutLength());
				part.setName(original_part.getName());
				part.setSheetSize(original_part.getSheetSize());
				part.setNumberOfPierces(original_part.getNumberOfPierces());
				part.setDraftingHrs(dhr);
				part.setFoldingHrs(fhr);
				part.setWeldingHrs(whr);
				part.setPolishingHrs(phr);
				part.setMiscHrs(mhr);
				new_part = part;
			} else if (Objects.equals(drawing_type.getText(), "DXF Drawing")) {
				DXFPart part = new DXFPart(mat, cpsm, nop);
				// A DXF part carries its source file instead of the stored cut figures.
				part.setFile(original_part.getFile());
				part.setName(original_part.getName());
				part.setDraftingHrs(dhr);
				part.setFoldingHrs(fhr);
				part.setWeldingHrs(whr);
				part.setPolishingHrs(phr);
				part.setMiscHrs(mhr);
				new_part = part;
			}
			
			// Write part to temporary file
			FileOutputStream fileOut = new FileOutputStream(TEMP_FILE);
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(new_part);
			objectOut.close();
			
			Stage stage = (Stage) this.cancel.getScene().getWindow();
			stage.close();
		}
	}
	
	private Material loadMaterial(String material_name, String thickness_name) {
		// A new loader is built and loaded on every call; if a cut or pierce file is missing, the
		// error is logged and find is still called.
		MaterialLoader material_loader = new MaterialLoader(AppFinals.CUT_FILE, AppFinals.PIERCE_FILE);
		try {
			material_loader.load();
		} catch (FileNotFoundException e) {
			logger.error("When loading Material Loader", e);
		}
		Material material = material_loader.find(material_name, thickness_name);
		material_loader.close();
		return material;
	}

	@FXML
	private void cancel() {
		// Closes without writing, so TEMP_FILE still holds the part as it was loaded.
		Stage stage = (Stage) this.cancel.getScene().getWindow();
		stage.close();
	}

	@FXML
	private void mouseEnter(MouseEvent event) {
		// Same hover, exit, press and release styling as the custom drawing window; the cast
		// requires the event source to be a Button.
		Button butt = (Button) event.getSource();
		butt.setStyle(
				"-fx-background-color: linear-gradient(#c23038 0%, #d6585d 50%, #c23038 100%);");
	}

	@FXML
	private void mouseExit(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle(
				"-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");
	}

	@FXML
	private void mousePressed(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle(
				"-fx-background-color: linear-gradient(#6b0d14 0%, #913137 50%, #6b0d14 100%);");
	}

	@FXML
	private void mouseReleased(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle(
				"-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");
	}
}
