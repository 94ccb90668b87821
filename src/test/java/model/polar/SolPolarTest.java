package model.polar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import view.TestPolars;

public class SolPolarTest {

	private final Polar polar = TestPolars.polar();

	@Test
	public void bestVMCTowardsAndAwayFromTheWind() {
		// boatspeed = tws * sin(twa): upwind best at 45º, downwind best at 135º, each on its own side
		assertEquals(45, polar.getBestVMC_TWA(10, 0), 0.5);
		// This is the boat speed at 45º, about 7.07, not its upwind component of 5.
		assertEquals(10*Math.sin(Math.toRadians(45)), polar.getBestVMC_SOG(10, 0), 0.05);
		assertEquals(135, polar.getBestVMC_TWA(10, 180), 0.5);
		// a mark 20º to port: best at 55º on port (sin(a)*cos(20-a) peaks at a = 55)
		assertEquals(-55, polar.getBestVMC_TWA(10, -20), 0.5);
		// towards a mark at 90º, just sail there
		assertEquals(90, polar.getBestVMC_TWA(10, 90), 0.5);
	}

	@Test
	public void twaPast180IsReadAsItsMirror() {
		// 270 mirrors to 90, 200 to 160 and -30 to 30.
		assertEquals(polar.getBoatSpeed(10, 90), polar.getBoatSpeed(10, 270), 0.01);
		assertEquals(polar.getBoatSpeed(10, 160), polar.getBoatSpeed(10, 200), 0.01);
		assertEquals(polar.getBoatSpeed(10, 30), polar.getBoatSpeed(10, -30), 0.01);
		// 39 is the highest wind in the test csv, and sin(180º) makes the speed zero there.
		assertEquals(polar.getBoatSpeed(39, 180), 0, 0.01);
	}

	@Test
	public void hopValueProgressNeverFalls() {
		List<Double> progress = new ArrayList<>();
		// Each fraction reported is recorded in order.
		polar.calculateHopValues(progress::add);
		for(int i=1; i<progress.size(); i++) {
			assertTrue(progress.get(i-1) <= progress.get(i), "progress falls at " + i + ": " + progress.get(i-1) + " to " + progress.get(i));
		}
		// The last report must be 1, within 1e-9.
		assertEquals(1, progress.get(progress.size()-1), 1e-9);
		assertTrue(polar.hopValuesCalculated());
	}
}
