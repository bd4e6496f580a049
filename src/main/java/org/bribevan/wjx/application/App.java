/*
 * Builds the main window from an FXML layout, with a title and icon, and shows it; main starts
 * JavaFX, which then calls start.
 */
package org.bribevan.wjx.application;

import java.io.FileInputStream;
import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * The JavaFX application: shows the main window.
 */
public class App extends Application {

	@Override
	public void start(Stage stage) throws IOException {
		FXMLLoader loader = new FXMLLoader();
		// Read relative to the working directory, as is the icon, so the app must run from the
		// project root.
		String fxmlDocPath = "src/main/resources/fxml/main.fxml";
		FileInputStream fxmlStream = new FileInputStream(fxmlDocPath);
		Parent root = loader.load(fxmlStream);
		fxmlStream.close();

		stage.setScene(new Scene(root));
		stage.setTitle("Water Jet Quote Calculator");
		stage.getIcons().add(new Image("file:src/main/resources/png/logo.png"));
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
