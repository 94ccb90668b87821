/*
 * Extends BasicPolarView to draw the polar for a single true wind speed, with optional shading
 * where the hop value is low and an optional best-VMC overlay. Speed is stored in m/s but passes
 * in and out in knots through setTWS, getTWS and TWSChangeListener, using the factor 1.944. Shift
 * or Alt with the mouse wheel changes the speed and notifies listeners; right and left clicks
 * toggle the VMC overlay and a fixed cursor.
 */
package view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.LinkedList;
import java.util.List;

import model.polar.Polar;

public class TWSPolarView extends BasicPolarView {
	
	public static final String NAME = "Pro Polar View";

	/**
	 * 75/18.225 m/s times 1.944 reads back as about 8 knots.
	 */
	private double currentTWS = 75/18.225; // in m/s
	private boolean showVMC = true;
	private boolean fixCursor = false;
	
	public TWSPolarView(Polar polar) {
		super(polar);
	}
	
	public void setTWS(double tws) {
		setTWS(tws, null);
	}

	// tws is given in knots; listeners other than the setter are notified in knots
	public void setTWS(double tws, Object setter) {
		// Knots to m/s; for example, 19.44 knots is stored as 10.0.
		this.currentTWS = tws/1.944;
		for(TWSChangeListener l : listeners) {
			// A null setter matches no listener, so the one-argument overload notifies all of
			// them.
			if(!l.equals(setter)) {
				l.TWSChanged(tws);
			}
		}
	}
	
	public double getTWS() {
		return this.currentTWS*1.944;
	}
	
	private List<TWSChangeListener> listeners = new LinkedList<>();
	
	public void addTWSChangeListener(TWSChangeListener l) {
		listeners.add(l);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(showVMC) {drawVMCLine(g);}
	}
	
	
	@Override
	public void drawGrid(Graphics g) {
		// Holes are painted before the grid so the grid lines stay visible on top of the shading.
		if(polar.hopValuesCalculated()) drawPolarHoles(g);
		super.drawGrid(g);
	}
	
	@Override
	public void drawCursor(Graphics g) {
		// twa is in radians; taking the absolute value in degrees makes both sides of the polar
		// read the same boat speed.
		double conv_twa = Math.abs(Math.toDegrees(twa));
		
		sog = polar.getBoatSpeed(currentTWS, conv_twa);
		
		super.drawCursor(g);
	}
	
	public void drawPolarHoles(Graphics g) {
		final double threshold = 0.02;
		final double w = getW();
		
		g.setColor(new Color(255, 223, 191));
		
		boolean first = true;
		double angle = 0;
		// Scans in 0.1-degree steps, opening a run at the first angle whose hop value is at or
		// below the threshold and closing it when the value rises or the scan passes 179.9, so a
		// run that reaches the end is still drawn.
		for(double twa=0; twa <= 180; twa += 0.1) {
			if(first && polar.getHopValue(currentTWS, twa) <= threshold) {
				angle = twa;
				first = false;
			} else if(!first && (polar.getHopValue(currentTWS, twa) > threshold || twa > 179.9)) {
				// 0 degrees points straight up; each run is filled as a triangle from the centre
				// to its two rim points, then mirrored to negative angles.
				int x1 = (int)( w*Math.sin(Math.toRadians(twa)) + getPolarCenterX());
				int y1 = (int)(-1.0*w*Math.cos(Math.toRadians(twa)) + getPolarCenterY());
				int x2 = (int)( w*Math.sin(Math.toRadians(angle)) + getPolarCenterX());
				int y2 = (int)(-1.0*w*Math.cos(Math.toRadians(angle)) + getPolarCenterY());
				
				int[] xPoints = {getPolarCenterX(), x1, x2};
				int[] yPoints = {getPolarCenterY(), y1, y2};
				g.fillPolygon(xPoints, yPoints, 3);
				
				x1 = (int)( w*Math.sin(Math.toRadians(-twa)) + getPolarCenterX());
				y1 = (int)(-1.0*w*Math.cos(Math.toRadians(-twa)) + getPolarCenterY());
				x2 = (int)( w*Math.sin(Math.toRadians(-angle)) + getPolarCenterX());
				y2 = (int)(-1.0*w*Math.cos(Math.toRadians(-angle)) + getPolarCenterY());
				
				xPoints = new int[] {getPolarCenterX(), x1, x2};
				yPoints = new int[] {getPolarCenterY(), y1, y2};
				g.fillPolygon(xPoints, yPoints, 3);

				first = true;
			}
		}
	}
	
	public void drawVMCLine(Graphics g) {
		final double w = getW();
		
		double vmc_sog = polar.getBestVMC_SOG(currentTWS, Math.toDegrees(twa));
		double vmc_twa = Math.toRadians(polar.getBestVMC_TWA(currentTWS, Math.toDegrees(twa)));
		
		g.setColor(new Color(255,128,0));
		// A line of length 2w through the best-VMC point, along (cos twa, sin twa), perpendicular
		// on screen to the cursor direction; a second line then runs from the centre along the VMC
		// angle.
		g.drawLine(	(int)(w*Math.cos(twa) + getPolarCenterX() + scale*vmc_sog*Math.sin(vmc_twa)),
					(int)(w*Math.sin(twa) + getPolarCenterY() - scale*vmc_sog*Math.cos(vmc_twa)),
					(int)(-1*w*Math.cos(twa) + getPolarCenterX() + scale*vmc_sog*Math.sin(vmc_twa)),
					(int)(-1*w*Math.sin(twa) + getPolarCenterY() - scale*vmc_sog*Math.cos(vmc_twa))
		);
		g.drawLine(getPolarCenterX(), getPolarCenterY(),
		(int)(w*Math.sin(vmc_twa) + getPolarCenterX()),
		(int)(-1*w*Math.cos(vmc_twa) + getPolarCenterY()));
	}
	
	@Override
	public void drawPolar(Graphics g) {
		g.setColor(getTWSColor(currentTWS));
		drawPolarLine(currentTWS, g);
	}
	
	@Override
	public void drawStats(Graphics g) {
		String text = "SOG: " + ((double)Math.round(1000*sog))/1000 + " kts @ " + ((double)Math.round(1000*Math.toDegrees(twa)))/1000 + "" + '\u00ba';
		g.setColor(Color.GRAY);
		g.drawString(text, getWidth()-180, getHeight()-16);
		
		g.setColor(new Color(0, 0, 191));
		text = "VMG: " + ((double)Math.round(1000*(sog*Math.cos(twa))))/1000;
		g.drawString(text, getWidth()-180, getHeight()-2);
		
		g.setColor(getTWSColor(currentTWS));
		text = "use the slider to change TWS";
		g.drawString(text, 2, getHeight()-16);
		
		// 1944 times the m/s value over 1000 gives knots rounded to three decimals.
		text = "TWS: " + ((double)Math.round(1944*currentTWS))/1000 +  " kts";
		g.drawString(text, 2, getHeight()-2);
		
		g.setColor(new Color(255,128,0));
		if(showVMC) {
			text = "Best VMC to: " + ((double)Math.round(1000*Math.toDegrees(twa)))/1000 + "" + '\u00ba';
			g.drawString(text, getWidth()-512, getHeight()-30);
			
			double vmc_sog = ((double)Math.round(1000*polar.getBestVMC_SOG(currentTWS, Math.toDegrees(twa))))/1000;
			double vmc_twa_deg = polar.getBestVMC_TWA(currentTWS, Math.toDegrees(twa));
			double vmc_twa = ((double)Math.round(1000*vmc_twa_deg))/1000;
			text = "SOG: " + vmc_sog + " kts @ " + vmc_twa + '\u00ba';
			g.drawString(text, getWidth()-512, getHeight()-16);
			
			// The best-VMC speed projected onto the cursor direction.
			text = "VMC: " + ((double)Math.round(1000*(vmc_sog*Math.cos(twa-Math.toRadians(vmc_twa_deg)))))/1000;
			g.drawString(text, getWidth()-512, getHeight()-2);
		} else {
			text = "right click to toggle VMC";
			g.drawString(text, getWidth()-512, getHeight()-2);
		}
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(e.isShiftDown()) {
            // Each wheel notch changes the speed by 1 knot here and by 0.1 knot with Alt; both are
            // clamped to 0..39 m/s, about 75.8 knots.
            currentTWS += e.getWheelRotation()/1.944;
            if(currentTWS < 0) {
            	currentTWS = 0;
            } else if(currentTWS > 39) {
            	currentTWS = 39;
            }
            
            repaint();
            // The slider's setValue fires its own change event when the value changes, which calls
            // setTWS back and stores the speed rounded to 0.01 knot.
            for(TWSChangeListener l : listeners) {
            	l.TWSChanged(currentTWS*1.944);
            }
            
		} else if (e.isAltDown()) {
			currentTWS += e.getWheelRotation()/19.44;
            if(currentTWS < 0) {
            	currentTWS = 0;
            } else if(currentTWS > 39) {
            	currentTWS = 39;
            }
            
            repaint();
            for(TWSChangeListener l : listeners) {
            	l.TWSChanged(currentTWS*1.944);
            }
		}
        else {
        	super.mouseWheelMoved(e);
        }
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		// While the cursor is fixed, mouse movement is ignored, so the stats and the overlay stay
		// on the chosen angle.
		if(!fixCursor) {
			super.mouseMoved(e);
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON3) {
			showVMC = !showVMC;
		} else if(e.getButton() == MouseEvent.BUTTON1) {
			fixCursor = !fixCursor;
			// Unfixing moves the cursor to the click point at once.
			if(!fixCursor) setCursor(e.getX(), e.getY());
		}
		repaint();
	}

}
