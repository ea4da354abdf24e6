// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Keeps what a test may read (title, colours, series renderers); layout settings are dropped. */
public class DefaultRenderer {

	private String chartTitle = "";
	private int backgroundColor;
	private int labelsColor;
	private int axesColor;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	/**
	 * Here this setter and the other empty ones drop their value, whereas achartengine stores each
	 * one and applies it when drawing.
	 */
	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}
}
