// Plain stand-in for the achartengine chart library (not its code), written from this app's calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return xs.size();
	}

	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
