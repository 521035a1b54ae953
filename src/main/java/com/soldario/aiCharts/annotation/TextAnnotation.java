/*
 * Draws a text label next to a point. draw measures the text, adds the background drawable's
 * padding and minimum size, and places the resulting box with placeRect using the anchors and the
 * order field as the margin. With autoFlip, it re-places the box on the opposite side of the point
 * when it crosses a chart edge. It then draws an optional leader line, the background and finally
 * the text, centred in the padded box.
 */
package com.soldario.aiCharts.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.FloatMath;

import com.soldario.aiCharts.types.Anchor;
import com.soldario.aiCharts.labels.Chart;

/**
 * Presents text annotation over chart instance.
 * 
 * <p>Draws text with an optional background drawable, an optional leader line to the annotated point,
 * and optionally flips the placement so that the label stays inside the chart area.</p> 
 */
public final class TextAnnotation extends Annotation
{
  private PointF point;
  
  private String text;
  private TextPaint textPaint;
  
  private Drawable background;
  
  private Anchor verticalAnchor;
  private Anchor horizontalAnchor;
  
  private boolean autoFlip;
  private Paint leaderPaint;
  
  private boolean showLeader;
  
  // -- public part
  
  public final TextPaint getTextPaint()
  {
    return textPaint;
  }
  
  public final String getText()
  {
    return text;
  }
  
  public final Drawable getBackground()
  {
    return background;
  }
  
  // -- private part
  
  /** Places rectangle of given size relative to the position according to the anchors and margin. */
  private static void placeRect(final PointF position, final Anchor horizontal, final Anchor vertical, final int width, final int height, final int margin, final Rect rect)
  {
    // The half sizes are used only by Center, which centres the box on the point with no margin.
    final int hmw = width / 2;
    final int hmh = height / 2;
    
    // Near puts the box before the point and Far after it, both one margin away; for example,
    // x=100, width=40 and margin=5 give left=55 with Near and left=105 with Far.
    switch (horizontal)
    {
      case Near:
        rect.left = (int)(position.x - width - margin);
        break;
      case Center:
        rect.left = (int)(position.x - hmw);
        break;
      case Far:
        rect.left = (int)(position.x + margin);
        break;
      default:
    }
    
    switch (vertical)
    {
      case Near:
        rect.top = (int)(position.y - height - margin);
        break;
      case Center:
        rect.top = (int)(position.y - hmh);
        break;
      case Far:
        rect.top = (int)(position.y + margin);
        break;
      default:
    }
    
    // Right and bottom are derived from left and top, so the box always keeps the given width and
    // height.
    rect.bottom = rect.top + height;
    rect.right = rect.left + width;
  }
  
  /** {@inheritDoc} */
  @Override
  public final void draw(Canvas canvas, Chart c)
  {
    final AnnotationStyle style = this.getStyle();
    final PointF position = this.point;
    
    // compute text border and size
    final Rect chart = c.getBounds();
    final Rect text = new Rect();
    final Rect background = new Rect();
    
    // The order field serves as the gap in pixels between the point and the box.
    final int offset = this.order;
    final int textWidth = (int)FloatMath.ceil(this.textPaint.measureText(this.text));
    final int textHeight = (int)FloatMath.ceil(this.textPaint.getTextSize());

    int width , height;
    if(this.background != null)
    {
      // getPadding fills the local rect with the drawable's padding insets. Without a background
      // this rect stays all zero, so the centring below applies no padding.
      this.background.getPadding(background); 
      width = Math.max(background.left + textWidth + background.right, this.background.getMinimumWidth());
      height = Math.max(background.top + textHeight + background.bottom, this.background.getMinimumHeight());
    }
    else
    {
      width = textWidth;
      height = textHeight;
    }
    
    // align text rectangle
    placeRect(this.point, this.horizontalAnchor, this.verticalAnchor, width, height, offset, text);
    
    if(this.autoFlip)
    {
      // try to flip position if available rect port is insufficient
      final int chartHMid = chart.centerX();
      final int chartVMid = chart.centerY();
      // a horizontal flip is kept when the label is flipped vertically too
      Anchor horizontal = this.horizontalAnchor;
      
      // For example, with point.x=20, chart.left=0 and centerX=200, a Near box of width 40 and
      // margin 5 starts at -25, so it is re-placed as Far, starting at 25.
      if((this.point.x < chartHMid) && (text.left < chart.left))
        placeRect(this.point, horizontal = Anchor.Far, this.verticalAnchor, width, height, offset, text);
      else if((this.point.x > chartHMid) && (text.right > chart.right)) 
        placeRect(this.point, horizontal = Anchor.Near, this.verticalAnchor, width, height, offset, text);
      
      // The vertical re-placement passes the possibly flipped horizontal anchor, so it does not
      // undo a horizontal flip.
      if((this.point.y < chartVMid) && (text.top < chart.top))
        placeRect(this.point, horizontal, Anchor.Far, width, height, offset, text);
      else if((this.point.y > chartVMid) && (text.bottom > chart.bottom))
        placeRect(this.point, horizontal, Anchor.Near, width, height, offset, text);
    } 
    
    // draw
    if(this.showLeader)
    {
      // The leader ends at the box centre on each axis unless the point lies outside the box on
      // that axis; then it ends at the box edge nearest the point.
      float anchorX = text.centerX();
      float anchorY = text.centerY();
      
      if(text.right < this.point.x)
        anchorX = text.right;
      else if(text.left > this.point.x)
        anchorX = text.left;

      if(text.bottom < this.point.y)
        anchorY = text.bottom;
      else if(text.top > this.point.y)
        anchorY = text.top;

      // The line is drawn before the background, so the box covers the part of the line inside it.
      canvas.drawLine(this.point.x, this.point.y, anchorX, anchorY, this.leaderPaint);
    }
    
    if(this.background != null)
    {
      this.background.setBounds(text);
      this.background.draw(canvas);
    }
    
    // center text inside the padded rectangle
    int tx = (text.left + background.left + text.right - background.right) / 2;
    // Each coordinate is the midpoint of the box's inner area after padding is removed from both
    // sides.
    int ty = (text.top + background.top + text.bottom - background.bottom) / 2;
    
    // drawText positions text by its baseline. Shifting down by half the text size and up by the
    // descent roughly centres the glyphs vertically, and shifting left by half the width centres
    // them horizontally.
    canvas.drawText(this.text, tx - textWidth / 2, ty + textHeight / 2 - this.textPaint.descent(), this.textPaint);
  }  
}
