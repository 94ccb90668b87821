package view;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import model.parser.BrainaidDetailedCSVParser;
import model.polar.Polar;

public class TestPolars {

	// a full polar with boatspeed = tws * sin(twa), as the "Detailed data as CSV" file
	public static String csv() {
		StringBuilder csv = new StringBuilder("tws,twsKnots,twa,boatspeed\n");
		// tws runs 0 .. 39 and twa 0 .. 180 in whole degrees: 40 * 181 rows.
		for(int tws=0; tws<40; tws++) {
			for(int twa=0; twa<=180; twa++) {
				csv.append(tws + "," + tws*1.944 + "," + twa + "," + tws*Math.sin(Math.toRadians(twa)) + "\n");
			}
		}
		// The trailing blank line must be accepted by the parser.
		return csv + "\n";
	}

	public static Polar polar() {
		return new BrainaidDetailedCSVParser().parse(csv());
	}

	// runs the call on the event thread, as Swing does
	public static <T> T onEventThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeLater(task);
		// Blocks until the call has run; an exception it throws comes back wrapped in
		// ExecutionException.
		return task.get();
	}
}
