/*
 * Reads a trip XML file into public fields: a list of route points, a list of placemarks, start
 * and end details, and a list of photo markers. Callers call load or parse, then read the fields
 * directly. Route points and placemarks become TripDetails, and photos become Marker objects. Any
 * failure is caught inside parse, so the fields hold whatever was filled before the failure.
 */
package com.autonavi.util;

import com.dortatia.ui.Marker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TripParser {

	public TripDetails start, end;
	public ArrayList placemarks;
	public ArrayList tripPoints;
	public ArrayList photos;

	public void load(String filename) {
		this.parse(filename);
	}

	/**
	 * The three lists are replaced only after the file reads successfully, so a read failure
	 * leaves the lists from any earlier parse in place. A missing child element or a non-numeric
	 * value throws, and the sections after that point are left unfilled.
	 */
	public void parse(String filename) {
		File file = new File(filename);
		SAXReader reader = new SAXReader();
		try {
			// Do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = reader.read(file);
			placemarks = new ArrayList();
			tripPoints = new ArrayList();
			photos = new ArrayList();
			Element root = doc.getRootElement();

			Element eleTrip = root.element("trip");
			Element eleTripName = eleTrip.element("name");
			Element creattime = eleTrip.element("createtime");
			List eleplacemarks = root.elements("placemark");
			List elephotos = root.elements("photo");
			Element align = root.element("tripPoint");
			String text = align.getText();

			// Each newline-separated line of tripPoint adds one TripDetails, even when the line is
			// blank or has fewer than eight '#' fields; such a line adds an empty entry, so for
			// example a line "1#2" still adds one point.
			if (!TimeUtils.isBlank(text)) {
				String[] items1 = text.split("\n");
				for (int i = 0; i < items1.length; i++) {
					TripDetails s = new TripDetails();
					String temp = items1[i];
					if (!TimeUtils.isBlank(temp)) {
						String[] str=temp.split("#");
						// Field 0 is latitude, field 1 longitude, field 5 the timestamp, and
						// fields 2, 6 and 7 are the optional distance, budget and cost, which are
						// skipped when blank or the literal "null".
						if(str.length>7){
							Double location=Double.valueOf(str[0]);
							Double  num=Double.valueOf(str[1]);							
							s.setLat(location.doubleValue());
							s.setLng(num.doubleValue());
							// Double spaces are collapsed to single ones before timestamp parsing
							// here and in every other time field.
							String cityContent=str[5].replace("  ", " ");
							long distime = TimeUtils.parseTimestamp(cityContent).getTime();
							String time = ""+distime;
							// The time is the parsed timestamp as a decimal string.
							s.setTime(time);
							if(!TimeUtils.isBlank(str[2])&& !str[2].equals("null")){
								s.setDistance(Double.valueOf(str[2]).doubleValue());
							}
							if(!TimeUtils.isBlank(str[6])&& !str[6].equals("null")){
								s.setBudget(Double.valueOf(str[6]).doubleValue());		
							}
							if(!TimeUtils.isBlank(str[7])&& !str[7].equals("null")){
								s.setCost(Double.valueOf(str[7]).doubleValue());		
							}
						}
					}
					tripPoints.add(s);
				}
			}
			for (Iterator it = eleplacemarks.iterator(); it.hasNext();) {
				TripDetails i = new TripDetails();

				Element elePlacemark = (Element) it.next();

				Element place = elePlacemark.element("markplace");
				Element source = elePlacemark.element("marksource");
				Element likes = elePlacemark.element("markludian");
				Element marktime = elePlacemark.element("marktime");
				String s = marktime.getText();
				// The note keeps the raw marktime text, taken before the double-space cleanup on
				// the next line.
				i.setNote(s);
				s = s.replace("  ", " ");
				Element pServiceCharge = elePlacemark.element("markpoint");

				String strPlace = place.getText();
				String strSource = source.getText();
				String strLikes = likes.getText();				
				i.setCountry(strPlace);
				i.setDayCount(Integer.valueOf(strSource).intValue());
				i.setPhotoCount(Integer.valueOf(strLikes).intValue());
				// This title is overwritten below by the marknotes text, so marknotes is what
				// remains.
				i.setTitle(strPlace);
			
				long distime = TimeUtils.parseTimestamp(s).getTime();
				String time = ""+distime;
				i.setTime(time);
				String product = pServiceCharge.getText();
				if(!TimeUtils.isBlank(product)){
					String[] items = product.split("#");
					// Coordinates and the like count need at least five '#' fields; field 4 holds
					// the like count.
					if (items.length>4){
							double la = Double.valueOf(items[0]).doubleValue();
							double ln = Double.valueOf(items[1]).doubleValue();
							i.setLat(la);
							i.setLng(ln);
							i.setLikeCount(Integer.valueOf(items[4]).intValue());
					}
				}
				Element markname = elePlacemark.element("marknotes");
				String marknotes = markname.getText();
				i.setTitle(marknotes);
				placemarks.add(i);
			}

			Element start = root.element("start");
			// Without a start element, parsing stops here, so end and the photo list stay empty.
			if (start == null)
				return;

			Element starttime = start.element("starttime");
			String  scity = starttime.getText();
			scity = scity.replace("  ", " ");
			this.start = new TripDetails();
			
			
			long distime = TimeUtils.parseTimestamp(scity).getTime();
			String time = ""+distime;
			
			this.start.setTime(time);

			Element stratute = start.element("startpoint");
			String meet = stratute.getText();
			if (!TimeUtils.isBlank(meet)) {
				// Start point fields are read by position, and each one is optional: "30.5" sets
				// only the latitude, while "30.5#120.1#8" also sets the longitude and distance.
				String[] items = meet.split("#");
				if (!TimeUtils.isBlank(items[0]))
					this.start.setLat(Double.valueOf(items[0]).doubleValue());
				if (items.length > 1 && !TimeUtils.isBlank(items[1]))
					this.start.setLng(Double.valueOf(items[1]).doubleValue());
				if (items.length > 2 && !TimeUtils.isBlank(items[2]))
					this.start.setDistance(Double.valueOf(items[2]).doubleValue());
			}

			Element end = root.element("end");
			// Without an end element, as in an unfinished trip, end stays unset and the photos are
			// still read.
			if (end != null) {
				Element endtime=end.element("endtime");
				Element endpoint=end.element("endpoint");
				String  cityend=endtime.getText();
				cityend=cityend.replace("  ", " ");
				String  punchback=endpoint.getText();
				this.end = new TripDetails();
				distime = TimeUtils.parseTimestamp(cityend).getTime();
				time = ""+distime;
				this.end.setTime(time);
				if (!TimeUtils.isBlank(punchback)) {
					String[] temp2= punchback.split("#");
					if (!TimeUtils.isBlank(temp2[0]))
						this.end.setLat(Double.valueOf(temp2[0]).doubleValue());
					if (temp2.length > 1 && !TimeUtils.isBlank(temp2[1]))
						this.end.setLng(Double.valueOf(temp2[1]).doubleValue());
					if (temp2.length > 2 && !TimeUtils.isBlank(temp2[2]))
						this.end.setDistance(Double.valueOf(temp2[2]).doubleValue());			
				}
			}
			//按照这个逻辑塞入图像数据
			for (Iterator it = elephotos.iterator(); it.hasNext();) {
				Marker i = new Marker();
				Element elePhoto = (Element) it.next();
				Element lat= elePhoto.element("photo_lat");
				Element lgn =elePhoto.element("photo_lng");
				Element num=elePhoto.element("photo_photo_id");
				Element t=elePhoto.element("photo_ludian");
				Element s = elePhoto.element("photo_photo_name");
				Element u=elePhoto.element("photo_filepath");
				String st=lat.getText();
				double l1= Double.valueOf(st).doubleValue();
				st=lgn.getText();
				double ln= Double.valueOf(st).doubleValue();
				st=num.getText();
				int number= Integer.valueOf(st).intValue();
				st=t.getText();
				int tag= Integer.valueOf(st).intValue();
				String address=s.getText();
				st=u.getText();
				i.setLatitude(l1);
				i.setLongitude(ln);
				i.setOrder(number);
				i.setType(tag);
				i.setAddress(address);
				i.setId(st);
				photos.add(i) ;
			}

		} catch (Exception e) {
			// Exceptions are only printed, so a caller cannot tell a failed parse from a trip that
			// has no data.
			e.printStackTrace();
		}
	}	
}
