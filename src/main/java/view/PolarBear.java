/*
 * A joke panel that switches between two pictures each time its button is pressed and shows a
 * caption chosen by the total number of presses. The press counter and the bear-away flag belong
 * to each panel, while the two images are loaded once and shared by every instance.
 */
package view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PolarBear extends JPanel implements ActionListener {

	public static final String NAME = "Polar Bear";
	
	private JButton button;
	private JLabel img;
	private JLabel text;
	/**
	 * Static, so the panel built for each opened file reuses the same two icons; the first
	 * constructor call loads them from paths relative to the working directory.
	 */
	private static ImageIcon imgBear;
	private static ImageIcon imgNoBear;
	/**
	 * Total presses on this panel, starting at 0; getText reads it.
	 */
	private int count;
	
	private boolean isBearAway = false;
	
	public PolarBear() {
		if(imgBear == null || imgNoBear == null) {
			imgBear = new ImageIcon("spinnacer/img/bear.jpg");
			imgNoBear = new ImageIcon("spinnacer/img/nobear.jpg");
		}
		setLayout(new BorderLayout());
		
		button = new JButton("Bear away");
		button.addActionListener(this);
		img = new JLabel();
		img.setIcon(imgBear);
		text = new JLabel(getText());
		img.setHorizontalAlignment(SwingConstants.CENTER);
		text.setHorizontalAlignment(SwingConstants.CENTER);
		
		add(button, BorderLayout.SOUTH);
		add(img, BorderLayout.CENTER);
		add(text, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The count is raised before getText is called, so the first press shows the caption for
		// count 1.
		count++;
		if(isBearAway) {
			img.setIcon(imgBear);
			button.setText("Bear away");
			text.setText(getText());
			isBearAway = false;
		} else {
			img.setIcon(imgNoBear);
			button.setText("Head up");
			text.setText(getText());
			isBearAway = true;
		}
	}
	
	/**
	 * Bounds are tested from top to bottom and the first match wins; for example, count 1024
	 * passes every earlier bound and gets a caption that lasts one press, 5535 and 5536 each have
	 * their own text, and 65535 or more gives the final line.
	 */
	private String getText() {
		if(count == 0) {
			return "What did you expect?";
		}
		if(count == 1) {
			return "Seriously, what DID you expect?";
		}
		if(count < 8) {
			return "Ok.. this shouldn't have surprised you...";
		}
		if(count < 24) {
			return "What are you doing..?";
		}
		if(count < 64) {
			return "Stop it";
		}
		if(count < 223) {
			return "Are you serious?";
		}
		if(count < 1024) {
			return "My god you are determined... what will you do when this text never changes again?";
		}
		if(count < 1025) {
			return "It's gonna take a while before you reach overflow and get back where you started";
		}
		if(count < 1124) {
			return "You missed that didn't you?";
		}
		if(count < 5483) {
			return "I think your boat beached";
		}
		if(count < 5535) {
			return "Have you counted? Because there's comething special comming at number 5535";
		}
		if(count == 5535) {
			return "You've reached number 5535, It's really an achievement that you've reached this and that"
				+ " you've stopped right here. One other click and this text would be gone and you'd miss the"
				+ " oppurtunity to ROCK! (I should mention, you only ROCK if you stop here and don't go any further,"
				+ " don't do it, resist it, you'll be disapointed";
		}
		if(count == 5536) {
			return "You FAIL! I told you you should stop";
		}
		if(count < 65535) {
			return "You've reached number 5535 and gone past it, that's a shame";
		}
		return "You're a winner.";
	}
	
}
