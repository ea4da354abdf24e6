// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * achartengine also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
	 */
	CIRCLE
}
