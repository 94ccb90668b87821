/*
 * Subclasses parse polar text; the File overload reads the file whole and hands the text on.
 */
package model.parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import model.polar.Polar;

public abstract class FileParser {

	public abstract Polar parse(String data);

	// reads the whole file and parses its text
	public Polar parse(File file) throws FileNotFoundException {
		// The \\A pattern matches only at input start, so next() returns all of the text.
		Scanner sc = new Scanner(file).useDelimiter("\\A");
		String data = sc.hasNext() ? sc.next() : "";
		sc.close();
		return parse(data);
	}

}
