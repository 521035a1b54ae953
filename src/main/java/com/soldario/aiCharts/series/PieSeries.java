/*
 * Draws each point as a pie wedge centred in the plot bounds, with the x axis giving angles and
 * the y axis giving radius. Each wedge spans the point's position plus the bar band's offsets,
 * which the x scale turns into ratios and then into degrees. Its radius is the y ratio times half
 * the smaller side of the bounds. Wedges are painted one by one, each between its own begin and
 * end calls on the PathPainter.
 */
package com.soldario.aiCharts.series;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soldario.aiCharts.labels.AxisScale;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Range;
import com.soldario.aiCharts.labels.SeriesRenderer;
import com.soldario.aiCharts.types.CoordinateSystem;

/** Pie series implementations. */
public class PieSeries extends SeriesRenderer {

	private final PathPainter renderer = new PathPainter();

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final AxisScale xAxis = plot.xAxis.getScale();
		final AxisScale yAxis = plot.yAxis.getScale();
		final int index = plot.series.getStyle().index;
		final Range halfBand = plot.getBarSpan();
		final int centerX = plot.bounds.centerX();
		final int centerY = plot.bounds.centerY();
		// Half the shorter side keeps a full circle inside non-square bounds: 300 by 200 gives a
		// radius of 100.
		final int radius = Math.min(plot.bounds.width(), plot.bounds.height()) / 2;

		final Rect bounds = new Rect();
		final Path path = new Path();

		for (DataElement item : plot.series.getPoints()) {
			double yPos = yAxis.valueToRatio(item.getValue(index));
			double xPos1 = xAxis.valueToRatio(item.getPosition() + halfBand.min);
			double xPos2 = xAxis.valueToRatio(item.getPosition() + halfBand.max);

			// A y ratio of 0.5 on a radius of 100 gives a wedge of radius 50.
			int circle = (int) (radius * yPos);
			// Ratios of 0.25 and 0.5 give a wedge starting at 90 degrees with a 90-degree sweep.
			float fromArc = (float) (360 * xPos1);
			float span = ((float) (360 * xPos2)) - fromArc;

			bounds.set(centerX - circle, centerY - circle, centerX + circle, centerY + circle);
			path.reset();
			path.moveTo(centerX, centerY);
			// Path.addArc starts its own contour, so the wedge is closed by the line back to the
			// centre and then the close back to the arc's start.
			path.addArc(new RectF(bounds), fromArc, span);
			path.lineTo(centerX, centerY);
			path.close();

			if (plot.legendVisible) {
				// The hit region for each point uses the wedge path and its square bounds.
				plot.addPathRegion(path, bounds, item);
			}

			this.renderer.begin(plot);
			this.renderer.paint(path, item);
			this.renderer.end();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean usesBarSpan() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isFilled() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final CoordinateSystem getCoordinateSystem() {
		return CoordinateSystem.Polar;
	}
}
