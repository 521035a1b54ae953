/*
 * Base for chart annotations: subclasses implement draw against a Canvas and a Chart, while the
 * name, order and style are held here and read through final getters.
 */
package com.soldario.aiCharts.annotation;

import android.graphics.Canvas;

import com.soldario.aiCharts.labels.Chart;

/** Abstract annotation over chart entity. */
public abstract class Annotation
{
  protected String name;
  protected int order;
  
  private AnnotationStyle style;
  
  public abstract void draw(final Canvas canvas, Chart chart);
  
  public final AnnotationStyle getStyle()
  {
    return style;
  }
  
  public final String getName()
  {
    return name;
  }
}
