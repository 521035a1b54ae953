/*
 * Stand-in for OpenWeatherMap's 2.5 XML answers (see StandInServer): current weather
 * (/data/2.5/weather) and the daily forecast (/data/2.5/forecast/daily, cnt days) of the place
 * nearest lat/lon, at the time of the request, in the asked language and units (Kelvin unless
 * units=metric or imperial).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

final class OwmHandler extends StandInServer.Handler {
    void answer(HttpExchange ex, Map<String, String> q) throws Exception {
        double lat = StandInServer.coordinate(q, "lat", 90), lon = StandInServer.coordinate(q, "lon", 180);
        Place p = Place.nearest(lat, lon);
        String lang = q.getOrDefault("lang", "en"), units = q.getOrDefault("units", "standard");
        long now = System.currentTimeMillis();
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (ex.getRequestURI().getPath().endsWith("/weather")) {
            String[] c = p.condition(now);
            String rain = Double.parseDouble(c[4]) > 0 ? "value=\"" + c[4] + "\" mode=\"rain\" unit=\"1h\"" : "mode=\"no\"";
            // The city id here is the absolute hash code of the name, the wind name is always
            // Breeze, and the weather icon is always 01d. OpenWeatherMap gives its own city id, a
            // wind name that follows the speed, and an icon that follows the weather.
            x.append(f("<current><city id=\"%d\" name=\"%s\"><coord lon=\"%.2f\" lat=\"%.2f\"/><country>%s</country></city>",
                    Math.abs(p.name.hashCode()), p.name, p.lon, p.lat, p.country))
             .append(f("<temperature value=\"%.2f\" unit=\"%s\"/>", temp(p.celsius(now), units), unit(units)))
             .append(f("<humidity value=\"%.0f\" unit=\"%%\"/><pressure value=\"%.0f\" unit=\"hPa\"/>", p.humidityAt(now), p.pressure))
             .append(f("<wind><speed value=\"%.1f\" name=\"Breeze\"/><direction value=\"%.0f\" code=\"%s\" name=\"%s\"/></wind>",
                    speed(p.wind, units), p.windDeg, Place.compass(p.windDeg), Place.compass(p.windDeg)))
             .append(f("<clouds value=\"%s\" name=\"%s\"/><precipitation %s/>", c[3], Place.text(c, lang), rain))
             .append(f("<weather number=\"%s\" value=\"%s\" icon=\"01d\"/>", c[1], Place.text(c, lang)))
             .append(f("<lastupdate value=\"%s\"/></current>", Instant.ofEpochMilli(now).truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", "")));
        } else {
            int cnt = Integer.parseInt(q.getOrDefault("cnt", "7"));
            x.append(f("<weatherdata><location><name>%s</name><country>%s</country><location latitude=\"%.4f\" longitude=\"%.4f\"/></location><forecast>",
                    p.name, p.country, p.lat, p.lon));
            LocalDate today = Instant.ofEpochMilli(now).atZone(p.zone).toLocalDate();
            for (int i = 0; i < cnt; i++) {
                LocalDate day = today.plusDays(i);
                long noon = day.atTime(12, 0).atZone(p.zone).toInstant().toEpochMilli();
                long dawn = day.atTime(3, 0).atZone(p.zone).toInstant().toEpochMilli();
                long afternoon = day.atTime(15, 0).atZone(p.zone).toInstant().toEpochMilli();
                String[] c = p.condition(noon);
                // Each day's symbol var is always 01d and its wind name always Breeze here,
                // whereas OpenWeatherMap sets them from that day's weather and wind speed.
                x.append(f("<time day=\"%s\"><symbol number=\"%s\" name=\"%s\" var=\"01d\"/>", day, c[1], Place.text(c, lang)))
                 .append(Double.parseDouble(c[4]) > 0 ? f("<precipitation value=\"%.1f\" type=\"rain\"/>", Double.parseDouble(c[4]) * 24) : "<precipitation/>")
                 .append(f("<windDirection deg=\"%.0f\" code=\"%s\" name=\"%s\"/><windSpeed mps=\"%.1f\" name=\"Breeze\"/>",
                        p.windDeg, Place.compass(p.windDeg), Place.compass(p.windDeg), speed(p.wind, units)))
                 .append(f("<temperature day=\"%.2f\" min=\"%.2f\" max=\"%.2f\"/>", temp(p.celsius(noon), units),
                        temp(p.celsius(dawn), units), temp(p.celsius(afternoon), units)))
                 .append(f("<pressure unit=\"hPa\" value=\"%.0f\"/><humidity value=\"%.0f\" unit=\"%%\"/>", p.pressure, p.humidityAt(noon)))
                 .append(f("<clouds value=\"%s\" all=\"%s\" unit=\"%%\"/></time>", Place.text(c, lang), c[3]));
            }
            x.append("</forecast></weatherdata>");
        }
        StandInServer.reply(ex, 200, "text/xml", x.toString());
    }

    static String f(String format, Object... args) { return String.format(Locale.ROOT, format, args); }

    static double temp(double celsius, String units) {
        return units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }

    static String unit(String units) { return units.equals("metric") ? "celsius" : units.equals("imperial") ? "fahrenheit" : "kelvin"; }

    static double speed(double mps, String units) { return units.equals("imperial") ? mps * 2.2369363 : mps; }
}
