// Stand-in for AChartEngine (org.achartengine), which no registry serves: line charts only.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/** How a chart is drawn: its series' renderers, axis ranges, titles and colours. */
public class XYMultipleSeriesRenderer {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	String chartTitle = "", xTitle = "", yTitle = "";
	/**
	 * Axis ranges stay fixed at 0 to 1 until set, while AChartEngine works unset ranges out from
	 * the data.
	 */
	double xMin, xMax = 1, yMin, yMax = 1;
	int axesColor = Color.GRAY, labelsColor = Color.DKGRAY, gridColor = Color.LTGRAY;
	/**
	 * Grid and label settings are stored, but draw shows no grid or value labels, unlike
	 * AChartEngine.
	 */
	boolean showGrid;
	int xLabels = 5, yLabels = 5;
	Paint.Align yLabelsAlign = Paint.Align.RIGHT;
	float chartTitleTextSize = 15, labelsTextSize = 10, axisTitleTextSize = 12, pointSize = 3;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	/**
	 * These four do nothing here, so there is no legend, pan or zoom; AChartEngine stores these
	 * settings and its charts use them.
	 */
	public void setShowLegend(boolean show) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	/** Draws each series as a line in its renderer's colour, scaled to the axis ranges, with axes and titles. */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		XYMultipleSeriesRenderer r = this;
		float left = 40, top = 10 + r.chartTitleTextSize, right = width - 10, bottom = height - 10 - r.axisTitleTextSize;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.labelsColor);
		paint.setTextSize(r.chartTitleTextSize);
		canvas.drawText(r.chartTitle, width / 2f - paint.measureText(r.chartTitle) / 2, r.chartTitleTextSize, paint);
		paint.setTextSize(r.axisTitleTextSize);
		canvas.drawText(r.xTitle, right - paint.measureText(r.xTitle), height - 4, paint);
		canvas.drawText(r.yTitle, 2, top, paint);
		paint.setColor(r.axesColor);
		paint.setStrokeWidth(1);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		double xSpan = r.xMax - r.xMin == 0 ? 1 : r.xMax - r.xMin;
		double ySpan = r.yMax - r.yMin == 0 ? 1 : r.yMax - r.yMin;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = s < renderers.size() ? r.getSeriesRendererAt(s) : new XYSeriesRenderer();
			paint.setColor(sr.getColor());
			paint.setStrokeWidth(sr.getLineWidth());
			float px = 0, py = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - r.xMin) / xSpan * (right - left));
				float y = (float) (bottom - (series.getY(i) - r.yMin) / ySpan * (bottom - top));
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				if (sr.getPointStyle() != null) {
					// Every style gives a filled circle and fillPoints is ignored, while
					// AChartEngine draws the chosen shape and fills it only when asked.
					canvas.drawCircle(x, y, r.pointSize, paint);
				}
				px = x;
				py = y;
			}
		}
	}
}
