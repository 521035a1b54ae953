/*
 * Hosts one Chart and renders it: construction loads the chart from the XML resource named by the
 * "chart" attribute, or creates an empty Chart when there is none, and hands it to setChart.
 * setChart moves a ChartInvalidator listener from the old chart to the new one, so any change the
 * chart reports redraws this view. onLayout fits the chart into the padded area, onDraw paints it,
 * and onTouchEvent passes touches to a gesture detector when one is present.
 */
package com.soldario.aiCharts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.soldario.aiCharts.labels.Chart;
import com.soldario.aiCharts.labels.ChartListener;

import java.util.Hashtable;

/** View that hosts and renders a chart. */
public class ChartView extends View
{
  private final Hashtable entries;

  private Chart chart;
  private final ChartListener chartListener;
  private GestureDetector gestureDetector;

  // used by runtime
  public ChartView(final Context context, final AttributeSet attrs) throws PackageManager.NameNotFoundException
  {
    // A defStyle of -1 is passed through to the general constructor, and the chart id starts as
    // -1, meaning no chart resource unless the attributes name one.
    this(context, attrs, -1);
  }
  
  public ChartView(final Context context, final AttributeSet attrs, final int defStyle) throws PackageManager.NameNotFoundException
  {
    this(context, attrs, defStyle, -1);
  }
  
  // general constructor
  private ChartView(final Context context, final AttributeSet attrs, int defStyle, int chartId) throws PackageManager.NameNotFoundException
  {
    super(context, attrs, defStyle);

    this.chart = null;
    // The listener is created before setChart runs, because setChart registers it with the chart.
    this.chartListener = new ChartInvalidator(this);
    this.entries = new Hashtable();

    // load chart from XML resource referenced by the "chart" attribute, if any
    if(attrs != null)
      chartId = attrs.getAttributeResourceValue((String)null, "chart", -1);
    
    // main initialization
    if(chartId != -1)
    {
      final Resources resources = getResources();
      // The parser is closed in the finally block even when the Chart constructor throws, and the
      // exception still reaches the caller.
      final XmlResourceParser parser = resources.getXml(chartId);
      try
      {
        setChart(new Chart(resources, parser));
      }
      finally
      {
        parser.close();
      }
    }
    else
      setChart(new Chart());
  }

  /** Sets current chart for component. */
  public void setChart(final Chart chart)
  {
    if(chart == null) throw new NullPointerException("chart");

    // Setting the same instance again does nothing: no listener is re-registered and no layout is
    // requested.
    if (this.chart != chart)
    {
      // Detaching from the old chart stops its changes from invalidating this view.
      if (this.chart != null)
        this.chart.removeListener(chartListener);
      
      this.chart = chart;

      if(this.chart != null)
        this.chart.addListener(chartListener);
      
      // Requesting a layout makes onLayout give the new chart its bounds.
      requestLayout();
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    if(chart != null)
      chart.draw(canvas);
    
    super.onDraw(canvas);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    if(chart != null)
    {
      // lay out chart inside the padded area
      final int l = getPaddingLeft();
      final int t = getPaddingTop();
      // Bounds are relative to the view, not its parent; for example, left=10, right=110 and
      // paddingRight=5 give r=95.
      final int r = (right - left) - getPaddingRight();
      final int b = (bottom - top) - getPaddingBottom();
      
      chart.layout(l, t, r, b);
    }
    
    super.onLayout(changed, left, top, right, bottom);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // When a gesture detector is present it decides whether the event is consumed; otherwise the
    // default View handling applies.
    return gestureDetector != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
  }
}
