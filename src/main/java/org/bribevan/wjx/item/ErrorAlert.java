/*
 * An error-type JavaFX Alert that can fill its title, header and content from one of two code
 * constants.
 */
package org.bribevan.wjx.item;

import javafx.scene.control.Alert;

public class ErrorAlert extends Alert {
	public static final String THREE_ONE_ONE = "311";
	public static final String THREE_TWO_ONE = "321";
	
	public ErrorAlert() {
		super(AlertType.ERROR);
	}
	public ErrorAlert(String error_code) {
		super(AlertType.ERROR);
		setError(error_code);
	}
	
	public void setError(String error_code) {
		// The switch compares strings with equals; a null code throws NullPointerException, and an
		// unknown code sets only the title, leaving header and content unchanged.
		switch (error_code) {
		case THREE_ONE_ONE:
			this.setTitle("Error 311:");
			this.setHeaderText("Please try again.");
			this.setContentText("Make sure you have filled out all fields.");
			break;
		case THREE_TWO_ONE:
			this.setTitle("Error 321:");
			this.setHeaderText("Please try again.");
			this.setContentText("Make sure you have input the correct old password or make sure the new password is at least 3 characters.");
			break;
		default:
			this.setTitle("Unknown Error");
			break;
		}
	}
}
