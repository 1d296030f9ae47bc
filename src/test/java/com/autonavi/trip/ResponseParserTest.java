/*
 * Feeds ResponseParser small XML strings and checks two styles of result. parseTrips and
 * parseMessages return their list directly. The other parse methods answer the string "true" or
 * "false" and leave their results in lists that are read through getters afterwards. Most tests
 * call the same parser again with broken input to pin down the failure case: a field that must be
 * a number fails the call, while some text fields that cannot be read are simply left null.
 */
package com.autonavi.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ResponseParserTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so every test starts with a fresh
	 * parser. Calls within one test share it, and the getter checks after a second call see that
	 * call's result.
	 */
	private final ResponseParser parser = new ResponseParser();

	@Test
	public void parseTripsReadsEachTripAndKeepsWhatWasReadOnBadXml() {
		// The second Trip carries only a TripId, so its other fields stay null, as the check on
		// its name shows.
		List trips = parser.parseTrips("<Trips><Trip><TripId>7</TripId><TripName>Lake</TripName><UserName>ann</UserName>"
				+ "<Avatar>a.jpg</Avatar><CoverPic>c.jpg</CoverPic><PhotoNum>3</PhotoNum><ThumbUpNum>2</ThumbUpNum>"
				+ "<CommentNum>1</CommentNum><VisitedTimes>9</VisitedTimes></Trip><Trip><TripId>8</TripId></Trip></Trips>");
		assertEquals(2, trips.size());
		Contact first = (Contact) trips.get(0);
		assertEquals("7", first.getTripId());
		assertEquals("Lake", first.getTripName());
		assertEquals("ann", first.getUserName());
		assertEquals("a.jpg", first.getAvatar());
		assertEquals("c.jpg", first.getCoverPic());
		assertEquals("3", first.getPhotoNum());
		assertEquals("2", first.getThumbUpNum());
		assertEquals("1", first.getCommentNum());
		assertEquals("9", first.getVisitedTimes());
		assertNull(((Contact) trips.get(1)).getTripName());
		// A document cut off inside its first Trip yields an empty list rather than an error.
		assertTrue(parser.parseTrips("<Trips><Trip>").isEmpty());
	}

	@Test
	public void parseUserInfoAnswersFalseAndKeepsNoUserFromBadXml() {
		assertEquals("true", parser.parseUserInfo("<User><UserId>4</UserId><UserName>ann</UserName><Avatar>a.jpg</Avatar>"
				+ "<VisitedTimes>12</VisitedTimes></User>"));
		// The user list is read only after a "true" answer. The failed call below leaves it empty,
		// so a failure does not keep the earlier user.
		Name user = (Name) parser.getUserInfos().get(0);
		assertEquals("a.jpg", user.getAvatar());
		assertEquals("12", user.getVisitedTimes());
		assertEquals("false", parser.parseUserInfo("not xml"));
		assertTrue(parser.getUserInfos().isEmpty());
	}

	@Test
	public void parsePointsNeedsPointsAndNumbers() {
		assertEquals("true", parser.parsePoints("<T><Points><Point><Lat>31.5</Lat><Lng>121.25</Lng><Altitude>12</Altitude>"
				+ "<Speed>3.5</Speed><Accuracy>5</Accuracy><Time>2013-05-01 10:00:00</Time></Point></Points></T>"));
		TrackPoint point = (TrackPoint) parser.getPoints().get(0);
		assertEquals(31.5, point.getLat(), 0);
		assertEquals(121.25, point.getLng(), 0);
		assertEquals(12, point.getAltitude(), 0);
		// A Time that cannot be read still gives "true"; only the point's time stays null. The
		// point also has no Lng element.
		assertEquals("true", parser.parsePoints("<T><Points><Point><Lat>1</Lat><Time>soon</Time></Point></Points></T>"));
		assertNull(((TrackPoint) parser.getPoints().get(0)).time);
		// Without a Points element the call answers "false".
		assertEquals("false", parser.parsePoints("<T></T>"));
		// The second point's Lat is not a number, which fails the call, yet one point is still
		// listed afterwards.
		assertEquals("false", parser.parsePoints("<T><Points><Point><Lat>1</Lat></Point><Point><Lat>north</Lat></Point></Points></T>"));
		assertEquals(1, parser.getPoints().size());
	}

	/**
	 * One element of each part the detail parser reads. Distances, altitudes and speeds carry
	 * their unit text, and the parser returns them as written.
	 */
	private static final String DETAIL = "<Trip><TripId>5</TripId><TripName>Lake</TripName><UserName>ann</UserName><UserId>2</UserId>"
			+ "<Avatar>a.jpg</Avatar><TripDesc>long</TripDesc><TripDescShort>short</TripDescShort><PhotoNum>1</PhotoNum>"
			+ "<Members><Member><Gender>2</Gender><Avatar>m.jpg</Avatar><Username>bob</Username></Member></Members>"
			+ "<Items><Item><ItemCoverPic>item_default_cover</ItemCoverPic><StartLat>31.5</StartLat><StartLng>121.5</StartLng>"
			+ "<ItemName>Gate</ItemName><ItemDesc>old gate</ItemDesc><ItemType>1</ItemType></Item></Items>"
			+ "<Photos><Image><ImageURL>h/p/1.jpg</ImageURL><ImageId>3</ImageId><Caption>Gate</Caption><Note>n</Note>"
			+ "<PhotoTime>t</PhotoTime><ImageGPSInfo>31.5*121.5*0*1.jpg*1</ImageGPSInfo></Image></Photos>"
			+ "<Comments><Comment><Info>nice</Info><Time>t</Time><Avatar>c.jpg</Avatar><Username>carl</Username></Comment></Comments>"
			+ "<TripOne><TripId>6</TripId><TripName>Hill</TripName></TripOne>"
			+ "<TripProfile><Distance>12.5公里</Distance><StartTime>s</StartTime><EndTime>e</EndTime><MaxAlti>80米</MaxAlti>"
			+ "<MinAlti>3米</MinAlti><AverageSpeed>4.0公里/小时</AverageSpeed><MaxSpeed>9.5公里/小时</MaxSpeed></TripProfile></Trip>";

	@Test
	public void parseTripDetailFillsEveryPart() {
		assertEquals("true", parser.parseTripDetail(DETAIL));
		Contact info = (Contact) parser.getTripInfo().get(0);
		assertEquals("5", info.getTripId());
		assertEquals("2", info.getUserId());
		assertEquals("long", info.getDesc());
		Option member = (Option) parser.getMembers().get(0);
		assertEquals("bob", member.getUserName());
		// Gender is compared as the int 2, so it is parsed as a number; the non-numeric Gender in
		// the next test fails the whole call.
		assertEquals(2, member.getGender());
		Product item = (Product) parser.getItems().get(0);
		// Item coordinates, unlike photo ids and gender, stay as strings.
		assertEquals("31.5", item.getLat());
		assertEquals("Gate", item.getName());
		assertEquals("old gate", item.getDescription());
		Task photo = (Task) parser.getPhotos().get(0);
		assertEquals("h/p/1.jpg", photo.getImageUrl());
		assertEquals(3, photo.getImageId());
		assertEquals("31.5*121.5*0*1.jpg*1", photo.getGpsInfo());
		assertEquals("carl", ((TripComment) parser.getComments().get(0)).getUsername());
		// The nested TripOne goes to getTrips, not to getTripInfo.
		assertEquals("Hill", ((Contact) parser.getTrips().get(0)).getTripName());
		Message3 profile = (Message3) parser.getStats().get(0);
		assertEquals("12.5公里", profile.getDistance());
		assertEquals("80米", profile.getMaxAltitude());
		assertEquals("9.5公里/小时", profile.getMaxSpeed());
	}

	@Test
	public void parseTripDetailFailsWithoutAPartOrOnABadNumber() {
		// Renaming Members to Others alone turns the answer to "false", so that section is
		// required.
		assertEquals("false", parser.parseTripDetail(DETAIL.replace("<Members>", "<Others>").replace("</Members>", "</Others>")));
		assertEquals("false", parser.parseTripDetail(DETAIL.replace("<Gender>2</Gender>", "<Gender>f</Gender>")));
		assertEquals("false", parser.parseTripDetail(DETAIL.replace("<ImageId>3</ImageId>", "<ImageId>x</ImageId>")));
	}

	@Test
	public void parseActivitiesNeedsIntegersAndKeepsTheEarlierOnes() {
		String one = "<Activity><Id>4</Id><Title>Walk</Title><Content>c</Content><Type>1</Type><UserId>2</UserId>"
				+ "<BrowsingCount>0</BrowsingCount><CommentCount>1</CommentCount><Lat>31.5</Lat><Lng>121.5</Lng>"
				+ "<CreateAddress>上海,浦东</CreateAddress></Activity>";
		assertEquals("true", parser.parseActivities("<A>" + one + "</A>"));
		Activity2 activity = (Activity2) parser.getActivities().get(0);
		assertEquals(4, activity.getId());
		assertEquals("Walk", activity.getTitle());
		// An Id of 4.5 is not an integer, so the second activity fails the call, and only one
		// activity remains listed.
		assertEquals("false", parser.parseActivities("<A>" + one + one.replace("<Id>4</Id>", "<Id>4.5</Id>") + "</A>"));
		assertEquals(1, parser.getActivities().size());
	}

	@Test
	public void parseActivityCommentsNeedsAnIntegerUserId() {
		assertEquals("true", parser.parseActivityComments("<C><Comment><UserId>3</UserId><UserName>ann</UserName>"
				+ "<Content>hi</Content><CommentTime>t</CommentTime><Avatar>a.jpg</Avatar></Comment></C>"));
		ActivityComment comment = (ActivityComment) parser.getActivityComments().get(0);
		assertEquals("hi", comment.getContent());
		assertEquals("ann", comment.getUserName());
		// A non-integer UserId fails the call and leaves the comment list empty, unlike the
		// activity list above.
		assertEquals("false", parser.parseActivityComments("<C><Comment><UserId>three</UserId></Comment></C>"));
		assertTrue(parser.getActivityComments().isEmpty());
	}

	@Test
	public void parseMessagesReturnsWhatWasReadBeforeABadNumber() {
		List messages = parser.parseMessages("<M><Message><MessageId>1</MessageId><IsReaded>0</IsReaded><Content>hi</Content>"
				+ "<SenderName>ann</SenderName><SendDate>d</SendDate><Avatar>a.jpg</Avatar></Message>"
				+ "<Message><MessageId>two</MessageId></Message></M>");
		// Only the first message is returned; the second one stops at its MessageId "two".
		assertEquals(1, messages.size());
		Message2 message = (Message2) messages.get(0);
		assertEquals("hi", message.getContent());
		assertEquals("ann", message.getSenderName());
	}
}
