package com.dortatia;

import java.io.IOException;
import java.util.List;

import android.os.Environment;

import com.Google.LastlistActivity;

/**
 * Exports a trip for upload: its XML, as TripXmlExporter writes it, goes into the folder
 * "<name>旅kml" under 99lc, which is then packed into "<name>旅xml.zip" beside it.
 */
public class XmlExporter {

	public void export(String distance, int maxAlti, int minAlti, String tripTime, String user, int space, List trips,
			List placemarks, List trackPoints, List mapPoint, List lastTrackPoint, List paused0, List paused1,
			List routes, LastlistActivity activity, String tripDate, String exportName, int choice, List photos) {
		TripXmlExporter xml = new TripXmlExporter();
		String name = xml.beforeAmpersand(tripDate) + "旅";
		xml.exportXml(distance, maxAlti, minAlti, tripTime, user, space, trips, placemarks, trackPoints, mapPoint,
				lastTrackPoint, paused0, paused1, routes, activity, name, exportName, choice, photos);
		String dir = Environment.getExternalStorageDirectory() + "/99lc/";
		try {
			new FileTransferHelper().createZip(dir, name + "kml", dir + name + "xml.zip", activity, choice);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
