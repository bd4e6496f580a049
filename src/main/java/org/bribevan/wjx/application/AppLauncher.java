package org.bribevan.wjx.application;

/**
 * Simple wrapper to launch {@link App}.
 * 
 */
public class AppLauncher {

	/**
	 * Passes the command-line arguments to App.main unchanged.
	 */
	public static void main(String[] args) {
		App.main(args);
	}
}
