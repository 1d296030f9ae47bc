/*
 * Turns XML response text into lists of this package's record objects using dom4j. Each method
 * that takes a string first runs it through parseXml, then walks the named children of the root
 * and copies each child's text into a new record, setting a field only when its tag is present.
 * Most of them store the result in a field, replacing the previous list, and report success as
 * "true" or "false"; callers then read it through the matching getter, so the parse call has to
 * come first. parseTrips and parseMessages return their list directly instead, and parseTripDetail
 * fills several fields at once through the element-level helpers.
 */
package com.autonavi.trip;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.autonavi.util.TimeUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ResponseParser {

	/**
	 * Results of the last parse calls. Each is null until the method that fills it has run, and
	 * every getter hands out the stored list itself.
	 */
	List userInfos;
	List activities;
	List activityComments;
	List trips;
	List tripInfo;
	List stats;
	List points;
	List members;
	List items;
	List photos;
	List comments;

	/** Parses XML text with external entities disabled. */
	private static Document parseXml(String text) throws DocumentException {
		// SAXReader.read throws DocumentException on text that is not well-formed XML. Every
		// caller catches it with a broad catch, so malformed input leads to that caller's failure
		// result.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the underlying parser does not support these features
		}
		return reader.read(new StringReader(text));
	}

	public List getPoints() {
		return points;
	}

	/**
	 * Expects a Points child under the root that holds the Point elements. If Points is missing,
	 * pointsEle is null and the elements call throws, so the method returns "false" with points
	 * empty.
	 */
	public String parsePoints(String respose) {
		// points is replaced before parsing starts, so after a failure it holds only the points
		// read before the error, never the previous call's list.
		points = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			Element pointsEle = root.element("Points");
			List pointList = pointsEle.elements("Point");
			Iterator itor = pointList.iterator();
			while (itor.hasNext()) {
				Element point = (Element) itor.next();
				TrackPoint dele = new TrackPoint();
				Element latEle = point.element("Lat");
				Element lngEle = point.element("Lng");
				Element timeEle = point.element("Time");
				Element altitudeEle = point.element("Altitude");
				Element speedEle = point.element("Speed");
				Element accuracyEle = point.element("Accuracy");
				// Double.valueOf turns text such as "31.23" into 31.23. Text that is not a number
				// throws NumberFormatException, which ends the loop: the method returns "false"
				// and keeps the points already added.
				if (latEle != null)
					dele.setLat(Double.valueOf(latEle.getText()).doubleValue());
				if (lngEle != null)
					dele.setLng(Double.valueOf(lngEle.getText()).doubleValue());
				if (timeEle != null)
					dele.setTime(TimeUtils.parseDate(timeEle.getText()));
				if (accuracyEle != null)
					dele.setAccuracy(Double.valueOf(accuracyEle.getText())
							.doubleValue());
				if (speedEle != null)
					dele.setSpeed(Double.valueOf(speedEle.getText())
							.doubleValue());
				if (altitudeEle != null)
					dele.setAltitude(Double.valueOf(altitudeEle.getText())
							.doubleValue());

				points.add(dele);
			}
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	/**
	 * Filled only by parseTripDetail. After a successful call it holds one Message3 if the
	 * response had a TripProfile, and is empty otherwise.
	 */
	public List getStats() {
		return stats;
	}

	/**
	 * Reads one user from root children into a Name. userInfos holds at most that one entry.
	 */
	public String parseUserInfo(String respose) {
		// userInfos is reset before parsing, so a failure leaves it empty. Unlike the other
		// string-returning parsers, this one returns "false" without printing the stack trace.
		userInfos = new ArrayList();
		Name delegate = new Name();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			// These user fields sit directly under the root, not inside a wrapper element, and all
			// are kept as text.
			Element userIdEle = root.element("UserId");
			Element userNameEle = root.element("UserName");
			Element avatarEle = root.element("Avatar");
			Element visitedTimesEle = root.element("VisitedTimes");
			if (userIdEle != null)
				delegate.setUserId(userIdEle.getText());
			if (userNameEle != null)
				delegate.setUserName(userNameEle.getText());
			if (avatarEle != null)
				delegate.setAvatar(avatarEle.getText());
			if (visitedTimesEle != null)
				delegate.setVisitedTimes(visitedTimesEle.getText());
			userInfos.add(delegate);
		} catch (Exception e) {
			return "false";
		}
		return "true";
	}

	public List getUserInfos() {
		return userInfos;
	}

	/**
	 * Returns a fresh list instead of storing it. The local trips below shadows the field of the
	 * same name, and this method leaves that field untouched. An empty result comes both from a
	 * response with no Trip elements and from a failure before the first trip; a later failure
	 * returns the trips read so far.
	 */
	public List parseTrips(String respose) {
		List tripInfos = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			List trips = root.elements("Trip");

			Iterator it1 = trips.iterator();
			while (it1.hasNext()) {
				Element tripEle = (Element) it1.next();
				Contact tripInfo = new Contact();
				Element coverPicEle = tripEle.element("CoverPic");
				Element avatarEle = tripEle.element("Avatar");
				Element tripNameEle = tripEle.element("TripName");
				Element userNameEle = tripEle.element("UserName");
				Element visitedTimesEle = tripEle.element("VisitedTimes");
				Element commentNumEle = tripEle.element("CommentNum");
				Element thumbUpNumEle = tripEle.element("ThumbUpNum");
				Element photoNumEle = tripEle.element("PhotoNum");
				Element startTimeEle = tripEle.element("StartTime");
				Element descEle = tripEle.element("Desc");
				Element descShortEle = tripEle.element("DescShort");
				Element publishTimeEle = tripEle.element("PublishTime");
				Element tripIdEle = tripEle.element("TripId");
				// Counts such as VisitedTimes, CommentNum and ThumbUpNum are stored as text, with
				// no numeric parsing.
				if (tripIdEle != null)
					tripInfo.setTripId(tripIdEle.getText());
				if (coverPicEle != null)
					tripInfo.setCoverPic(coverPicEle.getText());
				if (publishTimeEle != null)
					tripInfo.setPublishTime(publishTimeEle.getText());
				if (avatarEle != null)
					tripInfo.setAvatar(avatarEle.getText());
				if (tripNameEle != null)
					tripInfo.setTripName(tripNameEle.getText());
				if (userNameEle != null)
					tripInfo.setUserName(userNameEle.getText());
				if (descEle != null)
					tripInfo.setDesc(descEle.getText());
				if (descShortEle != null)
					tripInfo.setDescShort(descShortEle.getText());
				if (visitedTimesEle != null)
					tripInfo.setVisitedTimes(visitedTimesEle.getText());
				if (commentNumEle != null)
					tripInfo.setCommentNum(commentNumEle.getText());
				if (thumbUpNumEle != null)
					tripInfo.setThumbUpNum(thumbUpNumEle.getText());
				if (photoNumEle != null)
					tripInfo.setPhotoNum(photoNumEle.getText());
				tripInfos.add(tripInfo);
			}
			return tripInfos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tripInfos;
	}

	/**
	 * Set only by parseTripDetail, from the TripOne and TripTwo references; parseTrips does not
	 * fill it.
	 */
	public List getTrips() {
		return trips;
	}

	public List getTripInfo() {
		return tripInfo;
	}

	public List getMembers() {
		return members;
	}

	public List getItems() {
		return items;
	}

	public List getPhotos() {
		return photos;
	}

	public List getActivityComments() {
		return activityComments;
	}

	public List getActivities() {
		return activities;
	}

	public List getComments() {
		return comments;
	}

	/**
	 * Reads one trip detail response. The optional TripOne and TripTwo references go into trips;
	 * the Members, Items, Photos and Comments sections go through the element helpers; the trip's
	 * own fields under the root become one tripInfo entry; and TripProfile becomes stats. The
	 * helpers need their section to be present, so a response missing any of the four throws and
	 * the method returns "false".
	 */
	public String parseTripDetail(String respose) {
		trips = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			Element membersEle = root.element("Members");
			Element commentsEle = root.element("Comments");
			Element itemsEle = root.element("Items");
			Element photosEle = root.element("Photos");
			Element segmentsEle = root.element("Segments");
			Element tripOneEle = root.element("TripOne");
			// trips ends with zero, one or two entries, with TripOne before TripTwo when both
			// exist.
			if (tripOneEle != null) {
				Contact tripOne = parseTrip(tripOneEle);
				trips.add(tripOne);
			}

			Element tripTwoEle = root.element("TripTwo");
			if (tripTwoEle != null) {
				Contact tripTwo = parseTrip(tripTwoEle);
				trips.add(tripTwo);
			}

			// The fields are assigned one at a time. If a helper throws, the fields set earlier in
			// this call hold new lists, the later ones keep the previous call's lists, and
			// tripInfo and stats are not rebuilt.
			members = parseMembers(membersEle);
			items = parseItems(itemsEle);
			photos = parsePhotos(photosEle);
			comments = parseComments(commentsEle);

			// Once the sections have parsed, tripInfo always gets exactly one Contact, even if
			// none of these root tags exist; in that case its fields stay unset. TripDesc and
			// TripDescShort feed setDesc and setDescShort, the same setters parseTrips uses for
			// Desc and DescShort.
			tripInfo = new ArrayList();
			Contact info = new Contact();
			Element avatarEle = root.element("Avatar");
			Element commentNumEle = root.element("CommentNum");
			Element photoNumEle = root.element("PhotoNum");
			Element userNameEle = root.element("UserName");
			Element userIdEle = root.element("UserId");
			Element tripNameEle = root.element("TripName");
			Element tripIdEle = root.element("TripId");
			Element tripDescEle = root.element("TripDesc");
			Element tripDescShortEle = root.element("TripDescShort");
			Element publishTimeEle = root.element("PublishTime");
			Element tripProfileEle = root.element("TripProfile");
			if (avatarEle != null)
				info.setAvatar(avatarEle.getText());

			if (commentNumEle != null)
				info.setCommentNum(commentNumEle.getText());
			if (photoNumEle != null)
				info.setPhotoNum(photoNumEle.getText());
			if (userNameEle != null)
				info.setUserName(userNameEle.getText());
			if (userIdEle != null)
				info.setUserId(userIdEle.getText());
			if (tripNameEle != null)
				info.setTripName(tripNameEle.getText());
			if (tripIdEle != null)
				info.setTripId(tripIdEle.getText());
			if (tripDescEle != null)
				info.setDesc(tripDescEle.getText());
			if (tripDescShortEle != null)
				info.setDescShort(tripDescShortEle.getText());
			if (publishTimeEle != null)
				info.setPublishTime(publishTimeEle.getText());

			tripInfo.add(info);

			// stats gets one entry only when TripProfile exists, otherwise it is empty.
			Message3 stat = new Message3();
			stats = new ArrayList();

			if (tripProfileEle != null) {
				// Profile values such as Distance and MaxSpeed are stored as text, and a missing
				// child leaves only that one field unset.
				Element distanceEle = tripProfileEle.element("Distance");
				if (distanceEle != null)
					stat.setDistance(distanceEle.getText());

				Element startTimeEle = tripProfileEle.element("StartTime");
				if (startTimeEle != null)
					stat.setStartTime(startTimeEle.getText());

				Element endTimeEle = tripProfileEle.element("EndTime");
				if (endTimeEle != null)
					stat.setEndTime(endTimeEle.getText());

				Element maxAltiEle = tripProfileEle.element("MaxAlti");
				if (maxAltiEle != null)
					stat.setMaxAltitude(maxAltiEle.getText());

				Element avgSpeedEle = tripProfileEle.element("AverageSpeed");
				if (avgSpeedEle != null)
					stat.setAverageSpeed(avgSpeedEle.getText());

				Element minAltiEle = tripProfileEle.element("MinAlti");
				if (minAltiEle != null)
					stat.setMinAltitude(minAltiEle.getText());

				Element maxSpeedEle = tripProfileEle.element("MaxSpeed");
				if (maxSpeedEle != null)
					stat.setMaxSpeed(maxSpeedEle.getText());
				stats.add(stat);
			}
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	/**
	 * Builds one Activity2 for each Activity child of the root. Lat and Lng go through
	 * Double.valueOf, and UserId, BrowsingCount, CommentCount, Type and Id go through
	 * Integer.valueOf, so a CommentCount of "7" becomes 7. An empty or non-numeric value throws
	 * and stops the loop with "false", keeping the activities already added.
	 */
	public String parseActivities(String respose) {
		activities = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			List activityList = root.elements("Activity");
			Iterator itor = activityList.iterator();
			while (itor.hasNext()) {
				Element acitvityEle = (Element) itor.next();
				Activity2 activity = new Activity2();
				Element titleEle = acitvityEle.element("Title");
				Element latEle = acitvityEle.element("Lat");
				Element lngEle = acitvityEle.element("Lng");
				Element contentEle = acitvityEle.element("Content");
				Element avatarEle = acitvityEle.element("Avatar");
				Element userNameEle = acitvityEle.element("UserName");
				Element userIdEle = acitvityEle.element("UserId");
				Element BrowsingCountEle = acitvityEle.element("BrowsingCount");
				Element commentCountEle = acitvityEle.element("CommentCount");
				Element typeNameEle = acitvityEle.element("TypeName");
				Element typeEle = acitvityEle.element("Type");
				Element idEle = acitvityEle.element("Id");
				Element createTimeEle = acitvityEle.element("CreateTime");
				Element createAddressEle = acitvityEle.element("CreateAddress");
				if (titleEle != null)
					activity.setTitle(titleEle.getText());

				// Double.valueOf trims surrounding whitespace, but the Integer.valueOf calls below
				// do not, so a value of " 7" in an integer tag throws.
				if (latEle != null)
					activity
							.setLat(Double.valueOf(latEle.getText()).doubleValue());
				if (lngEle != null)
					activity
							.setLng(Double.valueOf(lngEle.getText()).doubleValue());
				if (createTimeEle != null)
					activity.setCreateTime(createTimeEle.getText());
				if (createAddressEle != null)
					activity.setCreateAddress(createAddressEle.getText());
				if (avatarEle != null)
					activity.setAvatar(avatarEle.getText());
				if (userNameEle != null)
					activity.setUserName(userNameEle.getText());
				if (userIdEle != null)
					activity.setUserId(Integer.valueOf(userIdEle.getText())
							.intValue());
				if (BrowsingCountEle != null)
					activity.setBrowsingCount(Integer.valueOf(
							BrowsingCountEle.getText()).intValue());
				if (contentEle != null)
					activity.setContent(contentEle.getText());
				if (commentCountEle != null)
					activity.setCommentCount(Integer.valueOf(
							commentCountEle.getText()).intValue());
				if (typeNameEle != null)
					activity.setTypeName(typeNameEle.getText());
				if (typeEle != null)
					activity.setType(Integer.valueOf(typeEle.getText())
							.intValue());
				if (idEle != null)
					activity.setId(Integer.valueOf(idEle.getText())
							.intValue());
				activities.add(activity);
			}
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	/**
	 * Each Comment child of the root becomes an ActivityComment. UserId is parsed as an integer
	 * and the other values are kept as text, so a bad UserId ends parsing with "false" and the
	 * comments read so far.
	 */
	public String parseActivityComments(String respose) {
		activityComments = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			List activityList = root.elements("Comment");
			Iterator itor = activityList.iterator();
			while (itor.hasNext()) {
				Element commentEle = (Element) itor.next();
				ActivityComment comment = new ActivityComment();
				Element isCreatorEle = commentEle.element("IsCreator");
				Element avatarEle = commentEle.element("Avatar");
				Element userIdEle = commentEle.element("UserId");
				Element userNameEle = commentEle.element("UserName");
				Element commentTimeEle = commentEle.element("CommentTime");
				Element activitiesCommentIdEle = commentEle
						.element("ActivitiesCommentId");
				Element contentEle = commentEle.element("Content");
				if (avatarEle != null)
					comment.setAvatar(avatarEle.getText());
				if (userIdEle != null)
					comment.setUserId(Integer.valueOf(userIdEle.getText())
							.intValue());
				if (contentEle != null)
					comment.setContent(contentEle.getText());
				if (commentTimeEle != null)
					comment.setCommentTime(commentTimeEle.getText());
				if (userNameEle != null)
					comment.setUserName(userNameEle.getText());

				activityComments.add(comment);
			}
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	/**
	 * Precondition: membersEle is non-null. Gender is parsed as an integer. Note the lowercase "n"
	 * in "Username", which differs from "UserName" in other responses.
	 */
	public List parseMembers(Element membersEle) {
		// Builds and returns a new list without touching the members field; parseTripDetail makes
		// that assignment. Nothing is caught here, so a non-numeric Gender reaches the caller as
		// NumberFormatException.
		List members = new ArrayList();
		List memebersList = membersEle.elements("Member");
		Iterator it2 = memebersList.iterator();
		while (it2.hasNext()) {
			Element memberEle = (Element) it2.next();
			Option dele = new Option();
			Element genderEle = memberEle.element("Gender");
			Element avatarEle = memberEle.element("Avatar");
			Element userNameEle = memberEle.element("Username");
			if (genderEle != null)
				dele.setGender(Integer.valueOf(genderEle.getText()).intValue());
			if (avatarEle != null)
				dele.setAvatar(avatarEle.getText());
			if (userNameEle != null)
				dele.setUserName(userNameEle.getText());
			members.add(dele);
		}
		return members;
	}

	/**
	 * Precondition: itemsEle is non-null. Every value is kept as text, with no numeric parsing.
	 */
	public List parseItems(Element itemsEle) {
		List items = new ArrayList();
		List itemList = itemsEle.elements("Item");

		Iterator it3 = itemList.iterator();
		while (it3.hasNext()) {
			Element itemEle = (Element) it3.next();
			Element startLatEle = itemEle.element("StartLat");
			Element startLngEle = itemEle.element("StartLng");
			Element itemNameEle = itemEle.element("ItemName");
			Element itemCoverPicEle = itemEle.element("ItemCoverPic");
			Element itemDescEle = itemEle.element("ItemDesc");
			Element itemDetailEle = itemEle.element("ItemDescDetail");
			Element itemIdEle = itemEle.element("ItemId");
			Element itemTypeEle = itemEle.element("ItemType");
			Element endLatEle = itemEle.element("EndLat");
			Element endLngEle = itemEle.element("EndLng");
			Product product = new Product();
			// Each Item becomes a Product. ItemCoverPic feeds the cover, StartLat and StartLng the
			// position, and ItemName, ItemDesc and ItemType the remaining fields.
			if (itemCoverPicEle != null)
				product.setCover(itemCoverPicEle.getText());
			if (startLatEle != null)
				product.setLat(startLatEle.getText());
			if (startLngEle != null)
				product.setLng(startLngEle.getText());
			if (itemNameEle != null)
				product.setName(itemNameEle.getText());
			if (itemDescEle != null)
				product.setDescription(itemDescEle.getText());
			if (itemTypeEle != null)
				product.setType(itemTypeEle.getText());
			if (endLatEle != null)
				endLatEle.getText();
			if (endLngEle != null)
				endLngEle.getText();
			items.add(product);
		}
		return items;
	}

	/**
	 * Precondition: photosEle is non-null.
	 */
	public List parsePhotos(Element photosEle) {
		List photos = new ArrayList();
		// Children are read from Image tags, and each one becomes a Task.
		List photoList = photosEle.elements("Image");
		Iterator it4 = photoList.iterator();
		while (it4.hasNext()) {
			Element photoEle = (Element) it4.next();
			Element imageURLEle = photoEle.element("ImageURL");
			Element thumbURLEle = photoEle.element("ThumbURL");
			Element imageIdEle = photoEle.element("ImageId");
			Element ImageGPSInfoEle = photoEle.element("ImageGPSInfo");
			Element captionEle = photoEle.element("Caption");
			Element noteEle = photoEle.element("Note");
			Element photoTimeEle = photoEle.element("PhotoTime");
			Task task = new Task();
			if (imageURLEle != null)
				task.setImageUrl(imageURLEle.getText());
			// Integer.valueOf("") would throw, so an empty ImageId is skipped and the id stays
			// unset, while "42" becomes 42. Any other non-numeric text, including a lone space,
			// still throws to the caller.
			if ((imageIdEle != null) && (!imageIdEle.getText().equals("")))
				task.setImageId(Integer.valueOf(imageIdEle.getText()).intValue());
			if (captionEle != null)
				task.setCaption(captionEle.getText());
			if (thumbURLEle != null)
				task.setThumbUrl(thumbURLEle.getText());
			if (ImageGPSInfoEle != null)
				task.setGpsInfo(ImageGPSInfoEle.getText());
			if (noteEle != null)
				task.setNote(noteEle.getText());
			if (photoTimeEle != null)
				task.setPhotoTime(photoTimeEle.getText());
			photos.add(task);
		}
		return photos;
	}

	/**
	 * Reads only the fields shown on a trip reference: TripName, TripId, PublishTime, VisitedTimes
	 * and CoverPic. Missing children leave those fields unset.
	 */
	public Contact parseTrip(Element tripEle) {
		// parseTripDetail calls this for TripOne and TripTwo, and every value is copied as text.
		Contact contact = new Contact();
		Element tripNameEle = tripEle.element("TripName");
		Element tripId = tripEle.element("TripId");
		Element publishTimeEle = tripEle.element("PublishTime");
		Element visitedTimesEle = tripEle.element("VisitedTimes");
		Element coverPicEle = tripEle.element("CoverPic");
		if (tripNameEle != null)
			contact.setTripName(tripNameEle.getText());
		if (tripId != null)
			contact.setTripId(tripId.getText());
		if (publishTimeEle != null)
			contact.setPublishTime(publishTimeEle.getText());
		if (visitedTimesEle != null)
			contact.setVisitedTimes(visitedTimesEle.getText());
		if (coverPicEle != null)
			contact.setCoverPic(coverPicEle.getText());
		return contact;
	}

	/**
	 * Precondition: commentsEle is non-null, as with the other section helpers. When
	 * parseTripDetail passes a missing Comments section, this call throws and that method returns
	 * "false". Each Comment becomes a TripComment with all values as text, and the author is read
	 * from the Username tag with a lowercase n.
	 */
	public List parseComments(Element commentsEle) {
		List comments = new ArrayList();
		List commentList = commentsEle.elements("Comment");
		Iterator it5 = commentList.iterator();
		while (it5.hasNext()) {
			Element commentEle = (Element) it5.next();
			TripComment comment = new TripComment();
			Element infoEle = commentEle.element("Info");
			Element timeEle = commentEle.element("Time");
			Element avatarEle = commentEle.element("Avatar");
			Element usernameEle = commentEle.element("Username");
			if (infoEle != null)
				comment.setInfo(infoEle.getText());
			if (timeEle != null)
				comment.setTime(timeEle.getText());
			if (usernameEle != null)
				comment.setUsername(usernameEle.getText());
			if (avatarEle != null)
				comment.setAvatar(avatarEle.getText());
			comments.add(comment);
		}
		return comments;
	}

	/**
	 * Returns a new list of Message2 records built from the Message children of the root.
	 * MessageId and IsReaded go through Integer.valueOf and stay boxed, so a missing tag leaves
	 * them null. A failure prints the stack trace and returns the messages read before it.
	 */
	public List parseMessages(String respose) {
		List messages = new ArrayList();
		try {
			Document doc = parseXml(respose);
			Element root = doc.getRootElement();
			List messageList = root.elements("Message");
			Iterator it6 = messageList.iterator();
			while (it6.hasNext()) {
				Element messageEle = (Element) it6.next();
				Message2 message = new Message2();
				Element contentEle = messageEle.element("Content");
				Element senderIdEle = messageEle.element("SenderId");
				Element receiverIdEle = messageEle.element("ReceiverId");
				Element senderNameEle = messageEle.element("SenderName");
				Element isReadedEle = messageEle.element("IsReaded");
				Element sendDateEle = messageEle.element("SendDate");
				Element messageIdEle = messageEle.element("MessageId");
				Element avatarEle = messageEle.element("Avatar");
				if (contentEle != null)
					message.setContent(contentEle.getText());
				if (senderNameEle != null)
					message.setSenderName(senderNameEle.getText());
				if (avatarEle != null)
					message.setAvatar(avatarEle.getText());
				if (sendDateEle != null)
					message.setSendDate(sendDateEle.getText());
				if (messageIdEle != null)
					message.setMessageId(Integer.valueOf(messageIdEle
							.getText()));
				if (isReadedEle != null)
					message.setIsReaded(Integer.valueOf(isReadedEle
							.getText()));
				messages.add(message);
			}
			return messages;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
}
