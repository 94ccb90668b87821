package view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

import model.polar.Polar;

public class BasicPolarView extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {
	
	public static final String NAME = "Basic Polar View";

	protected Polar polar;
	
	// painting
	private int cx, cy, cdx, cdy, cpx, cpy;
	/**
	 * Pixels per knot.
	 */
	protected double scale = 16;

	// cursor
	protected double sog = 0;
	protected double twa = 0;
	
	public BasicPolarView(Polar polar) {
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
	protected int getPolarCenterX() {
		return cx+cdx;
	}
	protected int getPolarCenterY() {
		return cy+cdy;
	}
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// The size is read again on every paint because the panel has no size yet when the
		// constructor runs.
		calcCenter();
		drawGrid(g);
		drawCursor(g);
		drawPolar(g);
		drawStats(g);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// drawing
	
	public void drawCursor(Graphics g) {
		
		// Just past the width of the window/panel to make sure the cursor arrow is long enough
		// Note that the maximum length of the arrow is not in the end when the cursor is in the middle
		// but defined by the greater of the width and height of the window/panel.
		// This value also reflects the additional panel-dragging position.
		double r = getW();
		
		
		
		g.setColor(Color.GRAY);
		// twa is in radians, measured clockwise from straight up. Screen y grows downward, hence
		// the minus before cos.
		g.drawLine(getPolarCenterX(), getPolarCenterY(), (int)(getPolarCenterX()+r*Math.sin(twa)), (int)(getPolarCenterY()-r*Math.cos(twa)));
		
		
		
		// This is a circle of radius sog around the centre. Its first point equals the previous
		// point, so the first segment has zero length.
		int prevX = 0, prevY = (int) (sog*scale);
		for(double a=0; a <= 2*Math.PI; a+=Math.PI/128){
			int newX = (int) (scale*sog*Math.sin(a));
			int newY = (int) (scale*sog*Math.cos(a));
			
			g.drawLine(getPolarCenterX()+prevX, getPolarCenterY()+prevY, getPolarCenterX()+newX, getPolarCenterY()+newY);
			
			prevX = newX;
			prevY = newY;
		}
	}
	public void drawStats(Graphics g) {
		String text = "SOG: "+Math.round(sog*1000)/1000.0+" kts @ "+(Math.round(Math.toDegrees(twa)*1000)/1000.0)+""+'º';
		g.setColor(new Color(0,0,200));

		g.drawString(text, this.getWidth()-180, this.getHeight()-2);
	}
	
	
	public void drawGrid(Graphics g) {
		
		double w = getW();
		
		// Draw grid lines
		g.setColor(Color.LIGHT_GRAY);
		for(int i=0; i<360; i+=10){
			int r=0;
			if(i % 90 == 0) r = 0;
			else if(i % 30 == 0) r = 16;
			else r = 32;
			g.drawLine((int)(getPolarCenterX()+w*Math.sin(Math.toRadians(i))), (int)(getPolarCenterY()+w*Math.cos(Math.toRadians(i))),
					   (int)(getPolarCenterX()+r*Math.sin(Math.toRadians(i))), (int)(getPolarCenterY()+r*Math.cos(Math.toRadians(i))));
		}
	}
	public void drawPolar(Graphics g) {
		// Drawn from 39 knots down, so lighter winds paint over stronger ones. 0 knots is never
		// drawn.
		for(int tws=39; tws>0; tws--){
			g.setColor(getTWSColor(tws));
			drawPolarLine(tws, g);
		}
	}
	public void drawPolarLine(double tws, Graphics g) {
		int prevX = 0, prevY = 0;
		for(int twa=0; twa<=180; twa++){
			double bs = polar.getBoatSpeed(tws, twa);
			int x = (int) (scale*bs*Math.sin(Math.toRadians(twa))),
				y = (int) (-1*scale*bs*Math.cos(Math.toRadians(twa)));

			
			g.drawLine(getPolarCenterX()+prevX, getPolarCenterY()+prevY, getPolarCenterX()+x, getPolarCenterY()+y);
			// Mirrored in x for the other tack, since the table covers only 0..180 degrees.
			g.drawLine(getPolarCenterX()-prevX, getPolarCenterY()+prevY, getPolarCenterX()-x, getPolarCenterY()+y);

			prevX = x;
			prevY = y;
		}
	}
	
	// TWS/colorcode color helper
	public static Color getTWSColor(double tws){
		// The factor 42 keeps each channel at or below 252 at the top of every 6-knot band.
		if(tws < 6){
			// blue to cyan
			return new Color(0, (int)(42*tws), (int)(255-42*tws));
		}else if(tws < 12){
			// cyan to green
			return new Color((int)(42*(tws-6)), (int)(255-42*(tws-6)), 0);
		}else if(tws < 18){
			// green to red
			return new Color(255, 0, (int)(42*(tws-12)));
		}else{
			// red to pink
			return new Color(255, 96,255);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// listeners
	
	private boolean dragToZoom = false;
	public void mousePressed(MouseEvent e) {
		cpx = e.getX() - cdx;
		cpy = e.getY() - cdy;
		
		dragToZoom = e.getButton() == MouseEvent.BUTTON3;
		if(dragToZoom) d2z_start = e.getPoint();
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
    	setCursor(e.getX(), e.getY());
	}
	
	private Point d2z_start;
	public void mouseDragged(MouseEvent e) {
		if(dragToZoom){
			double delta = e.getY()-d2z_start.getY();
			d2z_start = e.getPoint();

			double oldScale = scale;
			// Each pixel dragged downward shrinks the scale by 1/32. The result is clamped to
			// 1..2048.
			scale -= (delta*scale/32);
			
			if(scale < 1) scale = 1;
			if(scale > 2048) scale = 2048;
			
			// The offset is scaled along with the zoom so that the point under the panel centre
			// stays in place.
			double rpx = cx - getPolarCenterX(),
					rpy = cy - getPolarCenterY();
					
			// Center dependent
			double new_rpx = rpx*scale/oldScale,
				   new_rpy = rpy*scale/oldScale;
			
			cdx = (int) (cdx - (new_rpx-rpx));
			cdy = (int) (cdy - (new_rpy-rpy));

			repaint();
		}else{
			cdx = e.getX() - cpx;
			cdy = e.getY() - cpy;

			repaint();
		}
	}
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		
		double oldscale = scale;
		// One wheel notch changes the scale by 1/16. Only the lower bound is enforced here.
		scale -= e.getWheelRotation() * scale/16;
		
		if(scale < 1) scale = 1;

		// Center dependent
		double rpx = e.getX() - getPolarCenterX(),
	   		   rpy = e.getY() - getPolarCenterY();
		
		double new_rpx = rpx*scale/oldscale,
			   new_rpy = rpy*scale/oldscale;

		cdx = (int) (cdx - (new_rpx-rpx));
		cdy = (int) (cdy - (new_rpy-rpy));
		
		repaint();
	
	}
	
	protected void setCursor(int x, int y) {
		
		// dx is negated so that atan yields clockwise angles. Straight up gives 0, directly right
		// gives PI/2, and directly below gives PI.
		double dx = -x+getPolarCenterX(), dy = y-getPolarCenterY();
		
		sog = Math.sqrt(dx*dx+dy*dy)/scale;

		if(dy == 0){
			if(dx < 0) twa = Math.PI/2;
			else twa = -Math.PI/2;
		}else{
			twa = Math.atan(dx/dy);
			if(dy>0 && dx>0) twa -= Math.PI;
			if(dy>0 && dx<=0) twa += Math.PI;
		}
		
		repaint();
	}

	/**
	 * Calculates the length of the vector drawn by the cursor. This is the maximum of the width and height
	 * of the panel plus a (variable) distance used to move the polar graph inside the panel.
	 * @return the length of the cursor vector in pixels
	 */
	public double getW() {
		int w = Math.max(this.getWidth(), this.getHeight());
		return Math.sqrt(cdx*cdx + cdy*cdy) + w;
	}
	
}
