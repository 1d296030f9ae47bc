/*
 * Writes a recorded trip to an XML file on external storage and reports the outcome through the
 * given LastlistActivity. exportXml makes the folder chain 99lc, then a kml folder named from
 * type, then xml, names the file from createTime, and streams one main element: the user, a trip
 * per TripRecord, a placemark per TripInfo, a tripPoint block pairing points with routes, start
 * and end entries, a startpause block and a photo per Marker. beforeAmpersand and afterAmpersand
 * split "name&suffix" strings for folder, file, name and triptype. status 0 marks a run that shows
 * messages; other values stay silent.
 */
package com.dortatia;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.Google.LastlistActivity;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Marker;
import com.dortatia.ui.Route;
import com.dortatia.ui.TripInfo;
import com.dortatia.ui.TripRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class TripXmlExporter {

	/**
	 * Name of the most recent export's file; being static, every instance sees the last value, and
	 * it is set even when the export then stops because the file exists.
	 */
	public static String fileName;

	/**
	 * Set from act on each export and used for the exists, created and failure messages, so it
	 * must be non-null whenever status is 0.
	 */
	private LastlistActivity activity;

	/**
	 * Returns the text before the first "&", or the whole line when there is none: "walk&3" gives
	 * "walk", "&3" gives "". A null line throws NullPointerException.
	 */
	public String beforeAmpersand(String line) {
		String name = "";
		int index = line.indexOf("&");
		if (index != -1) {
			name = line.substring(0, line.indexOf("&"));
		} else {
			name = line;
		}
		return name;
	}

	/**
	 * 轨迹保存以xml方式
	 * */
	public void exportXml(String distance_str, int maxAlti, int minAlti,
			String tripTime, String tripUserName, int max, List trips,
			List infos, List points, List starts, List ends, List pauses,
			List startPDebug, List routes, LastlistActivity act, String type,
			String createTime, int status, List photos) {

		// The list arguments are raw and each element is cast to the type its section expects; a
		// wrong element type throws ClassCastException, which the catch at the end turns into a
		// deleted file.
		activity = act;

		File tem_file = null;

		// mkdir makes only one level at a time, so the folders are created parent first: 99lc,
		// then its kml subfolder, then xml.
		String tem = Environment.getExternalStorageDirectory() + "/99lc/";
		tem_file = new File(tem);
		if (!tem_file.exists()) {
			tem_file.mkdir();
		}

		// The folder name is the part of type before "&" plus "kml": type "walk&3" gives
		// 99lc/walkkml.
		String tem1 = Environment.getExternalStorageDirectory() + "/99lc/"
				+ beforeAmpersand(type) + "kml";
		tem_file = new File(tem1);
		if (!tem_file.exists()) {
			tem_file.mkdir();
		}

		// tem_file ends up pointing at this xml folder and serves as the parent of the output
		// file.
		String tem2 = tem1 + "/xml/";
		tem_file = new File(tem2);
		if (!tem_file.exists()) {
			tem_file.mkdir();
		}

		// Colons are removed before cutting at "&": createTime "12:30:05&x" gives the file
		// 123005.xml.
		String tripTypeName = createTime.replace(":", "");
		tripTypeName = beforeAmpersand(tripTypeName);
		fileName = new StringBuilder().append(tripTypeName).append(".xml")
				.toString();

		File xmlFile = new File(tem_file + File.separator + fileName);

		// A missing file is created; an existing one stops the export only when status is 0, after
		// telling the user. With any other status the FileOutputStream below truncates and
		// overwrites it.
		if (!xmlFile.exists()) {

			try {
				xmlFile.createNewFile();
			} catch (IOException e) {
				// The failure is only logged with the file path; the method goes on and still
				// tries to open the file.
				String errorMessage = e.getMessage();
				Log.e("IOException", "exception in createNewFile() method"
						+ xmlFile);
			}
		} else {
			if (status == 0) {
				activity.showFileExists();
				return;
			}
		}
		// we have to bind the new file with a FileOutputStream
		FileOutputStream fileos = null;
		try {
			// A failure here is only logged, and fileos stays null for the steps below.
			fileos = new FileOutputStream(xmlFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		// we create a XmlSerializer in order to write xml data
		XmlSerializer serializer = Xml.newSerializer();
		try {
			// we set the FileOutputStream as output for the serializer, using
			// UTF-8 encoding
			serializer.setOutput(fileos, "UTF-8");
			// Write <?xml declaration with encoding (if encoding not null) and
			// standalone flag (if standalone not null)
			serializer.startDocument(null, Boolean.valueOf(true));
			// set indentation option

			serializer
					.setFeature(
							"http://xmlpull.org/v1/doc/features.html#indent-output",
							true);
			// start a tag called "main"
			serializer.startTag(null, "main");

			// The user element is written once, before any trip.
			serializer.startTag(null, "user");
			serializer.text(tripUserName);
			serializer.endTag(null, "user");

			// Every trip element repeats the same method-level values for tripspace (max), time,
			// maxheight, minheight and maxspeed (distance_str); only id, name, createtime,
			// tripnotes and triptype come from the record.
			for (Iterator itr = trips.iterator(); itr.hasNext();) {
				TripRecord recvdStr = (TripRecord) itr.next();
				serializer.startTag(null, "trip");
				serializer.startTag(null, "id");
				serializer.text(String.valueOf(recvdStr.getNumber()));
				serializer.endTag(null, "id");

				serializer.startTag(null, "name");
				// The title is split at "&": the part before it becomes name here, the part after
				// it becomes triptype below.
				String tripName = String.valueOf(recvdStr.getTitle());
				tripName = beforeAmpersand(tripName);
				serializer.text(tripName);
				serializer.endTag(null, "name");

				serializer.startTag(null, "createtime");
				serializer.text(String.valueOf(recvdStr.getTime()));
				serializer.endTag(null, "createtime");

				serializer.startTag(null, "tripnotes");
				serializer.text(String.valueOf(recvdStr.getAddress()));
				serializer.endTag(null, "tripnotes");

				serializer.startTag(null, "tripspace");
				serializer.text(String.valueOf(max));
				serializer.endTag(null, "tripspace");

				serializer.startTag(null, "time");
				serializer.text(tripTime);
				serializer.endTag(null, "time");

				serializer.startTag(null, "maxheight");
				serializer.text(String.valueOf(maxAlti));
				serializer.endTag(null, "maxheight");

				serializer.startTag(null, "minheight");
				serializer.text(String.valueOf(minAlti));
				serializer.endTag(null, "minheight");

				serializer.startTag(null, "maxspeed");
				serializer.text(String.valueOf(distance_str));
				serializer.endTag(null, "maxspeed");

				// afterAmpersand yields "6" when the title has no "&", so "Lake walk" gives
				// triptype 6 while "Lake walk&2" gives 2.
				String str_afterDel = String.valueOf(recvdStr.getTitle());
				String tripType = afterAmpersand(str_afterDel);
				serializer.startTag(null, "triptype");
				serializer.text(tripType);
				serializer.endTag(null, "triptype");

				serializer.endTag(null, "trip");

			}
			// Each TripInfo becomes one placemark; marktime is filled from getTitle and marknotes
			// from getImageUrl.
			for (Iterator itr = infos.iterator(); itr.hasNext();) {
				TripInfo recvdStr = (TripInfo) itr.next();
				serializer.startTag(null, "placemark");
				serializer.startTag(null, "id");
				serializer.text(String.valueOf(recvdStr.getDays()));
				serializer.endTag(null, "id");

				serializer.startTag(null, "markplace");
				serializer.text(String.valueOf(recvdStr.getCity()));
				serializer.endTag(null, "markplace");

				serializer.startTag(null, "markludian");
				serializer.text(String.valueOf(recvdStr.getPrice()));
				serializer.endTag(null, "markludian");

				serializer.startTag(null, "marksource");
				serializer.text(String.valueOf(recvdStr.getViews()));
				serializer.endTag(null, "marksource");

				serializer.startTag(null, "marktime");
				serializer.text(String.valueOf(recvdStr.getTitle()));
				serializer.endTag(null, "marktime");

				// markpoint joins five values with "#": start lat 30.5, lng 120.1, people 4,
				// status 1, trip id 9 give 30.5#120.1#4#1#9.
				serializer.startTag(null, "markpoint");
				serializer.text(String.valueOf(recvdStr.getStartLat()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getStartLng()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getPeople()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getStatus()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getTripId()));
				serializer.endTag(null, "markpoint");

				serializer.startTag(null, "marknotes");
				serializer.text(String.valueOf(recvdStr.getImageUrl()));
				serializer.endTag(null, "marknotes");

				serializer.startTag(null, "marksport");
				serializer.text(String.valueOf(recvdStr.getRating()));
				serializer.endTag(null, "marksport");

				serializer.endTag(null, "placemark");

			}
			// A single tripPoint element holds every track point as text, one line per point, each
			// ending in \r\n.
			serializer.startTag(null, "tripPoint");
			// routes advances in step with points, so it needs at least as many entries as points;
			// a shorter list makes rou_itr.next throw NoSuchElementException, which reaches the
			// catch and deletes the file. Extra routes are ignored.
			for (Iterator itr = points.iterator(), rou_itr = routes.iterator(); itr
					.hasNext();) {
				MapPoint recvdStr = (MapPoint) itr.next();
				Route recvdStr1 = (Route) rou_itr.next();

				// Each line has eight "#"-separated fields: lat, lng, level, id, type and name
				// from the MapPoint, then distance and cost from the Route, e.g.
				// 30.1#120.2#5#7#2#p#0.3#12.
				serializer.text(String.valueOf(recvdStr.getLatitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLongitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLevel()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getType()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getName()));
				serializer.text("#");

				serializer.text(String.valueOf(recvdStr1.getDistance()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr1.getCost()));
				serializer.text("\r\n");
			}
			serializer.endTag(null, "tripPoint");
			// Each start point gets its own start element; getName goes to starttime, and
			// startpoint holds lat#lng#level#id#type closed by ";", so 30.1, 120.2, 5, 7, 2 give
			// 30.1#120.2#5#7#2;.
			for (Iterator itr = starts.iterator(); itr.hasNext();) {
				MapPoint recvdStr = (MapPoint) itr.next();
				serializer.startTag(null, "start");
				serializer.startTag(null, "starttime");
				serializer.text(String.valueOf(recvdStr.getName()));
				serializer.endTag(null, "starttime");
				serializer.startTag(null, "startpoint");
				serializer.text(String.valueOf(recvdStr.getLatitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLongitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLevel()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getType()));
				serializer.text(";");
				serializer.endTag(null, "startpoint");
				serializer.endTag(null, "start");
			}
			// End points use the same layout under end, endtime and endpoint.
			for (Iterator itr = ends.iterator(); itr.hasNext();) {
				MapPoint recvdStr = (MapPoint) itr.next();
				serializer.startTag(null, "end");
				serializer.startTag(null, "endtime");
				serializer.text(String.valueOf(recvdStr.getName()));
				serializer.endTag(null, "endtime");
				serializer.startTag(null, "endpoint");
				serializer.text(String.valueOf(recvdStr.getLatitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLongitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLevel()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getType()));
				serializer.text(";");
				serializer.endTag(null, "endpoint");
				serializer.endTag(null, "end");
			}
			// startpause has no per-item wrapper: pausetime and pausepoint pairs follow one
			// another directly, then the startPDebug entries are written into the same element.
			serializer.startTag(null, "startpause");
			for (Iterator itr = pauses.iterator(); itr.hasNext();) {
				MapPoint recvdStr = (MapPoint) itr.next();
				serializer.startTag(null, "pausetime");
				serializer.text(String.valueOf(recvdStr.getName()));
				serializer.endTag(null, "pausetime");
				serializer.startTag(null, "pausepoint");
				serializer.text(String.valueOf(recvdStr.getLatitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLongitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLevel()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getType()));
				serializer.text(";");
				serializer.endTag(null, "pausepoint");

			}
			// These reuse the starttime and startpoint names of the start elements above, so a
			// reader tells them apart only by the enclosing startpause element.
			for (Iterator itr = startPDebug.iterator(); itr.hasNext();) {
				MapPoint recvdStr = (MapPoint) itr.next();
				serializer.startTag(null, "starttime");
				serializer.text(String.valueOf(recvdStr.getName()));
				serializer.endTag(null, "starttime");
				serializer.startTag(null, "startpoint");
				serializer.text(String.valueOf(recvdStr.getLatitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLongitude()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getLevel()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.text("#");
				serializer.text(String.valueOf(recvdStr.getType()));
				serializer.text(";");
				serializer.endTag(null, "startpoint");
			}
			serializer.endTag(null, "startpause");
			// Each Marker becomes one photo element; photo_track_id is filled from getCategory and
			// photo_filepath from getId.
			for (Iterator itr = photos.iterator(); itr.hasNext();) {
				Marker recvdStr = (Marker) itr.next();
				serializer.startTag(null, "photo");

				serializer.startTag(null, "photo_create_time");
				serializer.text(String.valueOf(recvdStr.getDescription()));// photo_create_time
				serializer.endTag(null, "photo_create_time");

				serializer.startTag(null, "photo_track_id");
				serializer.text(String.valueOf(recvdStr.getCategory()));
				serializer.endTag(null, "photo_track_id");

				serializer.startTag(null, "photo_photo_id");
				serializer.text(String.valueOf(recvdStr.getOrder()));// photo_id
				serializer.endTag(null, "photo_photo_id");

				serializer.startTag(null, "photo_ludian");
				serializer.text(String.valueOf(recvdStr.getType()));// 路点的名称
				serializer.endTag(null, "photo_ludian");

				serializer.startTag(null, "photo_lat");
				serializer.text(String.valueOf(recvdStr.getLatitude()));// lat
				serializer.endTag(null, "photo_lat");

				serializer.startTag(null, "photo_lng");
				serializer.text(String.valueOf(recvdStr.getLongitude()));// lng
				serializer.endTag(null, "photo_lng");

				serializer.startTag(null, "photo_photo_name");
				serializer.text(String.valueOf(recvdStr.getAddress()));// photo_name
				serializer.endTag(null, "photo_photo_name");

				serializer.startTag(null, "photo_filepath");
				serializer.text(String.valueOf(recvdStr.getId()));
				serializer.endTag(null, "photo_filepath");

				serializer.endTag(null, "photo");
			}
			// endDocument closes any tags still open, and flush writes the buffered output to
			// fileos before it is closed.
			serializer.endTag(null, "main");
			serializer.endDocument();
			// write xml data into the FileOutputStream
			serializer.flush();
			// finally we close the file stream
			fileos.close();
			// The created message appears only when status is 0, after the file has been fully
			// written and closed.
			if (status == 0) {
				activity.showFileCreated();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while writing removes the partial file, so no half-written XML is left
			// behind; with status 0 a long toast is also shown.
			xmlFile.delete();
			if (status == 0) {
				Toast.makeText(activity, "文件生成失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns the text after the first "&", or the fixed "6" when there is none: "walk&3" gives
	 * "3", "walk&" gives "", "walk" gives "6".
	 */
	public String afterAmpersand(String line) {
		String name = "";
		int index = line.indexOf("&");
		if (index != -1) {
			name = line.substring(line.indexOf("&") + 1, line.length());
		} else {
			name = "6";
		}
		return name;
	}

}
