/*
 * Stand-in for Google's geocode JSON (see StandInServer): address=<name> finds the place of that
 * name, a slightly misspelt name too (forward); address=<lat>,<lon> finds the place within 100 km
 * (reverse). Anything else answers ZERO_RESULTS.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class GeocodeHandler extends StandInServer.Handler {
    void answer(HttpExchange ex, Map<String, String> q) throws Exception {
        String address = q.getOrDefault("address", "").trim();
        Place found = null;
        String[] latLon = address.split(",");
        if (latLon.length == 2 && latLon[0].trim().matches("-?[0-9.]+(E-?[0-9]+)?")) {
            Place p = Place.nearest(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
            // Reverse lookup answers only when a listed place lies within 100 km of the point, so
            // other points give ZERO_RESULTS here. Google's service returns addresses for points
            // anywhere it has data.
            if (p.km(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])) <= 100) found = p;
        } else {
            int best = Integer.MAX_VALUE;
            for (Place p : Place.all()) {
                int d = distance(p.name.toLowerCase(), address.toLowerCase());
                if (d <= p.name.length() / 3 && d < best) { best = d; found = p; }
            }
        }
        String body = found == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}" : OwmHandler.f(
            "{\"results\":[{\"address_components\":[{\"long_name\":\"%1$s\",\"short_name\":\"%1$s\",\"types\":[\"locality\",\"political\"]},"
            + "{\"long_name\":\"%2$s\",\"short_name\":\"%2$s\",\"types\":[\"country\",\"political\"]}],\"formatted_address\":\"%1$s, %2$s\","
            + "\"geometry\":{\"location\":{\"lat\":%3$.4f,\"lng\":%4$.4f}},\"types\":[\"locality\",\"political\"]}],\"status\":\"OK\"}",
            found.name, found.country, found.lat, found.lon);
        StandInServer.reply(ex, 200, "application/json", body);
    }

    /** Edit distance between two names. */
    static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int diag = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int up = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diag + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diag = up;
            }
        }
        return row[b.length()];
    }
}
