/*
 * Builds AChartEngine chart views (pie, stacked and grouped bar, and line) for score data,
 * returning null instead of a view when the input is null or empty. Each public execute method
 * turns its data into series and asks a matching protected build method for a renderer holding one
 * series renderer per series, in the same order. It then hands both to ChartFactory with the
 * shared context. Colors come from the fixed colorString palette through getArrayColors. execute
 * and executeDialChart(double, boolean) read the map field, while the other charts take their data
 * as parameters.
 */
package com.galvetro.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.galvetro.model.Score;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ShowAchartengine {

    /**
     * Fifteen comma-separated hex colors parsed with Color.parseColor; series take them by
     * position, so one chart can color at most fifteen series from it.
     */
    private String colorString = "#2753EA,#76BA03,#FFBA02,#27B5FF,#9A3265,#B60000,#3B843E,#F0EE28,#FF0000,#98428B,#6B7147,#EAA322,#A8C63E,#72A2BC,#A78458";
    /**
     * Category name to value, read by execute, executeDialChart(double, boolean) and the
     * no-argument getArrayColors; setMap can replace it between calls.
     */
    private HashMap<String, Double> map;
    private Context context;

    public HashMap<String, Double> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Double> map) {
        this.map = map;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ShowAchartengine(HashMap<String, Double> map, Context context) {
        this.map = map;
        this.context = context;
    }

    /**
     * 生成不低于key数量的颜色
     */
    public int[] getArrayColors() {
        // The palette is reparsed on every call and entry i receives palette color i, so map must
        // hold no more than fifteen keys.
        String[] colorStrings = colorString.split(",");
        int[] allColors = new int[colorStrings.length];
        for (int i = 0; i < colorStrings.length; i++) {
            allColors[i] = Color.parseColor(colorStrings[i]);
        }
        int[] colors = new int[map.size()];
        for (int i = 0; i < map.size(); i++) {
            colors[i] = allColors[i];
        }
        return colors;
    }

    /**
     * 生成指定数量的颜色
     */
    public int[] getArrayColors(int x) {
        // Returns the first x palette colors; x must lie between 0 and 15.
        String[] colorStrings = colorString.split(",");
        int[] allColors = new int[colorStrings.length];
        for (int i = 0; i < colorStrings.length; i++) {
            allColors[i] = Color.parseColor(colorStrings[i]);
        }
        int[] colors = new int[x];
        for (int i = 0; i < x; i++) {
            colors[i] = allColors[i];
        }
        return colors;
    }

    public View execute(double sunScore, boolean large) {
        if (null == map || map.size() <= 0) {
            return null;
        }
        // One color per map entry, so the series renderers line up one to one with the slices
        // added below in iteration order.
        int[] colors = getArrayColors();
        DefaultRenderer renderer = buildCategoryRenderer(colors, large);
        CategorySeries categorySeries = new CategorySeries("Vehicles Chart");
        Iterator<Entry<String, Double>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Double> entry = it.next();
            // Labels show a whole percentage: the value divided by sunScore through
            // MathExtend.divide with argument 2, times 100, then truncated by the int cast; for 30
            // of 120 a quotient of 0.25 gives the key followed by "25%". The slice itself still
            // uses the raw value, so slice sizes come from the values, not from sunScore.
            double s = MathExtend.multiply(MathExtend.divide(entry.getValue(), sunScore, 2), 100);
            int ss = (int) s;
            categorySeries.add(
                    new StringBuilder().append(entry.getKey()).append(ss)
                            .append("%").toString(), entry.getValue());
        }
        return ChartFactory.getPieChartView(context, categorySeries, renderer);
    }

    /**
     * Builds a category renderer to use the provided colors.
     *
     * @param colors the colors
     * @return the category renderer
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors, boolean large) {
        // Grey background with title and legend hidden and panning off, so the slice labels carry
        // all the text; large raises label size from 13 to 18.
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        renderer.setChartTitle("");
        renderer.setPanEnabled(false);
        renderer.setChartTitleTextSize(0);
        renderer.setShowLegend(false);
        if (large) {
            renderer.setLabelsTextSize(18);
        } else {
            renderer.setLabelsTextSize(13);
        }
        renderer.setLabelsColor(Color.BLACK);
        // Slice n is painted with renderer n, so colors follow the same order as the series
        // entries.
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * 画总计柱状图
     */
    public View executeDialChart(double sunScore, boolean large) {
        if (null == map || map.size() <= 0) {
            return null;
        }
        int[] colors = getArrayColors();
        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors, large);
        Iterator<Entry<String, Double>> it = map.entrySet().iterator();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // i is the 1-based position of the current entry; the inner loop puts the value at index i
        // - 1 and zero everywhere else.
        int i = 1;
        while (it.hasNext()) {
            Entry<String, Double> entry = it.next();
            // Each entry becomes its own series titled key plus value, holding map.size() points.
            // For entries a, b, c the series are [a,0,0], [0,b,0], [0,0,c], so in STACKED mode
            // each column shows one entry in its own color and legend line.
            CategorySeries categorySeries = new CategorySeries(
                    new StringBuilder().append(entry.getKey())
                            .append(entry.getValue()).toString());
            for (int x = 0; x < map.size(); x++) {
                if (i == (x + 1)) {
                    categorySeries.add(entry.getValue());
                } else {
                    categorySeries.add(0);
                }
            }
            dataset.addSeries(categorySeries.toXYSeries());
            i++;
        }
        return ChartFactory.getBarChartView(context, dataset, renderer,
                Type.STACKED);
    }

    /**
     * 画单次成绩统计图
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors, boolean large) {
        // Fixed axes: x from -3.5 to 10.5 whatever the number of bars, y from 0 to 105.
        // setXLabels(0) below hides numeric x labels, since the legend names each bar.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        // 设置x轴和y轴
        renderer.setXTitle("");
        renderer.setYTitle("分数");
        renderer.setXAxisMin(-3.5);
        renderer.setXAxisMax(10.5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(105);
        // 是否显示网格
        renderer.setShowGrid(true);
        // 是否显示x轴正下字
        renderer.setXLabels(0);
        renderer.setShowLegend(true);
        // 禁止拖动
        renderer.setPanEnabled(false);
        // The first call turns panning off for the chart, this one for the x and y axes
        // separately.
        renderer.setPanEnabled(false, false);
        renderer.setLabelsTextSize(18);
        if (large) {
            renderer.setLegendTextSize(20);
        } else {
            renderer.setLegendTextSize(13);
        }
        // 设置图标四边的背景颜色
        renderer.setMarginsColor(Color.parseColor("#E5E5E7"));
        // 设置四边字体的显示样式的颜色
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // 设置图表坐标的颜色
        renderer.setAxesColor(Color.BLACK);

        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    protected XYMultipleSeriesDataset buildBarDataset(String[] titles,
                                                      List<double[]> values) {
        // Pairs titles[i] with values.get(i), so values needs at least titles.length arrays; each
        // array becomes one series whose points follow in order.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);
            int seriesLength = v.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(v[k]);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * 画多次成绩统计图
     */
    public View executeDialChart(HashMap<Integer, Score> Scoremap, boolean large) {
        if (null == Scoremap || Scoremap.size() <= 0) {
            return null;
        }
        // Three colors for the score, class average and grade average series; buildBarRenderer2
        // appends a transparent fourth renderer for the all-zero categoryx series, so renderers
        // and series both number four.
        int[] colors = getArrayColors(3);

        Iterator<Entry<Integer, Score>> it = Scoremap.entrySet().iterator();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        CategorySeries categoryScore = new CategorySeries("原始分");
        CategorySeries categoryClass = new CategorySeries("班级平均分");
        CategorySeries categoryGrade = new CategorySeries("年级平均分");
        CategorySeries categoryx = new CategorySeries("");
        XYMultipleSeriesRenderer renderer;
        int i = 1;
        // With several subjects the series are drawn grouped (Type.DEFAULT): subject i adds one
        // point to each series, and its name becomes the text label at x = i. The axis runs from 0
        // to size + 0.5, leaving room left of the first group.
        if (Scoremap.size() > 1) {
            renderer = buildBarRenderer2(colors, Scoremap.size(), 0, large);
            while (it.hasNext()) {
                Entry<Integer, Score> entry = it.next();
                Score score = entry.getValue();
                categoryScore.add(score.getScore());
                categoryClass.add(score.getClass_average());
                categoryGrade.add(score.getGrade_average());
                categoryx.add(0);
                renderer.addTextLabel(i, score.getSubject());
                i++;
            }
            dataset.addSeries(categoryScore.toXYSeries());
            dataset.addSeries(categoryClass.toXYSeries());
            dataset.addSeries(categoryGrade.toXYSeries());
            dataset.addSeries(categoryx.toXYSeries());
            return ChartFactory.getBarChartView(context, dataset, renderer,
                    Type.DEFAULT);
        } else {
            // With one subject the three values sit at positions 1, 2 and 3 with zeros elsewhere
            // and are stacked, so they stand as three separate bars. The axis runs from -2 to 6.5,
            // and the subject label at x = 2 falls under the class average bar.
            renderer = buildBarRenderer2(colors, 6, -2, large);
            Entry<Integer, Score> entry = it.next();
            Score score = entry.getValue();
            categoryScore.add(score.getScore());
            categoryScore.add(0);
            categoryScore.add(0);
            categoryScore.add(0);

            categoryClass.add(0);
            categoryClass.add(score.getClass_average());
            categoryClass.add(0);
            categoryClass.add(0);

            categoryGrade.add(0);
            categoryGrade.add(0);
            categoryGrade.add(score.getGrade_average());
            categoryGrade.add(0);

            categoryx.add(0);
            categoryx.add(0);
            categoryx.add(0);
            categoryx.add(0);
            renderer.addTextLabel(2, score.getSubject());
            dataset.addSeries(categoryScore.toXYSeries());
            dataset.addSeries(categoryClass.toXYSeries());
            dataset.addSeries(categoryGrade.toXYSeries());
            dataset.addSeries(categoryx.toXYSeries());
            return ChartFactory.getBarChartView(context, dataset, renderer,
                    Type.STACKED);
        }
    }

    /**
     * 画多次成绩统计图
     */
    protected XYMultipleSeriesRenderer buildBarRenderer2(int[] colors, int size, double min_size, boolean large) {
        // Same look as buildBarRenderer, but x runs from min_size to size + 0.5 to fit the
        // caller's bar count.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        // 设置x轴和y轴
        renderer.setXTitle("");
        renderer.setYTitle("分数");
        renderer.setXAxisMin(min_size);
        renderer.setXAxisMax(size + 0.5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(105);
        // 是否显示网格
        renderer.setShowGrid(true);
        // 是否显示x轴正下字
        renderer.setXLabels(0);
        renderer.setShowLegend(true);
        // 禁止拖动
        renderer.setPanEnabled(false);
        renderer.setPanEnabled(false, false);
        renderer.setLabelsTextSize(18);
        if (large) {
            renderer.setLegendTextSize(20);
        } else {
            renderer.setLegendTextSize(13);
        }
        // 设置图标四边的背景颜色
        renderer.setMarginsColor(Color.parseColor("#E5E5E7"));
        // 设置四边字体的显示样式的颜色
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // 设置图表坐标的颜色
        renderer.setAxesColor(Color.BLACK);
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        // This transparent renderer serves the series added after the colored ones, so that series
        // draws nothing visible; renderer order must match the dataset order score, class, grade,
        // zero.
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(Color.TRANSPARENT);
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    /**
     * 画多折线统计图
     */
    protected XYMultipleSeriesRenderer buildBarRenderer3(int size, int kind, boolean large) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        // 设置x轴和y轴
        renderer.setXTitle("");
        renderer.setYTitle("分数");
        // With points at 1 through size, the range from 0.5 to size + 0.5 leaves half a unit at
        // each end; setXLabels(size) asks for one x label per point.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(size + 0.5);
        // kind 1 plots on 0 to 105; any other kind gets -5 to 5.
        if (kind == 1) {
            renderer.setYAxisMin(0);
            renderer.setYAxisMax(105);
        } else {
            renderer.setYAxisMin(-5);
            renderer.setYAxisMax(5);
        }
        // 是否显示网格
        renderer.setShowGrid(true);
        // 是否显示x轴正下字
        renderer.setXLabels(size);
        renderer.setShowLegend(true);
        // 禁止拖动
        renderer.setPanEnabled(false, false);
        renderer.setPanEnabled(false);
        renderer.setLabelsTextSize(18);
        if (large) {
            renderer.setLegendTextSize(20);
        } else {
            renderer.setLegendTextSize(13);
        }
        // 设置图标四边的背景颜色
        renderer.setMarginsColor(Color.parseColor("#E5E5E7"));
        // 设置四边字体的显示样式的颜色
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // 设置图表坐标的颜色
        renderer.setAxesColor(Color.BLACK);

        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.CENTER);

        String[] colorStrings = colorString.split(",");
        // kind 0 adds two filled-circle renderers from palette entries 1 and 2 for the two-array
        // executeLineChart; any other kind adds one from entry 0 for the one-array chart.
        if (kind == 0) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setFillPoints(true);
            r.setPointStyle(PointStyle.CIRCLE);
            r.setColor(Color.parseColor(colorStrings[1]));
            renderer.addSeriesRenderer(r);
            XYSeriesRenderer r1 = new XYSeriesRenderer();
            r1.setFillPoints(true);
            r1.setPointStyle(PointStyle.CIRCLE);
            r1.setColor(Color.parseColor(colorStrings[2]));
            renderer.addSeriesRenderer(r1);
        } else {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setFillPoints(true);
            r.setPointStyle(PointStyle.CIRCLE);
            r.setColor(Color.parseColor(colorStrings[0]));
            renderer.addSeriesRenderer(r);
        }

        return renderer;
    }

    /**
     * 单折线统计图
     */
    public View executeLineChart(Double[] score, boolean large) {
        if (null == score || score.length <= 0) {
            return null;
        }
        // One series of the given scores on the 0 to 105 axis of kind 1, one point per array
        // element.
        XYMultipleSeriesRenderer renderer = buildBarRenderer3(score.length, 1, large);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        CategorySeries categoryScore = new CategorySeries("原始分");
        for (Double i : score) {
            categoryScore.add(i);
        }
        dataset.addSeries(categoryScore.toXYSeries());
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

    /**
     * 多折线统计图
     */
    public View executeLineChart(Double[] score, Double[] score2, boolean large) {
        if (null == score || score.length <= 0) {
            return null;
        }
        // Axis width comes from score alone, and only score is checked, so score2 must be
        // non-null; its points plot at the same positions as score's, first element first.
        XYMultipleSeriesRenderer renderer = buildBarRenderer3(score.length, 0, large);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        CategorySeries categoryScore = new CategorySeries("班级标准分");
        CategorySeries categoryScore1 = new CategorySeries("年级标准分");
        for (Double i : score) {
            categoryScore.add(i);
        }
        dataset.addSeries(categoryScore.toXYSeries());
        for (Double i : score2) {
            categoryScore1.add(i.doubleValue());
        }
        dataset.addSeries(categoryScore1.toXYSeries());
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

    /**
     * 按类别画总计柱状图
     */
    public View executeDialChartByAppraise(List<Score> scores, boolean large) {
        if (null == scores || scores.size() <= 0) {
            return null;
        }
        // One color per Score, so at most fifteen scores fit the palette.
        int[] colors = getArrayColors(scores.size());
        XYMultipleSeriesRenderer renderer = buildBarRenderer5(colors, large);

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Each Score becomes a one-point series titled by its subject, so all bars share one
        // column and are told apart by color and legend.
        for (Score score : scores) {
            CategorySeries categorySeries = new CategorySeries(score.getSubject());
            categorySeries.add(score.getScore());
            dataset.addSeries(categorySeries.toXYSeries());
        }
        return ChartFactory.getBarChartView(context, dataset, renderer,
                Type.STACKED);
    }

    /**
     * 按类别画总计柱状图
     */
    protected XYMultipleSeriesRenderer buildBarRenderer5(int[] colors, boolean large) {
        // Like buildBarRenderer but with no y title, x from -3.5 to 5.5, and y from -105 to 105,
        // so bars below zero show.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        // 设置x轴和y轴
        renderer.setXTitle("");
        renderer.setYTitle("");
        renderer.setXAxisMin(-3.5);
        renderer.setXAxisMax(5.5);
        renderer.setYAxisMin(-105);
        renderer.setYAxisMax(105);
        // 是否显示网格
        renderer.setShowGrid(true);
        // 是否显示x轴正下字
        renderer.setXLabels(0);
        renderer.setShowLegend(true);
        // 禁止拖动
        renderer.setPanEnabled(false);
        renderer.setPanEnabled(false, false);
        renderer.setLabelsTextSize(18);

        if (large) {
            renderer.setLegendTextSize(20);
        } else {
            renderer.setLegendTextSize(13);
        }
        // 设置图标四边的背景颜色
        renderer.setMarginsColor(Color.parseColor("#E5E5E7"));
        // 设置四边字体的显示样式的颜色
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // 设置图表坐标的颜色
        renderer.setAxesColor(Color.BLACK);

        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Same layout as executeDialChart, but the data, colors and renderers all come from the
     * parameter. Each label is the key followed by MathExtend.round(value, 1).
     */
    public View executeDialChart6(HashMap<String, Double> map,
                                  boolean large) {
        if (null == map || map.size() <= 0) {
            return null;
        }
        int[] colors = getArrayColors(map.size());
        XYMultipleSeriesRenderer renderer = buildBarRenderer6(colors, large);
        Iterator<Entry<String, Double>> it = map.entrySet().iterator();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int i = 1;
        while (it.hasNext()) {
            Entry<String, Double> entry = it.next();
            // For key "Math" and value 12.34, if MathExtend.round returns 12.3 the title reads
            // "Math12.3", while the bar height stays the unrounded 12.34.
            CategorySeries categorySeries = new CategorySeries(
                    new StringBuilder()
                            .append(entry.getKey())
                            .append(Double.toString(MathExtend.round(
                                    entry.getValue(), 1))).toString());
            // Same one-hot layout as executeDialChart: entry i is nonzero only at index i - 1.
            for (int x = 0; x < map.size(); x++) {
                if (i == (x + 1)) {
                    categorySeries.add(entry.getValue());
                } else {
                    categorySeries.add(0);
                }
            }
            dataset.addSeries(categorySeries.toXYSeries());
            i++;
        }
        return ChartFactory.getBarChartView(context, dataset, renderer,
                Type.STACKED);
    }

    protected XYMultipleSeriesRenderer buildBarRenderer6(int[] colors, boolean large) {
        // Sized for values within -25 to 25 on an x range of -1.5 to 10.5; otherwise the same look
        // as buildBarRenderer.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.parseColor("#E5E5E7"));
        renderer.setApplyBackgroundColor(true);
        // 设置x轴和y轴
        renderer.setXTitle("");
        renderer.setYTitle("分数");
        renderer.setXAxisMin(-1.5);
        renderer.setXAxisMax(10.5);
        renderer.setYAxisMin(-25);
        renderer.setYAxisMax(25);
        // 是否显示网格
        renderer.setShowGrid(true);
        // 是否显示x轴正下字
        renderer.setXLabels(0);
        renderer.setShowLegend(true);
        // 禁止拖动
        renderer.setPanEnabled(false);
        renderer.setPanEnabled(false, false);
        renderer.setLabelsTextSize(18);

        if (large) {
            renderer.setLegendTextSize(20);
        } else {
            renderer.setLegendTextSize(13);
        }
        // 设置图标四边的背景颜色
        renderer.setMarginsColor(Color.parseColor("#E5E5E7"));
        // 设置四边字体的显示样式的颜色
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // 设置图表坐标的颜色
        renderer.setAxesColor(Color.BLACK);
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }
}
