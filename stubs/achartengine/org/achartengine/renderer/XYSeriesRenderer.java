// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle pointStyle;

	/**
	 * Ignored here; achartengine keeps the value for isFillPoints.
	 */
	public void setFillPoints(boolean fill) {
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}
}
