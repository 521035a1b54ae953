package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;

import com.ixnedex.trueweathercities.e.CurrentConditions;
import com.ixnedex.trueweathercities.e.DailyForecast;
import com.ixnedex.trueweathercities.weather.WeatherCondition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Live wallpaper service that turns the loaded weather into on-screen text lines, a notification
 * and sun and moon sprite placement. It listens for preference changes.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	public static boolean debugEnabled = false;
	public static boolean demoMode = false;

	LocationResolver location;

	SceneLayers currentFont;

	WeatherNotifier infoOverlay;

	WeatherScene camera;

	WeatherState clock;

	WeatherLoader cityManager;
	
	public PageFlags pauseState = new PageFlags();

	TextureBuffers[] sprites = new TextureBuffers[50];

	private boolean firstLoad=true;
	
	CityList cityList = new CityList();

	public boolean needsRefresh = false;

	PageScrollController camera2 = new PageScrollController(cityList, scrollSprites, pauseState);

	boolean forceRedraw = false;

	boolean hasForecast = false;
	
	int cloudCount=0;
	float brightness = 0.5f;
	boolean autoAdvancing = false;
	
	boolean isLicensed = true;
	
	SunTimes cityPicker = new SunTimes(this);
	
	DisplaySettings settings = new DisplaySettings();
	
	int cycleStep = 0;

	LocalizedStrings dataCache = new LocalizedStrings();
	
	/**
	 * Rebuilds every weather text line, the condition effect, the notification and the sun and
	 * moon positions from cityManager's current data. It is synchronized so two refreshes cannot
	 * interleave their writes to the shared sprites and fields. Nothing is shown when there is no
	 * data: the fallback block at the end fills in placeholder text and sets needsRefresh.
	 */
	private synchronized void updateWeather2()
	{
		CurrentConditions weatherToday = null;
		
		boolean weatherIsValid = false;

		WeatherCondition condition = WeatherCondition.UNKNOWN;
		
		String cData = null;
		
		int iR= R.drawable.transparent;
		
		if (cityManager.getWeatherData() != null)
		{
			weatherToday = cityManager.getWeatherData().getCurrent(); 
			
			// In forecast view the current conditions are skipped and the else-if branch below
			// shows one forecast day instead.
			if (weatherToday!=null && !this.pauseState.forecastView)
			{
				if (weatherToday.getConditionText()!=null)
				{
					condition = weatherToday.getCondition();
					
					weatherIsValid = true;
					
					this.needsRefresh = false;
					
					cData = weatherToday.getConditionText();
					weatherToday.getSummary();
					
					if (cData!=null && settings!=null && sprites!=null && currentFont!=null)
					{
						if (!demoMode)
						{
							cloudCount = weatherToday.getTempC();
							
							String temperature;
							// setting2 values 0 and 2 show Celsius; any other value shows
							// Fahrenheit. The same test recurs below for feels-like and forecast
							// highs and lows.
							if (settings.setting2 != 0 && settings.setting2 != 2)
							{
								temperature = weatherToday.getTempF().toString();
							}
							else
							{
								temperature = weatherToday.getTempC().toString();
							}
							
							if (temperature != null)
							{
								// pad short values so the degree sign stays in place
								if (temperature.length() == 1)
								{
									this.currentFont.sunSprite.a("    " + temperature + "°");
								}
								else if (temperature.length() == 2)
								{
									this.currentFont.sunSprite.a("  " + temperature + "°");
								}
								else
								{
									this.currentFont.sunSprite.a(temperature + "°");
								}
							}
							
							if (settings.textDisplay != 0)
							{
								this.currentFont.sunSprite.a(true);
							}
							else
							{
								this.currentFont.sunSprite.a(false);
							}
							
							int windSpeed = 0;
							// When setting17 is neither 0 nor 2, wind comes only as text, so the
							// first signed integer in it is taken. "Wind NW at 12 mph" gives 12,
							// and text with no digits gives 0.
							if (settings.setting17 != 0 && settings.setting17 != 2)
							{
								String windString = weatherToday.getWindText();
								if (windString != null)
								{
									Matcher matcher = Pattern.compile("-?\\d+").matcher(windString);
									if (matcher.find())
									{
										windSpeed = Integer.parseInt(matcher.group());
									}
									else
									{
										windSpeed = 0;
									}
									// km/h to mph
									if (cityManager.units.isMetric())
									{
										// Metric units turn the parsed km/h into mph with
										// rounding: 20 km/h / 1.609344 = 12.43, plus 0.5, gives
										// 12.
										windSpeed = (int) (windSpeed / 1.609344f + 0.5f);
									}
								}
							}
							else
							{
								windSpeed = weatherToday.getWindMph();
							}
							
							// Wind in mph scaled to the range the sun and moon placement uses: 10
							// mph gives 0.5, which equals the default. There is no upper clamp, so
							// 40 mph gives 2.0.
							brightness = windSpeed / 20.0f;
							
							if (!settings.textHidden && settings.textDisplay != 0)
							{
								if (cData != null)
								{
									this.currentFont.moonSprite.a(cData);
								}
								this.currentFont.moonSprite.a(true);
								
								String windText;
								if (settings.setting17 != 0 && settings.setting17 != 2)
								{
									windText = weatherToday.getWindText();
									// Rewrites the speed in English wind text to km/h only when
									// the user chose setting2 0 and the language index for
									// setting17 is 0.
									if (settings.setting2 == 0 && cityManager.getLanguageIndexFor(settings.setting17) == 0 && windText != null)
									{
										// rewrite "... at N mph" as km/h
										int lastIndexOf = windText.lastIndexOf("at");
										if (lastIndexOf != -1)
										{
											// The prefix keeps everything up to and including "at
											// ", so the new number drops in after it. With "From N
											// at 10 mph", the speed is the text between "at " and
											// the space before "mph": "10" becomes (int)(10 *
											// 1.609344 + 0.5) = 16, giving "From N at 16 km/h".
											String prefix = windText.substring(0, lastIndexOf + 3);
											int mphIndex = windText.lastIndexOf("mph");
											lastIndexOf += 3;
											String speed = windText.substring(lastIndexOf, mphIndex - 1);
											// If the cut text is not a plain integer, the original
											// wind text is kept unchanged.
											try
											{
												int kph = (int) (Integer.parseInt(speed) * 1.609344f + 0.5);
												windText = prefix + Integer.toString(kph) + " km/h";
											}
											catch (NumberFormatException ex)
											{
											}
										}
									}
								}
								else if (settings.setting2 == 0)
								{
									// Language index 2 takes Cyrillic unit labels; every other
									// index uses the Latin ones.
									if (dataCache.index != 2)
									{
										windText = dataCache.getWindLabel() + Integer.toString(weatherToday.getWindKph()) + " km/h";
									}
									else
									{
										windText = dataCache.getWindLabel() + Integer.toString(weatherToday.getWindKph()) + " км/ч";
									}
								}
								else if (dataCache.index != 2)
								{
									windText = dataCache.getWindLabel() + Integer.toString(weatherToday.getWindMph()) + " mph";
								}
								else
								{
									windText = dataCache.getWindLabel() + Integer.toString(weatherToday.getWindMph()) + " миль/ч";
								}
								
								if (windText != null)
								{
									this.currentFont.cloudSprite.a(windText);
								}
								if (settings.showWind && windText != null)
								{
									this.currentFont.cloudSprite.a(true);
								}
								else
								{
									this.currentFont.cloudSprite.a(false);
								}
								
								String humidity;
								if (settings.setting17 != 0 && settings.setting17 != 2)
								{
									humidity = weatherToday.getHumidity();
								}
								else
								{
									// The first call's result is unused; the label and the value
									// are joined on the next line.
									weatherToday.getHumidity();
									humidity = dataCache.getHumidityLabel() + weatherToday.getHumidity();
								}
								
								if (humidity != null)
								{
									this.currentFont.rainSprite.a(humidity);
								}
								if (settings.showHumidity && humidity != null)
								{
									this.currentFont.rainSprite.a(true);
								}
								else
								{
									this.currentFont.rainSprite.a(false);
								}
								
								// Pulls the first integer out of the humidity text, so "Humidity:
								// 65%" gives 65. No digits give 0. The value feeds the feels-like
								// calculation.
								int humidityValue = 0;
								if (humidity != null)
								{
									Matcher matcher = Pattern.compile("-?\\d+").matcher(humidity);
									humidityValue = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
								}
								
								if (settings.showFeelsLike)
								{
									// Feels-like is always computed from the Fahrenheit
									// temperature and the mph wind found above. Only the unit
									// suffix follows setting2.
									int feelsLike = computeFeelsLike(weatherToday.getTempF().intValue(), humidityValue, windSpeed);
									if (settings.setting2 != 0 && settings.setting2 != 2)
									{
										this.currentFont.fogSprite.a(dataCache.getFeelsLikeLabel() + feelsLike + "°F");
									}
									else
									{
										this.currentFont.fogSprite.a(dataCache.getFeelsLikeLabel() + feelsLike + "°C");
									}
									this.currentFont.fogSprite.a(true);
								}
								else
								{
									this.currentFont.fogSprite.a(false);
								}
								
								DateFormat format = new SimpleDateFormat("HH:mm");
								if (settings.showLocation)
								{
									// States 0 and 2 show the city or station name with the update
									// time in HH:mm. The city name is preferred only when an
									// update time exists.
									if (cityManager.state == 0)
									{
										if (weatherToday.getStationName() != null)
										{
											if (cityManager.updateTime != null && location.cityName != null)
											{
												this.currentFont.snowSprite.a(location.cityName + " (" + format.format(cityManager.updateTime) + ")");
											}
											else if (cityManager.updateTime != null)
											{
												this.currentFont.snowSprite.a(weatherToday.getStationName() + " (" + format.format(cityManager.updateTime) + ")");
											}
											else
											{
												this.currentFont.snowSprite.a(weatherToday.getStationName() + " (" + format.format(new Date(weatherToday.getTime())) + ")");
											}
											this.currentFont.snowSprite.a(true);
										}
										else
										{
											this.currentFont.snowSprite.a(location.cityName + " (" + format.format(cityManager.updateTime) + ")");
											this.currentFont.snowSprite.a(true);
										}
									}
									else if (cityManager.state == 2)
									{
										if (weatherToday.getStationName() != null)
										{
											if (cityManager.updateTime != null && location.cityName != null)
											{
												this.currentFont.snowSprite.a(location.cityName + " (" + format.format(cityManager.updateTime) + ")");
											}
											else if (cityManager.updateTime != null)
											{
												this.currentFont.snowSprite.a(weatherToday.getStationName() + " (" + format.format(cityManager.updateTime) + ")");
											}
											else
											{
												this.currentFont.snowSprite.a(weatherToday.getStationName() + " (" + format.format(new Date(weatherToday.getTime())) + ")");
											}
											this.currentFont.snowSprite.a(true);
										}
										else
										{
											this.currentFont.snowSprite.a(location.cityName + " (" + format.format(cityManager.updateTime) + ")");
											this.currentFont.snowSprite.a(true);
										}
									}
									else if (cityManager.forecastTime != null)
									{
										// Any other state shows the forecast validity time
										// instead. It is only rewritten when there is no forecast
										// or setting17 is 1; otherwise the previous text stays but
										// is still made visible.
										if (!hasForecast || settings.setting17 == 1)
										{
											if (settings.setting17 != 0 && cityManager.updateTime != null)
											{
												if (location.cityName != null)
												{
													if (autoAdvancing)
													{
														DateFormat longFormat = new SimpleDateFormat("HH:mm - E dd.MM.");
														this.currentFont.snowSprite.a(location.cityName.toUpperCase() + ", Time " + longFormat.format(cityManager.forecastTime));
													}
													else
													{
														this.currentFont.snowSprite.a(location.cityName.toUpperCase() + ", Valid at " + format.format(cityManager.forecastTime));
													}
												}
											}
											else if (location.cityName != null)
											{
												this.currentFont.snowSprite.a(location.cityName + ", " + dataCache.getTimeLabel() + format.format(cityManager.forecastTime));
											}
											else
											{
												this.currentFont.snowSprite.a(dataCache.getTimeLabel() + format.format(cityManager.forecastTime));
											}
										}
										this.currentFont.snowSprite.a(true);
									}
									else
									{
										this.currentFont.snowSprite.a(false);
									}
								}
								else
								{
									this.currentFont.snowSprite.a(false);
								}
							}
							else
							{
								this.currentFont.moonSprite.a(false);
								this.currentFont.cloudSprite.a(false);
								this.currentFont.rainSprite.a(false);
								this.currentFont.snowSprite.a(false);
								this.currentFont.fogSprite.a(false);
							}
							
							// Runs after the text lines are set, so the temperature and layout see
							// the new values.
							this.computeTemperature();
							this.applyTextLayout();
						}
						else if (currentFont != null && currentFont.moonSprite != null)
						{
							this.currentFont.sunSprite.a(false);
							this.currentFont.moonSprite.a(false);
							this.currentFont.cloudSprite.a(false);
							this.currentFont.rainSprite.a(false);
							this.currentFont.snowSprite.a(false);
							this.currentFont.fogSprite.a(false);
						}
					}
				}
			}
			else if (this.pauseState.forecastView)
			{
				String forecastDay;

				ArrayList<DailyForecast> dailyForecasts = cityManager.getWeatherData().getForecasts(); 
				
				this.needsRefresh = false;
				
				weatherIsValid = true;
				
				if (dailyForecasts.size()!=0)
				{

					// cycleStep is used as a 1-based index. It must lie between 1 and the number
					// of forecasts, or get() throws.
					DailyForecast thisDay = dailyForecasts.get(cycleStep-1); 

					if (thisDay!=null)
					{
						
						CurrentConditions temp = new CurrentConditions();
						
						// setting17 2 picks the alternate icon code. The condition text is copied
						// either way, so getCondition() maps the forecast day through the same
						// enum as current weather.
						if (settings.setting17 == 2)
						{
							temp.setConditionText(thisDay.getConditionText());
							temp.setCode(thisDay.getAltIconCode());
						}
						else
						{
							temp.setConditionText(thisDay.getConditionText());
							temp.setCode(thisDay.getIconCode());
						}
						
						
						condition = temp.getCondition();
						cData = thisDay.getConditionText();
						
						thisDay.getIconCode();
						forecastDay = thisDay.getDayName();
						
						// Day names are cut to three characters, for example "Monday" to "Mon", to
						// fit the temperature slot.
						if(forecastDay.length()>3)
						{
							forecastDay = forecastDay.substring(0,3);
						}
						
						this.currentFont.sunSprite.a(forecastDay);
						this.currentFont.sunSprite.a(true);
						this.currentFont.moonSprite.a(cData);
						this.currentFont.moonSprite.a(true);
						
						// Forecast highs and lows are held in Fahrenheit and converted here for
						// the Celsius modes.
						cloudCount = DailyForecast.fahrenheitToCelsius(thisDay.getHigh());
						 
						brightness = 0.5f;
						
						String currentForecastString;
						String currentForecastString2;
						
						if (settings.setting2 == 0 || settings.setting2 == 2)
						{
							// Get temperature in C
							Integer fut = DailyForecast.fahrenheitToCelsius(thisDay.getHigh());
							currentForecastString = fut.toString();
							
							fut = DailyForecast.fahrenheitToCelsius(thisDay.getLow());
							
							currentForecastString2 = fut.toString();
						}
						else
						{	
							currentForecastString = thisDay.getHigh().toString();
							currentForecastString2 = thisDay.getLow().toString();
						}
						
						// Out-of-range language indexes are reset to 0 before indexing the label
						// arrays. The same guard is repeated before each lookup.
						if (dataCache.index < 0 || dataCache.index >= dataCache.languages.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.cloudSprite.a(dataCache.highLabels[dataCache.index]+currentForecastString + "°");

						this.currentFont.cloudSprite.a(true);

						if (dataCache.index < 0 || dataCache.index >= dataCache.languages.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.rainSprite.a(dataCache.lowLabels[dataCache.index]+currentForecastString2 + "°");

						this.currentFont.rainSprite.a(true);

						
						this.currentFont.snowSprite.a(false);
						this.currentFont.fogSprite.a(false);
					}
				}
			}
			
			// Sunrise and sunset are computed only once, the first time there is data, and then
			// reused.
			if(cityPicker.times == null)
			{
				cityPicker.calculate(location);
				updateSunPosition(null);
			}
			
			// For setting17 0 and 2, the icon comes from the parsed condition enum. Before 12:00,
			// and always in forecast view, the day variants are used; otherwise the night ones.
			// Unknown conditions fall back to clear day.
			if (settings.setting17 == 0 || settings.setting17 == 2)
			{
				if (condition == WeatherCondition.CLEAR)
				{
					iR = (( clock.hour<12f) || pauseState.forecastView ) ? R.drawable.clear_day : R.drawable.clear_night;
					
					setCondition(WeatherEffect.CLEAR);
						
				}
				else if (condition == WeatherCondition.THUNDERSTORM)
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.TSTORM);
				}
				else if (condition == WeatherCondition.SNOW)
				{
					iR = R.drawable.snow;
					setCondition(WeatherEffect.SNOW);
				}
				else if (condition == WeatherCondition.RAIN)
				{
					iR = R.drawable.rain;
					setCondition(WeatherEffect.RAIN);
				}
				else if (condition == WeatherCondition.DRIZZLE)
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherEffect.LIGHT_RAIN);
				}
				else if (condition == WeatherCondition.SNOW_RAIN)
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherEffect.RAIN_SNOW);
				}
				else if (condition == WeatherCondition.LOW_RAIN)
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherEffect.LIGHT_RAIN);
				}
				else if (condition == WeatherCondition.PARTLY_CLOUDY)
				{
					
					iR = (( clock.hour<12f) || pauseState.forecastView ) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherEffect.PARTLY_SUNNY);
						
				}
				else if (condition == WeatherCondition.MOSTLY_CLOUDY)
				{
					iR = (( clock.hour<12f) || pauseState.forecastView ) ? R.drawable.mostly_cloudy : R.drawable.mostly_cloudy_night;
					setCondition(WeatherEffect.MOSTLY_CLOUDY);
				}
				else if (condition == WeatherCondition.MIST)
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (condition == WeatherCondition.ICY_SLEET)
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherEffect.RAIN_SNOW);
				}
				else if (condition == WeatherCondition.CHANCE_TSTROM)
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.TSTORM_CHANCE);
				}
				else if (condition == WeatherCondition.CHANCE_RAIN)
				{
					iR = (( clock.hour<12f) || pauseState.forecastView ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (condition == WeatherCondition.CHANCE_SNOW)
				{
					iR = (( clock.hour<12f) || pauseState.forecastView ) ?  R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherEffect.CHANCE_SNOW);
				}
				else if (condition == WeatherCondition.FOG)
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (condition == WeatherCondition.FLURRIES)
				{
					iR = R.drawable.light_snow;
					setCondition(WeatherEffect.LIGHT_SNOW);
				}
				else if (condition == WeatherCondition.CLOUDY)
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherEffect.CLOUDY);
				}
				else
				{
					iR = R.drawable.clear_day;
					setCondition(WeatherEffect.CLEAR);
				}
			}
			else if (settings.setting17 == 1 && cData != null)
			{
				// For setting17 1, the icon is chosen from the English condition text, ignoring
				// case. Text that matches none of these keeps the transparent icon and leaves the
				// current effect unchanged.
				if (cData.equalsIgnoreCase("Partly Sunny"))
				{
					iR = (clock.hour<12f) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherEffect.PARTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Scattered Thunderstorms"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.TSTORM_CHANCE);
				}
				else if (cData.equalsIgnoreCase("Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Rain Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Scattered Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Rain and Snow"))
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherEffect.RAIN_SNOW);
				}
				else if (cData.equalsIgnoreCase("Overcast"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherEffect.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Light Snow"))
				{
					iR = R.drawable.light_snow;
					setCondition(WeatherEffect.LIGHT_SNOW);
				}
				else if (cData.equalsIgnoreCase("Freezing Drizzle"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherEffect.RAIN);
				}
				else if (cData.equalsIgnoreCase("Drizzle"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherEffect.RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Rain"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherEffect.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Sunny"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherEffect.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Clear"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherEffect.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Mostly Sunny"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherEffect.MOSTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Mostly Clear"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherEffect.MOSTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Partly Cloudy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherEffect.PARTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Mostly Cloudy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.mostly_cloudy : R.drawable.mostly_cloudy_night;
					setCondition(WeatherEffect.MOSTLY_CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Chance of Storm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.CHANCE_STORM);
				}
				else if (cData.equalsIgnoreCase("Rain"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherEffect.RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Snow"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherEffect.CHANCE_SNOW);
				}
				else if (cData.equalsIgnoreCase("Cloudy"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherEffect.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Mist"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (cData.equalsIgnoreCase("Storm"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherEffect.STORM);
				}
				else if (cData.equalsIgnoreCase("Thunderstorm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.TSTORM);
				}
				else if (cData.equalsIgnoreCase("Chance of TStorm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherEffect.TSTORM_CHANCE);
				}
				else if (cData.equalsIgnoreCase("Sleet"))
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherEffect.RAIN_SNOW);
				}
				else if (cData.equalsIgnoreCase("Snow"))
				{
					iR = R.drawable.snow;
					setCondition(WeatherEffect.SNOW);
				}
				else if (cData.equalsIgnoreCase("Icy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherEffect.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Dust"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (cData.equalsIgnoreCase("Smoke"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (cData.equalsIgnoreCase("Haze"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
				else if (cData.equalsIgnoreCase("Flurries"))
				{
					iR = R.drawable.snow;
					setCondition(WeatherEffect.SNOW);
				}
				else if (cData.equalsIgnoreCase("Light Rain"))
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherEffect.LIGHT_RAIN);
				}
				else if (cData.equalsIgnoreCase("Snow Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherEffect.CHANCE_SNOW);
				}
				else if (cData.equalsIgnoreCase("Hail"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherEffect.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Fog"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherEffect.FOG);
				}
			}
			
			// title line for the notification
			String title = "?";
			// The notification title follows the same rules as the location line above: forecast
			// states use the city or time label, and states 0 and 2 use the city or station name.
			if (cityManager.state != 0 && cityManager.state != 2)
			{
				if (cityManager.forecastTime != null && (!hasForecast || settings.setting17 == 1))
				{
					if (settings.setting17 != 0 && cityManager.updateTime != null)
					{
						if (location.cityName != null)
						{
							title = location.cityName.toUpperCase();
						}
					}
					else
					{
						title = location.cityName != null ? location.cityName : dataCache.getTimeLabel();
					}
				}
			}
			else
			{
				title = weatherToday.getStationName() != null
						? (cityManager.updateTime != null && location.cityName != null ? location.cityName : weatherToday.getStationName())
						: location.cityName;
			}
			
			String windInfo = "";
			String humidityInfo = "";
			// 180 and the "?" title remain only if setting2 is outside 0..3. In that case the
			// title is blanked and the wind and humidity strings stay empty.
			int notifyTemp = 180;
			if (settings.setting2 == 0)
			{
				windInfo = weatherToday.getConditionText() + ", " + Integer.toString(weatherToday.getWindKph()) + " "
						+ getResources().getString(R.string.kph);
				humidityInfo = dataCache.getHumidityLabel() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTempC();
			}
			else if (settings.setting2 == 1)
			{
				windInfo = weatherToday.getConditionText() + ", " + Integer.toString(weatherToday.getWindMph()) + " "
						+ getResources().getString(R.string.mph);
				humidityInfo = dataCache.getHumidityLabel() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTempF();
			}
			else if (settings.setting2 == 2)
			{
				windInfo = weatherToday.getConditionText() + ", " + Integer.toString(weatherToday.getWindMph()) + " "
						+ getResources().getString(R.string.mph);
				humidityInfo = dataCache.getHumidityLabel() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTempC();
			}
			else if (settings.setting2 == 3)
			{
				// setting2 3 is the only mode that reports wind in m/s.
				windInfo = weatherToday.getConditionText() + ", " + Integer.toString(weatherToday.getWindMs()) + " "
						+ getResources().getString(R.string.ms);
				humidityInfo = dataCache.getHumidityLabel() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTempC();
			}
			else
			{
				title = "";
			}
			
			String humidityText = weatherToday.getHumidity();
			int humidityValue;
			if (humidityText != null)
			{
				Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityText);
				humidityValue = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
			}
			else
			{
				humidityValue = 0;
			}
			
			int trend = getTrendPercent();
			String trendText;
			// Zero and rising trends get an up arrow; falling ones show the magnitude with a down
			// arrow, so -4 reads "↘4%".
			if (trend >= 0)
			{
				trendText = dataCache.getTrendLabel() + ": ↗" + Integer.toString(trend) + "%";
			}
			else
			{
				trendText = dataCache.getTrendLabel() + ": ↘" + Integer.toString(-trend) + "%";
			}
			
			if (isLicensed)
			{
				infoOverlay.update(windInfo, title, humidityInfo, notifyTemp, iR,
						"⇧ " + cityPicker.getSunrise() + " / " + cityPicker.getSunset() + " ⇩",
						dataCache.getFeelsLikeLabel() + " "
								+ Integer.toString(computeFeelsLike(weatherToday.getTempF().intValue(), humidityValue, weatherToday.getWindMph()))
								+ "°",
						trendText);
			}
		}
		else
		{
			this.updateStatusText();
		}
		
		// Placeholder display used whenever no valid current or forecast data was shown.
		// needsRefresh is set to true so another load is requested.
		if (weatherIsValid == false)
		{
			cloudCount = 0;
			brightness = 0.5f;
			//set the text display
			this.currentFont.sunSprite.a("  --°");
			this.currentFont.sunSprite.a(true);
			
			 if (!this.isNetworkAvailable())
			 {
				this.currentFont.moonSprite.a(this.dataCache.getNoNetworkTitle());
				this.currentFont.moonSprite.a(true);
				
				 
				this.currentFont.cloudSprite.a(dataCache.getWaitingText());
			 }
			 else if (!location.hasLocation())
			 {
				  // The app-specific error is shown only when setting1 is on and queryIndex is 0.
				  if (settings.setting1 && cityManager.queryIndex==0)
				  {
					  	// Use app-specific error message
						if (dataCache.index < 0 || dataCache.index >= dataCache.languages.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.moonSprite.a(dataCache.errorTitles[dataCache.index]);
						this.currentFont.moonSprite.a(true);

						if (dataCache.index < 0 || dataCache.index >= dataCache.languages.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.cloudSprite.a(dataCache.errorMessages[dataCache.index]);
						
				  }
				  else
				  {
						this.currentFont.moonSprite.a("No data");
						this.currentFont.moonSprite.a(true);
						
						this.currentFont.cloudSprite.a(dataCache.getNoDataText());
				  }
			 }
			 else
			 {
				 if (cityManager!=null)
				 {
					 if (cityManager.busy || firstLoad)
					 {
						 this.currentFont.moonSprite.a("Loading...");
						 this.currentFont.cloudSprite.a(dataCache.getWaitingText());
					 }
					 else
					 {
						 this.currentFont.moonSprite.a("No data");
						 
						 this.currentFont.cloudSprite.a(dataCache.getNoDataText());
					 } 
				 }
				 else
				 {
					 this.currentFont.moonSprite.a("No data");
					 
					 this.currentFont.cloudSprite.a(dataCache.getNoDataText());
				 }
				 // firstLoad is cleared only once a location exists, so "Loading..." is shown on
				 // the first pass with a location.
				 this.firstLoad = false;
				 this.currentFont.moonSprite.a(true);
			 }
			
			this.currentFont.cloudSprite.a(true);
			
			this.currentFont.rainSprite.a(false);
			this.currentFont.snowSprite.a(false);
			this.currentFont.fogSprite.a(false);
			
			this.computeTemperature();
			
			this.needsRefresh = true;
		}
		
		
		if (this.clock!=null && this.clock.data!=null && this.sprites!=null)
		{
			float screenWidth = this.camera2.screenWidth;
			
			// Distance used to tilt the sun: 2048 * 0.75 * brightness, so brightness 0.5 gives
			// 768.
			float sunCameraZ = this.brightness*2048f*0.75f;
			
			// tan(atan2(2048, z) - 90°) equals -z / 2048. So yS = z / 2048 * unit * 1000; for z =
			// 768 that is 0.375 * unit * 1000.
			float totalTex = (float) Math.atan2(2048.0, sunCameraZ)-90.0f*(float)Math.PI/180.0f;
			float yS = -(float) Math.tan(totalTex)*(camera.getUnitSizeFull()*1000f);
			
			if (this.sprites[8]!=null)
			{
			// Slot 8 holds the sun. Its modifier 0 moves it and modifier 1 rotates it; slot 13
			// holds the moon.
			org.anddev.andengine.d.b.b.i sunModifier = (org.anddev.andengine.d.b.b.i) this.sprites[8].modifiers[0];
			org.anddev.andengine.d.b.b.l rotMod = (org.anddev.andengine.d.b.b.l) this.sprites[8].modifiers[1];	
			
			if (sunModifier!=null)
			{
				
				float rot = (float) Math.toDegrees(totalTex);
				
				sunModifier.a(yS, 1.2f*yS);
				
				org.anddev.andengine.d.b.a.f spriteSun = (org.anddev.andengine.d.b.a.f) this.sprites[8].entities[0].r();
				
				// Maps the far edge (2048, 0) and the point (-z, 0) through the camera. The sprite
				// is centred between the two results and sized to the distance between them.
				this.camera.cameraPoint.set(2048f, 0f);
				camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);
				
				float start = this.camera.cameraPoint.x;
				
				this.camera.cameraPoint.set(-sunCameraZ, 0f);
				camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

				float end = this.camera.cameraPoint.x;
				
				spriteSun.a((start+end)/2f,this.camera.cameraPoint.y);
				spriteSun.d(start-end);
				
				spriteSun.e(1f);
				
				rotMod.a(rot);
			}
			}
			
			// Recomputed because the sun block may have been skipped. The moon uses a 360 factor
			// instead of 1000 for a smaller swing.
			sunCameraZ = this.brightness*2048f*0.75f;
			
			totalTex = (float) Math.atan2(2048.0, sunCameraZ)-90.0f*(float)Math.PI/180.0f;
			float yM =  -(float) Math.tan(totalTex)*(camera.getUnitSizeFull()*360f);
			
			float start = -sunCameraZ;
			
			this.camera.cameraPoint.set(0f, 0f);
			camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

			// When the origin maps below the top, the distance is stretched by (height + y) /
			// height. With height 800 and y 200, that gives 1.25, so z = 768 becomes 960.
			if (this.camera.cameraPoint.y>0)
			{
				// scale the offset in proportion to the screen height
				float f = (this.camera2.screenHeight+this.camera.cameraPoint.y)/this.camera2.screenHeight;
				sunCameraZ = sunCameraZ*f;
				start =     -sunCameraZ;
			}
			
			if (sprites[13]!=null)
			{
				org.anddev.andengine.d.b.b.i msunModifier = (org.anddev.andengine.d.b.b.i) sprites[13].modifiers[0];
		
				if (msunModifier!=null)
				{
					msunModifier.a(yM, 1.5f*yM);
				
				
					org.anddev.andengine.d.b.a.f moonSprite = (org.anddev.andengine.d.b.a.f) this.sprites[13].entities[0].r();
					
					this.camera.cameraPoint.set(2048f, 0f);
					camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

					float moonStart = this.camera.cameraPoint.x;
					// The moon's near edge sits 10% beyond the sun's start point.
					this.camera.cameraPoint.set(1.1f*start, 0f);
					camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

					// A positive mapped y would push the moon off-screen, so it is held at -64.
					if (this.camera.cameraPoint.y > 0)
					{
						moonSprite.a((moonStart+this.camera.cameraPoint.x)/2f,-64f);
					}
					else
					{
						moonSprite.a((moonStart+this.camera.cameraPoint.x)/2f,this.camera.cameraPoint.y);
					}
					moonSprite.d(moonStart-this.camera.cameraPoint.x);
					
					moonSprite.e(1f);
					
				}
			}
			
		}
		
		// Demo mode replaces the usual sprite reset with a fixed title, and names the license
		// state in the subtitle.
		if (demoMode)
		{
			if (this.isLicensed == false)
			{
				this.setTitleAndSubtitle("DEMO ...", "License error...");
			}
			else
			{
				this.setTitleAndSubtitle("DEMO ...", "");
			}
		}
		else
		{
				this.resetSprites();
		}
	}
	
}
