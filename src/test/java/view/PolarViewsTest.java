/*
 * Exercises the polar views directly with synthetic mouse events and Swing calls, reading their
 * fields and child components by position. The cases cover mouse tracking and wheel zoom in
 * BasicPolarView, the two-way link between ProPolarView's slider and its TWSPolarView, and
 * PolarBear's image toggle. They also cover a background hop-value calculation in
 * DerivitivePolarView, whose progress events are collected and awaited with a latch.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import model.polar.Polar;

public class PolarViewsTest {

	@Test
	public void basicPolarViewFollowsTheMouseAndZooms() {
		BasicPolarView view = new BasicPolarView(TestPolars.polar());
		view.setSize(400, 400);
		// calcCenter runs after setSize, so the centre is at (200, 200) before any event is
		// dispatched.
		view.calcCenter();

		// 50 px up and to the right of the centre, at scale 16
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 230, 160, 0, false));
		// (230, 160) lies 30 px right of and 40 px above the centre, 50 px away. At 16 px per
		// unit, sog is 50/16 = 3.125, and twa is atan2(30, 40) ≈ 36.87º, measured from straight
		// up.
		assertEquals(50/16.0, view.sog, 1e-9);
		assertEquals(Math.toDegrees(Math.atan2(30, 40)), Math.toDegrees(view.twa), 1e-9);
		// downwind on either side
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 230, 240, 0, false));
		// Below the centre the angle passes 90º, giving 180 − 36.87 = 143.13º on the right; the
		// left-hand mirror point gives −143.13º.
		assertEquals(180 - Math.toDegrees(Math.atan2(30, 40)), Math.toDegrees(view.twa), 1e-9);
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 170, 240, 0, false));
		assertEquals(-180 + Math.toDegrees(Math.atan2(30, 40)), Math.toDegrees(view.twa), 1e-9);

		view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		// One wheel notch with rotation −1 raises the scale from 16 to 17.
		assertEquals(17, view.scale, 1e-9);
	}

	@Test
	public void proPolarViewSliderAndTWSFollowEachOther() {
		ProPolarView view = new ProPolarView(TestPolars.polar());
		TWSPolarView polarView = view.polarView;
		JSlider slider = (JSlider) ((JPanel) view.getComponent(1)).getComponent(0);
		// The slider holds TWS in hundredths, so the starting 800 means 8.00, and 1944 gives
		// 19.44.
		assertEquals(800, slider.getValue());

		slider.setValue(1944);
		assertEquals(19.44, polarView.getTWS(), 1e-9);

		polarView.setTWS(10);
		assertEquals(1000, slider.getValue());

		polarView.setSize(400, 400);
		// A shift-held wheel notch with rotation +1 steps TWS by one, from 10 to 11, and the
		// slider follows to 1100.
		polarView.dispatchEvent(new MouseWheelEvent(polarView, MouseEvent.MOUSE_WHEEL, 0, InputEvent.SHIFT_DOWN_MASK, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		assertEquals(1100, slider.getValue());
		assertEquals(11, polarView.getTWS(), 1e-9);
	}

	@Test
	public void polarBearSwapsAndSwapsBack() {
		PolarBear bear = new PolarBear();
		// Children are read by index: the toggle button, then the image label, then the text
		// label.
		JButton button = (JButton) bear.getComponent(0);
		JLabel img = (JLabel) bear.getComponent(1);
		JLabel text = (JLabel) bear.getComponent(2);
		Icon bearIcon = img.getIcon();
		assertTrue(bearIcon.getIconWidth() > 0, "spinnacer/img/bear.jpg is loaded");
		String message = text.getText();

		button.doClick();
		assertEquals("Head up", button.getText());
		assertNotSame(bearIcon, img.getIcon());
		assertTrue(img.getIcon().getIconWidth() > 0, "spinnacer/img/nobear.jpg is loaded");
		assertNotEquals(message, text.getText());
		message = text.getText();

		button.doClick();
		assertEquals("Bear away", button.getText());
		// The second click brings back the very same icon object, not just an equal image.
		assertSame(bearIcon, img.getIcon());
		assertNotEquals(message, text.getText());
	}

	@Test
	public void superProPolarViewCalculatesHopValuesInTheBackground() throws Exception {
		Polar polar = TestPolars.polar();
		List<Integer> progress = new CopyOnWriteArrayList<>();
		CountDownLatch done = new CountDownLatch(1);
		// The anonymous subclass lets the view handle each event first. It then records every
		// progress value and counts the latch down once any property's new value prints as DONE.
		DerivitivePolarView view = new DerivitivePolarView(polar) {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				super.propertyChange(evt);
				if("progress".equals(evt.getPropertyName())) progress.add((Integer) evt.getNewValue());
				if("DONE".equals(String.valueOf(evt.getNewValue()))) done.countDown();
			}
		};

		// the click returns while the calculation runs
		TestPolars.onEventThread(() -> {
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			// This is checked on the event thread right after the click, so a finished calculation
			// here would mean the work ran inside the click.
			assertFalse(polar.hopValuesCalculated());
			return null;
		});
		// The test thread waits here, leaving the event thread free, and the five-minute cap
		// bounds a calculation that never ends.
		assertTrue(done.await(5, TimeUnit.MINUTES));

		assertTrue(polar.hopValuesCalculated());
		assertTrue(progress.size() > 1);
		for(int i=1; i<progress.size(); i++) {
			assertTrue(progress.get(i-1) <= progress.get(i), "progress falls: " + progress);
		}
		// Progress here is in whole percent, so completion reads 100, unlike the 0 .. 1 fraction
		// that ProgressListener receives.
		assertEquals(100, progress.get(progress.size()-1));
		// calculating is private, so reflection reads it to confirm the view cleared its busy flag
		// once done.
		Field calculating = DerivitivePolarView.class.getDeclaredField("calculating");
		calculating.setAccessible(true);
		assertFalse(calculating.getBoolean(view));
	}
}
