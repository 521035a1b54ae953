/*
 * Draws a series as a smooth curve through its points. render maps the visible points plus one
 * neighbour on each side into an interleaved x, y array. It registers a circular hit region per
 * point when the legend is visible, then paints the curve that smoothPath builds. smoothPath is
 * shared with SplineAreaSeries, which also draws with the protected renderer.
 */
package com.soldario.aiCharts.series;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.ChartAttributes;
import com.soldario.aiCharts.labels.SeriesRenderer;

import java.util.List;

public class SplineSeries extends SeriesRenderer {

	public static final Attribute markerSize = Defaults.markerSize;

	protected PathPainter renderer = new PathPainter();

	/** {@inheritDoc} */
	@Override
	protected final void drawMarker(Canvas canvas, Rect position, ChartAttributes style) {
		// Markers are drawn with the inherited markerStyle attribute and the false flag of the
		// general drawMarker.
		this.drawMarker(canvas, position, style, markerStyle, false);
	}

	/** {@inheritDoc} */
	@Override
	public void render(PlotContext plot) {
		final Series series = plot.series;
		final int index = series.getStyle().index;
		final List<DataElement> points = series.getPoints();

		if (points.size() > 0) {
			// The marker size attribute is read as an Integer and also sets the radius of each
			// point's hit circle.
			final int markerRadius = (Integer) series.getAttribute(markerSize);
			final Path path = new Path();
			final int offset = points.size() - 1;
			final double leftBaseline = plot.xAxis.getScale().getVisibleMin();
			final double rightBaseline = plot.xAxis.getScale().getVisibleMax();

			final int minIndex = findIndex(points, leftBaseline, offset);
			final int maxIndex = findIndex(points, rightBaseline, minIndex, offset);

			final int startIdx = Math.max(minIndex - 1, 0);
			// Clamping keeps the padding indices inside the list; with one point, both are 0.
			final int endIdx = Math.min(maxIndex + 1, points.size() - 1);

			PointF pt = new PointF();
			float[] pts = new float[(endIdx - startIdx + 1) * 2];
			for (int i = startIdx, idx = 0; i <= endIdx; i++) {
				DataElement item = points.get(i);
				plot.mapPointTo(item.getPosition(), item.getValue(index), pt);

				pts[idx++] = pt.x;
				pts[idx++] = pt.y;

				if (plot.legendVisible) {
					path.reset();
					// The path is reset for every point, so each hit region is a single circle of
					// markerRadius around that mapped point, padding points included.
					path.addCircle(pt.x, pt.y, markerRadius, Path.Direction.CW);
					path.close();

					plot.addPathRegion(path, plot.bounds, item);
				}
			}

			this.renderer.begin(plot);
			this.renderer.paintLine(smoothPath(pts), series);
			this.renderer.end();
		}
	}

	/**
	 * Builds cubic Bezier segments from an array laid out as x0, y0, x1, y1 and so on, which must
	 * hold at least one pair.
	 */
	protected static Path smoothPath(float[] points) {
		final int ptcount = points.length / 2;

		Path line = new Path();
		line.moveTo(points[0], points[1]);
		for (int i = 1; i <= ptcount - 1; i++) {
			int st = (i - 1) * 2;
			int current = i * 2;
			int next = (i == ptcount - 1) ? current : (i + 1) * 2;
			// At the ends, the missing neighbour is replaced by the end point itself, so the
			// tangent there uses only the one neighbour that exists.
			int prev = (i == 1) ? st : (i - 2) * 2;

			// Control points follow the Catmull-Rom to Bezier rule. The first is the segment start
			// plus one sixth of (current - prev), and the second is the segment end minus one
			// sixth of (next - start). For (0,0), (1,1), (2,0), the first segment gets controls
			// (1/6, 1/6) and (2/3, 1).
			float x1 = (6 * points[st] + 1 * (points[current] - points[prev])) * (1F / 6F);
			float y1 = (6 * points[st + 1] + 1 * (points[current + 1] - points[prev + 1])) * (1F / 6F);

			float x2 = (6 * points[current] - 1 * (points[next] - points[st])) * (1F / 6F);
			float y2 = (6 * points[current + 1] - 1 * (points[next + 1] - points[st + 1])) * (1F / 6F);

			line.cubicTo(x1, y1, x2, y2, points[current], points[current + 1]);
		}

		return line;
	}
}
