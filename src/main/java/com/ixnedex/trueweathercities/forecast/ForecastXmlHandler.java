/*
 * Fills the shared ForecastCache from SAX callbacks for one forecast download at the given
 * coordinates. The weatherdata element does three things first. It copies the newest past entry of
 * the previous parse into cache.current and invalidates every entry. On a move of more than 100
 * km, it also stores current in a slot and restores a stored forecast near the new spot. Each time
 * element with equal from and to opens the next entry, and the data elements that follow write
 * into it. Interval time elements set cache.inValidRange, which decides whether precipitation and
 * symbol are taken.
 */
package com.ixnedex.trueweathercities.forecast;

import android.os.SystemClock;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// handles XML callbacks from the forecast XML download and fills the forecast cache.
public final class ForecastXmlHandler extends DefaultHandler
{
	private ForecastCache cache = null; // pointer to the cache object
	/**
	 * Coordinates of this download, compared with cache.lastLatitude/lastLongitude to detect a
	 * move.
	 */
	private float latitude, longitude;
	private boolean inWeatherData = false, parsingTime = false, parsingForecast = false,
		pressureSeen = false;

	public ForecastXmlHandler(ForecastCache cache, float latitude, float longitude) {
		this.cache = cache;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override 
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		// start of a new forecast: carry over the current conditions and handle a change of location
		if (localName.equals("weatherdata")) {
			// Reset so the first point time element writes entry 0; entry objects from the
			// previous parse are reused and overwritten in place.
			cache.entryIndex = -1;
			Date now = Calendar.getInstance().getTime();
			// take the most recent past entry of the previous forecast as the current one
			long bestDelta = 1000000000L;
			int best = -1;
			// Finds the valid entry most recently in the past: delta must be positive and below
			// bestDelta, which starts at 1,000,000,000 ms (about 11.6 days). At 12:30, entries at
			// 09:00, 12:00 and 15:00 give 12:00.
			for (int i = 0; i < cache.entries.length; i++) {
				if (cache.entries[i] != null && cache.entries[i].valid) {
					long delta = now.getTime() - cache.entries[i].time.getTime();
					if (delta > 0L && delta < bestDelta) {
						bestDelta = delta;
						best = i;
					}
				}
			}
			if (best != -1) {
				cache.current.copyFrom(cache.entries[best]);
			}
			// Entries this document does not rewrite stay invalid.
			for (int i = 0; i < cache.entries.length; i++) {
				if (cache.entries[i] != null) {
					cache.entries[i].valid = false;
				}
			}
			// moved more than 100 km: store the current forecast for the old location and look for a stored nearby one
			if (cache.lastLatitude != -300.0F
				&& ForecastCache.distanceKm(latitude, longitude, cache.lastLatitude, cache.lastLongitude) > 100L) {
				float oldLatitude = cache.lastLatitude;
				float oldLongitude = cache.lastLongitude;
				Forecast current = cache.current;
				// use a free slot, else the least recently used one
				long oldest = SystemClock.elapsedRealtime();
				// The first null slot is created and used; if none is free, slot falls back to the
				// one with the smallest lastUsed below the present time.
				int oldestSlot = -1;
				int slot = 0;
				while (true) {
					if (slot >= cache.slots.length) {
						slot = oldestSlot;
						break;
					}
					if (cache.slots[slot] == null) {
						cache.slots[slot] = new CachedForecast(cache);
						break;
					}
					if (cache.slots[slot].lastUsed < oldest) {
						oldest = cache.slots[slot].lastUsed;
						oldestSlot = slot;
					}
					slot++;
				}
				// Stays -1 when no slot was chosen, and then the old location is not stored.
				if (slot != -1) {
					cache.slots[slot].copyFrom(current);
					// Same elapsed-realtime base as the least-recently-used choice above and the
					// newest-nearby search below.
					cache.slots[slot].lastUsed = SystemClock.elapsedRealtime();
					cache.slots[slot].latitude = oldLatitude;
					cache.slots[slot].longitude = oldLongitude;
				}
				// most recently stored forecast within 100 km of the new location
				long newest = 0L;
				int nearby = -1;
				// Picks the slot within 100 km with the largest lastUsed. The slot just stored
				// holds the old location, over 100 km away, so it cannot match.
				for (int i = 0; i < cache.slots.length; i++) {
					if (cache.slots[i] != null
						&& ForecastCache.distanceKm(latitude, longitude, cache.slots[i].latitude, cache.slots[i].longitude) <= 100L
						&& cache.slots[i].lastUsed > newest) {
						newest = cache.slots[i].lastUsed;
						nearby = i;
					}
				}
				if (nearby != -1) {
					CachedForecast found = cache.slots[nearby];
					Forecast target = cache.current;
					// The Date reference is shared with the slot, and a null wind direction name
					// leaves the previous name in place.
					target.time = found.time;
					target.temperature = found.temperature;
					if (found.windDirectionName != null) {
						target.windDirectionName = new String(found.windDirectionName);
					}
					target.windDirection = found.windDirection;
					target.windSpeed = found.windSpeed;
					target.humidity = found.humidity;
					target.pressure = found.pressure;
					target.precipitation = found.precipitation;
					target.cloudiness = found.cloudiness;
					target.symbolNumber = found.symbolNumber;
					target.timeDelta = found.timeDelta;
					target.valid = found.valid;
				}
				else {
					// No stored forecast near the new place, so the carried-over conditions, which
					// belong to the old location, are dropped.
					cache.current.valid = false;
				}
			}
			// Recorded after the move check so the next download compares against this location.
			cache.lastLatitude = latitude;
			cache.lastLongitude = longitude;
			// current conditions older than 6 hours are no longer valid
			if (cache.current.valid && now.getTime() - cache.current.time.getTime() > 21600000L) {
				cache.current.valid = false;
			}
		}
		else if (localName.equals("time")) {
			String from = attributes.getValue("from");
			String to = attributes.getValue("to");
			Date fromDate, toDate;
			try {
				// The times end in a literal Z, so UTC is set before parsing; an unparsable from
				// or to skips the whole element.
				cache.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				fromDate = cache.dateFormat.parse(from);
				toDate = cache.dateFormat.parse(to);
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			if (fromDate.getTime() == toDate.getTime()) {
				// a point in time starts a new entry
				cache.entryIndex++;
				// After the 300th point entry the index stays on the last slot, so later points
				// overwrite it.
				if (cache.entryIndex >= cache.entries.length) cache.entryIndex--;
				if (cache.entries[cache.entryIndex] == null) cache.entries[cache.entryIndex] = new Forecast(cache);
				cache.entries[cache.entryIndex].time = toDate;
				cache.inValidRange = true;
				// Sentinel so that any following interval shorter than about 11.6 days counts as
				// the shortest so far.
				cache.entries[cache.entryIndex].timeDelta = 1000000000L;
				cache.entries[cache.entryIndex].valid = true;
			}
			else {
				// an interval: only the shortest one sets precipitation and symbol
				long delta = toDate.getTime() - fromDate.getTime();
				// With a point at 12:00, an interval 06:00–12:00 (6 h) sets the flag and
				// timeDelta, 11:00–12:00 (1 h) sets it again, and 09:00–12:00 (3 h) clears it, so
				// its precipitation is ignored.
				if (cache.entries[cache.entryIndex].timeDelta > delta) {
					cache.inValidRange = true;
					cache.entries[cache.entryIndex].timeDelta = delta;
				}
				else cache.inValidRange = false;
			}
		}
		// parse the content
		else if (localName.equals("temperature")) {
			// Data elements write into whichever entry the last point time element opened.
			cache.entries[cache.entryIndex].temperature = Float.parseFloat(attributes.getValue("value"));
		}
		else if (localName.equals("windDirection")) {
			String directionName = attributes.getValue("name");
			String degrees = attributes.getValue("deg");
			cache.entries[cache.entryIndex].windDirectionName = directionName;
			cache.entries[cache.entryIndex].windDirection = Float.parseFloat(degrees);
		}
		else if (localName.equals("windSpeed")) {
			cache.entries[cache.entryIndex].windSpeed = Float.parseFloat(attributes.getValue("mps"));
		}
		else if (localName.equals("humidity")) {
			cache.entries[cache.entryIndex].humidity = Float.parseFloat(attributes.getValue("value"));
		}
		else if (localName.equals("pressure")) {
			cache.entries[cache.entryIndex].pressure = Float.parseFloat(attributes.getValue("value"));
		}
		else if (localName.equals("cloudiness")) {
			cache.entries[cache.entryIndex].cloudiness = Float.parseFloat(attributes.getValue("percent"));
		}
		else if (localName.equals("precipitation")) {
			String precipitation = attributes.getValue("value");
			// Unlike temperature and the other values, this is kept only while the enclosing
			// interval is the shortest seen for this entry.
			if (cache.inValidRange)
				cache.entries[cache.entryIndex].precipitation = Float.parseFloat(precipitation);
		}
		else if (localName.equals("symbol")) {
			String symbol = attributes.getValue("number");
			if (cache.inValidRange)
				cache.entries[cache.entryIndex].symbolNumber = Short.parseShort(symbol);
		}
	}
	
    @Override 	
	public final void startDocument() {
	}
  
    @Override  
	public final void endDocument() {
	}
  
    @Override  
	public final void endElement(String uri, String localName, String name) {
    	if (localName.equals("weatherdata")) inWeatherData = false;
	}
  
    @Override  
	public final void characters(char[] ch, int start, int length) {
    }

}
