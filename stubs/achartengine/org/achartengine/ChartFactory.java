// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Draws nothing: each view keeps what it was asked to chart. */
public class ChartFactory {

	public static final String PIE = "pie";
	public static final String BAR = "bar";
	public static final String LINE = "line";

	public static ChartView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		// These factory methods check nothing and return a plain View, unlike achartengine, which
		// returns its GraphicalView and throws IllegalArgumentException when the data or the
		// renderer is null or their sizes differ.
		return new ChartView(context, PIE, null, series, null, renderer);
	}

	public static ChartView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, Type type) {
		return new ChartView(context, BAR, type, null, dataset, renderer);
	}

	public static ChartView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new ChartView(context, LINE, null, null, dataset, renderer);
	}

	public static class ChartView extends View {

		private final String chartType;
		private final Type barType;
		private final CategorySeries categorySeries;
		private final XYMultipleSeriesDataset dataset;
		private final DefaultRenderer renderer;

		ChartView(Context context, String chartType, Type barType, CategorySeries categorySeries,
				XYMultipleSeriesDataset dataset, DefaultRenderer renderer) {
			super(context);
			this.chartType = chartType;
			this.barType = barType;
			this.categorySeries = categorySeries;
			this.dataset = dataset;
			this.renderer = renderer;
		}

		/** PIE, BAR or LINE. */
		public String getChartType() {
			return chartType;
		}

		/** The bar type, null for pie and line charts. */
		public Type getBarType() {
			return barType;
		}

		/** The pie's series, null for bar and line charts. */
		public CategorySeries getCategorySeries() {
			return categorySeries;
		}

		/** The bar or line dataset, null for a pie chart. */
		public XYMultipleSeriesDataset getDataset() {
			return dataset;
		}

		public DefaultRenderer getRenderer() {
			return renderer;
		}
	}
}
