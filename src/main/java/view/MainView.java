/*
 * Builds the application's main window: a top-level tabbed pane whose first tab, Home, nests an
 * open-file page and a usage guide, with a fixed warning label below. Pressing the open button
 * runs openFileListener, which shows the shared file chooser and passes the chosen file to
 * openFile. openFile parses the file into one Polar, adds a new top-level tab holding five views
 * of that same Polar, and selects it. While the window is being built, the welcome page tries to
 * download a news text and shows a fallback line if that fails.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import model.parser.BrainaidDetailedCSVParser;
import model.parser.FileParser;
import model.polar.Polar;
import syviren.SPINNACER;
import view.calculator.PolarCalculator;

public class MainView extends JFrame {

	/**
	 * Top-level tabs: index 0 is Home, and each file that opens without error appends one more
	 * tab, so opening the same file twice gives two tabs.
	 */
	private JTabbedPane polars;
	/**
	 * One chooser for the frame's whole lifetime, so each dialog opens in the folder the previous
	 * one ended in.
	 */
	private JFileChooser fileChooser;
	
	public MainView() {
		super("(SPINNACER) SOL Polar Inspector, N.N. And Calculator to Enhance Racing");
		
		fileChooser = new JFileChooser();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setSize(1000,700);
		
		JPanel newPolarPanel = new JPanel();
		newPolarPanel.setLayout(new BorderLayout());
		
		JButton openFileButton = new JButton("Open polar file");
		openFileButton.addActionListener(new openFileListener());
		JLabel warning = new JLabel("DO NOT USE FOR NAVIGATION (IRL)");
		warning.setHorizontalAlignment(SwingConstants.CENTER);
		warning.setForeground(new Color(255,32,96));
		
		newPolarPanel.add(openFileButton, BorderLayout.SOUTH);
		// getWelcomePanel runs here during construction, so its network read happens before the
		// window is shown.
		newPolarPanel.add(getWelcomePanel(), BorderLayout.CENTER);
		
		JTabbedPane home = new JTabbedPane();
		home.add("Open file", newPolarPanel);
		home.add("Guide", getGuidePanel());
		
		polars = new JTabbedPane();
		
		polars.add("Home", home);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(polars, BorderLayout.CENTER);
		getContentPane().add(warning, BorderLayout.SOUTH);

		// The frame is shown before the chooser's start folder is set; that folder only matters
		// once the open button is pressed.
		setVisible(true);
		
		// A relative path, resolved against the process working directory.
		fileChooser.setCurrentDirectory(new File("polars"));
	}
	
	/**
	 * A parse failure is thrown before any tab is built, so a bad file leaves the tabs unchanged;
	 * every view below gets the same Polar instance.
	 */
	public void openFile(File file) throws FileNotFoundException {
		FileParser parser = new BrainaidDetailedCSVParser();
		Polar polar = parser.parse(file);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(BasicPolarView.NAME, new BasicPolarView(polar));
		tabs.addTab(ProPolarView.NAME, new ProPolarView(polar));
		tabs.addTab(DerivitivePolarView.NAME, new DerivitivePolarView(polar));
		tabs.addTab("Polar Calculator", new PolarCalculator(polar));
		tabs.addTab(PolarBear.NAME, new PolarBear());
		
		polars.add(file.getName(), tabs);
		// indexOfComponent finds the tab just added, so the new file's views are shown at once.
		polars.setSelectedIndex(polars.indexOfComponent(tabs));
	}
	
	public final JPanel getWelcomePanel() {
		String text =
				"<html><center>SPINNACER " + SPINNACER.VERSION + "</center>"
				+ "<br /><br />Dear user,"
				+ "<br /><br />This application can visualise and analyse the detailed csv file that polarfriend has available in his toolbox."
				+ "<br />Go to <a href=\"http://toolbox.example/sailonline/toolbox/\">http://toolbox.example/sailonline/toolbox/</a>, sign in with name: \"sol\", pass: \"sol\""
				+ " or with your usual name and password; select the race with the polar you want to investigate, then download the file labeled \"Detailed data as CSV\" (to be found by clicking the \"Polar\"-button)."
				+ " Then open that file in SPINNACER by clicking the button below."
				+ "<br />More file formats can be supported on request."
				+ "<br /><br />Data might not be accurate. Interpolation is not yet verified to be correct, and roundig errors might influence the result. If data differs more than 0.5% from actual value, please notify me."
				+ "<br /><br />Work in progress!"
				+ "<br /><br />Fair winds, happy SOLing, behouden vaart,"
				+ "<br />solsailor</html>";
		
		JLabel panel = new JLabel();
		panel.setText(text);
		
		// Fallback text for when the request fails; it is replaced by an empty string as soon as
		// the stream opens, so a read that fails midway leaves the lines that arrived before the
		// failure.
		String onlineText = "<html><b>Could not connect to internet for latest updates</b></html>";
		try {
			// The running version is sent as a query parameter; the call blocks the calling thread
			// until the response has been read or has failed.
			URL url = new URL("http://news.example/api/news.php?v=" + SPINNACER.VERSION);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			onlineText = "";
			String str;
			while ((str = in.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the response are lost and
				// only HTML markup inside the text separates lines in the label.
				onlineText += str;
			}
			in.close();
		} catch (MalformedURLException e) {} catch (IOException e) {}
		JLabel msgs = new JLabel();
		msgs.setText(onlineText);
		
		panel.setVerticalAlignment(SwingConstants.TOP);
		msgs.setVerticalAlignment(SwingConstants.TOP);
		
		JPanel wrapper = new JPanel();
		// One row with two equal-width columns: welcome text on the left, downloaded text on the
		// right, 20 pixels apart.
		GridLayout layout = new GridLayout(1, 2);
		layout.setHgap(20);
		wrapper.setLayout(layout);
		wrapper.add(panel);
		wrapper.add(msgs);
		return wrapper;
	}
	
	public final JLabel getGuidePanel() {
		String text =
				"<html>POLAR VIEW CONTROLS"
				+ "<br /><ul><li>Left click and drag to move the polar</li>"
				+ "<li>Scroll to zoom</li>"
				+ "<li>Right click and drag up or down to zoom"
				+ "<li>In <i>Pro Polar View</i> use <tt>shift+scroll</tt> and <tt>alt+scroll</tt> to change the TWS, or use the slider. If the slider is selected, use the arrow keys to finetune the TWS</li>"
				+ "<li>In <i>Pro Polar View</i> right click to disable/enable vmc calculation</li>"
				+ "<li>In <i>Pro Polar View</i> left click to fix the cursor, left click again to move the corsor again</li></ul>"
				+ "POLAR CALCULATOR"
				+ "<ul><li>Grayed out flieds cannot be set manually they are the result of a calculation.</li>"
				+ "<li>Itallic fields are the result of a calculation, but can be set manually if needed. Changing a calculated field will"
				+ "make onother field Itallic</li>"
				+ "<li>If the text becomes red, the input is invalid</li>"
				+ "<li>The delay HMS-field (which has default value \"0h0m0s\") will accept the following: <ul>"
				+ "<li>hms (=0h0m0s)</li>"
				+ "<li>1h3s (=1h0m3s)</li>"
				+ "<li>145.5m (=2h25m30s)</li>"
				+ "<li>11m53s21m12s (=0h33m5s)</li></ul>"
				+ "</ul></html>";

		JLabel panel = new JLabel();
		panel.setText(text);

		return panel;
	}
	
	/**
	 * A non-static inner class, so it can use the enclosing frame's chooser and openFile.
	 */
	public class openFileListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// The dialog is modal and parented to the frame; on cancel or error it returns another
			// option and nothing happens.
			int result = fileChooser.showOpenDialog(MainView.this);
			if(result == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				try {
					openFile(file);
				} catch (FileNotFoundException e) {
					// The error is only printed to standard error; the user sees no message and no
					// tab is added.
					e.printStackTrace();
				}
			}
		}
		
	}
}
