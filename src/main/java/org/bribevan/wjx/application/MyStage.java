package org.bribevan.wjx.application;

import java.util.HashMap;

import javafx.stage.Stage;

/**
 * Used for stages that return a HashMap.
 * 
 */
public class MyStage extends Stage {
	
	/**
	 * Blocks until the window closes, then returns the controller's data, which is empty unless
	 * completeDrawing ran.
	 */
	public HashMap<String, String> showAndReturn(CustomDrawingController controller) {
		super.showAndWait();
		return controller.getData();
	}
}
