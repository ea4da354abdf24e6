// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	/**
	 * Here this is 0 until it is set, whereas achartengine's series renderer starts blue.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
