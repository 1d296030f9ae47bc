package com.autonavi.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ResponseParserTest {

	@Test
	public void parseTripsReadsEachTripAndKeepsWhatWasReadOnBadXml() {
		ResponseParser parser = new ResponseParser();
		List trips = parser.parseTrips("<Trips><Trip><TripId>7</TripId><TripName>Lake</TripName><UserName>ann</UserName>"
				+ "<PhotoNum>3</PhotoNum></Trip><Trip><TripId>8</TripId></Trip></Trips>");
		assertEquals(2, trips.size());
		Contact first = (Contact) trips.get(0);
		assertEquals("7", first.getState());
		assertEquals("Lake", first.getCity());
		assertEquals("ann", first.getPhone());
		assertEquals("3", first.getStreet());
		assertTrue(parser.parseTrips("<Trips><Trip>").isEmpty());
	}
}
