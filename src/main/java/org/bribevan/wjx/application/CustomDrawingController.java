/*
 * Collects a list of cut shapes for a custom drawing and turns them into summary totals for the
 * caller. The shape combo box decides which of four input panels is visible, and addToPart reads
 * whichever panel is visible, validates it and appends a shape to the shared shapes list. Every
 * change to that list goes through updateReview, which rebuilds the review grid and the total
 * labels from scratch. completeDrawing copies the optional name and the length, sheet-size and
 * pierce totals into the data map as strings and closes the window, so getData only holds values
 * once that has run.
 */
package org.bribevan.wjx.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.bribevan.wjx.item.shape.Circle;
import org.bribevan.wjx.item.shape.OtherShape;
import org.bribevan.wjx.item.shape.Rectangle;
import org.bribevan.wjx.item.shape.Shape;
import org.bribevan.wjx.item.shape.Text;
import org.bribevan.wjx.util.Validator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for the custom drawing window.
 * 
 */
public class CustomDrawingController {
	private static final Logger logger = LoggerFactory.getLogger(CustomDrawingController.class);

	/**
	 * Shapes in the order they were added; a shape's index here is also its row in the review grid
	 * and the number at the end of its remove button's id.
	 */
	private ArrayList<Shape> shapes;
	/**
	 * Result map returned by getData; it stays empty until completeDrawing fills the keys name,
	 * length, sheet_size and number_of_pierces.
	 */
	private HashMap<String, String> data;
	private String part_name = "\0";	// \0 marks that no name was given

	// shape panels and display labels
	@FXML private VBox rectangle;
	@FXML private VBox circle;
	@FXML private VBox text;
	@FXML private VBox other;
	/**
	 * Shown by handleOtherSheetSize only while the other-shape outside option is selected; its
	 * visibility also decides whether addToPart validates the sheet size.
	 */
	@FXML private HBox other_sheet_size_container;
	@FXML private ComboBox<String> shape_selector;
	@FXML private Label err;
	@FXML private Label total_sheet_size;
	@FXML private Label total_number_of_pierces;

	// user inputs
	@FXML private TextField rectangle_width;
	@FXML private TextField rectangle_height;
	@FXML private TextField rectangle_quantity;
	@FXML private TextField circle_diameter;
	@FXML private TextField circle_quantity;
	@FXML private TextField text_text;
	@FXML private TextField text_height;
	@FXML private TextField text_quantity;
	@FXML private TextField other_perimeter;
	@FXML private TextField other_sheet_size;
	@FXML private TextField other_quantity;
	@FXML private RadioButton rectangle_outside;
	@FXML private RadioButton circle_outside;
	@FXML private RadioButton text_outside;
	@FXML private RadioButton other_outside;
	@FXML private RadioButton rectangle_inside;
	@FXML private RadioButton circle_inside;
	@FXML private RadioButton text_inside;
	@FXML private RadioButton other_inside;

	@FXML private GridPane review;
	@FXML private Button complete_drawing;

	@FXML
	private void initialize() {
		// Binding managed to visible means a hidden panel takes no layout space, so only the
		// chosen panel occupies the form.
		this.rectangle.managedProperty().bind(this.rectangle.visibleProperty());
		this.circle.managedProperty().bind(this.circle.visibleProperty());
		this.text.managedProperty().bind(this.text.visibleProperty());
		this.other.managedProperty().bind(this.other.visibleProperty());

		// All panels start hidden; until a shape type is picked, addToPart falls through to its
		// last branch and treats the form as the other-shape panel.
		this.rectangle.setVisible(false);
		this.circle.setVisible(false);
		this.text.setVisible(false);
		this.other.setVisible(false);

		this.review.getChildren().clear();

		this.err.setText("");

		// Each window instance starts with an empty shape list and an empty result map.
		this.shapes = new ArrayList<>();
		this.data = new HashMap<>();
	}

	@FXML
	private void onItemSelected() {
		// Every panel is hidden first so that exactly one is visible afterwards; any value other
		// than the three named ones, including no selection, shows the other-shape panel.
		this.rectangle.setVisible(false);
		this.circle.setVisible(false);
		this.text.setVisible(false);
		this.other.setVisible(false);

		String s = this.shape_selector.getValue();
		if (Objects.equals(s, "Rectangle")) {
			this.rectangle.setVisible(true);
		} else if (Objects.equals(s, "Circle")) {
			this.circle.setVisible(true);
		} else if (Objects.equals(s, "Text")) {
			this.text.setVisible(true);
		} else {
			this.other.setVisible(true);
		}
	}

	@FXML
	private void mouseEnter(MouseEvent event) {
		// Hover, exit, press and release handlers swap the button's background gradient, with exit
		// and release restoring the same resting style; the cast requires each handler to be
		// attached only to Button nodes.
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

	/**
	 * Returns true when Double.parseDouble accepts the text, e.g. "2.5" or "1e3"; null or
	 * non-numeric text is logged at info level and returns false.
	 */
	private boolean isNumeric(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException|NullPointerException e) {
			logger.info("The String parsed is not numeric");
			return false;
		}
	}

	@FXML
	private void handleOtherSheetSize() {
		// Runs when the other-shape placement changes, since a sheet size is read only for outside
		// shapes.
		this.other_sheet_size_container.setVisible(this.other_outside.isSelected());
	}

	@FXML
	private void clearFields() {
		this.rectangle_width.clear();
		this.rectangle_height.clear();
		this.rectangle_quantity.clear();

		this.circle_diameter.clear();
		this.circle_quantity.clear();

		this.text_text.clear();
		this.text_height.clear();
		this.text_quantity.clear();

		this.other_perimeter.clear();
		this.other_quantity.clear();

		this.rectangle_outside.setSelected(false);
		this.circle_outside.setSelected(false);
		this.text_outside.setSelected(false);
		this.other_outside.setSelected(false);

		this.rectangle_inside.setSelected(true);
		this.circle_inside.setSelected(true);
		this.text_inside.setSelected(true);
		this.other_inside.setSelected(true);
	}

	@FXML
	private void addToPart() {
		// Check user inputs
		Validator validator = new Validator();
		if (this.rectangle.isVisible()) {
			validator.testTextField(this.rectangle_width, validator.NUMERIC);
			validator.testTextField(this.rectangle_height, validator.NUMERIC);
			validator.testTextField(this.rectangle_quantity, validator.INTEGER);
		} else if (this.circle.isVisible()) {
			validator.testTextField(this.circle_diameter, validator.NUMERIC);
			validator.testTextField(this.circle_quantity, validator.INTEGER);
		} else if (this.text.isVisible()) {
			validator.testTextField(this.text_text, validator.NOT_EMPTY);
			validator.testTextField(this.text_height, validator.NUMERIC);
			validator.testTextField(this.text_quantity, validator.INTEGER);
		} else {
			validator.testTextField(this.other_perimeter, validator.NUMERIC);
			if (this.other_sheet_size_container.isVisible()) {
				validator.testTextField(this.other_sheet_size, validator.NUMERIC);
			}
			validator.testTextField(this.other_quantity, validator.INTEGER);
		}
		// An empty message means every tested field passed; the parse calls below depend on that,
		// since they would throw on text the validator rejected.
		this.err.setText(validator.getErrorMsg());

		// If there are no errors add shape to shapes
		if (Objects.equals(this.err.getText(), "")) {
			if (this.rectangle.isVisible()) {
				// Outside is set only when selected, so an inside shape keeps its constructor's
				// default.
				Double height = Double.parseDouble(this.rectangle_height.getText());
				Double width = Double.parseDouble(this.rectangle_width.getText());
				Integer quantity = Integer.parseInt(this.rectangle_quantity.getText());
				// The constructor takes height before width, the reverse of the order the fields
				// are read.
				Rectangle r = new Rectangle(height, width, quantity);
				if (this.rectangle_outside.isSelected()) r.setOutside(true);
				this.shapes.add(r);
			} else if (this.circle.isVisible()) {
				Double diameter = Double.parseDouble(this.circle_diameter.getText());
				Integer quantity = Integer.parseInt(this.circle_quantity.getText());
				Circle c = new Circle(diameter, quantity);
				if (this.circle_outside.isSelected()) c.setOutside(true);
				this.shapes.add(c);
			} else if (this.text.isVisible()) {
				String text = this.text_text.getText();
				Double height = Double.parseDouble(this.text_height.getText());
				Integer quantity = Integer.parseInt(this.text_quantity.getText());
				Text t = new Text(text, height, quantity);
				if (this.text_outside.isSelected()) t.setOutside(true);
				this.shapes.add(t);
			} else {
				Double perimeter = Double.parseDouble(this.other_perimeter.getText());
				Integer quantity = Integer.parseInt(this.other_quantity.getText());
				OtherShape o = new OtherShape(perimeter, quantity);
				// Sheet size is parsed only for outside other-shapes, matching the validation
				// above that tests it only while its container is visible.
				if (this.other_outside.isSelected()) {
					o.setSheetSize(Double.parseDouble(this.other_sheet_size.getText()));
					o.setOutside(true);
				}
				this.shapes.add(o);
			}
		}

		// Runs even when validation failed, so the grid and totals are redrawn from the unchanged
		// list.
		this.updateReview();
	}

	private void updateReview() {
		// Each shape becomes one grid row of five bordered labels plus an X button: column 0 shows
		// * for outside shapes, column 1 the type, and columns 2 to 4 its measurements and
		// quantity.
		this.review.getChildren().clear();	// rebuild the entire review pane every time
		this.total_sheet_size.setText("");	// and reset the total labels
		this.total_number_of_pierces.setText("");
		if (this.shapes.isEmpty()) {	// nothing to show when there are no shapes
			return;
		}
		for (int i = 0; i < this.shapes.size(); i ++) {
			Label c0 = new Label();
			Label c1 = new Label();
			Label c2 = new Label();
			Label c3 = new Label();
			Label c4 = new Label();
			Button close = new Button("X");

			Label[] labels = new Label[]{c0, c1, c2, c3, c4};
			for (Label label : labels) {
				label.setMaxHeight(Double.MAX_VALUE);
				label.setMaxWidth(Double.MAX_VALUE);
				label.setAlignment(Pos.CENTER);
				label.setStyle("-fx-border-color: black;");
			}

			// Ids carry the row index, e.g. the third shape gets c0_2 through c5_2.
			c0.setId("c0_" + i);
			c1.setId("c1_" + i);
			c2.setId("c2_" + i);
			c3.setId("c3_" + i);
			c4.setId("c4_" + i);
			close.setId("c5_" + i);	// need to get id of button at its index in shapes

			close.setPrefWidth(30);
			close.setPrefHeight(30);
			close.setStyle("-fx-background-color: #f4f4f4; -fx-border-color: black;");
			close.setCursor(Cursor.HAND);
			// The id is read when the button is clicked; since every add, remove and clear
			// rebuilds all rows, the ids match the current list positions.
			close.setOnAction(event -> removeShape(close.getId()));

			Shape shape = this.shapes.get(i);
			if (shape instanceof Rectangle) {
				Rectangle r = (Rectangle) shape;
				if (r.isOutside()) c0.setText("*");
				c1.setText("Rectangle");
				c2.setText("Height: " + r.getHeight());
				c3.setText("Width: " + r.getWidth());
				c4.setText("Quantity: " + r.getQuantity());
			} else if (shape instanceof Circle) {
				// Circles leave column 3 empty because they have a single dimension.
				Circle c = (Circle) shape;
				if (c.isOutside()) c0.setText("*");
				c1.setText("Circle");
				c2.setText("Diameter: " + c.getDiameter());
				c4.setText("Quantity: " + c.getQuantity());
			} else if (shape instanceof Text) {
				Text t = (Text) shape;
				if (t.isOutside()) c0.setText("*");
				c1.setText("Text");
				c2.setText("Text: " + t.getText());
				c3.setText("Height: " + t.getHeight());
				c4.setText("Quantity: " + t.getQuantity());
			} else {
				// Any shape that is not one of the three named types is cast to OtherShape here.
				OtherShape o = (OtherShape) shape;
				if (o.isOutside()) {
					c0.setText("*");
					// Sheet size is displayed only for outside other-shapes, while the total below
					// still adds the sheet size of every outside shape of any type.
					c3.setText("Sheet Size: " + o.getSheetSize());
				}
				c1.setText("Other");
				c2.setText("Perimeter: " + o.getPerimeter());
				c4.setText("Quantity: " + o.getQuantity());
			}

			this.review.add(c0, 0, i);
			this.review.add(c1, 1, i);
			this.review.add(c2, 2, i);
			this.review.add(c3, 3, i);
			this.review.add(c4, 4, i);
			this.review.add(close, 5, i);

			// Totals are recomputed over the whole list on every row, and the last pass leaves the
			// final values.
			this.total_sheet_size.setText(this.getTotalSheetSize());
			this.total_number_of_pierces.setText(this.getTotalNumberOfPierces());
		}

	}

	private void removeShape(String id) {
		// Example: id c5_3 gives index 3, removing the fourth shape; later rows shift up and get
		// new ids on the rebuild.
		int i = Integer.parseInt(id.substring(id.lastIndexOf('_') + 1));	// find index of shape with
		this.shapes.remove(i);										// this button
		this.updateReview();
	}

	@FXML
	private void clearDrawing() {
		// After the list is emptied, updateReview clears the grid and total labels and returns
		// early.
		this.shapes.clear();
		this.updateReview();
	}

	@FXML
	private void giveName() {
		// Closing the dialog without OK yields an empty Optional and a blank entry is handled the
		// same way, both storing the \0 marker; any other text, even spaces, becomes the name.
		Dialog<String> dialog = new Dialog<>();
		dialog.setTitle("Give Drawing a Name");
		dialog.setHeaderText("Please give your drawing a name or leave blank for default name");
		
		ButtonType ok = ButtonType.OK;
		dialog.getDialogPane().getButtonTypes().addAll(ok);
		
		TextField tf = new TextField();
		HBox content = new HBox();
		content.setAlignment(Pos.CENTER_LEFT);
		content.setSpacing(10);
		content.getChildren().addAll(new Label("Enter Name:"), tf);
		dialog.getDialogPane().setContent(content);

		dialog.setResultConverter(dialogButton -> {
			if (dialogButton == ok) {
				return tf.getText();
			}
			return null;
		});
		
		Optional<String> result = dialog.showAndWait();
		
		if (result.isPresent()) {
			String n = result.get();
			if (!Objects.equals(n, "")) {
				this.part_name = n;
			} else {
				this.part_name = "\0";
			}
		} else {
			this.part_name = "\0";
		}
	}

	@FXML
	private void completeDrawing() {
		// Totals are taken from the shapes at the moment of closing; calling this again overwrites
		// the same four keys.
		this.data.put("name", this.part_name);
		this.data.put("length", this.getTotalLength());
		this.data.put("sheet_size", this.getTotalSheetSize());
		this.data.put("number_of_pierces", this.getTotalNumberOfPierces());

		// The window is reached through the complete button's scene, so this needs the button to
		// be shown.
		Stage stage = (Stage) this.complete_drawing.getScene().getWindow();
		stage.close();
	}

	private String getTotalLength() {
		// Sums each shape's length and formats it with %f, which gives six decimal places, e.g.
		// 12.5 becomes "12.500000"; an empty list gives "0.000000".
		Double length = 0.0;
		for (Shape s : this.shapes) {
			length += s.getLength();
		}
		return String.format("%f", length);
	}

	private String getTotalSheetSize() {
		// Only outside shapes contribute, e.g. an outside shape of 4.0 plus any inside shapes
		// gives "4.000000".
		Double count = 0.0;
		for (Shape s : this.shapes) {
			if (s.isOutside()) count += s.getSheetSize();
		}
		return String.format("%f", count);
	}

	private String getTotalNumberOfPierces() {
		// Every shape's pierce count is summed whatever its placement and formatted as a whole
		// number.
		Integer count = 0;
		for (Shape s : this.shapes) {
			count += s.getNumberOfPierces();
		}
		return String.format("%d", count);
	}

	/**
	 * Read by MyStage.showAndReturn after the window closes; the caller receives this controller's
	 * own map rather than a copy.
	 */
	public HashMap<String, String> getData() {
		return this.data;
	}
}
