/*
 * Drives MainView on the Swing event thread and checks what it shows. One test writes a CSV polar
 * to a temporary file, opens it, and inspects the new tab, its five sub-tabs and some interpolated
 * boat speeds. The other serves news from a local HTTP server, reached through the proxy system
 * properties, and checks the welcome label before and after that server stops.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import model.polar.Polar;

public class MainViewTest {

	@Test
	public void openFileAddsATabWithTheFiveViews(@TempDir File dir) throws Exception {
		File file = new File(dir, "test polar.csv");
		Files.writeString(file.toPath(), TestPolars.csv());
		MainView main = TestPolars.onEventThread(() -> {
			MainView view = new MainView();
			view.openFile(file);
			return view;
		});
		try {
			JTabbedPane polars = (JTabbedPane) main.getContentPane().getComponent(0);
			// The opened file's tab sits at index 1, after the tab already at index 0, and takes
			// the file's name as its title.
			assertEquals("test polar.csv", polars.getTitleAt(1));
			assertEquals(1, polars.getSelectedIndex());
			JTabbedPane tabs = (JTabbedPane) polars.getComponentAt(1);
			String[] names = {"Basic Polar View", "Pro Polar View", "Super Pro Polar View", "Polar Calculator", "Polar Bear"};
			assertEquals(names.length, tabs.getTabCount());
			for(int i=0; i<names.length; i++) {
				assertEquals(names[i], tabs.getTitleAt(i));
			}

			Polar polar = ((BasicPolarView) tabs.getComponentAt(0)).polar;
			assertEquals(10*Math.sin(Math.toRadians(30)), polar.getBoatSpeed(10, 30), 1e-9);
			// The test CSV holds boatspeed = tws * sin(twa) at whole tws and whole degrees. 10.5
			// therefore checks interpolation between the 10 and 11 rows, and 30.5 lands at the
			// midpoint of the 30º and 31º rows.
			assertEquals(10.5*Math.sin(Math.toRadians(30)), polar.getBoatSpeed(10.5, 30), 1e-9);
			assertEquals(10*(Math.sin(Math.toRadians(30)) + Math.sin(Math.toRadians(31)))/2, polar.getBoatSpeed(10, 30.5), 1e-9);
		} finally {
			main.dispose();
		}
	}

	@Test
	public void welcomePanelShowsTheNewsThroughTheProxySetting() throws Exception {
		String news = "<html><b>Fair winds</b> from the test</html>";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/news.php", exchange -> {
			// news.length() serves as the byte count, which matches getBytes() here because the
			// text is all ASCII.
			exchange.sendResponseHeaders(200, news.length());
			exchange.getResponseBody().write(news.getBytes());
			exchange.close();
		});
		server.start();
		// With these properties, an HTTP request is sent to the local server acting as a proxy,
		// and the context matches on the URL path /api/news.php.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		MainView main = TestPolars.onEventThread(MainView::new);
		try {
			assertEquals(news, ((JLabel) main.getWelcomePanel().getComponent(1)).getText());

			server.stop(0);
			// Reading the panel again after the server stops is expected to give the failure
			// message instead of the news.
			assertEquals("<html><b>Could not connect to internet for latest updates</b></html>",
					((JLabel) main.getWelcomePanel().getComponent(1)).getText());
		} finally {
			// Clearing the proxy properties in finally keeps later tests in the same JVM from
			// sending requests to the stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			main.dispose();
		}
	}
}
