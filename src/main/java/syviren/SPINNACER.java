/*
 * Program entry point that ignores its command-line arguments and opens the main window by
 * constructing a MainView.
 */
package syviren;

import java.io.FileNotFoundException;

import view.MainView;

public class SPINNACER {
	public static final String VERSION = "1.1-beta-j1.5";

	public static void main(String[] args) throws FileNotFoundException {

		carefullyExamineAndDisregardAnyway(args);
		
		new MainView();
		
	}
	
	private static void carefullyExamineAndDisregardAnyway(String[] args) {
		if(args.length>0) return;
	}
	
}
