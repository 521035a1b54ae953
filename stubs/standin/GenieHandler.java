/*
 * Stand-in for the Genie endpoint (GenieConfig.appRequestUrl, see StandInServer): decodes the
 * posted GenieRequest (a place by name, else the place nearest the coordinates; the language
 * before '-') and answers a GenieResponse with one weather item of that place: the conditions now
 * and ten days. A name it doesn't know gets an answer with no items.
 */
package standin;

import com.app.mobile.news.genie.proto.GenieFieldTags;
import com.app.text.ProtoMessage;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Map;

final class GenieHandler extends StandInServer.Handler {
    // condition key -> icon token, as Place.CONDITIONS orders them
    static final String ICONS = "clear=weather_sunny,partly=weather_partly_cloudy,cloudy=weather_cloudy,"
        + "rain=weather_rain,snow=weather_snow,fog=ic_weather_fog,storm=weather_thunderstorm";

    void answer(HttpExchange ex, Map<String, String> q) throws Exception {
        ProtoMessage request = new ProtoMessage(GenieFieldTags.GENIE_REQUEST);
        request.parse(ex.getRequestBody());
        String lang = request.has(33) ? request.getString(33).split("-")[0] : "en";
        Place place = null;
        if (request.has(2)) {
            for (Place p : Place.all())
                if (p.name.equalsIgnoreCase(request.getMessage(2).getString(6).trim())) place = p;
        } else {
            // the point's two doubles are fixed64 fields 1 and 2, read from its bytes: {9, lat, 17, lng}
            ByteBuffer point = ByteBuffer.wrap(request.getMessage(1).toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            place = Place.nearest(point.getDouble(1), point.getDouble(10));
        }
        ProtoMessage response = new ProtoMessage(GenieFieldTags.GENIE_RESPONSE);
        if (place != null) {
            long now = System.currentTimeMillis();
            ProtoMessage weather = new ProtoMessage(GenieFieldTags.WEATHER);
            weather.setString(1, place.name);
            int temp = (int) Math.round(place.celsius(now));
            weather.setMessage(2, forecast(place, now, lang, temp, temp));
            LocalDate today = Instant.ofEpochMilli(now).atZone(place.zone).toLocalDate();
            for (int i = 0; i < 10; i++) {
                LocalDate day = today.plusDays(i);
                weather.addMessage(3, forecast(place, day.atStartOfDay(place.zone).toInstant().toEpochMilli(), lang,
                    (int) Math.round(place.celsius(day.atTime(3, 0).atZone(place.zone).toInstant().toEpochMilli())),
                    (int) Math.round(place.celsius(day.atTime(15, 0).atZone(place.zone).toInstant().toEpochMilli()))));
            }
            ProtoMessage item = new ProtoMessage(GenieFieldTags.ITEM);
            item.addInt(1, 16);
            item.setMessage(16, weather);
            response.addMessage(1, item);
        }
        byte[] bytes = response.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** A forecast entry from ms on: times in ms, degrees C, wind in km/h. */
    static ProtoMessage forecast(Place p, long ms, String lang, int low, int high) {
        String[] c = p.condition(ms + 12 * MetNoHandler.HOUR);
        ProtoMessage f = new ProtoMessage(GenieFieldTags.FORECAST);
        f.setLong(1, ms);
        f.setString(3, Place.text(c, lang));
        f.setString(4, ICONS.split(c[0] + "=")[1].split(",")[0]);
        f.addInt(6, low);
        f.addInt(7, high);
        f.addInt(8, (int) Math.round(p.humidityAt(ms)));
        f.setString(9, Place.compass(p.windDeg));
        f.setString(10, Long.toString(Math.round(p.wind * 3.6)));
        f.setString(12, Place.text(c, lang));
        return f;
    }
}
