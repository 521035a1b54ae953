/*
 * Stand-in data for the stand-in server (StandInServer), not part of the app: the places of
 * places.txt and the weather each has at a given time, computed from the place's climate line.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

final class Place {
    // condition: OWM id, met.no symbol, cloud %, rain mm/h, then the text in en, it, de, fr, es, ru
    static final String[][] CONDITIONS = {
        {"clear", "800", "1", "5", "0", "clear sky", "cielo sereno", "klarer Himmel", "ciel dégagé", "cielo claro", "ясно"},
        {"partly", "802", "3", "40", "0", "scattered clouds", "nubi sparse", "mäßig bewölkt", "partiellement nuageux", "nubes dispersas", "облачно с прояснениями"},
        {"cloudy", "804", "4", "100", "0", "overcast clouds", "cielo coperto", "bedeckt", "couvert", "nubes", "пасмурно"},
        {"rain", "500", "9", "95", "0.5", "light rain", "pioggia leggera", "leichter Regen", "légère pluie", "lluvia ligera", "небольшой дождь"},
        {"snow", "601", "13", "95", "0.4", "snow", "neve", "Schnee", "neige", "nieve", "снег"},
        {"fog", "741", "15", "100", "0", "fog", "nebbia", "Nebel", "brouillard", "niebla", "туман"},
        {"storm", "211", "11", "85", "1.5", "thunderstorm", "temporale", "Gewitter", "orage", "tormenta", "гроза"},
    };
    static final String LANGUAGES = "en,it,de,fr,es,ru";

    final String name, country;
    final double lat, lon, mean, swing, humidity, pressure, wind, windDeg;
    final ZoneId zone;
    final String[] days;

    Place(String[] f) {
        name = f[0]; country = f[1]; lat = Double.parseDouble(f[2]); lon = Double.parseDouble(f[3]);
        zone = ZoneId.of(f[4]); mean = Double.parseDouble(f[5]); swing = Double.parseDouble(f[6]);
        humidity = Double.parseDouble(f[7]); pressure = Double.parseDouble(f[8]);
        wind = Double.parseDouble(f[9]); windDeg = Double.parseDouble(f[10]); days = f[11].split(",");
    }

    static List<Place> all() throws IOException {
        List<Place> list = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/places.txt"), StandardCharsets.UTF_8))
            if (!line.startsWith("#") && !line.isBlank()) list.add(new Place(line.split("\\|")));
        return list;
    }

    /** Great-circle distance in km. */
    double km(double lat2, double lon2) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon);
        return 6371 * Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
    }

    static Place nearest(double lat, double lon) throws IOException {
        Place best = null;
        for (Place p : all()) if (best == null || p.km(lat, lon) < best.km(lat, lon)) best = p;
        return best;
    }

    /** The condition row of the place's local day holding the instant ms. */
    String[] condition(long ms) {
        LocalDate day = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), zone).toLocalDate();
        String key = days[(int) Math.floorMod(day.toEpochDay(), (long) days.length)];
        for (String[] c : CONDITIONS) if (c[0].equals(key)) return c;
        throw new IllegalArgumentException("no condition " + key);
    }

    /** Temperature in C at ms: warmest at 15:00 local, coldest at 03:00, one degree up or down a day. */
    double celsius(long ms) {
        ZonedDateTime t = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), zone);
        double hour = t.getHour() + t.getMinute() / 60.0;
        return mean + swing * Math.sin(2 * Math.PI * (hour - 9) / 24) + (t.toLocalDate().toEpochDay() % 3 - 1);
    }

    double humidityAt(long ms) { return humidity - (celsius(ms) - mean) * 2; }

    static String text(String[] condition, String lang) {
        int i = java.util.Arrays.asList(LANGUAGES.split(",")).indexOf(lang);
        return condition[5 + Math.max(i, 0)];
    }

    static String compass(double deg) {
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return names[(int) Math.round(deg / 45) % 8];
    }
}
