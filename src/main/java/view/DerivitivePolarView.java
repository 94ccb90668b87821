/*
 * Swing panel that shades the hop values of a Polar over wind speed 0–39 (bottom to top) and wind
 * angle 0–180 (left to right). Until the values exist it shows a prompt, and a left click starts a
 * SwingWorker that calculates them off the event thread. The worker's progress arrives as a
 * property change that is stored and repainted, and done() clears the calculating flag and
 * repaints.
 */
package view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import model.polar.Polar;

public class DerivitivePolarView extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, PropertyChangeListener {
	
	public static final String NAME = "Super Pro Polar View";
	private double currentTWS = 4;

	protected Polar polar;
	private boolean calculating = false;
	/**
	 * Percent from the worker's progress property; 42 is stored as a double and shown as 42.0%.
	 */
	private double progress = 0;
	// painting
	private int cx, cy, cdx, cdy, cpx, cpy;
	protected double scale = 16;

	// cursor
	protected double sog = 0;
	protected double twa = 0;
	
	public DerivitivePolarView(Polar polar) {
		super();
		this.polar = polar;
		calcCenter();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		setBackground(Color.WHITE);
	}

	public final void calcCenter() {
		// center of panel
		cx = this.getWidth()/2;
		cy = this.getHeight()/2;
	}
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(!polar.hopValuesCalculated()){
			g.setColor(Color.GRAY);
			if(calculating){
				// TODO remove magic numbers
				String text = "Calculating... Should not take more than a minute";
				g.drawString(text, this.getWidth()/2-180, this.getHeight()/2);
				
				text = progress+"%";
				g.drawString(text, this.getWidth()/2-10, this.getHeight()/2+16);
				
				
			}else{
				String text = "left click to start the calculation (takes some seconds)";
				g.drawString(text, this.getWidth()/2-180, this.getHeight()/2);
			}
		}else{
			drawDerivitivePolar(g);
		}
	}
	
	public void drawDerivitivePolar(Graphics g) {
		int w = this.getWidth(), h = this.getHeight();
		int m = 20; // margin
		for(int x = m; x < w - m; x++) {
			for(int y = m; y < h - m; y++) {
				// With h=440 and m=20, y=20 gives wind speed 39 and y=420 gives 0; x maps from 0
				// at the left margin to 180 at the right.
				double v = polar.getHopValue((h-m-y)*39.0/(h-2*m), (x-m)*180.0/(w-2*m));
				
				// Blue grows about twice as fast as red and green, so v=0.5 gives (64,64,127);
				// negative values are drawn red.
				if(v >= 0) g.setColor(new Color((int)(v*128), (int)(v*128), (int)(v*255)));
				else g.setColor(Color.red);
				g.drawRect(x, y, (int)Math.ceil(39/(h - 2*m)), (int)Math.ceil(180/(w - 2*m)));
			}	
		}
		
	}
	public void drawStats(Graphics g) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
	
	}

	public void mouseClicked(MouseEvent e) {
		// Only a left click while no values exist and no worker is running starts a calculation.
		if(!polar.hopValuesCalculated() && !calculating && e.getButton() == MouseEvent.BUTTON1){
			calculating = true;
			this.repaint();
			HopValueWorker worker = new HopValueWorker();
			worker.addPropertyChangeListener(this);
			worker.execute();
		}
	}
	
	// calculates the hop values in the background, its progress in percent
	private class HopValueWorker extends SwingWorker<Void, Void> implements ProgressListener {
		protected Void doInBackground() {
			polar.calculateHopValues(this);
			return null;
		}
		public void setProgress(double progress) {
			// Turns the 0–1 fraction from calculateHopValues into a whole percent, e.g. 0.256
			// becomes 26, which SwingWorker publishes as "progress".
			setProgress((int) Math.round(100*progress));
		}
		protected void done() {
			calculating = false;
			repaint();
		}
	}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {
	}
	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress".equals(evt.getPropertyName())) {
			progress = (Integer) evt.getNewValue();
			repaint();
		}
		
	}
	
}
