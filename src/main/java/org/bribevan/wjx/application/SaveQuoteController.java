package org.bribevan.wjx.application;

import com.aspose.cells.Workbook;
import com.aspose.words.Document;

import java.awt.Desktop;
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Optional;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Stage;

import org.bribevan.wjx.item.ErrorAlert;
import org.bribevan.wjx.item.part.Part;
import org.bribevan.wjx.util.MetricBuilder;
import org.bribevan.wjx.util.QuoteBuilder;

public class SaveQuoteController {
	@FXML
	private TextField client_name, company, customer_ref, client_manager, quote_ref;
	@FXML
	private DatePicker date;
	@FXML
	private CheckBox save_metrics;
	@FXML
	private Button cancel;
	
	@FXML
	private void initialize() {
		date.setValue(LocalDate.now()); // Default is todays date
	}
	
	@FXML
	private void mouseEnter(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle("-fx-background-color: linear-gradient(#c23038 0%, #d6585d 50%, #c23038 100%);");
	}
	@FXML
	private void mouseExit(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle("-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");
	}
	@FXML
	private void mousePressed(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle("-fx-background-color: linear-gradient(#6b0d14 0%, #913137 50%, #6b0d14 100%);");
	}
	@FXML
	private void mouseReleased(MouseEvent event) {
		Button butt = (Button) event.getSource();
		butt.setStyle("-fx-background-color: linear-gradient(#a51920 0%, #c03e45 50%, #a51920 100%);");	
	}
	
	@FXML
	private void cancel() {
		Stage stage = (Stage) cancel.getScene().getWindow();
		stage.close();
	}
	
	/**
	 * Saves quote (multi-threaded)
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@FXML
	private void save() throws Exception {
		Stage stage = (Stage) cancel.getScene().getWindow();
		// The caller must have stored the parts list as the stage's user data before showing this
		// dialog; anything else fails this cast.
		LinkedList<Part> parts = (LinkedList<Part>) stage.getUserData();
		
		// Quote details
		HashMap<String, String> details = new HashMap<>();
		details.put("quote_ref", quote_ref.getText());
		// Pattern "dd MMM y" gives e.g. "05 Mar 2024"; date is preset in initialize, and a picker
		// the user has cleared leaves the date blank.
		details.put("date", Optional.ofNullable(date.getValue())
				.map(d -> d.format(DateTimeFormatter.ofPattern("dd MMM y"))).orElse(""));
		details.put("company", company.getText());
		details.put("client_name", client_name.getText());
		details.put("customer_ref", customer_ref.getText());
		details.put("client_manager", client_manager.getText());
		
		// Create document
		QuoteBuilder qb = new QuoteBuilder();
		Document doc = qb.build(details, parts);
		
		FileChooser file_chooser = new FileChooser();
		file_chooser.setTitle("Save As");
		file_chooser.getExtensionFilters().addAll(
				new ExtensionFilter("Word Document", "*.docx"),
				new ExtensionFilter("Word 97-03 Document", "*.doc"),
				new ExtensionFilter("PDF File", "*.pdf"),
				new ExtensionFilter("Rich Text Format", "*.rtf"),
				new ExtensionFilter("Basic Text File", "*.txt")
				);
		
		// Falls back to the user's home folder when the network share cannot be read, so the
		// chooser always opens on an existing folder.
		File directory = new File("\\\\nas.example\\Customers\\Customers");
		if (!directory.canRead()) {
			directory = new File(System.getProperty("user.home"));
		}
		file_chooser.setInitialDirectory(directory);
		
		File file = file_chooser.showSaveDialog(stage);
		
		// Dialog was cancelled
		if (file == null) {
			return;
		}
		
		// Empty when the chosen name has no dot; for "quote.v2.pdf" the extension is "pdf", taken
		// after the last dot.
		Optional<String> extension = Optional.of(file.getName())
				.filter(f -> f.contains("."))
				.map(f -> f.substring((file.getName().lastIndexOf(".")+1)));
				
		if (extension.isPresent()) {
			String filename = file.getAbsolutePath();
			
			// The metrics thread runs even when the checkbox is off; it just does nothing then.
			// A failure to save or open a file is shown in an error alert.
			Thread metrics_thread = new Thread(() -> {
				// Reads the checkbox from a background thread; the value is read after the stage
				// may already be closed.
				if (save_metrics.isSelected()) {
					MetricBuilder mb = new MetricBuilder();
					Workbook workbook = mb.build(details, parts);
					
					String metrics_filename = appendMetricsToPath(filename); 
					
					try {
						workbook.save(metrics_filename);
						Desktop.getDesktop().open(new File(metrics_filename));
					} catch (Exception e) {
						showError("Failed to save or open " + metrics_filename, e.getMessage());
					}
				}
			});
			
			// The document format follows the file extension chosen, and the saved file is opened
			// in the system's default application.
			Thread doc_thread = new Thread(() -> {
				try {
					doc.save(filename);
					Desktop.getDesktop().open(new File(filename));
				} catch (Exception e) {
					showError("Failed to save or open " + filename, e.getMessage());
				}
			});
			
			metrics_thread.start();
			doc_thread.start();
		} else {
			System.err.println("Error 202: Extension not found. Something very important went wrong"); 
			showError("Error 202: Extension not found", "Give the file name an extension: .docx, .doc, .pdf, .rtf or .txt");
			return; // The dialog stays open for another try
		}
		
		// Closes the dialog straight away; saving carries on in the two threads, which report a
		// failure in an error alert.
		stage.close();
	}
	
	private static void showError(String header, String content) {
		Platform.runLater(() -> {
			ErrorAlert alert = new ErrorAlert();
			alert.setTitle("Quote Error");
			alert.setHeaderText(header);
			alert.setContentText(content);
			alert.show();
		});
	}
	
	/**
	 * Replaces the last extension, e.g. "C:/q/quote.pdf" becomes "C:/q/quote_metrics.xls"; a name
	 * without a dot just gets the suffix.
	 */
	private String appendMetricsToPath(String filename) {
		int dot = filename.lastIndexOf('.');
		String name;
		
		if (dot != -1) {
			name = filename.substring(0, dot);
		} else {
			name = filename;
		}
		
		return name+"_metrics.xls";
	}		
}
