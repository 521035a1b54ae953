/*
 * Wraps a series or a data point as a Drawable that paints the owning series' icon into the
 * drawable's bounds through the renderer's drawIcon; it reports a fixed 10 by 10 intrinsic size
 * and ignores alpha and colour filters.
 */
package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * SeriesBinding - drawable wrapper around series object
 */
public final class SeriesBinding extends Drawable {
  /**
   * series
   */
  private final ChartAttributes attributes;

  /**
   * size of image
   */
  private int intrinsicWidth;
  private int intrinsicHeight;

  /**
   * default ctor
   * 
   * @param attributes series or data point
   * @throws IllegalArgumentException if attributes is null
   */
  private SeriesBinding(final ChartAttributes attributes) {
    super();

    // Rejected up front so draw never has to check attributes for null.
    if (attributes == null) {
      throw new IllegalArgumentException("attributes");
    }

    this.attributes = attributes;

    this.intrinsicWidth = 10;
    this.intrinsicHeight = 10;
  }

  public SeriesBinding(final ChartAttributes attributes, final byte unused) {
    this(attributes);
  }

  @Override
  public final void draw(final Canvas canvas) {
    Series series = null;

    // A data point draws with its series' renderer but passes itself, so point-level attributes
    // reach drawIcon; any other attribute type draws nothing.
    if (this.attributes instanceof DataElement) {
      series = ((DataElement) this.attributes).getSeries();
    } else if (this.attributes instanceof Series) {
      series = (Series) this.attributes;
    }

    if (series != null) {
      series.getSeriesType().drawIcon(canvas, this.getBounds(), this.attributes);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getIntrinsicHeight() {
    return this.intrinsicHeight;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getIntrinsicWidth() {
    return this.intrinsicWidth;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getOpacity() {
    // 0 is PixelFormat.UNKNOWN, so no opacity is promised to callers.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setAlpha(final int param) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setColorFilter(final ColorFilter arg0) {
  }
}
