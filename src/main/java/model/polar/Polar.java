/*
 * Declares a boat polar: speeds set at integer true wind speed and angle but read at fractional
 * ones, best-VMC angle and speed queries, and hop values with a flag reporting whether they have
 * been calculated.
 */
package model.polar;

import view.ProgressListener;

public abstract class Polar {
	public abstract void setBoatSpeed(int tws, int twa, double bs);
	public abstract double getBoatSpeed(double tws, double twa);
	public abstract double getBestVMC_SOG(double tws, double twa);
	public abstract double getBestVMC_TWA(double tws, double twa);
	public abstract double getHopValue(double tws, double twa);
	public abstract void calculateHopValues();
	public abstract void calculateHopValues(ProgressListener l);
	public abstract boolean hopValuesCalculated();
}
