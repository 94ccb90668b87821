/*
 * Reads CSV text into a SolPolar, one boat speed per row keyed by integer wind speed and angle.
 */
package model.parser;

import java.util.Scanner;

import model.polar.Polar;
import model.polar.SolPolar;

public class BrainaidDetailedCSVParser extends FileParser{

	@Override
	public Polar parse(String data) {
		Scanner sc = new Scanner(data);
		Polar polar = new SolPolar();
		
		// skip first line (column description)
		sc.nextLine();
		
		while(sc.hasNextLine()){
			String line = sc.nextLine();
			// An empty line ends parsing, so any rows after it are ignored.
			if(line.length() == 0) break;
			
			String lineseg[] = line.split(",");
			
			// Column 1 is skipped; non-integer text in column 0 or 2 throws NumberFormatException.
			int tws = Integer.parseInt(lineseg[0]);
			int twa = Integer.parseInt(lineseg[2]);
			double bs = Double.parseDouble(lineseg[3]);
			
			polar.setBoatSpeed(tws, twa, bs);
		}
		
		return polar;
	}

}
