/*
 * Checks the Genie wire format byte for byte. A GenieRequest is encoded and compared with a
 * hand-built hex string, and a hand-built response is parsed and turned into a WeatherItem. Field
 * tags of 16 and above need a two-byte key, so fields 16, 32, 33 and 45 each start with two key
 * bytes. The last test checks that MessageDescriptor equality and hashing agree.
 */
package com.app.mobile.news.genie.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.mobile.news.genie.content.client.GenieRequest;
import com.app.mobile.news.genie.content.items.ForecastEntry;
import com.app.mobile.news.genie.content.items.WeatherItem;
import com.app.mobile.news.genie.content.model.GeoPoint;
import com.app.mobile.news.genie.proto.GenieFieldTags;
import com.app.text.MessageDescriptor;
import com.app.text.ProtoMessage;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** The Genie messages in the protocol buffer wire format, bytes worked out by hand. */
public class GenieProtocolTest {
    @Test
    public void requestByNameEncodesEveryFieldUnderItsTag() throws Exception {
        // Every setter is called so that each request field, plus field 45, which no setter here
        // sets, must appear once in the expected bytes.
        GenieRequest request = new GenieRequest();
        // Each double coordinate is a fixed 64-bit value, so field 1 holds two eight-byte values
        // behind one-byte keys.
        request.setLocation(new GeoPoint(0, 0));
        request.setFakeLocation("Paris");
        request.setLocale(Locale.US);
        request.addWeatherType();
        // 1 {1 0.0, 2 0.0}, 2 {6 "Paris"}, 6 {1 16}, 32 "US", 33 "en-US", 45 30000
        assertEquals("0a12" + "09" + "0000000000000000" + "11" + "0000000000000000"
                + "1207" + "3205" + "5061726973" + "3202" + "0810" + "820202" + "5553"
                + "8a0205" + "656e2d5553" + "e802" + "b0ea01",
            HexFormat.of().formatHex(GenieProtocol.encodeRequest(request).toByteArray()));
    }

    @Test
    public void responseDecodesToAWeatherItemWithNegativeTemperaturesAndAbsentValues() throws Exception {
        // 1 item {1 16, 16 weather {1 "Oslo", 2 {1 1000, 3 "Snow", 6 -5, 7 -5}, 3 day, 3 day}},
        // 2 {1 "x"}; a day is {1 0, 6 -9, 7 -2}; negative int32 values take ten bytes
        String day = "1a18" + "0800" + "30f7ffffffffffffffff01" + "38feffffffffffffffff01";
        // The outer length must cover the item, the nested location and both day blocks; changing
        // any value length means recounting every enclosing length.
        byte[] bytes = HexFormat.of().parseHex("0a60" + "0810" + "82015b" + "0a044f736c6f"
            + "121f" + "08e807" + "1a04536e6f77" + "30fbffffffffffffffff01" + "38fbffffffffffffffff01"
            + day + day + "12030a0178");
        // The GENIE_RESPONSE descriptor tells parse which fields hold nested messages, so fields 2
        // and 3 can be looked up afterwards.
        ProtoMessage response = new ProtoMessage(GenieFieldTags.GENIE_RESPONSE);
        response.parse(new ByteArrayInputStream(bytes));
        // A fresh request is enough here; decodeItems builds items from the response alone.
        List items = GenieProtocol.decodeItems(new GenieRequest(), response);
        WeatherItem item = (WeatherItem) items.get(0);
        assertEquals("Oslo", item.getLocation());
        ForecastEntry now = item.getCurrentConditions();
        assertEquals(1000, now.getValidFrom());
        assertEquals("Snow", now.getSummary());
        assertEquals(-5, now.getMinTemperature());
        // Humidity is absent from the current block, so the number comes back as -999 and the
        // string wind speed as null.
        assertEquals(-999, now.getHumidity());
        assertNull(now.getWindSpeed());
        // Each repeated field-3 day becomes one forecast, so two copies give a size of 2.
        assertEquals(2, item.getForecasts().size());
        ForecastEntry first = (ForecastEntry) item.getForecasts().get(0);
        assertEquals(-9, first.getMinTemperature());
        assertEquals(-2, first.getMaxTemperature());
        // Re-encoding the parsed field-2 message gives back its exact bytes, and a field that
        // never appeared gives null.
        assertEquals("0a0178", HexFormat.of().formatHex(response.getMessage(2).toByteArray()));
        assertNull(response.getMessage(3));
    }

    @Test
    public void equalFieldTablesHashAlike() {
        HashSet tables = new HashSet();
        // put returns the descriptor, so the chained value goes straight into the set.
        tables.add(new MessageDescriptor().put(1, 6, null));
        // contains works only if equal tables also have equal hash codes, because HashSet looks up
        // the bucket first.
        assertTrue(tables.contains(new MessageDescriptor().put(1, 6, null)));
    }
}
