// Stand-in for AChartEngine (org.achartengine), which no registry serves: line charts only.
package org.achartengine.chart;

/** How a series marks its points. */
public enum PointStyle {
	CIRCLE
}
