package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * Bag of attributes (colours, line width, renderer options) of a series, a point or the background.
 */
public abstract class ChartAttributes {
  /** fill or line colour, ARGB. */
  public static final Attribute COLOR = Attribute.of("color", ChartAttributes.class, Integer.class, null);
  /** outline colour, ARGB. */
  public static final Attribute BORDER_COLOR = Attribute.of("border-color", ChartAttributes.class, Integer.class, null);
  /** width of lines and outlines in pixels. */
  public static final Attribute LINE_WIDTH = Attribute.of("line-width", ChartAttributes.class, Integer.class, 1);

  /**
   * Keyed by Attribute instance.
   */
  final HashMap<Attribute, Object> values = new HashMap<Attribute, Object>();

  /**
   * The value set for the attribute, or its default.
   */
  public Object getAttribute(final Attribute attribute) {
    // containsKey keeps an explicit null: after setLineWidth(null) this returns null, not the
    // default 1.
    return this.values.containsKey(attribute) ? this.values.get(attribute) : attribute.defaultValue;
  }

  public final void setAttribute(final Attribute attribute, final Object value) {
    final Object old = this.values.put(attribute, value);
    // Always called, even when the value equals the old one.
    this.onDataChanged(0, value, old);
  }

  public final void setColor(final Integer color) {
    this.setAttribute(COLOR, color);
  }

  public final void setBorderColor(final Integer color) {
    this.setAttribute(BORDER_COLOR, color);
  }

  public final void setLineWidth(final Integer width) {
    this.setAttribute(LINE_WIDTH, width);
  }

  /**
   * The colour to paint with, or null when there is none.
   */
  public final Integer getColor() {
    return this.resolveColor();
  }

  protected void onDataChanged(final int marker, final Object newData, final Object oldData) {
  }

  protected void applyAttribute(final Resources resources, final String attribute, final int index, final AttributeSet attributes)
      throws PackageManager.NameNotFoundException {
  }

  protected void attachChart(final Chart chart) {
  }

  protected abstract Chart getChart();

  /**
   * The colour set on this element.
   */
  protected Integer resolveColor() {
    // getColor goes through this method, so an override changes what getColor returns.
    return (Integer) this.getAttribute(COLOR);
  }
}
