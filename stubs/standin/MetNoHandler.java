/*
 * Stand-in for met.no's locationforecast 1.3 XML (see StandInServer): for the place nearest
 * lat/lon, points from two hours before the request time, hourly for 60 hours and then six-hourly
 * to ten days, each followed by the intervals that end at it (the shortest first).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class MetNoHandler extends StandInServer.Handler {
    static final long HOUR = 3600000L;

    void answer(HttpExchange ex, Map<String, String> q) throws Exception {
        double lat = StandInServer.coordinate(q, "lat", 90), lon = StandInServer.coordinate(q, "lon", 180);
        Place p = Place.nearest(lat, lon);
        long start = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli() - 2 * HOUR;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
            .append("<weatherdata xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" created=\"")
            .append(time(System.currentTimeMillis())).append("\"><product class=\"pointData\">");
        // The altitude here is always 0, where met.no gives the height of the ground at the point.
        String loc = OwmHandler.f("<location altitude=\"0\" latitude=\"%.4f\" longitude=\"%.4f\">", lat, lon);
        for (long t = start; t <= start + 240 * HOUR; t += (t < start + 60 * HOUR ? 1 : 6) * HOUR) {
            String[] c = p.condition(t);
            // Wind speed, wind direction and pressure are the place's fixed values, the same at
            // every time step here, unlike a real met.no forecast, where they change over the
            // hours.
            x.append("<time datatype=\"forecast\" from=\"").append(time(t)).append("\" to=\"").append(time(t)).append("\">").append(loc)
             .append(OwmHandler.f("<temperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>", p.celsius(t)))
             .append(OwmHandler.f("<windDirection id=\"dd\" deg=\"%.1f\" name=\"%s\"/>", p.windDeg, Place.compass(p.windDeg)))
             .append(OwmHandler.f("<windSpeed id=\"ff\" mps=\"%.1f\"/>", p.wind))
             .append(OwmHandler.f("<humidity value=\"%.1f\" unit=\"percent\"/>", p.humidityAt(t)))
             .append(OwmHandler.f("<pressure id=\"pr\" unit=\"hPa\" value=\"%.1f\"/>", p.pressure))
             .append(OwmHandler.f("<cloudiness id=\"NN\" percent=\"%s\"/>", c[3]))
             .append("</location></time>");
            for (int hours : t < start + 60 * HOUR ? new int[] {1, 6} : new int[] {6}) {
                String[] ci = p.condition(t - hours * HOUR / 2);
                x.append("<time datatype=\"forecast\" from=\"").append(time(t - hours * HOUR)).append("\" to=\"").append(time(t)).append("\">").append(loc)
                 .append(OwmHandler.f("<precipitation unit=\"mm\" value=\"%.1f\"/>", Double.parseDouble(ci[4]) * hours))
                 .append("<symbol id=\"").append(ci[0]).append("\" number=\"").append(ci[2]).append("\"/></location></time>");
            }
        }
        StandInServer.reply(ex, 200, "text/xml", x.append("</product></weatherdata>").toString());
    }

    static String time(long ms) { return Instant.ofEpochMilli(ms).truncatedTo(ChronoUnit.SECONDS).toString(); }
}
