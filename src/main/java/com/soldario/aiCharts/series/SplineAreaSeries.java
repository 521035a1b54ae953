/*
 * Fills the area under a smoothed series curve down to the y axis's base value. It runs
 * SplineSeries.smoothPath on the visible points plus one neighbour on each side. It then closes
 * the curve to the baseline and draws it with the inherited PathPainter, filling and stroking
 * separately when borderStyle is Simple.
 */
package com.soldario.aiCharts.series;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.types.BorderStyle;

import java.util.List;

public class SplineAreaSeries extends SplineSeries {

	/**
	 * Shares the AreaSeries attribute, so both renderers read the same setting.
	 */
	public static final Attribute borderStyle = AreaSeries.borderStyle;

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final Series series = plot.series;

		List<DataElement> points = series.getPoints();
		// A single point yields a path holding just a moveTo before the baseline segments.
		if (points.size() > 0) {
			final int offset = points.size() - 1;
			final int index = series.getStyle().index;

			final double leftBaseline = plot.xAxis.getScale().getVisibleMin();
			final double rightBaseline = plot.xAxis.getScale().getVisibleMax();
			final boolean drawBorder = series.getAttribute(borderStyle) == BorderStyle.Simple;
			final int startPoint = findIndex(points, leftBaseline, offset);
			final int endPoint = findIndex(points, rightBaseline, startPoint, offset);

			// One extra point beyond each visible end, clamped to the list, lets the curve run
			// smoothly off the visible edges: visible indices 3..7 of 10 points use 2..8.
			final int startIdx = Math.max(startPoint - 1, 0);
			final int endIdx = Math.min(endPoint + 1, offset);

			PointF pt = new PointF();
			float[] pts = new float[(endIdx - startIdx + 1) * 2];
			for (int i = startIdx, idx = 0; i <= endIdx; i++) {
				DataElement item = points.get(i);
				plot.mapPointTo(item.getPosition(), item.getValue(index), pt);

				pts[idx++] = pt.x;
				pts[idx++] = pt.y;
			}

			Path line = smoothPath(pts);
			// Copied before the baseline segments are added, so the border covers only the curve.
			Path fillBorder = drawBorder ? new Path(line) : null;

 			// The baseline is closed at the outermost mapped points, which may lie outside the
 			// visible range.
 			plot.mapPointTo(points.get(endIdx).getPosition(), plot.yAxis.getBaseValue(), pt);
 			line.lineTo(pt.x, pt.y);

 			plot.mapPointTo(points.get(startIdx).getPosition(), plot.yAxis.getBaseValue(), pt);
 			line.lineTo(pt.x, pt.y);
 			line.close();

			this.renderer.begin(plot);
			if (fillBorder != null) {
				// fill the area, stroke only the data line
				this.renderer.fill(line, series);
				this.renderer.stroke(fillBorder, series);
			} else {
				this.renderer.paint(line, series);
			}
			this.renderer.end();
		}
	}
}
