/*
 * Shows a weather forecast on home-screen app widgets, either as a chart bitmap or as a text
 * status line. All state lives in static fields shared by every call and instance: preferences,
 * loader, context, error and view state, a refresh flag and an update thread. onEnabled, or
 * onUpdate once it finds appContext null, builds that state and starts a WeatherCheckThread.
 * updateWidgets then picks a layout for each widget id from errorState and viewState, calling
 * renderChart when a chart is needed. Preference changes either set or clear refreshNeeded, or
 * post message 1 to refreshHandler.
 */
package com.ixnedex.trueweathercities.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.soldario.aiCharts.labels.AxisPosition;
import com.soldario.aiCharts.labels.Chart;
import com.soldario.aiCharts.labels.ChartAxis;
import com.soldario.aiCharts.labels.DataSet;
import com.soldario.aiCharts.labels.LayoutItem;
import com.soldario.aiCharts.labels.Placement;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.ChartTitle;
import com.soldario.aiCharts.labels.ValueLabel;
import com.soldario.aiCharts.renderers.SeriesTypes;
import com.ixnedex.trueweathercities.R;
import com.ixnedex.trueweathercities.WidgetSettingsActivity;
import com.ixnedex.trueweathercities.WeatherLoader;
import com.ixnedex.trueweathercities.WeatherPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Widget 10 days provider for forecast widget
 *
 */
public class Widget10Days extends AppWidgetProvider implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Gates every Log.w call in this class; while false nothing is logged.
	 */
	static boolean debug=false;
	/**
	 * Set to the wall-clock millis at the start of every onUpdate call.
	 */
	private static long lastUpdateTime=0; //when the last update occured
	
	
	/**
	 * When viewState equals this and there is no location error, updateWidgets uses the info
	 * layout; any other viewState value selects the chart layout.
	 */
	final static int STATE_NORMAL_INFO=1;  //info layout state (loading / errors)
	static int viewState=STATE_NORMAL_INFO;
	
	/**
	 * updateWidgets reads errorState as follows: 0 shows the loading text, 1 shows the
	 * no-connection text unless future data can be charted, and this value shows the no-position
	 * text whatever viewState holds.
	 */
	final static int ERROR_LOCATION=2;
	static int errorState=0;
	/**
	 * Stays null until onEnabled runs. onUpdate treats null as a sign that the static state must
	 * be rebuilt, and isNetworkAvailable returns false while it is null.
	 */
	static Context appContext;
	/**
	 * Supplies forecastSet and lastUpdated to renderChart and updateWidgets; every onEnabled call
	 * replaces it with a new loader.
	 */
	static WeatherLoader weatherLoader;
	/**
	 * Placed before the formatted update time in the chart title.
	 */
	static String cityName;
	//access to settings
	static boolean refreshNeeded=false;
	/**
	 * Created once, in the first onEnabled that finds it null, with this provider registered as
	 * its change listener.
	 */
	static WeatherPrefs settings;
	/**
	 * onEnabled starts a thread only while this is null; onDisabled only drops the reference and
	 * calls nothing on the thread.
	 */
	static WeatherCheckThread updateThread; //thread for updating 10 days data
	private static boolean isFirstRun=true;
	/**
	 * Replaced with a new GeoLocator on every onEnabled call.
	 */
	static GeoLocator dataSource;  //location data source
	
	/**
	 * onSharedPreferenceChanged sends empty message 1 here when a display preference changes.
	 */
	static final Handler refreshHandler=new RefreshHandler();  //class to update  handler
	
	/**
	 * Generates bitmap image 
	 * @param context
	 * @return
	 */
	private static Bitmap renderChart(Context context){
		 /*Render chart */
       
		//check scalings
		float scalingFactor=1.1f;
		// Fine graphics enlarges the bitmap, not the layout: with a chart_width of 200 px the
		// bitmap is 320 px wide instead of 220.
		if(settings.isFineGraphicsShown()) scalingFactor=1.6f;
       
       Bitmap chartBitmap=null;
       // The cast truncates, so fractional pixels are dropped from both dimensions.
       int widgetWidth=(int)(scalingFactor * context.getResources().getDimensionPixelSize(R.dimen.chart_width));
	   int widgetHeight=(int)(scalingFactor * context.getResources().getDimensionPixelSize(R.dimen.chart_height));
       
       // The forecast is drawn only when isWidgetTest returns true; otherwise a fixed message is
       // centred on a translucent fill.
       if(!settings.isWidgetTest()){
    		    chartBitmap=Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
   		    	chartBitmap.eraseColor(0x80ff0020);
   		    	
   		    	 //create canvas for drawing
   		        Paint p=new Paint();
   		        Canvas canvas=new Canvas(chartBitmap);
   		        Paint.FontMetrics fm=new Paint.FontMetrics();
   		    
   		        
   		        //draw text
   		        p.setTextSize(widgetHeight/10);
   		        p.setTypeface(Typeface.DEFAULT_BOLD);  
   		        p.setColor(Color.WHITE);
   		        p.setAntiAlias(true);

       	        p.setTextAlign(Paint.Align.CENTER);	   		    	        	       	   
       	        p.getFontMetrics(fm);
       	        // Ascent is negative, so the baseline sits below the middle by half the glyph
       	        // height. With ascent -20 and descent 5, the baseline is at height/2 + 7.5.
       	        canvas.drawText("License err!",
       	        		widgetWidth/2,  
       	        		widgetHeight/2-(fm.ascent+fm.descent)/2, p);
    	   
       }else{
    
    	   //get first
	       if(Widget10Days.weatherLoader.forecastSet!=null && Widget10Days.weatherLoader.forecastSet.entries[0]!=null ){
	    	   	//selected mode
		       chartBitmap=Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
		       // The transparency preference plus 0x20 is used directly as an ARGB fill colour.
		       chartBitmap.eraseColor(settings.getWidgetAlpha()+0x20);
		       
		       //lets make some chart
		       Chart chart=new Chart();
		       
		       //construct series of quality - very simple 
		       Series temperatureSeries=new Series(SeriesTypes.LINE, (byte) 0);
		       Series cloudsSeries=new Series(SeriesTypes.AREA, (byte) 0);
		       Series precipitationSeries=new Series(SeriesTypes.AREA, (byte) 0);
		       Series precipitationIntensitySeries=new Series(SeriesTypes.AREA, (byte) 0);
		       Series windSeries=new Series(SeriesTypes.LINE, (byte) 0);
		       Series humiditySeries=new Series(SeriesTypes.LINE, (byte) 0);
		       //freeze small lable postions
		       LayoutItem chartArea=new LayoutItem();
		       chart.getAreas().add(chartArea);
	
		       //add top lable
		       //first day
		       SimpleDateFormat titleFormat=new SimpleDateFormat("dd.MMM HH:mm");
		       // The title combines the city name with the loader's last update time in "dd.MMM
		       // HH:mm" form.
		       ChartTitle title = new ChartTitle(Widget10Days.cityName+" ("+titleFormat.format(Widget10Days.weatherLoader.lastUpdated)+")");
		       Paint p = title.getPaint();
		        // For a 300 px high bitmap the title spans y 10 to 30, and the 30 px top reserve
		        // below keeps the plot area under it.
		        title.setBounds(new Rect(0, widgetHeight/30, widgetWidth, widgetHeight/10));
		        chartArea.setTopReserve(widgetHeight/10);  //tricky part. It gave height for previous label item.....
		 	     p.setTextSize(widgetHeight/15);
		 	     p.setColor(Color.WHITE);
		 	     p.setAntiAlias(true);
		       chart.getTitles().add(title);
		       
		       	       
		       //access series point collections
		       DataSet temperaturePoints=temperatureSeries.getDataSet();
		       DataSet cloudPoints=cloudsSeries.getDataSet();
		       DataSet precipitationPoints=precipitationSeries.getDataSet();
		       DataSet intensityPoints=precipitationIntensitySeries.getDataSet();
		       DataSet windPoints=windSeries.getDataSet();
		       DataSet humidityPoints=humiditySeries.getDataSet();
		       //set other styles of series
		       cloudsSeries.setColor(0x50ffff70);
		       cloudsSeries.setBorderColor(0x50ffff70);
		       precipitationSeries.setColor(0x500000ff);
		       precipitationSeries.setBorderColor(0x500000ff);
		       
		       precipitationIntensitySeries.setColor(0xa0ffffff);
		       precipitationIntensitySeries.setBorderColor(0xa0ffffff);
		       
		       // One percent of the bitmap height, floored at 1, because bitmaps shorter than 100
		       // px would otherwise give a width of 0.
		       int lineWidth=widgetHeight/100;
		       if(lineWidth==0) lineWidth=1;
		       temperatureSeries.setLineWidth(lineWidth);
		       temperatureSeries.setColor(0xffff5020);

		       windSeries.setColor(0xff20ffff);
		       humiditySeries.setColor(0xff20ff20);
		       
		       Calendar nowDate=Calendar.getInstance();  
		       Calendar d=Calendar.getInstance();   //dni
		       //chart render parameters
		       SimpleDateFormat dayFormat = new SimpleDateFormat("dd.EEE");
		       //axis label
		       
		       chartArea.getPrimaryAxis().setLayoutStep(null);
		       // Day labels are appended to this list of the primary axis by the loop below,
		       // together with one closing label after it.
		       List dayLabels = chartArea.getPrimaryAxis().getCustomLabels();  
		       Paint customPaint=new Paint();
		 	     customPaint.setTextSize(widgetHeight/24);
		 	     customPaint.setStyle(Paint.Style.FILL);
		 	     customPaint.setTypeface(Typeface.DEFAULT_BOLD);  
		 	     customPaint.setColor(0xff9f9f9f);
		 	     customPaint.setAntiAlias(true);
		 	     
		 	     //check units - for wind..
		 	     float windScale=1f; //if units metrics
		 	     float precipitationScale=1f;
		 	     // Units 0 keeps metric values. Units 1 and 2 both scale wind and precipitation,
		 	     // but only units 1 also converts temperature to Fahrenheit in the loops below.
		 	     int units = settings.getUnits();
		 	     if(units==0){
		 	    	 
		 	     }else if(units==1){
		 	    	  windScale=2.2369363f; //m/s  to mil/h
		 	    	  precipitationScale=1.1811024f; //precipitation scale for imperial units
		 	     }else if(units==2){
		 	    	  windScale=2.2369363f;  //convert m/s  to mil/h
		 	    	  precipitationScale=1.1811024f; //precipitation scale for imperial units
		 	     }
		 	     
		 	    //set chart parameters
		       float Ymin=1000, Ymax=-1000;	 	     
		       // Day of month of the previous valid entry, or -1 before the first one. The first
		       // day therefore never gets a label; only day changes do.
		       int prevDay=-1;
		       // Counts the day labels added, minus one, and is used as the index of the last one
		       // added.
		       int lastDayLabel=-1;
		       float temperature;
		       
		     //compute min and max in weather data
		       for(int i=0;i<Widget10Days.weatherLoader.forecastSet.entries.length ;i++){
		    	   // Null entries and entries not marked valid are skipped in both loops, so they
		    	   // add no points and no labels.
		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i]==null) continue;
		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i].valid){
			    	   if(units==1){
			    		   //convert to fahrenhait f = c*9/5 + 32
			    		   temperature=Widget10Days.weatherLoader.forecastSet.entries[i].temperature*9.0f/5.0f+32.0f;
			    	   }else{
			    		   //c
			    		   temperature=Widget10Days.weatherLoader.forecastSet.entries[i].temperature;
			    	   }
			    	   // Ymin and Ymax start at 1000 and -1000, so the first valid temperature
			    	   // replaces both. With no valid entry at all they stay put, and the rounding
			    	   // below ends with Ymin 1000, Ymax 1020 and StepY 20.
			    	   if(temperature < Ymin) Ymin=temperature;
			    	   if(temperature > Ymax) Ymax=temperature;
			    	   
			    	   //add date point
			    	   d.setTime(Widget10Days.weatherLoader.forecastSet.entries[i].time);
		    			    	   
			    	    // Temperature is plotted on the time axis using the entry's time in d.
			    	    temperaturePoints.addPoint(d,new double[]{temperature});
	    	   
		    	   //extract date label for hoziontal date line
					if(prevDay==-1){
						prevDay=d.get(Calendar.DATE);
					} 
					// On a change of day, d is moved to midnight of the new day and a "dd.EEE"
					// label is added at that instant. The next iteration's setTime overwrites d
					// again.
					if(prevDay!=d.get(Calendar.DATE)){
						prevDay=d.get(Calendar.DATE);
						d.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE),0,0);
						lastDayLabel++;
						ValueLabel dayLabel = new ValueLabel(dayFormat.format(d.getTime()), d);  //label 
						dayLabel.setLayer(3);
						dayLabel.setPaint(customPaint);
						dayLabels.add(dayLabel);
			
					}
	
		       
		    	   }
		       } //add custom axis
		       
    			/*watch cases when min and max are negative
    			 * increase to next positive
    			*/
    			
    			if(Ymax>=0){
    				// The integer cast truncates toward zero before the division. A Ymax of 23.4
    				// becomes 30, an exact 20 also becomes 30, -3.5 becomes 0 and -13 becomes -10.
    				Ymax=((int)Ymax/10 +1)*10;
    			}else{
    				Ymax=((int)Ymax/10)*10 ;
    			}
    			if(Ymin>=0){
    				// Ymin rounds down to a multiple of 10: 7.2 becomes 0, -3.5 becomes -10 and
    				// -13 becomes -20.
    				Ymin=((int)Ymin/10)*10;
    			}else{
    				Ymin=((int)Ymin/10 -1)*10;
    			}
    			
    			// StepY is widened to at least 20 by raising Ymax. For example, Ymin 10 and Ymax
    			// 20 give a span of 10, so Ymax moves to 30. StepY also sets the precipitation
    			// axis maximum.
    			float StepY=Ymax-Ymin;
    			if(StepY<20) {
    				Ymax+=(20-StepY);
    				StepY=(20);
    			}
    			if(debug) Log.w("com.ixnedex.trueweathercities.widget","Widget: Ymin:"+Ymin+" Ymax:"+Ymax+" StepY:"+StepY);			

		       // The temperature scale is pinned to the rounded range rather than being fitted to
		       // the data.
		       chartArea.getSecondaryAxis().getScale().setMaxOverride(Double.valueOf(Ymax));  
			   chartArea.getSecondaryAxis().getScale().setMinOverride(Double.valueOf(Ymin));  
			   chartArea.getSecondaryAxis().getScale().setPadding(Ymin);
			   
		       // The last day label stays in the list at its place; only its text is emptied.
		       if(lastDayLabel!=-1){
			       //overwrite last one because of24:00shift
			       ((ValueLabel)dayLabels.get(lastDayLabel)).setText("");
		    	   
		       }
		       // An empty label at d's current time, the last valid entry from the first loop or
		       // midnight of it if that entry opened a new day.
		       ValueLabel endLabel = new ValueLabel("", d);  //label 
		       endLabel.setLayer(2);
		       dayLabels.add(endLabel);
	
		       //hodinova os
		       ChartAxis percentAxis=new ChartAxis(AxisPosition.Right);
		       ChartAxis precipitationAxis=new ChartAxis(AxisPosition.Right);
		       percentAxis.getScale().setMaxOverride(Double.valueOf(100d));
		       percentAxis.getScale().setMinOverride(Double.valueOf(0d));
		       percentAxis.hideGrid();
		       percentAxis.hideLabels();
		       
		       precipitationAxis.getScale().setMaxOverride(Double.valueOf(StepY));
		       precipitationAxis.getScale().setMinOverride(Double.valueOf(0d));
		       precipitationAxis.hideGrid();
		       precipitationAxis.hideLabels();
		       
		       
		       // A second pass over the same entries fills the cloud, humidity, precipitation,
		       // intensity and wind series. It uses the Ymin computed by the first pass.
		       for(int i=0;i<Widget10Days.weatherLoader.forecastSet.entries.length;i++){
		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i]==null) continue;
		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i].valid){
			    	   //add date point
			    	   d.setTime(Widget10Days.weatherLoader.forecastSet.entries[i].time);
		    			    	   
			    	    // Cloudiness and humidity are plotted unscaled against the 0–100 percent
			    	    // axis.
			    	    cloudPoints.addPoint(d,new double[]{Widget10Days.weatherLoader.forecastSet.entries[i].cloudiness});
				    	humidityPoints.addPoint(d,new double[]{Widget10Days.weatherLoader.forecastSet.entries[i].humidity});
				    		    	    
				    		//strength in last 3 hours, on scale 10 mm/hour satura + alebo - 
			    	    precipitationPoints.addPoint(d,new double[]{precipitationScale*Widget10Days.weatherLoader.forecastSet.entries[i].precipitation*10f/(Widget10Days.weatherLoader.forecastSet.entries[i].timeDelta/3.6e6f)});
			    	    
				    		// The white intensity series repeats the precipitation value only
				    		// where the stored temperature, before any Fahrenheit conversion, is
				    		// below 0.8; elsewhere it plots 0.
				    		if(Widget10Days.weatherLoader.forecastSet.entries[i].temperature < 0.8F){  //hanby nenaciata objklasna nula
				    			intensityPoints.addPoint(d,new double[]{precipitationScale*Widget10Days.weatherLoader.forecastSet.entries[i].precipitation*10f/(Widget10Days.weatherLoader.forecastSet.entries[i].timeDelta/3.6e6f)});
				    	    }else{
				    	    	intensityPoints.addPoint(d,new double[]{0d});
				    	    }
				    		
				    	// Wind gets no axis of its own here and is plotted on the temperature
				    	// scale, shifted by Ymin so calm sits at the floor. With Ymin -10, 4 m/s
				    	// plots at -6 in metric.
				    	windPoints.addPoint(d,new double[]{Widget10Days.weatherLoader.forecastSet.entries[i].windSpeed*windScale+Ymin});
			    	   
		    	   }
		       }
		       
		       cloudsSeries.setSecondaryAxis(percentAxis);
		       humiditySeries.setSecondaryAxis(percentAxis);
		       precipitationSeries.setSecondaryAxis(precipitationAxis);
		       precipitationIntensitySeries.setSecondaryAxis(precipitationAxis);
		       chartArea.getAxes().add(percentAxis);
		       //specify axis ranges
		       chartArea.getPrimaryAxis().getScale().setMinOverride(Double.valueOf(nowDate.getTimeInMillis()));
		       // d now holds the time of the last valid entry, set by the second loop, so the axis
		       // ends with the forecast.
		       chartArea.getPrimaryAxis().getScale().setMaxOverride(Double.valueOf(d.getTimeInMillis()));
		       
		       
		       // Optional series are added in this order from their preference flags. Temperature
		       // is always added, and always last.
		       if(settings.isCloudinessShown() == true)
		    	   chart.getSeries().add(cloudsSeries);
		       if(settings.isPrecipitationShown()==true){
		    	   chart.getSeries().add(precipitationSeries);
		    	   chart.getSeries().add(precipitationIntensitySeries);
		       }
		       if(settings.isHumidityShown()==true)
		    	   chart.getSeries().add(humiditySeries);
		       if(settings.isWindShown()==true)
		    	   chart.getSeries().add(windSeries);
	    	    
		       chart.getSeries().add(temperatureSeries);
	
		      //align axis to the femost side
		       chartArea.getPrimaryAxis().setLabelAlignment(com.soldario.aiCharts.types.Anchor.Far);
		       chartArea.getPrimaryAxis().setPlacement(Placement.Outside);
		       //far on the right spaceing
	
		       //move axis to the rika
		       chartArea.getSecondaryAxis().setLayoutStep(ChartAxis.HIDE);
		       Paint pX=chartArea.getSecondaryAxis().getTextPaint();
		       pX.setColor(0xffff5050);
		       pX.setTextSize(widgetHeight/20);
		       pX.setTypeface(Typeface.DEFAULT_BOLD); 
		       pX.setAntiAlias(true);
		       
		       chartArea.getSecondaryAxis().setLabelAlignment(com.soldario.aiCharts.types.Anchor.Center);

		       // Renders all added titles, series and axes into chartBitmap.
		       chart.draw(chartBitmap);
	
   		   }else{
  		    	// Reached when the forecast set or its first entry is null; a centred message is
  		    	// drawn instead of a chart.
  		    	chartBitmap=Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
  		    	chartBitmap.eraseColor(0x80000020);
  		    	
  		    	 //create canvas for drawing
  		        Paint p=new Paint();
  		        Canvas canvas=new Canvas(chartBitmap);
  		        Paint.FontMetrics fm=new Paint.FontMetrics();
  		    
  		        //draw text
  		        p.setTextSize(widgetHeight/10);
  		        p.setTypeface(Typeface.DEFAULT_BOLD);  
  		        p.setColor(Color.WHITE);
  		        p.setAntiAlias(true);
  		        	
      	        p.setTextAlign(Paint.Align.CENTER);	   		    	        	       	   
      	        p.getFontMetrics(fm);
      	        canvas.drawText("No DATA,err",
      	        		widgetWidth/2,  
      	        		widgetHeight/2-(fm.ascent+fm.descent)/2, p);
   		    }
       }

        // Every branch creates a bitmap of the scaled size before this point.
        return chartBitmap;
	}
	
	
	/**
	 * Call to update weather widgets ( 10hour graphics)
	 */
	static void updateWidgets(){
		if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: UPDATE GRAPH!!!");
		
		//get apporpriate object 
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext.getApplicationContext());
 		// All widget ids of this provider get the same view. Each id renders its own bitmap
 		// through renderChart.
 		ComponentName thisWidget = new ComponentName(Widget10Days.appContext,Widget10Days.class);
 		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
 		// A single try wraps the whole loop. An exception thrown for one id leaves the remaining
 		// ids unchanged, and it is only logged when debug is on.
 		try{
 			//go trough existing Ids and render view for each of them
	 		for (int widgetId : allWidgetIds) {
	 			
	 			//we had problem getting data(position or network settings
	 			if(errorState==ERROR_LOCATION){
	 				if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: Err2");
	 				
	 				RemoteViews appWidgetViewText = new RemoteViews(appContext.getPackageName(), R.layout.widget_layout_info);
					appWidgetViewText.setTextViewText(R.id.widget_text, appContext.getResources().getString(R.string.no_position));

	 				appWidgetManager.updateAppWidget(widgetId, appWidgetViewText);

	 				
	 			}else if(viewState==STATE_NORMAL_INFO){
	 	 			RemoteViews appWidgetViewText = new RemoteViews(appContext.getPackageName(), R.layout.widget_layout_info);
	 				if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: State 1");
	
	 				//check if we have errors and config and draw label accordingly
	 				
	 				
	 				if(errorState==0){
	 					if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: err0 loading..");
	 					//loaidng error
	 					appWidgetViewText.setTextViewText(R.id.widget_text, appContext.getResources().getString(R.string.loading));
	 	 			}else if(errorState==1){
	 	 				if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: err1 No connection..");
	 	 				
	 					//connection error
	 	 				//check data available
	 	 				boolean isFutureDataAvailable=false;  //some future data are in, we can display
	 	 				// Looks for any valid entry whose time is later than now. Any exception
	 	 				// during the scan counts as no future data.
	 	 				try{
	 	 					if(Widget10Days.weatherLoader.forecastSet!=null ){
	 	 						Calendar dateNow=Calendar.getInstance();  //hodinovky
	 	 						Calendar datePlus=Calendar.getInstance();
		 	 				for(int i=0;i<Widget10Days.weatherLoader.forecastSet.entries.length ;i++){
			 	 		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i]==null) continue;
			 	 		    	   if(Widget10Days.weatherLoader.forecastSet.entries[i].valid){
		 	 					    	   //add date point
		 	 					    	   datePlus.setTime(Widget10Days.weatherLoader.forecastSet.entries[i].time);
		 
		 	 					    	   if(dateNow.compareTo(datePlus)==-1){
		 	 					    		   if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: Widget future data exist. No need to diplay no internet...");
		 	 					    		   isFutureDataAvailable=true;
		 	 					    		   break;
		 	 					    	   }
			 	 		    	   }									 	 				
		 	 				}
	 	 					}
	 	 					
	 	 				}
	 	 				catch (Exception e) {
	 	 					isFutureDataAvailable=false;
						} 
	 	 				// Without future data the no-connection text is shown. Otherwise the chart
	 	 				// is placed into the info layout's image view, and a tap opens the
	 	 				// settings activity.
	 	 				if(isFutureDataAvailable==false){
	 	 					appWidgetViewText.setTextViewText(R.id.widget_text, appContext.getResources().getString(R.string.no_connection));
	 	 				}else{
	 	 					Intent intent = new Intent(appContext, WidgetSettingsActivity.class);
	 	 					PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
	 	 					appWidgetViewText.setImageViewBitmap(R.id.imageView, Widget10Days.renderChart(Widget10Days.appContext));
	 	 	 				appWidgetViewText.setOnClickPendingIntent(R.id.imageView, pendingIntent);
	 	 			

	 	 				}
	 	 			}
	 	 			
	 				//update widget
	 				appWidgetManager.updateAppWidget(widgetId, appWidgetViewText);
	 			}else{
	 	 			if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: Chart image");
	 				//chart view
	 				RemoteViews chartWidget = new RemoteViews(appContext.getPackageName(), R.layout.widget_layout_chart);
	 				
	 			     // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one
	 			     // PendingIntent that opens WidgetSettingsActivity.
	 			     Intent intent = new Intent(appContext, WidgetSettingsActivity.class);
	 			     PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
	 			            intent, PendingIntent.FLAG_UPDATE_CURRENT);
	 			    
	 			    chartWidget.setImageViewBitmap(R.id.imageView, Widget10Days.renderChart(Widget10Days.appContext));
	 				chartWidget.setOnClickPendingIntent(R.id.imageView, pendingIntent);
	 			  

	 				//update widget
	 				appWidgetManager.updateAppWidget(widgetId, chartWidget );
	 				
	 			}
	 		} //for loop

 		}catch (Exception e) {
 			if(debug)Log.w("com.ixnedex.trueweathercities.widget","Error widget:"+e.getMessage());
		}
	}
	
	/**
	 * Check if network is available
	 * @return
	 */
	static boolean isNetworkAvailable(){
		
		// Without a context no ConnectivityManager can be fetched, so this reports no network.
		if(appContext==null)
			return false;
			
		
		ConnectivityManager cm = (ConnectivityManager) Widget10Days.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
 
		// True only when an active network exists, is available and is connected; every other case
		// returns false.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
				cm.getActiveNetworkInfo().isConnected())
			return true;
 
	
		return false;
	}
	
	
	/**
	 * Called by the update thread when it takes a requested refresh
	 */
	static void onRefreshNeeded(){
		// Only clears the flag; nothing else is reset here.
		refreshNeeded=false;
	}
	
	/**
	 * The settings listener, loader, appContext and dataSource stay set after this runs; only the
	 * thread reference is dropped.
	 */
	@Override
	public void onDisabled(Context context) {
		//release updater thread
		updateThread=null;
		
		// Resetting the timestamp to 0 makes the next enable start from a cleared state. settings
		// is null when no onEnabled ran in this process.
		(settings!=null ? settings : new WeatherPrefs(context)).setWidgetTimestamp(0); //pre istotu
		if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: onDisbaled method called"+Widget10Days.this);
		
	}
	
	
	/**
	 * Each call stores the given context, replaces the GeoLocator and the loader, and resets
	 * viewState. Settings are built and registered only once, and a thread is started only if none
	 * is held. The thread receives this instance, so it is created after settings exist.
	 */
	@Override
	public void onEnabled(Context context) {
		if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: onEnabled method called ");
		//set initial settings variable
		if(Widget10Days.settings==null){
			Widget10Days.settings=new com.ixnedex.trueweathercities.WeatherPrefs(context);
			Widget10Days.settings.registerPrefsListener(this); //get info about prefs changes to trigger iamges
		}
		//force execution for first time
		Widget10Days.settings.setWidgetTimestamp(-30000000L);
		Widget10Days.appContext=context;  //set application
		dataSource=new GeoLocator(appContext);
		
		Widget10Days.viewState=Widget10Days.STATE_NORMAL_INFO;
		Widget10Days.weatherLoader=new WeatherLoader(context,null,null);
		
		
		if(Widget10Days.updateThread!=null) return;
		Widget10Days.updateThread=new WeatherCheckThread(this);
		Widget10Days.updateThread.start();
		
		

	}
	
	/**
	 * All branches need settings to exist. widget_refresh copies isRefreshPending into
	 * refreshNeeded. city and auto_loc only set the flag, and only when no valid location is
	 * stored; they never clear it. The display keys post message 1 to refreshHandler.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		//listen to events that main applicatoin raise
		if(key==null) return;
		
		if(key.equals("widget_refresh")){
			if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: Need refresh call: "+settings.isRefreshPending());
			
			if(Widget10Days.settings!=null){
				if(Widget10Days.settings.isRefreshPending()) refreshNeeded=true;
				else refreshNeeded=false;
				
			}
	
		}else if(key.equals("city")){ //We have loacted for some address check it and possibly refresh
			if(Widget10Days.settings!=null){
				if(!settings.hasValidLocation()){
					
					refreshNeeded=true; //to be able to use gps nischtaknicht
				}
			}	
		}else if(key.equals("auto_loc")){//We have loacted for some address check it and possibly refresh
			if(Widget10Days.settings!=null){
				if(!settings.hasValidLocation()){
					refreshNeeded=true;
				}
			}
		}else if(key.equals("units")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_cloudiness")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_humidity")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_precipitation")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_wind")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_fine_graphics")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh
		}else if(key.equals("widget_transparency")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); //trigger refresh event
		
		}else if(key.equals("widget_is_test")){
			if(Widget10Days.settings!=null)
				Widget10Days.refreshHandler.sendEmptyMessage(1); 
		
		}
		
		
		
	}
	

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Stays true unless this call has to run onEnabled because appContext was null.
		boolean alreadyInitialized=true;
		
		if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: ON UPDATE call");
		lastUpdateTime=System.currentTimeMillis();
		
		// A null appContext means static state was lost, so initialization runs here. alreadyInitialized is
		// then false, and drawing depends on the network check.
		if(Widget10Days.appContext==null){
			alreadyInitialized=false; //widgets were just inited
			if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: Init in onUpdate!");
			//launch enable
			this.onEnabled(context);
		}else{
			if(debug)Log.w("com.ixnedex.trueweathercities.widget","Widget: NOT null");
		}

			
		// An update is skipped when initialization just ran here and there is no network.
		if(alreadyInitialized==true || isNetworkAvailable()){
			updateWidgets();
		}
		

        // Runs after the widgets have been drawn, whether or not drawing was skipped.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

	}
	  
	
}
