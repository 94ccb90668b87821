/*
 * Pairs a TWSPolarView with a slider below it and keeps the two in step both ways: moving the
 * slider sets the view's wind speed, and speed changes made in the view move the slider.
 */
package view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.polar.Polar;

class ProPolarView extends JPanel {
	
	public static String NAME = "Pro Polar View";
	
	TWSPolarView polarView;
	
	public ProPolarView(Polar polar) {
		polarView = new TWSPolarView(polar);
		ControlPanel controlPanel = new ControlPanel(polarView);
		// Registering the control panel lets mouse-wheel speed changes in the view reach the
		// slider.
		polarView.addTWSChangeListener(controlPanel);
		
		setLayout(new BorderLayout());
		
		add(polarView, BorderLayout.CENTER);
		add(controlPanel, BorderLayout.SOUTH);
	}
	
	private class ControlPanel extends JPanel implements TWSChangeListener, ChangeListener {
		
		private TWSPolarView polarView;
		private JTextField field;
		private JSlider twsSlider;
		
		public ControlPanel(TWSPolarView polarView) {
			this.polarView = polarView;
			setupSlider();
			
			setLayout(new GridLayout());
			add(twsSlider);
		}
		
		// slider values are TWS in hundredths of a knot
		private void setupSlider() {
			// The start value truncates the view's speed to whole knots before scaling.
			twsSlider = new JSlider(JSlider.HORIZONTAL, 0, 7581, 100 * (int) polarView.getTWS() );
			twsSlider.addChangeListener(this);
			twsSlider.setMajorTickSpacing(1000);
			twsSlider.setMinorTickSpacing(100);
			twsSlider.setPaintTicks(true);
			twsSlider.setPaintLabels(true);
			
			Hashtable labelTable = new Hashtable<>();
			// Runs for i = 0 to 7, labelling positions 0, 1000, ... 7000 as 0, 10, ... 70 knots.
			for(int i=0; i<7.5816; i++) {
				labelTable.put( new Integer(1000 * i ), new JLabel("" + 10*i ) );
			}
			twsSlider.setLabelTable( labelTable );
		}

		@Override
		public void TWSChanged(double tws) {
			twsSlider.setValue((int) Math.round(100*tws));
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// Passing this as the setter stops the view from calling TWSChanged back on this
			// panel.
			polarView.setTWS(((JSlider)e.getSource()).getValue()/100.0, this);
			polarView.repaint();
		}
	}
}
