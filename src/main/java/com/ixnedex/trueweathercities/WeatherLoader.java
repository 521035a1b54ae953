/*
 * Turns a stored place query or a pair of coordinates into one WeatherForecast holding current
 * conditions and a list of daily entries. requestWeather and requestWeatherAtPoint dispatch on a
 * source index: 0 hands the query or coordinates to locationProvider, 1 downloads and SAX-parses a
 * met.no forecast into forecastSet, and 2 parses OpenWeatherMap current weather into owmCurrent.
 * After each successful parse an apply method copies the parsed model into weatherData, which
 * getWeatherData returns; applyServerWeather does the same from a WeatherItem the caller supplies.
 * The apply methods are synchronized and share the lazily created weatherData and the
 * CurrentConditions objects they install in it. Fields busy, state, errorMessage, lastUpdated and
 * lastFetchTime record how the latest call went.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.os.SystemClock;

import com.ixnedex.trueweathercities.data.CurrentWeatherData;
import com.ixnedex.trueweathercities.data.CurrentWeatherHandler;
import com.ixnedex.trueweathercities.data.ForecastList;
import com.ixnedex.trueweathercities.data.ForecastXmlHandler;
import com.ixnedex.trueweathercities.e.CurrentConditions;
import com.ixnedex.trueweathercities.e.DailyForecast;
import com.ixnedex.trueweathercities.e.TemperatureConverter;
import com.ixnedex.trueweathercities.e.WeatherCondition;
import com.ixnedex.trueweathercities.e.WeatherForecast;
import com.ixnedex.trueweathercities.e.WeatherXmlHandler;
import com.ixnedex.trueweathercities.forecast.Forecast;
import com.ixnedex.trueweathercities.forecast.ForecastCache;

import com.app.mobile.news.genie.content.items.ForecastEntry;
import com.app.mobile.news.genie.content.items.WeatherItem;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads weather from OpenWeatherMap, met.no or the query client and fills the shared forecast model.
 */
public final class WeatherLoader
{
	LocalizedStrings callbacks;
	Context appContext;
	/**
	 * Elapsed-realtime milliseconds of the last query dispatch in fetchByQuery; a new query within
	 * 1000 ms of it is skipped.
	 */
	long lastRequestTime = 0;
	/**
	 * Sent as the cnt parameter of the daily request and used once in the constructor to size
	 * owmForecast, so changing it later alters only the request.
	 */
	int forecastDays = 7;
	com.ixnedex.trueweathercities.loader.WeatherLoader locationProvider;
	public String errorMessage = null;
	/**
	 * Two query slots chosen by queryIndex; getQuery and setQuery accept only index 0 or 1, and
	 * any other index throws ArrayIndexOutOfBoundsException.
	 */
	private String[] queries = new String[2];
	int queryIndex = 0;
	/**
	 * Set to the source index (0, 1 or 2) of the request branch that last ran.
	 */
	int state = 0;
	boolean loading = false;
	boolean cancelled = false;
	/**
	 * Position in languageCodes used for the lang parameter; index 8 is sent as "cz" instead of
	 * its table value.
	 */
	int languageIndex = 0;
	/**
	 * Set true when a request starts; the finishing or failing branches set it false again.
	 */
	public boolean busy = false;
	/**
	 * MetNo parser
	 */
	public com.ixnedex.trueweathercities.forecast.ForecastXmlHandler metNoHandler;
	/**
	 * Both OWM handlers are rebuilt on every fetch and write into the long-lived owmCurrent and
	 * owmForecast objects.
	 */
	public CurrentWeatherHandler owmCurrentHandler;
	public ForecastXmlHandler owmForecastHandler;
	public WeatherXmlHandler loadState;
	/**
	 * Target of the met.no handler; applyForecastEntry reads its entries array and its latest and
	 * current slots.
	 */
	public ForecastCache forecastSet;
	public CurrentWeatherData owmCurrent;
	public ForecastList owmForecast;
	/**
	 * Wall-clock time of the last fetch that finished parsing and applying.
	 */
	public Date lastUpdated;
	/**
	 * Created lazily by whichever apply method runs first, so it is null until then; fetchByQuery
	 * resets it to null when the chosen query is null or empty.
	 */
	private WeatherForecast weatherData;
	Calendar calendar;
	/**
	 * Each apply method owns one of these three objects and installs it as weatherData's current
	 * conditions: dailyInfo for server items, currentInfo for OWM, windInfo for met.no.
	 */
	CurrentConditions dailyInfo;
	CurrentConditions currentInfo;
	CurrentConditions windInfo;
	/**
	 * Time of the met.no entry most recently shown; after interpolation this is the moment of the
	 * call.
	 */
	Date forecastTime;
	/**
	 * Next forecastSet.entries index that retryFetch will show.
	 */
	int retryCount = 0;
	/**
	 * Values 1 and 2 make applyForecastEntry show precipitation in inches; any other value shows
	 * millimetres.
	 */
	public int unitSystem = 0;
	/**
	 * Taken from SystemClock.elapsedRealtime, so it is unaffected by changes to the wall clock.
	 */
	long lastFetchTime = 0;
	
	String[] languageCodes;
	
	/**
	 * Stores the collaborators, fills the language table and creates the empty parse targets that
	 * every later fetch reuses.
	 */
	public WeatherLoader(Context context, com.ixnedex.trueweathercities.loader.WeatherLoader locationProvider, 
			LocalizedStrings callbacks)
	{
		this.callbacks = callbacks;
		this.appContext = context;
		this.calendar = Calendar.getInstance();
		this.locationProvider = locationProvider;
		
		// A code's position in this table is the number setLanguage stores and languageIndex
		// holds, so reordering entries changes which language each number selects.
		this.languageCodes = new String[23];
		this.languageCodes[0] = new String("en");
		this.languageCodes[1] = new String("it");
		this.languageCodes[2] = new String("ru");
		this.languageCodes[3] = new String("es");
		this.languageCodes[4] = new String("fr");
		this.languageCodes[5] = new String("de");
		this.languageCodes[6] = new String("nl");
		this.languageCodes[7] = new String("nb");
		this.languageCodes[8] = new String("cs");
		this.languageCodes[9] = new String("ar");
		this.languageCodes[10] = new String("th");
		this.languageCodes[11] = new String("tr");
		this.languageCodes[12] = new String("pl");
		this.languageCodes[13] = new String("hu");
		this.languageCodes[14] = new String("fi");
		this.languageCodes[15] = new String("sk");
		this.languageCodes[16] = new String("hi");
		this.languageCodes[17] = new String("ja");
		this.languageCodes[18] = new String("ro");
		this.languageCodes[19] = new String("pt");
		this.languageCodes[20] = new String("ko");
		this.languageCodes[21] = new String("pt");
		this.languageCodes[22] = new String("bg");
		
		// These parse targets are created once; each fetch writes into the same instance.
		forecastSet = new ForecastCache();
		owmCurrent = new CurrentWeatherData();
		owmForecast = new ForecastList(this.forecastDays);
	}
	
	/**
	 * Returns 0 once loadByCoordinates has been called, or 1 if it throws, in which case the
	 * message goes to errorMessage and busy is cleared; the coordinates are narrowed to float.
	 */
	private int updateLocation(double latitude, double longitude)
	{
		int result = 0;
				
		try
		{
			this.state = 0;			
			this.locationProvider.loadByCoordinates((float)latitude, (float)longitude);
		}
		catch (Exception ex)
		{
			busy = false;
			
			errorMessage = ex.getMessage();
			result = 1;
		}
		
		return result;
	}
	
	/**
	 * Rounds half away from zero: 2.5 becomes 3.0 and then 3, -2.5 becomes -3.0 and then -3, and
	 * 2.4 becomes 2.9 and then 2.
	 */
	private static int roundToInt(float value)
	{
		return (int)((value >= 0) ? (value + 0.5) : (value - 0.5));
	}
	
	/**
	 * Stops the parser from resolving external general and parameter entities declared in
	 * downloaded XML; a parser that rejects either feature keeps its own default.
	 */
	private static void disableExternalEntities(XMLReader reader)
	{
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException ex)
		{
			// The parser does not know these features; it keeps its defaults
		}
	}
		
	/**
	 * Builds the current-weather URL, parses the reply into owmCurrent and copies it into
	 * weatherData with applyCurrentData. Returns 0 only after both steps succeed. Any exception
	 * from URL building, network, parsing or applying is swallowed and yields 1, leaving
	 * lastUpdated and lastFetchTime unchanged.
	 */
	private int fetchOwmCurrent(float latitude, float longitude)
	{
		int result = 1;
		
		try
		{
			String uri;
			
			if (languageIndex == 8)
			{
				// The service expects "cz" for Czech
				uri = "http://api.openweathermap.org/data/2.5/weather?lat=";
				uri += Float.toString(latitude) + "&lon=" + Float.toString(longitude);
				uri += "&mode=xml&lang=" + "cz" + "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
			}
			else
			{
				uri = "http://api.openweathermap.org/data/2.5/weather?lat=";
				uri += Float.toString(latitude) + "&lon=" + Float.toString(longitude);
				uri += "&mode=xml&lang=" + languageCodes[languageIndex] + "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
			}
			
			// Spaces become %20; Float.toString writes plain decimals such as 45.5 for the
			// coordinates.
			URL url = new URL(uri.replace(" ", "%20"));	
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true); // as Android's parser does: handlers read localName
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        disableExternalEntities(xr);
	        owmCurrentHandler = new CurrentWeatherHandler(
	        		this.owmCurrent, latitude, longitude);
	        xr.setContentHandler(owmCurrentHandler);
	        	        
	        URLConnection conn = url.openConnection();
	        
	        if (conn != null)
	        {
	        	// Connect and read each time out after 60,000 ms; a timeout throws and the method
	        	// returns 1.
	        	conn.setConnectTimeout(60 * 1000);
		    	conn.setReadTimeout(60 * 1000);
		        InputSource input_source = new InputSource(conn.getInputStream());
		        input_source.setEncoding("utf-8");
		        xr.parse(input_source);
		        applyCurrentData();		        
		        lastUpdated = null;
		        lastUpdated = new Date();
		        // lastUpdated is set before lastFetchTime, and both are set only after
		        // applyCurrentData returns.
		        lastFetchTime = SystemClock.elapsedRealtime();
		        result = 0;
	        }
	        
		}
		catch (Exception ex)
		{
		}
		
		return result;
	}
	
	/**
	 * Rate-limits query lookups. If the last dispatch was under 1000 ms ago, for example at 5000
	 * with now at 5600 (dist 600), it returns 0 without touching busy or weatherData.
	 */
	private int fetchByQuery()
	{
		int result = 0;
		boolean continued = true;
		
		long dist =  SystemClock.elapsedRealtime() - lastRequestTime;
		
		if (dist < 1000)
		{
			continued = false;
		}
		
		if (continued)
		{
			// The time is stamped before the attempt, so a failing or empty query also opens a new
			// one-second window.
			this.lastRequestTime = SystemClock.elapsedRealtime();
			
			try
			{
				// A null or empty query in the active slot clears weatherData and busy instead of
				// calling the provider; the method returns 1 only when loadByName throws.
				if (queries[queryIndex] == null)
				{
					busy = false;
					weatherData = null;
				}
				else if (queries[queryIndex].equals(""))
				{
					busy = false;
					weatherData = null;
				}
				else
					locationProvider.loadByName(queries[queryIndex]);
			}
			catch (Exception ex)
			{
				this.errorMessage = ex.getMessage();
				this.busy = false;
				result = 1;
			}
		}
		
		return result;
	}
	
	/**
	 * Maps numeric OWM condition ids to WeatherCondition, and the order of tests matters: 300 hits
	 * the DRIZZLE equality before the wider 300–399 RAIN range, and 520 is LOW_RAIN because its
	 * equality test precedes the 520–599 range. Codes matching no test, such as 612–614, 700, 780
	 * or 782–799, fall through to PARTLY_CLOUDY.
	 */
	private static WeatherCondition conditionFromCode(int code)
	{
		if (code >= 200 && code < 300)
			return WeatherCondition.THUNDERSTORM;
		else if (code == 300 || code == 310 || code == 312)
			return WeatherCondition.DRIZZLE;
		else if (code >= 300 && code < 400)
			return WeatherCondition.RAIN;
		else if (code == 500 || code == 520)
			return WeatherCondition.LOW_RAIN;
		else if (code >= 500 && code < 520)
			return WeatherCondition.RAIN;
		else if (code >= 520 && code < 600)
			return WeatherCondition.CHANCE_RAIN;
		else if (code == 600)
			return WeatherCondition.FLURRIES;
		else if (code > 600 && code < 612)
			return WeatherCondition.SNOW;
		else if (code == 615 || code == 616)
			return WeatherCondition.SNOW_RAIN;
		else if (code > 616 && code < 700)
			return WeatherCondition.CHANCE_SNOW;
		else if (code > 700 && code < 780)
			return WeatherCondition.FOG;
		else if (code == 781)
			return WeatherCondition.THUNDERSTORM;
		else if (code == 800)
			return WeatherCondition.CLEAR;
		else if (code == 801 || code == 802)
			return WeatherCondition.PARTLY_CLOUDY;
		else if (code == 803)
			return WeatherCondition.MOSTLY_CLOUDY;
		else if (code == 804)
			return WeatherCondition.CLOUDY;
		else if (code == 900 || code == 901 || code == 902)
			return WeatherCondition.THUNDERSTORM;
		else if (code == 903 || code == 904)
			return WeatherCondition.CLEAR;
		else if (code == 905)
			return WeatherCondition.PARTLY_CLOUDY;
		else if (code == 906)
			return WeatherCondition.RAIN;
		
		return WeatherCondition.PARTLY_CLOUDY;
	}
	
	/**
	 * Copies owmCurrent into currentInfo and returns true when data was copied. The same
	 * currentInfo object is reinstalled on every call, so views holding it see the updates.
	 */
	private synchronized boolean applyCurrentData()
	{
		boolean result = false;
		
		if (this.currentInfo == null)
		{
			this.currentInfo = new CurrentConditions();
		}
		
		if (weatherData == null)
		{
			weatherData = new WeatherForecast();
		}
		
		weatherData.setCurrentConditions(this.currentInfo);
		
		if (this.owmCurrent == null)
		{
			weatherData.setCurrentConditions(null);
		}
		else
		{
			// The stored temperature is the rounded Celsius value, and the apparent temperature is
			// the Fahrenheit conversion of that same rounded value.
			this.currentInfo.setTemperature(roundToInt(owmCurrent.city.temperatureCelsius));
			this.currentInfo.setApparentTemperature(
					TemperatureConverter.celsiusToFahrenheit(roundToInt(owmCurrent.city.temperatureCelsius)));
			// Example: humidity 63.4 and pressure 1013.25 give "63%, 1013 hPa".
			this.currentInfo.setHumidity(
					Integer.toString(roundToInt(owmCurrent.city.humidity)) + "%, " + 
							String.format("%.0f", owmCurrent.city.pressure) + " hPa");
			
			this.currentInfo.setTimestamp(owmCurrent.city.lastUpdate.getTime());
			
			// Upper-cases only the first character, so "light rain" becomes "Light rain"; an empty
			// weatherValue throws, and fetchOwmCurrent then returns 1.
			String desc = Character.toString(owmCurrent.city.weatherValue.charAt(0)).toUpperCase() +
					owmCurrent.city.weatherValue.substring(1);
			
			this.currentInfo.setWeatherText(desc);
			this.currentInfo.setLabel(owmCurrent.city.cityName);
			this.currentInfo.setRainfall(owmCurrent.city.pressure);
			
			// Scales windSpeed by 3.6, metres per second to km/h: 5.0 becomes 18.0 and then 18.
			this.currentInfo.setWindSpeedKmh(
					roundToInt(owmCurrent.city.windSpeed * 3.6f));
			
			// ID of weather condition
			this.currentInfo.setCondition(
					conditionFromCode(owmCurrent.city.weatherNumber));
						
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Rebuilds the day list from owmForecast and always returns true; weatherData must already
	 * exist, because it is dereferenced before any check.
	 */
	private synchronized boolean applyForecastData()
	{
		weatherData.getDays().clear();
		
		if (owmForecast != null)
		{		
			for (int i = 0; i < owmForecast.entries.length; i++)
			{
				// A null slot adds no day to the list.
				if (owmForecast.entries[i] != null)
				{
					weatherData.getDays().add(new DailyForecast());
					// Capitalises the first letter of symbolName, the same way applyCurrentData
					// treats the current description.
					String desc = Character.toString(owmForecast.entries[i].symbolName.charAt(0)).toUpperCase() +
							owmForecast.entries[i].symbolName.substring(1);
							
					((DailyForecast) weatherData.getDays().get(i)).setConditionText(desc);
					((DailyForecast) weatherData.getDays().get(i)).setCondition(
							conditionFromCode(this.owmForecast.entries[i].symbolNumber));
					((DailyForecast) weatherData.getDays().get(i)).setHigh(
							TemperatureConverter.celsiusToFahrenheit(owmForecast.entries[i].maxCelsius));
					((DailyForecast) weatherData.getDays().get(i)).setLow(
							TemperatureConverter.celsiusToFahrenheit(owmForecast.entries[i].minCelsius));
					
					calendar.setTimeInMillis(this.owmForecast.entries[i].time.getTime());
					// Gives the abbreviated weekday in the callbacks' locale, such as "Mon" for an
					// English locale.
					SimpleDateFormat sdf = new SimpleDateFormat("EEE", this.callbacks.getLocale());
					sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); // days are parsed as UTC dates
					String dayName = sdf.format(this.owmForecast.entries[i].time);
					
					((DailyForecast) weatherData.getDays().get(i)).setDayName(dayName);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same flow as fetchOwmCurrent but against the daily forecast endpoint: it requests
	 * forecastDays days, parses into owmForecast and applies with applyForecastData. Returns 0 on
	 * success and 1 on any exception.
	 */
	public final int fetchDailyForecast(float latitude, float longitude)
	{
		int result = 1;
		
		try
		{
			String uri;
			
			if (languageIndex == 8)
			{
				uri = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=";
				uri += Float.toString(latitude) + "&lon=" + Float.toString(longitude);		
				uri += "&cnt=" + forecastDays + "&mode=xml&lang=" + "cz";
				uri += "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
			}
			else
			{
				uri = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=";
				uri += Float.toString(latitude) + "&lon=" + Float.toString(longitude);		
				uri += "&cnt=" + forecastDays + "&mode=xml&lang=" + languageCodes[languageIndex];
				uri += "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
			}
			
			URL url = new URL(uri.replace(" ", "%20"));
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true); // as Android's parser does: handlers read localName
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        disableExternalEntities(xr);
	        owmForecastHandler = new ForecastXmlHandler(
	        		this.owmForecast, latitude, longitude);
	        xr.setContentHandler(owmForecastHandler);
	        	        
	        URLConnection conn = url.openConnection();
	        
	        if (conn != null)
	        {
	        	conn.setConnectTimeout(60 * 1000);
		    	conn.setReadTimeout(60 * 1000);
		        InputSource input_source = new InputSource(conn.getInputStream());
		        input_source.setEncoding("utf-8");		        
		        xr.parse(input_source);
		        applyForecastData();
		        lastUpdated = null;
		        lastUpdated = new Date();
		        lastFetchTime = SystemClock.elapsedRealtime();
		        result = 0;
	        }
	        
		}
		catch (Exception ex)
		{
		}
		
		return result;
	}
	
	/**
	 * Source 0 returns updateLocation's result (1 when the provider throws). Sources 1 and 2 fetch
	 * at the point and clear current conditions when the fetch fails, yet still return 0. Any
	 * other index only clears busy. Exceptions are caught and also give 0.
	 */
	public final int requestWeatherAtPoint(int queryIdx, double latitude, double longitude)
	{
		try
		{
			int result = 0;
			busy = true;
			
			if (queryIdx == 0)
			{
				result = updateLocation(latitude, longitude);
				state = 0;
				return result;
			}
			else if (queryIdx == 1) 
			{
				result = fetchMetNoForecast((float)latitude, (float)longitude);
				if (result == 1)
				{
					this.weatherData.setCurrentConditions(null);
				}
				this.state = 1;
			}
			else if (queryIdx == 2)
			{
				result = fetchOwmCurrent((float)latitude, (float)longitude);
				if (result == 1)
				{
					this.weatherData.setCurrentConditions(null);
				}
				this.busy = false;
				this.state = 2;
			}
			
			this.busy = false;
			return 0;
		}
		catch (Exception ex)
		{
			this.busy = false;
			return 0;
		}
	}
	
	/**
	 * Like requestWeatherAtPoint, except that source 0 looks up the stored query instead of
	 * coordinates, and a latitude of exactly -1000 means no position: current conditions are
	 * cleared without a fetch and state is left as it was. Always returns 0.
	 */
	public final int requestWeather(int queryIdx, float latitude, float longitude)
	{
		try
		{
			this.busy = true;
			
			if (queryIdx == 0)
			{
				this.fetchByQuery();
				this.state = 0;
			}
			else if (queryIdx == 1) 
			{
				if (latitude == -1000)
				{
					this.weatherData.setCurrentConditions(null);
					this.busy = false;
				}
				else
				{					
					int metnoResult = fetchMetNoForecast(latitude, longitude);
					
					if (metnoResult == 1)
					{
						this.weatherData.setCurrentConditions(null);
					}
					
					this.busy = false;
					this.state = 1;
				}
			}
			else if (queryIdx == 2)
			{
				if (latitude == -1000)
				{
					this.weatherData.setCurrentConditions(null);
					this.busy = false;
				}
				else
				{
					int owmResult = fetchOwmCurrent(latitude, longitude);
					
					if (owmResult == 1)
					{
						this.weatherData.setCurrentConditions(null);
					}
					
					this.busy = false;
					this.state = 2;
				}
			}
			
		}
		catch (Exception ex)
		{
			this.busy = false;
			// Passes only the exception message on; busy has already been cleared.
			org.anddev.andengine.f.a_2.a(ex.getMessage());
		}
		
		return 0;
	}
	
	public final String getCurrentQuery()
	{
		return this.queries[this.queryIndex];
	}
	
	public final String getQuery(int index)
	{
		return this.queries[index];
	}
	
	/**
	 * Stores the text as given; setQueryIndex later treats a null slot as unusable, while
	 * fetchByQuery also skips an empty one.
	 */
	public final void setQuery(String query, int index)
	{
		this.queries[index] = query;
	}
	
	/**
	 * Builds weatherData from a WeatherItem the caller supplies, using dailyInfo as current
	 * conditions. Returns false and sets current conditions to null when the item has no current
	 * entry; otherwise it fills the current fields and rebuilds the day list.
	 */
	final synchronized boolean applyServerWeather(WeatherItem serverData)
	{
		boolean result = false;
		
    	if (loadState == null)
    		loadState = new WeatherXmlHandler();
    	    	
    	if (dailyInfo == null)
    		dailyInfo = new CurrentConditions();
		
		if (weatherData == null)
		{
			weatherData = new WeatherForecast();
		}
				
		weatherData.setCurrentConditions(dailyInfo);
		// This flag is shared with applyForecastEntry, which sets it to false, so the value left
		// is the one from whichever method ran last.
		loadState.setConvertToFahrenheit(true);
		
		ForecastEntry today = serverData.getCurrentConditions();
		
		if (today == null)
		{
			weatherData.setCurrentConditions(null);
		}
		else
		{
			// -999 marks a missing minimum. The first forecast entry's minimum is used instead,
			// and if that is also -999 the temperature stays -999; getForecasts must then hold at
			// least one entry.
			if (today.getMinTemperature() == -999)
			{
				int temp = -999;
				ForecastEntry future = (ForecastEntry) serverData.getForecasts().get(0);
				if (future.getMinTemperature() != -999)
				{
					temp = future.getMinTemperature();
				}
				
				dailyInfo.setTemperature(temp);
				
				dailyInfo.setApparentTemperature(
						TemperatureConverter.celsiusToFahrenheit(roundToInt(temp)));
			}
			else
			{
				dailyInfo.setTemperature(today.getMinTemperature());
				
				dailyInfo.setApparentTemperature(
						TemperatureConverter.celsiusToFahrenheit(roundToInt(today.getMinTemperature())));
			}
			
			// A wind text containing "--" is replaced by the first forecast entry's wind. Only a
			// plain integer such as "12" parses; a value like "12 km/h" or a null from the
			// forecast entry gives speed 0.
			String wind = today.getWindSpeed();
			
			if (wind != null)
			{
				if (wind.contains("--"))
				{
					wind = ((ForecastEntry) serverData.getForecasts().get(0)).getWindSpeed();
					
					dailyInfo.setWindDescription(wind);
					try
					{
						dailyInfo.setWindSpeedKmh(
								Integer.parseInt(wind));
					}
					catch (NumberFormatException ex)
					{
						dailyInfo.setWindSpeedKmh( 0);
					}
				}
				else
				{
					dailyInfo.setWindDescription(wind);
					try
					{
						dailyInfo.setWindSpeedKmh(
								Integer.parseInt(wind));
					}
					catch (NumberFormatException ex)
					{
						dailyInfo.setWindSpeedKmh( 0);
					}
				}
			}
			else
			{
				// A missing wind value shows as "--" with speed 0.
				dailyInfo.setWindDescription("--");
				dailyInfo.setWindSpeedKmh(0);
			}
			
			dailyInfo.setHumidity(today.getHumidity() + "%");
			
			String iconToday = today.getIcon();
			
			if (iconToday != null)
			{
				// Only a partly-cloudy icon is checked. Its summary is compared without regard to
				// case against dailyInfo.mostlyCloudyLabels, and reaching the end of that loop (i
				// equal to the length) means no label matched.
				if (iconToday.contains("weather_partly_cloudy"))
				{
					String descToday = today.getSummary();			
					boolean dataKnown = false;
					
					if (descToday != null)
					{
						int i = 0;
		    		
						for (i = 0; i < dailyInfo.mostlyCloudyLabels.length; i++)
						{
							if (descToday.equalsIgnoreCase(dailyInfo.mostlyCloudyLabels[i]))
								break;
						}
						
						if (i != dailyInfo.mostlyCloudyLabels.length)
						{
							dataKnown = true;
						}
					}
					
					if (!dataKnown)
					{
						// Unknown text: take a sunny or clear condition from the first upcoming entry
						ForecastEntry tomorrow = (ForecastEntry) serverData.getForecasts().get(0);
						
						if (tomorrow.getIcon() != null)
						{
							if (tomorrow.getIcon().contains("weather_sunny") 
									|| tomorrow.getIcon().contains("weather_clear"))
							{
								// Writes into the caller's ForecastEntry, so the replaced icon and
								// summary remain in serverData after this method returns.
								today.setIcon(tomorrow.getIcon());			
								today.setSummary(tomorrow.getSummary());
							}
						}						
					}
				}
			}
									
			dailyInfo.setWeatherText(today.getSummary());			
			dailyInfo.setIconName(today.getIcon());						
			dailyInfo.setLabel(serverData.getLocation());
			dailyInfo.setTimestamp(today.getValidFrom());

			// The day list is rebuilt from scratch on each call.
			weatherData.getDays().clear();
			
			List<ForecastEntry> entries = serverData.getForecasts();
			
			ForecastEntry item;
			
			if (entries != null)
			{
				for (int i = 0; i < entries.size(); i++)
				{
					item = entries.get(i);
					
					if (item != null)
					{
						weatherData.getDays().add(new DailyForecast());
						((DailyForecast) weatherData.getDays().get(i)).setConditionText(item.getSummary());	
						((DailyForecast) weatherData.getDays().get(i)).setIconName(item.getIcon());
						((DailyForecast) weatherData.getDays().get(i)).setHigh(
								TemperatureConverter.celsiusToFahrenheit(item.getMaxTemperature()));
						((DailyForecast) weatherData.getDays().get(i)).setLow(
								TemperatureConverter.celsiusToFahrenheit(item.getMinTemperature()));
						
						calendar.setTimeInMillis(item.getValidFrom());
						
						// Unlike applyForecastData, no time zone is set, so the weekday follows
						// the default zone of the JVM.
						SimpleDateFormat sdf = new SimpleDateFormat("EEE", 
								this.callbacks.getLocale());
						String dayName = sdf.format(new Date(item.getValidFrom()));
						
						((DailyForecast) weatherData.getDays().get(i)).setDayName(dayName);
					}
				}
			}
						
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Requests the met.no location forecast (lat and lon separated by ";"), parses it into
	 * forecastSet and shows the value for the present moment with applyForecastEntry(-1). Returns
	 * 0 on success and 1 on any exception, including a timeout.
	 */
	public final int fetchMetNoForecast(float latitude, float longitude)
	{
		int result = 1;
		
		try
		{
			String uri;
			
			uri = "http://api.met.no/weatherapi/locationforecastlts/1.3/?lat=";
			uri += Float.toString(latitude) + ";lon=" + Float.toString(longitude);		
		
			URL url = new URL(uri.replace(" ", "%20"));
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true); // as Android's parser does: handlers read localName
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        disableExternalEntities(xr);
	        metNoHandler = new com.ixnedex.trueweathercities.forecast.ForecastXmlHandler(
	        		this.forecastSet, latitude, longitude);
	        xr.setContentHandler(metNoHandler);
	        	        
	        URLConnection conn = url.openConnection();
	        
	        if (conn != null)
	        {
	        	conn.setConnectTimeout(60 * 1000);
		    	conn.setReadTimeout(60 * 1000);
		        InputSource input_source = new InputSource(conn.getInputStream());
		        input_source.setEncoding("utf-8");		        
		        xr.parse(input_source);
		        applyForecastEntry(-1);
		        lastUpdated = null;
		        lastUpdated = new Date();
		        lastFetchTime = SystemClock.elapsedRealtime();
		        result = 0;
	        }
	        
		}
		catch (Exception ex)
		{
		}
		
		return result;
	}
	
	/**
	 * May return null before any apply method has run, or after fetchByQuery has cleared it.
	 */
	public final WeatherForecast getWeatherData()
	{
		return this.weatherData;
	}
	
	/**
	 * A null slot falls back to slot 0; an empty string is accepted here and only rejected later
	 * by fetchByQuery.
	 */
	public final void setQueryIndex(int queryIndex)
	{
		if (this.queries[queryIndex] == null)
			this.queryIndex = 0;
		else 
			this.queryIndex = queryIndex;
	}
		
	/**
	 * Sets the retry position back to the first entry and shows the interpolated value for now
	 * again.
	 */
	final void resetRetry()
	{
		this.retryCount = 0;
		
		applyForecastEntry(-1);
	}
	
	/**
	 * -1 picks the device language by exact code, so "de" gives 5 and an unlisted code such as
	 * "sv" gives 0. Any other value is stored without a range check; an index outside the table
	 * throws while a URL is built, and that fetch returns 1.
	 */
	public final void setLanguage(int languageIndex)
	{
		if (languageIndex == -1)
		{		
			String language = Locale.getDefault().getLanguage();
			
			int foundIndex = 0;
			
			for (foundIndex = 0; foundIndex < this.languageCodes.length; foundIndex++)
			{
				if (this.languageCodes[foundIndex].equals(language))
					break;
			}
			
			if (foundIndex == this.languageCodes.length)
				this.languageIndex = 0;
			else
				this.languageIndex = foundIndex;
		}
		else
		{
			this.languageIndex = languageIndex;
		}
	}
	
	/**
	 * Source 1 always uses index 0; every other source uses the current languageIndex.
	 */
	public final int getLanguageIndexFor(int locationSource)
	{
		if (locationSource == 1)
			return 0;
		else
			return this.languageIndex;
	}
	
	/**
	 * Walks forward through forecastSet entries on successive calls: it shows entry retryCount and
	 * advances on success. On the first missing, null or invalid entry it returns false and starts
	 * over at 0 with the interpolated current value, so the sequence wraps around.
	 */
	final boolean retryFetch()
	{		
		boolean success = applyForecastEntry(retryCount);
		
		if (!success)
			resetRetry();
		else
			retryCount++;
		
		return success;
	}
	
	/**
	 * Fills windInfo from forecastSet and returns true when an entry was shown. An index of -1
	 * means "now" and uses the nearest or interpolated value; any other index shows that entry if
	 * it exists and is valid. The method returns false early, without touching weatherData, when
	 * forecastSet or its first entry is null.
	 */
	final synchronized boolean applyForecastEntry(int index)
	{
		boolean result = false;
		
		if (forecastSet == null)
    		return false;
    	else if (forecastSet.entries[0] == null)
    		return false;
    	
    	if (loadState == null)
    		loadState = new WeatherXmlHandler();
		
		if (windInfo == null)
		{
			windInfo = new CurrentConditions();
		}
		
		if (weatherData == null)
		{
			weatherData = new WeatherForecast();
		}
		
		weatherData.setCurrentConditions(windInfo);
		loadState.setConvertToFahrenheit(false);
		
		Forecast entry = null;
		
		if (index == -1)
		{		
			Calendar calendar = Calendar.getInstance();
			
			if (forecastSet == null)
			{
				entry = null;
			}
			else if (forecastSet.latest == null)
			{
				entry = null;
			}
			else
			{
				// Milliseconds; because both bounds start at 1,000,000,000 (about 11.6 days),
				// entries further than that from now are never picked.
				long min = 1000000000;
				long max = -1000000000;
				long diff = 0;
				
				Date parsedDate = calendar.getTime();
				
				int indexBefore = -2;
				int indexAfter = -2;
								
		    	Forecast before = null;
		    	Forecast after = null;
		    	
		    	Forecast current = forecastSet.latest;
		    	
		    	// Find the nearest valid entries before and after now
		    	for (int i = 0; i < this.forecastSet.entries.length; i++)
		    	{
		    		if (this.forecastSet.entries[i] != null)
		    		{
		    			if (this.forecastSet.entries[i].valid)
		    			{
		    				// A positive diff is an entry in the past. The smallest positive diff
		    				// is the nearest past entry, and the non-positive diff closest to zero
		    				// is the nearest entry now or ahead. Example: at 12:00, entries at
		    				// 09:00, 11:00, 13:00 and 15:00 give before 11:00 and after 13:00.
		    				diff = parsedDate.getTime() - this.forecastSet.entries[i].time.getTime();
		    				
		    				if (diff > 0)
		    				{
		    					if (diff < min)
		    					{
		    						min = diff;
		    						
		    						indexBefore = i;
		    					}
		    				}
		    				else if (diff <= 0)
		    				{
		    					if (diff > max)
		    					{
		    						max = diff;
		    						
		    						indexAfter = i;
		    					}
		    				}
		    			}
		    		}
		    	}
		    	
		    	// forecastSet.current competes with the best array entries and, if closer, takes
		    	// the before or after slot as index -1.
		    	if (forecastSet.current != null)
				{
		    		if (forecastSet.current.valid)
		    		{
						diff = parsedDate.getTime() - forecastSet.current.time.getTime();
						
						if (diff > 0)
						{
							if (diff < min)
							{
								indexBefore = -1;
							}
						}
						else if (diff <= 0)
						{
							if (diff > max)
							{
								indexAfter = -1;
							}
						}
		    		}
				}
		    	
		    	// current can fill only one of the two slots; the before slot is checked first.
		    	if (indexBefore == -1)
		    	{
		    		before = forecastSet.current;
		    	}
		    	else
		    	{
		    		if (indexAfter == -1)
		    		{
		    			after = forecastSet.current;
		    		}
		    	}
			
		    	if (indexBefore >= 0)
		    		before = forecastSet.entries[indexBefore];		    	
				
		    	if (indexAfter >= 0)
		    		after = forecastSet.entries[indexAfter];
		    	
		    	if (after != null && before != null)
		    	{		    		
		    		// Times are converted to seconds; the long division truncates to whole seconds
		    		// before the value becomes a double.
		    		double tBefore = before.time.getTime() / 1000;
					double tAfter = after.time.getTime() / 1000;
					double tTarget = parsedDate.getTime() / 1000;
					
					// Linear interpolation between the two entries
					current.temperature = (float)(before.temperature + (after.temperature - (double)before.temperature) * (tTarget - tBefore) / 
							(tAfter - tBefore));
					
					current.windSpeed = (float)(before.windSpeed + (after.windSpeed - (double)before.windSpeed) * (tTarget - tBefore) / 
							(tAfter - tBefore));
									    	
					current.humidity = (float)(before.humidity + (after.humidity - (double)before.humidity) * (tTarget - tBefore) / 
							(tAfter - tBefore));
					
					current.cloudiness = (float)(before.cloudiness + (after.cloudiness - (double)before.cloudiness) * (tTarget - tBefore) / 
							(tAfter - tBefore));
					
					current.pressure = (float)(before.pressure + (after.pressure - (double)before.pressure) * (tTarget - tBefore) / 
							(tAfter - tBefore));
					
					// Fields that cannot be averaged are copied from the later entry.
					current.windDirectionName = after.windDirectionName;
					current.windDirection = after.windDirection;
					current.timeDelta = after.timeDelta;
					
					current.precipitation = after.precipitation;
					current.time = parsedDate;
					current.symbolNumber = after.symbolNumber;
					
					entry = current;
		    	}
		    	else
		    	{
		    		// With only one side found, that entry is shown unchanged; with neither, entry
		    		// stays null and the method returns false after clearing current conditions.
		    		if (after == null)
		    		{
		    			if (before != null)
		    				entry = before;
		    		}
		    		else
		    			entry = after;
		    	}
			}
		}
		else
		{
			// An explicit index must be within the array, non-null and valid; otherwise the method
			// returns false and leaves windInfo untouched.
			if (index >= this.forecastSet.entries.length)
	    		return false;
			else if (this.forecastSet.entries[index] == null)
	    		return false;
			else if (!this.forecastSet.entries[index].valid)
				return false;
			
			entry = this.forecastSet.entries[index];
		}
		
		if (entry == null)
		{
			this.weatherData.setCurrentConditions(null);
		}
		else
		{
			this.windInfo.setTemperature(roundToInt(entry.temperature));
			
			this.windInfo.setApparentTemperature(
					TemperatureConverter.celsiusToFahrenheit(roundToInt(entry.temperature)));
			
			// The mph figure uses the factor 2.2369363: a speed of 10.0 gives 22.37, rounded to
			// "Wind: NW at 22 mph" for a direction name of NW.
			this.windInfo.setWindDescription("Wind: " + 
					entry.windDirectionName + " at " + Integer.toString(
							roundToInt(entry.windSpeed * 2.2369363f)) + " mph");
			
			// The same speed times 3.6 gives km/h, so 10.0 becomes 36.
			this.windInfo.setWindSpeedKmh(roundToInt(entry.windSpeed * 3.6f));
						
			// Precipitation is shown only when it is non-zero and timeDelta covers at least one
			// whole hour (3,600,000 ms); shorter deltas truncate to 0 hours.
			if (entry.precipitation != 0 && (int)(entry.timeDelta / (1000 * 60 * 60)) != 0)
			{
				if (this.unitSystem == 1 || this.unitSystem == 2)
				{
					// Millimetres are converted to inches with 0.03937008: 1.5 mm over 6 h gives
					// "R: 0.06 in/6h". String.format uses the default locale, so the decimal
					// separator may be a comma.
					this.windInfo.setHumidity("H: " + Integer.toString(roundToInt(entry.humidity)) + "%" + 
						", P: " + String.format("%.1f", entry.pressure) + " hPa" +
						", R: " + String.format("%.2f", entry.precipitation * 0.03937008f) + " in/" + 
						entry.timeDelta / (1000 * 60 * 60) + "h");
					
				}
				else
				{
					// Metric text prints the raw float, so 1.5 mm over 6 h gives "R: 1.5 mm/6h".
					this.windInfo.setHumidity("H: " + Integer.toString(roundToInt(entry.humidity)) + "%" + 
						", P: " + String.format("%.1f", entry.pressure) + " hPa" +
						", R: " + entry.precipitation + " mm/" + entry.timeDelta / (1000 * 60 * 60) + "h");
				}
			}
			else
			{
				// Example: humidity 80.4 and pressure 1012.34 give "H: 80%, P: 1012.3 hPa".
				this.windInfo.setHumidity("H: " + Integer.toString(roundToInt(entry.humidity)) + "%" + 
						", P: " + String.format("%.1f", entry.pressure) + " hPa");
			}
			
			int currCondition = entry.symbolNumber;
			
			this.windInfo.setRainfall(entry.pressure);
						
			this.forecastTime = entry.time;
			
			// Maps symbolNumber 1–23 to English condition text; any number outside that range
			// shows "Clear".
			switch (currCondition)
			{
			case 1:
				this.windInfo.setWeatherText("Clear");
				break;
			case 2:
				this.windInfo.setWeatherText("Mostly Clear");
				break;
			case 3:
				this.windInfo.setWeatherText("Partly Cloudy");
				break;
			case 4:
				// Symbol 4 splits on cloudiness: 98 or below reads "Mostly Cloudy", and anything
				// above reads "Cloudy".
				if (entry.cloudiness <= 98)
					this.windInfo.setWeatherText("Mostly Cloudy");
				else
					this.windInfo.setWeatherText("Cloudy");
				break;
			case 5:
				this.windInfo.setWeatherText("Chance of Rain");
				break;
			case 6:
				this.windInfo.setWeatherText("Chance of TStorm");
				break;
			case 7:
				this.windInfo.setWeatherText("Sleet");
				break;
			case 8:
				this.windInfo.setWeatherText("Chance of Snow");
				break;
			case 9:
				this.windInfo.setWeatherText("Light Rain");
				break;
			case 10:
				this.windInfo.setWeatherText("Rain");
				break;
			case 11:
				this.windInfo.setWeatherText("Thunderstorm");
				break;
			case 12:
				this.windInfo.setWeatherText("Sleet");
				break;
			case 13:
				this.windInfo.setWeatherText("Snow");
				break;
			case 14:
				this.windInfo.setWeatherText("Snow");
				break;
			case 15:
				this.windInfo.setWeatherText("Fog");
				break;
			case 16:
				this.windInfo.setWeatherText("Clear");
				break;
			case 17:
				this.windInfo.setWeatherText("Mostly Clear");
				break;
			case 18:
				this.windInfo.setWeatherText("Chance of Rain");
				break;
			case 19:
				this.windInfo.setWeatherText("Chance of Snow");
				break;
			case 20:
				this.windInfo.setWeatherText("Thunderstorm");
				break;
			case 21:
				this.windInfo.setWeatherText("Snow");
				break;
			case 22:
				this.windInfo.setWeatherText("Thunderstorm");
				break;
			case 23:
				this.windInfo.setWeatherText("Thunderstorm");
				break;
			default:
				this.windInfo.setWeatherText("Clear");
				break;
			}
						
			result = true;
		}
		
		return result;
	}
	
}
