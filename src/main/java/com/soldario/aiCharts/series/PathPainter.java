package com.soldario.aiCharts.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.soldario.aiCharts.labels.ChartAttributes;
import com.soldario.aiCharts.labels.PlotContext;

/**
 * Paints the shapes of a renderer in the colours of a series or point, clipped to the plot.
 */
public final class PathPainter {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set only between begin and end; the drawing methods need that pair around them.
	 */
	private Canvas canvas;

	/** Saves the canvas and clips it to the plot bounds until {@link #end()}. */
	public final void begin(PlotContext plot) {
		this.canvas = plot.canvas;
		// Each save is matched by the restore in end, so the clip does not carry over to later
		// drawing.
		this.canvas.save();
		this.canvas.clipRect(plot.bounds);
		// Anti-aliasing stays on when no chart is given.
		this.paint.setAntiAlias(plot.chart == null || plot.chart.isAntiAlias());
	}

	public final void end() {
		this.canvas.restore();
		this.canvas = null;
	}

	/** Fills in the colour, then outlines in the border colour when one is set. */
	public final void paint(Path path, ChartAttributes attributes) {
		this.fill(path, attributes);
		// The border colour here only decides whether to outline; stroke reads it again to pick
		// the colour.
		if (attributes.getAttribute(ChartAttributes.BORDER_COLOR) != null) {
			this.stroke(path, attributes);
		}
	}

	public final void fill(Path path, ChartAttributes attributes) {
		final Integer color = attributes.getColor();
		if (color != null) {
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setColor(color);
			this.canvas.drawPath(path, this.paint);
		}
	}

	/** Outlines in the border colour, or in the colour when no border colour is set. */
	public final void stroke(Path path, ChartAttributes attributes) {
		final Integer border = (Integer) attributes.getAttribute(ChartAttributes.BORDER_COLOR);
		this.strokeIn(path, attributes, border != null ? border : attributes.getColor());
	}

	/** Draws the line in the colour at the line width. */
	public final void paintLine(Path path, ChartAttributes attributes) {
		this.strokeIn(path, attributes, attributes.getColor());
	}

	public final void paintRect(RectF rect, ChartAttributes attributes) {
		final Path path = new Path();
		// A new path on each call, drawn with fill and then the optional border.
		path.addRect(rect, Path.Direction.CW);
		this.paint(path, attributes);
	}

	private void strokeIn(Path path, ChartAttributes attributes, Integer color) {
		if (color != null) {
			this.paint.setStyle(Paint.Style.STROKE);
			// Set on every stroke because the same paint is also used for fills. The line width
			// attribute must hold an Integer.
			this.paint.setStrokeWidth((Integer) attributes.getAttribute(ChartAttributes.LINE_WIDTH));
			this.paint.setColor(color);
			this.canvas.drawPath(path, this.paint);
		}
	}
}
