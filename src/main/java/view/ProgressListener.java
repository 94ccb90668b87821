package view;

/**
 * Has one method, so a method reference such as list::add can serve.
 */
public interface ProgressListener {
	// progress is the fraction of the work done, 0 .. 1
	public void setProgress(double progress);
}
