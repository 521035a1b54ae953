package com.soldario.aiCharts.annotation;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.types.Anchor;
import com.soldario.aiCharts.labels.Chart;

/** Presents annotation that renders drawable at its intrinsic size in specified point. */
public final class DrawableAnnotation extends Annotation
{
  private PointF position;
  private Drawable drawable;
  private Anchor horizontalAnchor;
  private Anchor verticalAnchor;

  // -- public part
  
  /** {@inheritDoc} */
  @Override
  public final void draw(Canvas canvas, Chart chart)
  {
    final AnnotationStyle style = getStyle();
    final PointF offset = position;

    // now draw
    int l = (int)position.x; 
    int t = (int)position.y; 
    int w = drawable.getIntrinsicWidth();
    int h = drawable.getIntrinsicHeight();

    switch (horizontalAnchor)
    {
      case Near:
        l -= w;
        break;
      case Center:
        // Integer halving, e.g. width 7 moves left by 3.
        l -= w / 2;
        break;
      default:
    }
    
    switch (verticalAnchor)
    {
      case Near:
        t -= h;
        break;
      case Center:
        t -= h / 2;
        break;
      default:
    }
    
    drawable.setBounds(l, t, l + w, t + h);
    drawable.draw(canvas);
  } 
  
  /** Returns drawable that is currently specified to current annotation. */
  public final Drawable getDrawable()
  {
    return drawable;
  }
}
