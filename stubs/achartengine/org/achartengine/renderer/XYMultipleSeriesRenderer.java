// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private String xTitle = "";
	private String yTitle = "";
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void addTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** The label at x, or null. */
	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	/**
	 * This setter and the ones below are ignored here, whereas achartengine keeps axis bounds and
	 * label settings and draws the chart by them.
	 */
	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setXLabels(int count) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setMarginsColor(int color) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}
}
