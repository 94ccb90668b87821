package view;

/**
 * Has one method, so a lambda can serve as the listener.
 */
public interface TWSChangeListener {
	// tws is given in knots
	public void TWSChanged(double tws);
}
