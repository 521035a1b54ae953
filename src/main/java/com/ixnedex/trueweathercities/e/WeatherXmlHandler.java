package com.ixnedex.trueweathercities.e;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class extends the DefaultHandler and opens the xml
 * and reads data from their respective tags.
 */


public final class WeatherXmlHandler extends DefaultHandler {

	/**
	 * The results returned.
	 */
	private WeatherForecast result;

	/**
	 * Flag set after entering a Forecast tag.
	 */
	private boolean inForecast;

	/**
	 * Flag set after entering a Current Conditions tag.
	 */
	private boolean inCurrentConditions;

	/**
	 * Flag set after entering a Forecast Condition tag.
	 */
	private boolean inForecastCondition;

	/**
	 * Flag set if we are using FAHRENHEIT
	 */
	private boolean convertToFahrenheit;

	/**
	 * Flag set after entering a temperature tag.
	 */
	private boolean awaitingTemperature;

	/**
	 * Text of the temperature tag, collected until the tag ends.
	 */
	private final StringBuilder temperatureText = new StringBuilder();

	/**
	 * Flag set after entering a humidity tag.
	 */
	private boolean awaitingHumidity;

	/**
	 * Flag set after entering a conditions tag.
	 */
	private boolean awaitingWeatherText;

	/**
	 * Flag set after entering an icon tag.
	 */
	private boolean awaitingWeatherIcon;

	/**
	 * Flag set after entering a wind speed tag.
	 */
	private boolean awaitingWindSpeed;

	/**
	 * Ctor.
	 */
	public WeatherXmlHandler() {

		super();

		result = null;

		inForecast = false;

		inCurrentConditions = false;

		inForecastCondition = false;

		convertToFahrenheit = false;

		awaitingTemperature = false;

		awaitingHumidity = false;

		awaitingWeatherText = false;

		awaitingWeatherIcon = false;

		awaitingWindSpeed = false;
	}

	public final void setConvertToFahrenheit(boolean flag) {

		convertToFahrenheit = flag;
	}

	public final boolean isConvertToFahrenheit() {

		return convertToFahrenheit;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(final char[] ch, final int start, final int length) {

		String value;

		// Text is only read inside currentconditions; forecast days get their values from
		// attributes in startElement instead.
		if (inCurrentConditions) {

			if (awaitingTemperature) {

				// SAX may split text across several characters calls, so the number is parsed
				// when the tag ends.
				temperatureText.append(ch, start, length);
			}
			else if (awaitingHumidity) {

				value = new String(ch, start, length);

				result.getCurrentConditions().setHumidity(value);

				awaitingHumidity = false;
			}
			else if (awaitingWeatherText) {

				value = new String(ch, start, length);

				result.getCurrentConditions().setWeatherText(value);

				awaitingWeatherText = false;
			}
			else if (awaitingWeatherIcon) {

				value = new String(ch, start, length);

				result.getCurrentConditions().setIconName(value);

				awaitingWeatherIcon = false;
			}
			else if (awaitingWindSpeed) {

				value = new String(ch, start, length);

				result.getCurrentConditions().setWindDescription(value);

				awaitingWindSpeed = false;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public final void endDocument() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(final String namespaceURI, final String localName, final String qName) {

		// localName is only filled when the parser is namespace-aware; if it comes through empty,
		// none of these tags match.
		if (localName.equals("forecast")) {

			inForecast = false;
		}
		else if (localName.equals("currentconditions")) {

			inCurrentConditions = false;
		}
		else if (localName.equals("forecast_conditions")) {

			inForecastCondition = false;
		}
		else if (localName.equals("temperature") && awaitingTemperature && inCurrentConditions) {

			result.getCurrentConditions().setTemperature(Integer.parseInt(temperatureText.toString().trim()));

			awaitingTemperature = false;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public final void startDocument() {

		// A new result is made for each document; startElement dereferences it, so parsing must
		// begin through startDocument.
		result = new WeatherForecast();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

		String data;
		int dataReceived;

		if (localName.equals("forecast")) {

			inForecast = true;
		}
		else if (localName.equals("currentconditions")) {

			result.setCurrentConditions(new CurrentConditions());

			inCurrentConditions = true;
		}
		else if (localName.equals("forecast_conditions")) {

			// low and high later write to getLastDay(), so they must follow a forecast_conditions
			// start; otherwise days.get(-1) throws.
			result.getDays().add(new DailyForecast());

			inForecastCondition = true;
		}
		else {

			// Attribute 0 is read for every other element; getValue returns null when the element
			// has no attributes, and parseInt then throws for low or high.
			data = attrs.getValue(0);

			if (localName.equals("temperature")) {

				temperatureText.setLength(0);

				awaitingTemperature = true;
			}
			else if (localName.equals("humidity")) {

				awaitingHumidity = true;
			}
			else if (localName.equals("weathertext")) {

				awaitingWeatherText = true;
			}
			else if (localName.equals("weathericon")) {

				awaitingWeatherIcon = true;
			}
			else if (localName.equals("windspeed")) {

				awaitingWindSpeed = true;
			}
			else if (localName.equals("low")) {

				dataReceived = Integer.parseInt(data);

				if (convertToFahrenheit) {

					// The attribute is taken as Celsius and rounded half away from zero, e.g. 21
					// becomes 69.8 and then 70.
					result.getLastDay().setLow(TemperatureConverter.celsiusToFahrenheit(dataReceived));
				}
				else {

					result.getLastDay().setLow(Integer.valueOf(dataReceived));
				}

			}
			else if (localName.equals("high")) {

				dataReceived = Integer.parseInt(data);

				if (convertToFahrenheit) {

					result.getLastDay().setHigh(TemperatureConverter.celsiusToFahrenheit(dataReceived));
				}
				else {

					result.getLastDay().setHigh(Integer.valueOf(dataReceived));
				}
			}
		}
	}
}
