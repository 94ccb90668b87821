package model.polar;

import view.ProgressListener;

public class SolPolar extends Polar{
	private double data[][];
	protected double hopValues[][];
	protected double hopTWSPrecision = 8;
	protected boolean hopValuesCalculated = false;
	private double hopTWAPrecision = 1;

	
	public SolPolar(){
		// There is one row per whole knot of wind, 0 to 39, and one column per whole degree, 0 to
		// 180. setBoatSpeed outside that range throws.
		data = new double[40][181];
	}

	@Override
	public void setBoatSpeed(int tws, int twa, double bs) {
		data[tws][twa] = bs;
	}

	@Override
	public double getBoatSpeed(double tws, double twa) {
		// keep wind within 0 .. 360 deg
		twa %= 360;
		while(twa < 0) twa += 360;
		while(twa >= 360) twa -= 360;
		
		// keep wind within 0 .. 180 deg (symmetric between starboard and port)
		if(twa >= 180) twa = 360-twa - 0.001;
		
		// keep tws below 39
		if((int)tws >= 39) tws -= 0.001;

		// The interpolation also reads indexes tws+1 and twa+1, so both values must stay below 39
		// and 180 to remain inside the table.
		assert (tws < 39) && (twa < 180);

		// bilinear interpolation
		// first calculate the speed if we were on (at least very close to) a integral TWA heading
		// afterwards move it a little to the correct TWA
		double bs = data[(int)tws][(int)(twa+1)]+(data[(int)tws][(int)(twa+1)]-data[(int)(tws+1)][(int)(twa+1)])/((int)(tws)-(int)(tws+1)) * (tws-(int)(tws))
							-(data[((int)tws)][(int)(twa)]-data[((int)(tws+1))][(int)(twa)])/((int)(tws)-(int)(tws+1)) * (tws-(int)(tws))
							- data[(int)(tws)][(int)(twa)];
		
		// This divisor is always 1, because (int)(twa+1) is one more than (int)twa.
		bs /= ((((int)(twa+1))-(int)(twa)));
		
		bs *= (twa- ((int)(twa+1)) );

		bs += (data[(int)(tws)][(int)(twa+1)]-data[(int)(tws+1)][(int)(twa+1)])/((int)(tws)-(int)(tws+1)) * (tws-(int)(tws))
				+ data[(int)tws][(int)(twa+1)];
		
		return bs;
	}
	
	@Override
	public double getBestVMC_SOG(double tws, double twa) {
		return getBestVMC(tws,twa)[1];
	}
	
	@Override
	public double getBestVMC_TWA(double tws, double twa) {
		return getBestVMC(tws,twa)[0];
	}
	
	private double[] getBestVMC(double tws, double twa) {
		double abs_twa = Math.abs(twa);
		double vmc_twa=0;
		double vmc_sog=0;
		
		// simply calculate all (simple) VMC and just take the best
		double vmc = 0;
		for(int a=0; a <= 180; a+=2){
			if(vmc < getBoatSpeed(tws, a)*Math.cos(Math.toRadians(abs_twa - a))){
				vmc_twa = Math.toRadians(a);
				vmc = getBoatSpeed(tws, a)*Math.cos(Math.toRadians(abs_twa - a));
			}
		}
		
		// we now have a good starting point
		// refine it by stepping towards the better side with a shrinking step size
		int max_p = 100;
		double a = Math.toDegrees(vmc_twa);
		// The step starts at 1 degree and shrinks by a factor of 1.5 while it is above 0.01, which
		// gives 12 steps. The search is clamped to 0..180.
		for(double p=1; 1/p < max_p; p/=1.5){
			double left = Math.max(0,a-p);
			double right = Math.min(180,a+p);
			if(getBoatSpeed(tws, left)*Math.cos(Math.toRadians(abs_twa-left)) < getBoatSpeed(tws, right)*Math.cos(Math.toRadians(abs_twa-right))){
				a = right;
			}else{
				a = left;
			}
		}
		// The search runs on the 0..180 side only, so the sign of the input angle is put back
		// here.
		vmc_twa = (twa < 0)?(-1*a):(a);
		vmc_sog = getBoatSpeed(tws,a);
		
		
		return new double[] {vmc_twa, vmc_sog};
	}
	
	@Override
	public double getHopValue(double tws, double twa) {
		if(hopValuesCalculated()){
			// There are 8 rows per knot and 1 column per degree, and the +0.5 rounds the angle.
			// For example, tws 4.3 and twa 90.6 read row 34, column 91.
			return hopValues[(int)(hopTWSPrecision*Math.min(39, tws))][(int)(hopTWAPrecision*Math.min(180, twa+0.5))];
		}else{
			System.out.println("This shouldn't happen");
			return 0;
		}
	}

	@Override
	public boolean hopValuesCalculated() {
		return hopValuesCalculated;
	}
	@Override
	public void calculateHopValues() {
		calculateHopValues(null);
	}
	@Override
	public void calculateHopValues(ProgressListener l) {		
		// This gives 320 rows, 8 per knot for 0..39 knots, and 181 columns, one per degree.
		hopValues = new double[(int)(hopTWSPrecision)*40][(int)(hopTWAPrecision)*181];
		
		double maxV[] = new double[(int)(hopTWSPrecision)*40];
		
		for(double tws = 0; tws <= 39; tws+=1/hopTWSPrecision){
			
			double vmc_twa_old = getBestVMC_TWA(tws, 0);
			double vmc_old = getBestVMC_SOG(tws, 0) * Math.cos(Math.toRadians(vmc_twa_old+1/hopTWAPrecision));		
			
			double vmc_twa_new = 0;
			double vmc_new = 0;
			
			for(double twa = 1/hopTWAPrecision; twa <= 180; twa+=1/hopTWAPrecision){
				
				vmc_twa_new = getBestVMC_TWA(tws, twa);			
				vmc_new = getBestVMC_SOG(tws,twa) * Math.cos(Math.toRadians(vmc_twa_new - twa - 1/hopTWAPrecision));
				// normalized w.r.t. total area of polygon (aka sum), area of a single rectangle = vmc_twa_diff*(1/hopTWSPrecision)
				 // 1/hopTWAPrecision has been added to vmc_twa_diff to avoid div by zero
				double v = 1/(hopTWAPrecision*(vmc_twa_new-vmc_twa_old+(1/hopTWAPrecision)));
				
				for(double vmc_twa=vmc_twa_old; vmc_twa <= vmc_twa_new; vmc_twa+=1/hopTWAPrecision){
					double vmc = getBoatSpeed(tws, vmc_twa) * Math.cos(Math.toRadians(vmc_twa-twa));
					// small tolerance when comparing against the neighbouring VMC values
					if(vmc+0.1 > Math.min(vmc_old,vmc_new)){
						hopValues[(int)Math.round(hopTWSPrecision*tws)][(int)Math.round(hopTWAPrecision*vmc_twa)] += v;
						if(maxV[(int)Math.round(hopTWSPrecision*tws)] < hopValues[(int)Math.round(hopTWSPrecision*tws)][(int)Math.round(hopTWAPrecision*vmc_twa)]) 
							maxV[(int)Math.round(hopTWSPrecision*tws)] = hopValues[(int)Math.round(hopTWSPrecision*tws)][(int)Math.round(hopTWAPrecision*vmc_twa)];
					}else{
						hopValues[(int)Math.round(hopTWSPrecision*tws)][(int)Math.round(hopTWAPrecision*vmc_twa)] += 0;
					}
				}
				
				vmc_twa_old = vmc_twa_new;
				vmc_old = getBestVMC_SOG(tws,twa) * Math.cos(Math.toRadians(vmc_twa_new - twa + 1/hopTWAPrecision));
				
				// Progress is passed as a fraction from 0 to 1.
				if(l != null) l.setProgress( (tws + twa/180/hopTWSPrecision) / (39 + 1/hopTWSPrecision) );
			}
		}
		
		// Row 0 is left out of the maximum because it is scaled by its own maximum below. Every
		// other row is scaled by the largest maximum of rows 1 and up.
		double d = 0;
		for(int tws=0; tws<maxV.length; tws++){
			if(tws != 0 && maxV[tws] > d){
				d = maxV[tws];
			}
		}

		for(int tws=0; tws<hopValues.length; tws++){
			for(int twa=0; twa<hopValues[tws].length; twa++){
				if(tws == 0){
					hopValues[tws][twa] /= maxV[tws];
				}else{
					hopValues[tws][twa] /= d;
				}
			}
		}
		
		// The flag is set only after normalization, so getHopValue never sees unscaled values.
		hopValuesCalculated = true;
	}
	
}
