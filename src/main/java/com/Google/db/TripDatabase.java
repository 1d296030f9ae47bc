/*
 * Stores trip-tracking data in SQLite. onCreate builds the schema, and every other method runs one
 * statement or query against a handle the caller passes in. Each trip row in trip_trip_track gets
 * an autoincrement track_id, which most other tables carry to tie points, placemarks, photos,
 * routes and summaries to that trip. Readers fill model objects through fixed column-to-setter
 * pairings, and these must mirror the getter-to-column pairings of the matching insert methods, or
 * values come back in the wrong fields. The query and update methods close the handle they were
 * given before returning, except loadPhotosById when its cursor is null, so each call needs a
 * freshly obtained handle.
 */
package com.Google.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortatia.ui.TripRecord;
import com.dortatia.ui.Marker;
import com.dortatia.ui.Stats;
import com.dortatia.ui.Post;
import com.dortatia.ui.Route;
import com.dortatia.ui.DateTime;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.TripInfo;

import java.util.ArrayList;

/**
 * 创建数据库
 */
public class TripDatabase extends SQLiteOpenHelper {

	/**
	 * Hands SQLiteOpenHelper the fixed schema version 7. When a handle is first requested, the
	 * helper compares 7 with the version stored in the file and runs onCreate for a new file or
	 * onUpgrade for a lower stored version.
	 */
	public TripDatabase(Context context, String name,
			SQLiteDatabase.CursorFactory factory,
			int version) {
		
		super(context, name, factory, 7);
	}

	/**
	 * Same as the four-argument form, with the default cursor factory (null) and schema version 7.
	 */
	public TripDatabase(Context context, String name) {
		
		super(context, name, null, 7);
		
	}

	/**
	 * Runs only when the file has no schema yet and creates sixteen tables. SQLiteOpenHelper wraps
	 * this call in a transaction, so a statement that throws leaves no half-built schema and the
	 * version is not recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// create user table
		String sql = "create table usertable(track_id integer primary key autoincrement,"
				+ "username varchar(20) not null," + "password varchar(20) not null);";
		// The usertable key is named track_id even though it numbers users; getMaxUserTrackId
		// reads it back.
		db.execSQL(sql);

		// Parent table for a trip: its autoincrement track_id is the value the child tables below
		// store in their own track_id column.
		sql = "create table trip_trip_track(track_id integer primary key autoincrement,"
				+ "trip_name varchar(20) not null,"
				+ "create_time datetime not null,"
				+ "filename varchar(20) not null," + "track_notes text not null);";
		db.execSQL(sql);

		// The foreign key clauses here and in later tables are declarations only. SQLite checks
		// them only on connections that switch foreign key enforcement on, and nothing in this
		// class does that.
		sql = "create table trip_track_point(track_point_id integer primary key autoincrement,"
				+ "track_id int(10) not null,"
				+ "time datetime not null,"
				+ "lat double not null,"
				+ "lng double not null,"
				+ "precision int not null,"
				+ "source int not null," + "pauseid int not null,"
				+ "constraint track foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// In trip_placemark only result may be null. Every other column is not null, so
		// insertPlacemark binds all thirteen values.
		sql = "create table trip_placemark(track_placemark_id integer primary key autoincrement,"
				+ "track_id int(10) not null,"
				+ "time datetime not null,"
				+ "lat double not null,"
				+ "lng double not null,"
				+ "precision int not null,"
				+ "source int not null,"
				+ "name int not null,"
				+ "type int(10) not null,"
				+ "transport int(10) not null,"
				+ "placemark_notes varchar(300) not null,"
				+ "ludian int(10) not null,"
				+ "result varchar(300),"
				+ "height int not null,"
				+ "constraint track1 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// Photo rows hold a file path and name plus the coordinates and ludian value that
		// loadPhotoIds, loadPhotosAtPoint and findPhotoId match on.
		sql = "create table trip_photo(photo_id integer primary key autoincrement,"
				+ "filepath varchar(255) not null,"
				+ "photo_name varchar(255) not null,"
				+ "track_id int(10) not null,"
				+ "create_time datetime not null,"
				+ "ludian int(10) not null,"
				+ "lat double not null,"
				+ "lng double not null,"
				+ "constraint track2 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// In trip_route the time column is text, while speed and height are numeric columns
		// aggregated by getMaxSpeed, getAverageSpeed, getMaxHeight and getMinHeight.
		sql = "create table trip_route(route_id integer primary key autoincrement,"
				+ "precision int not null,"
				+ "speed float(10) not null,"
				+ "height int not null,"
				+ "time varchar(20) not null,"
				+ "track_id int not null,"
				+ "constraint track3 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// tripavg holds one summary per trip. loadTripAverages joins it with trip_trip_track and
		// tripspace.
		sql = "create table tripavg(tripavg_id integer primary key autoincrement,"
				+ "time datetime not null,"
				+ "create_time datetime not null,"
				+ "continue_time datetime not null,"
				+ "avgspeed float(10) not null,"
				+ "photo int(10) not null,"
				+ "track_id int not null,"
				+ "constraint track3 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// In tripset only track_id is not null. The tripset readers and updaters below address
		// their rows solely by track_id 1 or 2.
		sql = "create table tripset(id integer primary key autoincrement,"
				+ "track_id int not null,"
				+ "a int," + "b int," + "time int," + "space int);";
		db.execSQL(sql);

		sql = "create table tripspace(id integer primary key autoincrement,"
				+ "track_id int not null,"
				+ "space int not null,"
				+ "constraint track3 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// tripsettrip holds the exit, save and newtrip integers per track; getExitFlag reads exit
		// only from the row with track_id 1.
		sql = "create table tripsettrip(id integer primary key autoincrement,"
				+ "track_id int not null,"
				+ "exit int not null,"
				+ "save int not null,"
				+ "newtrip int not null,"
				+ "constraint track3 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);

		// triptime stores shi, fen and miao per row; getMaxTripTimeId and loadTripTimes pick one
		// row of a track by its id.
		sql = "create table triptime(id integer primary key autoincrement,"
				+ "track_id int not null,"
				+ "shi int not null,"
				+ "fen int not null,"
				+ "miao int not null,"
				+ "constraint track3 foreign key(track_id)  references trip_trip_track(track_id));";
		db.execSQL(sql);
		
		// This table and the four that follow are also created by onUpgrade.
		// trip_mobile_information is read and updated through the row whose id is 1.
		sql="create table trip_mobile_information(trip_mobile_information_id integer primary key autoincrement,"+
				"total_time int not null);";
				db.execSQL(sql);
				
				sql="create table trip_mobile_photo(trip_photo_information_id integer primary key autoincrement,photo_name varchar(20) not null);";
				db.execSQL(sql);
				
				sql="create table trip_activity(trip_activity_id integer primary key autoincrement,activityid int not null,"+
				"invitationcode int,activityperson int,positioncode int,username varchar(20) not null,activityname varchar(100));";
				db.execSQL(sql);
				
				// Here status is declared inline as not null, whereas onUpgrade adds it afterwards
				// with alter table and no not null.
				sql="create table trip_activity_point(trip_activity_point_id integer primary key autoincrement,trip_is_creator int not null,"+
				"trip_activityid int not null,trip_username varchar(30),"+
				"trip_photo_path varchar(30),trip_lat double not null,trip_lng double not null,trip_accuracy int not null,trip_speed double not null,"+
				"trip_alti int not null,status int(2) not null,trip_position_time varchar(20) not null);";
				db.execSQL(sql);
								
				sql="create table exit_activity(exit_activity_id integer primary key autoincrement,exit_update int not null,"+
				"exit_status int not null);";
				db.execSQL(sql);

	}

	/**
	 * Reads column a from the tripset row whose track_id is 1. If several rows match, the loop
	 * keeps the last one the cursor yields; with no row it returns the default 1.
	 */
	public int getTripSetA(SQLiteDatabase db, int track_id) {
		int a = 1;

		Cursor cursor = db.rawQuery("select a from tripset where track_id=1", null);

		while (cursor.moveToNext()) {

			a = cursor
					.getInt(cursor.getColumnIndex("a"));
		}
		cursor.close();
		// Closing the passed handle here means the caller must obtain a handle again before the
		// next call. The same close ends every reader and writer below.
		db.close();
		return a;
	}

	/**
	 * Reads column b from the tripset row whose track_id is 2, returning 3 when that row is
	 * missing.
	 */
	public int getTripSetB(SQLiteDatabase db, int track_id) {
		int b = 3;

		Cursor cursor = db.rawQuery("select b from tripset where track_id=2", null);

		while (cursor.moveToNext()) {

			b = cursor
					.getInt(cursor.getColumnIndex("b"));
		}
		cursor.close();
		db.close();
		return b;
	}

	/**
	 * The subquery finds the highest point id of the track, and the outer query returns that id.
	 * Example: points 4, 9 and 12 for track 5 give 12. For a track with no points the subquery is
	 * NULL, the comparison matches nothing, the loop never runs and 0 is returned.
	 */
	public int getMaxTrackPointId(SQLiteDatabase db, int track_id) {
		int id = 0;

		Cursor cursor = db
				.rawQuery(
						"select track_point_id from trip_track_point "
								+ "where track_point_id=(select  max(track_point_id) from trip_track_point where track_id='"
								+ track_id + "');", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_point_id"));
		}

		cursor.close();

		db.close();
		return id;
	}

	/**
	 * Same shape as getMaxTrackPointId but with min: points 4, 9 and 12 give 4, and a track
	 * without points gives 0.
	 */
	public int getMinTrackPointId(SQLiteDatabase db, int track_id) {
		int id = 0;

		Cursor cursor = db
				.rawQuery(
						"select track_point_id from trip_track_point "
								+ "where track_point_id=(select  min(track_point_id) from trip_track_point where track_id='"
								+ track_id + "');", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_point_id"));
		}

		cursor.close();

		db.close();
		return id;

	}

	/**
	 * Returns the space value of the track's tripspace row. With several rows it keeps the last
	 * one read (the query has no order by), and with none it returns 0.
	 */
	public int getSpace(SQLiteDatabase db, int track_id) {

		int space = 0;

		Cursor cursor = db.rawQuery("select space from tripspace "
				+ "where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			space = cursor.getInt(cursor
					.getColumnIndex("space"));
		}

		cursor.close();

		db.close();
		return space;
	}

	/**
	 * Returns track_id itself when a tripspace row exists and 0 otherwise, which works as a
	 * presence test; updateTripSpace changes nothing when the row is missing.
	 */
	public int getSpaceTrackId(SQLiteDatabase db, int track_id) {

		int id = 0;

		Cursor cursor = db.rawQuery("select track_id from tripspace "
				+ "where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_id"));
		}

		cursor.close();

		db.close();
		return id;
	}

	/**
	 * Returns null when no trip has this id, since the loop then never assigns a value.
	 */
	public String getTripName(SQLiteDatabase db, int track_id) {

		String trip_name = null;

		Cursor cursor = db.rawQuery("select trip_name from trip_trip_track where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			trip_name = cursor.getString(cursor
					.getColumnIndex("trip_name"));
		}
		cursor.close();

		db.close();
		return trip_name;
	}

	/**
	 * filename holds whatever insertTripTrack took from TripRecord.getUser. Returns null for an
	 * unknown id.
	 */
	public String getFilename(SQLiteDatabase db, int track_id) {

		String filename = null;

		Cursor cursor = db.rawQuery("select filename from trip_trip_track where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			filename = cursor.getString(cursor
					.getColumnIndex("filename"));
		}
		cursor.close();

		db.close();
		return filename;
	}

	/**
	 * Returns the save value of the track's tripsettrip row, or 0 when there is none.
	 */
	public int getSaveFlag(SQLiteDatabase db, int track_id) {

		int flag = 0;

		Cursor cursor = db.rawQuery("select save from tripsettrip where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			flag = cursor.getInt(cursor
					.getColumnIndex("save"));
		}

		cursor.close();

		db.close();
		return flag;
	}

	/**
	 * Runs the same query as getSaveFlag with the same default of 0.
	 */
	public int getSaveFlagAgain(SQLiteDatabase db, int track_id) {

		int flag = 0;

		Cursor cursor = db.rawQuery("select save from tripsettrip where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			flag = cursor.getInt(cursor
					.getColumnIndex("save"));
		}
		cursor.close();

		db.close();
		return flag;
	}

	/**
	 * Returns the newtrip value of the track's tripsettrip row, or 0 when there is none.
	 */
	public int getNewTrip(SQLiteDatabase db, int track_id) {

		int newtrip = 0;

		Cursor cursor = db.rawQuery("select newtrip from tripsettrip where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			newtrip = cursor.getInt(cursor
					.getColumnIndex("newtrip"));
		}

		cursor.close();

		db.close();
		return newtrip;
	}

	/**
	 * A track can have many placemarks. This returns the ludian of the last one the cursor yields,
	 * or 0 when the track has none.
	 */
	public int getPlacemarkLudian(SQLiteDatabase db, int track_id) {

		int ludian = 0;

		Cursor cursor = db.rawQuery("select ludian from trip_placemark where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			ludian = cursor.getInt(cursor
					.getColumnIndex("ludian"));
		}

		cursor.close();

		db.close();
		return ludian;
	}

	/**
	 * continue_time is the value insertAverage took from Post.getAddress. Returns null when the
	 * track has no tripavg row.
	 */
	public String getContinueTime(SQLiteDatabase db, int track_id) {

		String continue_time = null;

		Cursor cursor = db.rawQuery("select continue_time from tripavg where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			continue_time = cursor.getString(cursor
					.getColumnIndex("continue_time"));
		}

		cursor.close();

		db.close();
		return continue_time;
	}

	/**
	 * Matches on both ludian and track. If several photos match, the last id read wins; 0 means no
	 * match.
	 */
	public int findPhotoId(SQLiteDatabase db, int ludian, int track_id) {

		int photo_id = 0;

		Cursor cursor = db.rawQuery("select photo_id from trip_photo where ludian='" + ludian + "' and track_id='"
				+ track_id + "'", null);

		while (cursor.moveToNext()) {

			photo_id = cursor.getInt(cursor
					.getColumnIndex("photo_id"));
		}

		cursor.close();

		db.close();
		return photo_id;
	}

	/**
	 * lat and lng are joined in as Java decimal text and compared for exact equality, so a row
	 * matches only when the caller passes the same double values that were stored. A null result
	 * can mean either no match or a stored null result.
	 */
	public String findPlacemarkResult(SQLiteDatabase db, double lat, double lng, int track_id) {

		String result = null;

		Cursor cursor = db.rawQuery("select * from trip_placemark where lat='" +

		lat + "' and lng='" + lng + "' and track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			result = cursor.getString(cursor
					.getColumnIndex("result"));
		}
		cursor.close();

		db.close();
		return result;

	}

	/**
	 * Returns a raw ArrayList of Marker objects, each carrying only its ludian value in type; the
	 * list is empty when nothing matches exactly. The other list readers also return raw lists, so
	 * callers cast the elements.
	 */
	public ArrayList loadPhotoIds(SQLiteDatabase db, int track_id, double lat, double lng) {

		ArrayList ids = new ArrayList();

		Cursor cursor = db.rawQuery("select ludian from trip_photo where track_id='" + track_id + "' and lat='" + lat
				+ "' and lng='" + lng + "'", null);

		while (cursor.moveToNext()) {

			Marker photo = new Marker();

			photo.setType(cursor.getInt(cursor
					.getColumnIndex("ludian")));
			ids.add(photo);

		}
		cursor.close();

		db.close();
		return ids;
	}

	/**
	 * Each Marker gets filepath through setId and photo_name through setAddress, the reverse of
	 * insertPhoto's getId and getAddress pairing.
	 */
	public ArrayList loadPhotosAtPoint(SQLiteDatabase db, int track_id, int ludian, double lat, double lng) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_photo where track_id='" + track_id + "' and ludian='" + ludian
				+ "' and lat='" + lat + "' and lng='" + lng + "'", null);

		while (cursor.moveToNext()) {

			Marker photo = new Marker();

			photo.setId(cursor.getString(cursor
					.getColumnIndex("filepath")));
			photo.setAddress(cursor.getString(cursor
					.getColumnIndex("photo_name")));
			values.add(photo);

		}
		cursor.close();

		db.close();
		return values;
	}

	/**
	 * Deletes every row of trip_activity_point; with no rows the statement simply affects nothing.
	 */
	public void clearActivityPoints(SQLiteDatabase db) {

		db.execSQL("delete from trip_activity_point");

		db.close();

	}

	/**
	 * Updates every tripavg row of the track. When the track has no row yet, the update affects
	 * zero rows and nothing is inserted; insertAverage creates the row.
	 */
	public void updateAverage(SQLiteDatabase db, float speed, int photo, int trackId) {

		db.execSQL("update tripavg set avgspeed='" + speed + "',photo='" + photo + "' where track_id='" + trackId
				+ "'");

		db.close();

	}

	/**
	 * Targets only the row with id 1. In a table that has never held rows,
	 * insertMobileInformation's first insert receives id 1, and getTotalTime reads the same row.
	 */
	public void updateTotalTime(SQLiteDatabase db, int total_time) {

		db.execSQL("update trip_mobile_information set total_time='" + total_time
				+ "' where trip_mobile_information_id=1");

		db.close();
	}

	/**
	 * Overwrites shi, fen and miao on every triptime row of the track, whereas loadTripTimes reads
	 * a single row chosen by id.
	 */
	public void updateTripTime(SQLiteDatabase db, int track_id, int shi, int fen, int miao) {

		db.execSQL("update triptime set shi='" + shi + "',fen='" + fen + "',miao='" + miao + "' where track_id='"
				+ track_id + "'");

		db.close();
	}

	/**
	 * The new title is bound as a parameter. The where value comes from TripRecord.getNumber,
	 * which loadTrips fills from track_id.
	 */
	public void updateTripName(SQLiteDatabase db, TripRecord tr) {

		db.execSQL("update trip_trip_track set trip_name=? where track_id='" + tr.getNumber()
				+ "'", new Object[] { String.valueOf(tr.getTitle()) });

		db.close();
	}

	/**
	 * Column order pairs getId→filepath, getAddress→photo_name, getCategory→track_id,
	 * getDescription→create_time, getType→ludian, getLatitude→lat and getLongitude→lng.
	 * loadPhotosByTrack reads them back through the matching setters.
	 */
	public void insertPhoto(SQLiteDatabase db, Marker photo) {

		db.execSQL("insert into trip_photo(filepath,photo_name,track_id,create_time,"
				+ "ludian,lat,lng) values(?,?,?,?,?,?,?)",

				new Object[] { String.valueOf(photo.getId()), String.valueOf(photo.getAddress()),
						String.valueOf(photo.getCategory()), String.valueOf(photo.getDescription()),
						String.valueOf(photo.getType()), String.valueOf(photo.getLatitude()),
						String.valueOf(photo.getLongitude()) });

		db.close();
	}

	/**
	 * Pairs getPeople→track_id, getTitle→time, getStartLat/getStartLng→lat/lng,
	 * getStatus→precision, getRating→source, getLikes→name, getComments→type, getViews→transport,
	 * getImageUrl→placemark_notes, getPrice→ludian, getCity→result and getTripId→height.
	 * loadPlacemarksFull reverses this.
	 */
	public void insertPlacemark(SQLiteDatabase db, TripInfo info) {

		db.execSQL("insert into trip_placemark(track_id,time,lat,lng,precision,source,name,type,transport,placemark_notes,ludian,result,height) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?)",

				new Object[] { String.valueOf(info.getPeople()), String.valueOf(info.getTitle()),
						String.valueOf(info.getStartLat()), String.valueOf(info.getStartLng()),
						String.valueOf(info.getStatus()), String.valueOf(info.getRating()),
						String.valueOf(info.getLikes()), String.valueOf(info.getComments()),
						String.valueOf(info.getViews()), String.valueOf(info.getImageUrl()),
						String.valueOf(info.getPrice()), String.valueOf(info.getCity()),
						String.valueOf(info.getTripId()) });

		db.close();
	}

	/**
	 * Pairs getName→time, getUrl→create_time, getAddress→continue_time, getRating→avgspeed,
	 * getLikeCount→photo and getReplyCount→track_id. loadTripAverages reads them back into the
	 * same setters.
	 */
	public void insertAverage(SQLiteDatabase db, Post post) {

		db.execSQL("insert into tripavg(time,create_time,continue_time,avgspeed,photo,track_id) "
				+ "values(?,?,?,?,?,?);",

				new Object[] { String.valueOf(post.getName()), String.valueOf(post.getUrl()),
						String.valueOf(post.getAddress()), String.valueOf(post.getRating()),
						String.valueOf(post.getLikeCount()), String.valueOf(post.getReplyCount()) });

		db.close();
	}

	/**
	 * Pairs getDuration→precision, getDistance→speed, getCost→height, getMode→time and
	 * getLevel→track_id.
	 */
	public void insertRoute(SQLiteDatabase db, Route mro) {

		db.execSQL("insert into trip_route(precision,speed,height,time,track_id) values(?,?,?,?,?)",

				new Object[] { String.valueOf(mro.getDuration()), String.valueOf(mro.getDistance()),
						String.valueOf(mro.getCost()), String.valueOf(mro.getMode()),
						String.valueOf(mro.getLevel()) });

		db.close();
	}

	/**
	 * The DateTime parts fill the tripset columns in order: year→track_id, month→a, day→b,
	 * hour→time and minute→space. The tripset readers find the row only when the year part is 1 or
	 * 2.
	 */
	public void insertTripSet(SQLiteDatabase db, DateTime time) {

		db.execSQL("insert into tripset(track_id,a,b,time,space) values('"

		+ time.getYear() + "','" + time.getMonth() + "','" + time.getDay() + "','" + time.getHour() + "','"
				+ time.getMinute() + "')");

		db.close();
	}

	/**
	 * pauseid is the literal '0' for every new point; updatePauseId changes it later by point id.
	 */
	public void insertTrackPoint(SQLiteDatabase db, MapPoint mlo) {

		db.execSQL("insert into trip_track_point(track_id,time,lat,lng,precision,source,pauseid) values(?,?,?,?,?,?,'0')",

				new Object[] { String.valueOf(mlo.getId()), String.valueOf(mlo.getName()),
						String.valueOf(mlo.getLatitude()), String.valueOf(mlo.getLongitude()),
						String.valueOf(mlo.getLevel()), String.valueOf(mlo.getType()) });

		db.close();
	}

	/**
	 * String.valueOf of a null String yields the text "null", so a null name is stored as that
	 * word rather than being rejected by not null.
	 */
	public void insertMobilePhoto(SQLiteDatabase db, String name) {

		db.execSQL("insert into trip_mobile_photo(photo_name) values(?)", new Object[] { String.valueOf(name) });

		db.close();
	}

	/**
	 * Updates by track_placemark_id alone, so it changes at most one row, because that column is
	 * the primary key.
	 */
	public void updatePlacemarkNotes(SQLiteDatabase db, String placemark_notes, int placemark_id) {

		db.execSQL("update trip_placemark set placemark_notes=? where"
				+ " track_placemark_id='" + placemark_id + "'", new Object[] { String.valueOf(placemark_notes) });

		db.close();
	}

	/**
	 * Needs both the track and the placemark id to match; a mismatched pair updates nothing.
	 */
	public void updatePlacemarkResult(SQLiteDatabase db, String result, int track_id, int placemark_id) {

		db.execSQL("update trip_placemark set result=? where track_id='" + track_id + "' and"
				+ " track_placemark_id='" + placemark_id + "'", new Object[] { String.valueOf(result) });

		db.close();
	}

	/**
	 * Notes are bound as a parameter and transport is joined in as text. Every placemark of the
	 * track that shares this ludian value is updated.
	 */
	public void updatePlacemarkTransport(SQLiteDatabase db, String placemark_notes, int transport, int ludian, int track_id) {

		db.execSQL("update trip_placemark set placemark_notes=?,transport='" + transport
				+ "' where ludian='" + ludian + "'and track_id='" + track_id + "'",
				new Object[] { String.valueOf(placemark_notes) });

		db.close();
	}

	/**
	 * Both values go through String.valueOf, so nulls are stored as the text "null" and the not
	 * null constraints never reject them.
	 */
	public void insertUser(SQLiteDatabase db, String name, String password) {

		db.execSQL("insert into usertable(username,password) values(?,?)",
				new Object[] { String.valueOf(name), String.valueOf(password) });

		db.close();
	}

	/**
	 * Same exact-coordinate match as findPlacemarkResult, but returns the ludian of the last
	 * matching row, or 0 when none match.
	 */
	public int getPlacemarkLudianAt(SQLiteDatabase db, double lat, double lng, int track_id) {

		int ludian = 0;

		Cursor cursor = db.rawQuery("select * from trip_placemark where lat='" +

		lat + "' and lng='" + lng + "' and track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			ludian = cursor.getInt(cursor
					.getColumnIndex("ludian"));
		}
		cursor.close();

		db.close();
		return ludian;
	}

	/**
	 * photo_id is the primary key, so the list holds at most one Marker carrying filepath and
	 * photo_name.
	 */
	public ArrayList loadPhotosById(SQLiteDatabase db, int track_id, int photo_id) {

		ArrayList values = null;

		ArrayList photos = new ArrayList();
		Cursor cursor = db.rawQuery("select * from trip_photo where track_id='" + track_id + "' and photo_id='"
				+ photo_id + "'", null);

		// When the cursor is null, the method returns null and leaves the handle open; otherwise
		// it returns the (possibly empty) list after closing.
		if (cursor != null) {

			while (cursor.moveToNext()) {

				Marker photo = new Marker();

				photo.setId(cursor
						.getString(cursor
								.getColumnIndex("filepath")));
				photo.setAddress(cursor
						.getString(cursor
								.getColumnIndex("photo_name")));
				photos.add(photo);

			}
			cursor.close();

			db.close();
			return photos;
		}

		return values;
	}

	/**
	 * Deletes every row of trip_activity, after which getActivityId returns 0.
	 */
	public void clearActivities(SQLiteDatabase db)

	{

		db.execSQL("delete from trip_activity");

		db.close();
	}

	/**
	 * Each call appends a new row with a fresh autoincrement id, but getTotalTime and
	 * updateTotalTime use only the row with id 1.
	 */
	public void insertMobileInformation(SQLiteDatabase db, int total_time) {

		db.execSQL("insert into trip_mobile_information(total_time) values('" + total_time + "')");

		db.close();

	}

	/**
	 * Appends a triptime row. getMaxTripTimeId then reports the newest id for the track, and
	 * loadTripTimes can fetch that row.
	 */
	public void insertTripTime(SQLiteDatabase db, int track_id, int shi, int fen, int miao) {

		db.execSQL("insert into triptime(track_id,shi,fen,miao) values('" + track_id + "','" + shi + "','" + fen
				+ "','" + miao + "')");

		db.close();
	}

	/**
	 * Pairs getTitle→trip_name, getTime→create_time, getUser→filename and getAddress→track_notes.
	 * The new track_id is assigned by autoincrement and can be found again by create_time through
	 * findTrackIdByTrip.
	 */
	public void insertTripTrack(SQLiteDatabase db, TripRecord tbo) {

		db.execSQL("insert into trip_trip_track(trip_name,create_time,filename,track_notes) values(?,?,?,?)",

				new Object[] { String.valueOf(tbo.getTitle()), String.valueOf(tbo.getTime()),
						String.valueOf(tbo.getUser()), String.valueOf(tbo.getAddress()) });

		db.close();

	}

	/**
	 * Returns the activityid of the last trip_activity row the cursor yields, or 0 when the table
	 * is empty.
	 */
	public int getActivityId(SQLiteDatabase db) {

		int id = 0;

		Cursor cursor = db.rawQuery("select activityid from trip_activity", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("activityid"));
		}

		cursor.close();

		db.close();

		return id;

	}

	/**
	 * Looks the trip up by its create_time text, bound as a selection argument. If several trips
	 * share that time, the last row read wins; 0 means no match.
	 */
	public int findTrackIdByTrip(SQLiteDatabase db, TripRecord tbo) {

		int track_id = 0;

		Cursor cursor = db.query("trip_trip_track", new String[] { "track_id" }, "create_time=?",
				new String[] { String.valueOf(tbo.getTime()) }, null, null, null);

		while (cursor.moveToNext()) {

			track_id = cursor.getInt(cursor
					.getColumnIndex("track_id"));
		}

		cursor.close();

		db.close();

		return track_id;
	}

	/**
	 * Returns null both when no placemark matches and when the matching row's result was never
	 * set.
	 */
	public String getPlacemarkResult(SQLiteDatabase db, int track_id, int track_placemark_id) {

		String result = null;

		Cursor cursor = db.rawQuery("select result from trip_placemark where track_id='" + track_id
				+ "' and track_placemark_id='" + track_placemark_id + "'", null);

		while (cursor.moveToNext()) {

			result = cursor.getString(cursor
					.getColumnIndex("result"));
		}

		cursor.close();

		db.close();

		return result;
	}

	/**
	 * Mirror of insertPhoto's pairing, with photo_id added through setOrder, so each Marker
	 * carries every column of its row.
	 */
	public ArrayList loadPhotosByTrack(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_photo where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			Marker photo = new Marker();

			photo.setOrder(cursor.getInt(cursor
					.getColumnIndex("photo_id")));
			photo.setDescription(cursor
					.getString(cursor
							.getColumnIndex("create_time")));
			photo.setId(cursor.getString(cursor
					.getColumnIndex("filepath")));
			photo.setAddress(cursor.getString(cursor
					.getColumnIndex("photo_name")));
			photo.setLatitude(cursor
					.getDouble(cursor
							.getColumnIndex("lat")));
			photo.setLongitude(cursor
					.getDouble(cursor
							.getColumnIndex("lng")));
			photo.setType(cursor.getInt(cursor
					.getColumnIndex("ludian")));
			photo.setCategory(cursor
					.getInt(cursor
							.getColumnIndex("track_id")));

			values.add(photo);

		}
		cursor.close();

		db.close();
		return values;
	}

	/**
	 * All four values are joined in as quoted text; the integer columns convert them back to
	 * integers on insert.
	 */
	public void insertTripSetTrip(SQLiteDatabase db, int track_id, int exit, int save,
			int newtrip) {

		db.execSQL("insert into tripsettrip(track_id,exit,save,newtrip)"
				+ "values('"

				+ track_id + "','" + exit + "','" + save + "','" + newtrip

				+ "')");
		db.close();

	}

	/**
	 * Returns the id of the last trip_mobile_photo row read, or 0 when the table is empty, for
	 * example after clearMobilePhotos.
	 */
	public int getMobilePhotoInfoId(SQLiteDatabase db) {

		int id = 0;

		Cursor cursor = db.rawQuery("select trip_photo_information_id from trip_mobile_photo", null);

		while (cursor.moveToNext()) {

			id = cursor
					.getInt(cursor
							.getColumnIndex("trip_photo_information_id"));
		}

		cursor.close();

		db.close();
		return id;
	}

	/**
	 * An aggregate query always returns exactly one row, so the loop runs once. When the track has
	 * no triptime rows, that row's value is SQL NULL.
	 */
	public int getMaxTripTimeId(SQLiteDatabase db, int track_id) {

		Cursor cursor = db.rawQuery("select max(id) from triptime where track_id='" + track_id + "'", null);
		
		int id=0;
		
		while(cursor.moveToNext()){
			
			id=cursor.getInt(0);
			
		}
		
		cursor.close();
		
		db.close();
		return id;

	}

	/**
	 * Matches one row by id within the track. Each Stats gets shi through setLikes, fen through
	 * setReplies and miao through setViews.
	 */
	public ArrayList loadTripTimes(SQLiteDatabase db, int track_id, int id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from triptime where track_id='" + track_id + "' and id='" + id + "'",
				null);

		while (cursor.moveToNext()) {

			Stats trip_time = new Stats();

			trip_time.setLikes(cursor.getInt(cursor
					.getColumnIndex("shi")));
			trip_time.setReplies(cursor
					.getInt(cursor
							.getColumnIndex("fen")));
			trip_time.setViews(cursor
					.getInt(cursor
							.getColumnIndex("miao")));
			values.add(trip_time);

		}
		
		cursor.close();

		db.close();
		return values;

	}

	/**
	 * Returns the transport of the last placemark with this track and ludian, or 0 when none
	 * exists.
	 */
	public int getPlacemarkTransport(SQLiteDatabase db, int track_id, int ludian) {

		int transport = 0;

		Cursor cursor = db.rawQuery("select transport from trip_placemark where track_id='" + track_id + "' and "
				+ "ludian='" + ludian + "'", null);

		while (cursor.moveToNext()) {

			transport = cursor.getInt(cursor
					.getColumnIndex("transport"));
		}

		cursor.close();

		db.close();
		return transport;
	}

	/**
	 * Runs the same query as getContinueTime; the extra unary plus leaves the integer unchanged.
	 */
	public String getTripDuration(SQLiteDatabase db, int track_id) {

		String time = null;

		Cursor cursor = db.rawQuery("select continue_time from tripavg where track_id='" + +track_id + "'", null);

		while (cursor.moveToNext()) {

			time = cursor.getString(cursor
					.getColumnIndex("continue_time"));
		}

		cursor.close();

		db.close();
		return time;
	}

	/**
	 * Deletes every row of trip_mobile_photo, so getMobilePhotoName returns null afterwards.
	 */
	public void clearMobilePhotos(SQLiteDatabase db) {

		db.execSQL("delete from trip_mobile_photo ");

		db.close();
	}

	/**
	 * Returns the photo_name of the last row read, or null when the table is empty.
	 */
	public String getMobilePhotoName(SQLiteDatabase db) {

		String name = null;

		Cursor cursor = db.rawQuery("select photo_name from trip_mobile_photo", null);

		while (cursor.moveToNext()) {

			name = cursor.getString(cursor
					.getColumnIndex("photo_name"));
		}

		cursor.close();

		db.close();
		return name;

	}

	/**
	 * Since track_id is the primary key, the list holds at most one TripRecord. filename is not
	 * read back, so getUser stays unset on it.
	 */
	public ArrayList loadTrips(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_trip_track where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			TripRecord trip = new TripRecord();

			trip.setNumber(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			trip.setTitle(cursor.getString(cursor
					.getColumnIndex("trip_name")));
			trip.setTime(cursor.getString(cursor
					.getColumnIndex("create_time")));
			trip.setAddress(cursor
					.getString(cursor
							.getColumnIndex("track_notes")));

			values.add(trip);

		}

		cursor.close();

		db.close();

		return values;
	}

	/**
	 * Fills only seven fields of each TripInfo, using the same setters that loadPlacemarksFull
	 * uses for those columns.
	 */
	public ArrayList loadPlacemarks(SQLiteDatabase db, int ludian, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_placemark where ludian='" + ludian + "' and track_id='"
				+ track_id + "'", null);

		while (cursor.moveToNext()) {

			TripInfo info = new TripInfo();

			info.setStartLat(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			info.setStartLng(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			info.setImageUrl(cursor.getString(cursor
					.getColumnIndex("placemark_notes")));
			info.setCity(cursor.getString(cursor
					.getColumnIndex("result")));
			info.setTitle(cursor.getString(cursor
					.getColumnIndex("time")));
			info.setPrice(cursor.getInt(cursor
					.getColumnIndex("ludian")));
			info.setTripId(cursor.getInt(cursor
					.getColumnIndex("height")));

			values.add(info);

		}

		cursor.close();

		db.close();
		return values;

	}

	/**
	 * max over an empty set is NULL, and the single aggregate row is still returned and read here.
	 */
	public float getMaxSpeed(SQLiteDatabase db, int track_id) {

		float speed = 0;

		Cursor cursor = db.rawQuery("select max(speed) from trip_route where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			speed = cursor.getFloat(0);
		}

		cursor.close();

		db.close();
		return speed;
	}

	/**
	 * Returns the id of the last row read, or 0 for an empty table, which lets callers tell
	 * whether insertMobileInformation has run.
	 */
	public int getMobileInformationId(SQLiteDatabase db) {

		int id = 0;

		Cursor cursor = db.rawQuery("select trip_mobile_information_id from trip_mobile_information", null);

		while (cursor.moveToNext()) {

			id = cursor
					.getInt(cursor
							.getColumnIndex("trip_mobile_information_id"));
		}

		cursor.close();

		db.close();
		return id;
	}

	/**
	 * Returns at most one TripInfo, since track_placemark_id is the key, carrying only lat and
	 * lng.
	 */
	public ArrayList loadPlacemarkCoords(SQLiteDatabase db, int track_id, int track_placemark_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_placemark where track_id='" + track_id
				+ "' and track_placemark_id='" + track_placemark_id + "'", null);

		while (cursor.moveToNext()) {

			TripInfo info = new TripInfo();

			info.setStartLat(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			info.setStartLng(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			values.add(info);

		}

		cursor.close();

		db.close();
		return values;

	}

	/**
	 * Reads the fixed row with id 1 and returns 0 when that row does not exist.
	 */
	public int getTotalTime(SQLiteDatabase db) {

		int time = 0;

		Cursor cursor = db.rawQuery("select total_time from trip_mobile_information where "
				+ "trip_mobile_information_id=1", null);

		while (cursor.moveToNext()) {

			time = cursor.getInt(cursor
					.getColumnIndex("total_time"));
		}

		cursor.close();

		db.close();
		return time;
	}

	/**
	 * Reads back insertRoute's pairing except track_id, so getLevel stays unset on the returned
	 * routes.
	 */
	public ArrayList loadRoutes(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_route where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			Route route = new Route();

			route.setDuration(cursor.getInt(cursor
					.getColumnIndex("precision")));
			route.setDistance(cursor.getFloat(cursor
					.getColumnIndex("speed")));
			route.setCost(cursor.getInt(cursor
					.getColumnIndex("height")));
			route.setMode(cursor.getString(cursor
					.getColumnIndex("time")));

			values.add(route);

		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * Matches one point by its key plus the track; returns an empty list when the point belongs to
	 * another track.
	 */
	public ArrayList loadTrackPoint(SQLiteDatabase db, int track_point_id, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_track_point where track_point_id='" + track_point_id
				+ "' and track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * The subquery takes the newest route_id of the whole table, not of the track. Example: if the
	 * newest route belongs to track 4, a call for track 3 returns an empty list. The list holds at
	 * most one route.
	 */
	public ArrayList loadLatestRoutes(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_route where route_id=(select max(route_id) from "
				+ "trip_route) and track_id='" + track_id + "';", null);

		while (cursor.moveToNext()) {

			Route route = new Route();

			route.setDuration(cursor.getInt(cursor
					.getColumnIndex("precision")));
			route.setDistance(cursor.getFloat(cursor
					.getColumnIndex("speed")));
			route.setCost(cursor.getInt(cursor
					.getColumnIndex("height")));
			route.setMode(cursor.getString(cursor
					.getColumnIndex("time")));

			values.add(route);

		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * Deletes every user row; getUserName and getUserPassword then return null and
	 * getMaxUserTrackId returns 0.
	 */
	public void clearUsers(SQLiteDatabase db) {

		db.execSQL("delete from usertable");

		db.close();
	}

	/**
	 * Marks one point by its key. Values 1 and 2 are the ones loadPausedPointsOne and
	 * loadPausedPointsTwo select.
	 */
	public void updatePauseId(SQLiteDatabase db, int pauseid, int track_point_id) {

		db.execSQL("update trip_track_point set pauseid='" + pauseid + "' where track_point_id='" + track_point_id
				+ "'");

		db.close();
	}

	/**
	 * AVG works over the track's route speeds, for example 2.0, 4.0 and 6.0 give 4.0. With no
	 * routes, the single result row holds NULL.
	 */
	public float getAverageSpeed(SQLiteDatabase db, int track_id) {

		float speed = 0;

		Cursor cursor = db.rawQuery("select AVG(speed) from trip_route where track_id='" + track_id + "'", null);
		while (cursor.moveToNext()) {

			speed = cursor.getFloat(0);
		}

		cursor.close();

		db.close();
		return speed;
	}

	/**
	 * The inner join drops any trip that lacks either a tripavg row or a tripspace row. A trip
	 * with several rows in either table appears once per combination.
	 */
	public ArrayList loadTripAverages(SQLiteDatabase db) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from tripavg as t1 ,trip_trip_track as "
				+ "t2 ,tripspace as t3 where t1.track_id=t2.track_id and t2.track_id=t3.track_id and"
				+ " t1.track_id=t3.track_id", null);

		while (cursor.moveToNext()) {

			Post post = new Post();

			post.setContent(cursor.getString(cursor
					.getColumnIndex("trip_name")));
			post.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			post.setUrl(cursor.getString(cursor
					.getColumnIndex("create_time")));
			post.setAddress(cursor
					.getString(cursor
							.getColumnIndex("continue_time")));
			post.setRating(cursor.getFloat(cursor
					.getColumnIndex("avgspeed")));
			post.setLikeCount(cursor.getInt(cursor
					.getColumnIndex("photo")));
			post.setReplyCount(cursor
					.getInt(cursor
							.getColumnIndex("track_id")));
			post.setPosition(cursor.getInt(cursor
					.getColumnIndex("space")));

			values.add(post);
		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * Appends without checking for an existing row; getSpace and getSpaceTrackId keep the last row
	 * read when duplicates exist.
	 */
	public void insertTripSpace(SQLiteDatabase db, int track_id, int space) {

		db.execSQL("insert into tripspace(track_id,space) values('" + track_id + "','" + space + "')");

		db.close();

	}

	/**
	 * Same single-row aggregate pattern as getMaxSpeed, applied to the integer height column.
	 */
	public int getMaxHeight(SQLiteDatabase db, int track_id) {

		Cursor cursor = db.rawQuery("select MAX(height) from trip_route where track_id='" + track_id + "'", null);

		int maxheight = 0;

		while (cursor.moveToNext()) {

			maxheight = cursor.getInt(0);
		}

		cursor.close();

		db.close();

		return maxheight;

	}

	/**
	 * Deletes every tripsettrip row; the save, newtrip and exit readers then return 0.
	 */
	public void clearTripSetTrip(SQLiteDatabase db) {

		db.execSQL("delete from tripsettrip");

		db.close();
	}

	/**
	 * Affects zero rows when the track has no tripspace row yet; insertTripSpace creates it.
	 */
	public void updateTripSpace(SQLiteDatabase db, int track_id, int space) {

		db.execSQL("update tripspace set space='" + space + "' where track_id='" + track_id + "'");

		db.close();
	}

	/**
	 * Subquery picks the highest user key and the outer query returns it, or 0 for an empty table.
	 */
	public int getMaxUserTrackId(SQLiteDatabase db) {

		int id = 0;

		Cursor cursor = db.rawQuery("select track_id from usertable where track_id="
				+ "(select MAX(track_id) from usertable)", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_id"));
		}

		cursor.close();

		db.close();
		return id;

	}

	/**
	 * Same max-then-select shape as getMaxTrackPointId, over the track's placemark ids; 0 when the
	 * track has none.
	 */
	public int getMaxPlacemarkId(SQLiteDatabase db, int track_id) {

		int id = 0;

		Cursor cursor = db.rawQuery("select track_placemark_id from trip_placemark where "
				+ "track_placemark_id=(select MAX(track_placemark_id) from trip_placemark"
				+ " where track_id='" + track_id + "')", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_placemark_id"));
		}

		cursor.close();

		db.close();
		return id;
	}

	/**
	 * Updates every tripsettrip row of the track; nothing changes when the track has no row.
	 */
	public void updateTripSetExit(SQLiteDatabase db, int exit, int track_id) {

		db.execSQL("update tripsettrip set exit='" + exit + "' where track_id='" + track_id + "'");

		db.close();
	}

	/**
	 * min over the track's route heights; for heights 120, 80 and 95 the single result row holds
	 * 80.
	 */
	public int getMinHeight(SQLiteDatabase db, int track_id) {

		Cursor cursor = db.rawQuery("select min(height) from trip_route where track_id='" + track_id + "'", null);

		int minlevel = 0;

		while (cursor.moveToNext()) {

			minlevel = cursor.getInt(0);
		}

		cursor.close();

		db.close();

		return minlevel;
	}

	/**
	 * Looks up one placemark by key and track and returns its ludian, or 0 when there is no match.
	 */
	public int getPlacemarkLudianById(SQLiteDatabase db, int track_id, int track_placemark_id) {

		int ludian = 0;

		Cursor cursor = db.rawQuery("select ludian from trip_placemark where track_id='" + track_id
				+ "' and track_placemark_id='" + track_placemark_id + "'", null);

		while (cursor.moveToNext()) {

			ludian = cursor.getInt(cursor
					.getColumnIndex("ludian"));
		}

		cursor.close();

		db.close();
		return ludian;
	}

	/**
	 * Returns the password of the last user row read, or null when the table is empty.
	 */
	public String getUserPassword(SQLiteDatabase db) {

		String password = null;

		Cursor cursor = db.rawQuery("select password from usertable", null);

		while (cursor.moveToNext()) {

			password = cursor.getString(cursor
					.getColumnIndex("password"));
		}

		cursor.close();

		db.close();
		return password;
	}

	/**
	 * Returns the username of the last user row read, or null when the table is empty.
	 */
	public String getUserName(SQLiteDatabase db) {

		String name = null;

		Cursor cursor = db.rawQuery("select username from usertable", null);

		while (cursor.moveToNext()) {

			name = cursor.getString(cursor
					.getColumnIndex("username"));
		}

		cursor.close();

		db.close();
		return name;
	}

	/**
	 * Reverses insertPlacemark's pairing column by column and adds track_placemark_id through
	 * setPlacemarkId.
	 */
	public ArrayList loadPlacemarksFull(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_placemark where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			TripInfo info = new TripInfo();

			info.setPlacemarkId(cursor.getInt(cursor
					.getColumnIndex("track_placemark_id")));
			info.setPeople(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			info.setTitle(cursor.getString(cursor
					.getColumnIndex("time")));
			info.setStartLat(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			info.setStartLng(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			info.setStatus(cursor.getInt(cursor
					.getColumnIndex("precision")));
			info.setRating(cursor.getInt(cursor
					.getColumnIndex("source")));
			info.setLikes(cursor.getInt(cursor
					.getColumnIndex("name")));
			info.setComments(cursor.getInt(cursor
					.getColumnIndex("type")));
			info.setViews(cursor.getInt(cursor
					.getColumnIndex("transport")));
			info.setImageUrl(cursor.getString(cursor
					.getColumnIndex("placemark_notes")));
			info.setPrice(cursor.getInt(cursor
					.getColumnIndex("ludian")));
			info.setCity(cursor.getString(cursor
					.getColumnIndex("result")));
			info.setTripId(cursor.getInt(cursor
					.getColumnIndex("height")));

			values.add(info);

		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * Returns 2 when a tripset row with track_id 2 exists and the default 3 otherwise, so it works
	 * as a presence test for that row.
	 */
	public int getTripSetTrackId(SQLiteDatabase db) {

		int id = 3;

		Cursor cursor = db.rawQuery("select track_id from tripset where track_id=2", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_id"));
		}

		cursor.close();

		db.close();
		return id;

	}

	/**
	 * Selects only the six columns that the MapPoint setters read, for every point of the track,
	 * in cursor order.
	 */
	public ArrayList loadTrackPoints(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select track_id,time,lat,lng,precision,source from "
				+ "trip_track_point where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();

		db.close();

		return values;
	}

	/**
	 * Returns 1 when the tripset row with track_id 1 exists, else 3.
	 */
	public int getTripSetFirstTrackId(SQLiteDatabase db) {

		int id = 3;

		Cursor cursor = db.rawQuery("select track_id from tripset where track_id=1", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_id"));
		}

		cursor.close();

		db.close();
		return id;

	}

	/**
	 * Produces the same MapPoint list as loadTrackPoints, using select * instead of a column list.
	 */
	public ArrayList loadTrackPointsByTrack(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_track_point where " + " track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();

		db.close();

		return values;
	}

	/**
	 * Reads time from tripset row 1 and falls back to 3 when that row is missing.
	 */
	public int getTripSetTime(SQLiteDatabase db) {

		int time = 3;

		Cursor cursor = db.rawQuery("select time from tripset where track_id=1", null);

		while (cursor.moveToNext()) {

			time = cursor.getInt(cursor
					.getColumnIndex("time"));
		}

		cursor.close();

		db.close();
		return time;

	}

	/**
	 * The subquery finds the track's highest point id and the outer query fetches that full row,
	 * so the list holds one point, or none for an empty track.
	 */
	public ArrayList loadLastTrackPoint(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_track_point where "
				+ "track_point_id=(select max(track_point_id) from trip_track_point where track_id="
				+ "'" + track_id + "') and track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();
		db.close();

		return values;
	}

	/**
	 * Reads space from tripset row 2 and falls back to 10 when that row is missing.
	 */
	public int getTripSetSpace(SQLiteDatabase db) {

		int space = 10;

		Cursor cursor = db.rawQuery("select space from tripset where track_id=2", null);

		while (cursor.moveToNext()) {

			space = cursor.getInt(cursor
					.getColumnIndex("space"));
		}

		cursor.close();

		db.close();
		return space;

	}

	/**
	 * Same query shape as getMaxTrackPointId, with 0 for a track without points.
	 */
	public int getLastTrackPointId(SQLiteDatabase db, int track_id) {

		int id = 0;

		Cursor cursor = db.rawQuery("select track_point_id from trip_track_point where "
				+ "track_point_id=(select max(track_point_id) from trip_track_point where track_id="
				+ "'" + track_id + "')", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(cursor
					.getColumnIndex("track_point_id"));
		}

		cursor.close();
		db.close();
		return id;

	}

	/**
	 * Returns the highest trip id in trip_trip_track; for an empty table the aggregate row holds
	 * NULL.
	 */
	public int getMaxTrackId(SQLiteDatabase db) {

		int id = 0;

		Cursor cursor = db.rawQuery("select max(track_id) from trip_trip_track", null);

		while (cursor.moveToNext()) {

			id = cursor.getInt(0);
		}

		cursor.close();

		db.close();

		return id;
	}

	/**
	 * Returns the track's points whose pauseid was set to 1 through updatePauseId.
	 */
	public ArrayList loadPausedPointsOne(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_track_point where " + "pauseid=1 and track_id='" + track_id
				+ "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();

		db.close();

		return values;
	}

	/**
	 * Reads exit only from the tripsettrip row with track_id 1, whichever track is current, and
	 * returns 0 when that row is missing.
	 */
	public int getExitFlag(SQLiteDatabase db) {

		int exit = 0;

		Cursor cursor = db.rawQuery("select exit from tripsettrip where track_id='1'", null);

		while (cursor.moveToNext()) {

			exit = cursor.getInt(cursor
					.getColumnIndex("exit"));
		}

		cursor.close();

		db.close();

		return exit;

	}

	/**
	 * Returns the track's points whose pauseid was set to 2.
	 */
	public ArrayList loadPausedPointsTwo(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select * from trip_track_point where " + "pauseid=2 and track_id='" + track_id
				+ "'", null);

		while (cursor.moveToNext()) {

			MapPoint point = new MapPoint();

			point.setId(cursor.getInt(cursor
					.getColumnIndex("track_id")));
			point.setName(cursor.getString(cursor
					.getColumnIndex("time")));
			point.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("lat")));
			point.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("lng")));
			point.setLevel(cursor.getInt(cursor
					.getColumnIndex("precision")));
			point.setType(cursor.getInt(cursor
					.getColumnIndex("source")));

			values.add(point);
		}

		cursor.close();

		db.close();

		return values;
	}

	/**
	 * Each Route carries only height (through setCost) and speed (through setDistance), one per
	 * trip_route row of the track.
	 */
	public ArrayList loadSpeedHeights(SQLiteDatabase db, int track_id) {

		ArrayList values = new ArrayList();

		Cursor cursor = db.rawQuery("select speed, height from trip_route where track_id='" + track_id + "'", null);

		while (cursor.moveToNext()) {

			Route route = new Route();
			route.setCost(cursor.getInt(cursor
					.getColumnIndex("height")));

			route.setDistance(cursor.getFloat(cursor
					.getColumnIndex("speed")));
			values.add(route);
		}

		cursor.close();

		db.close();
		return values;
	}

	/**
	 * count(*) always returns one row, so a track without photos yields 0 rather than an empty
	 * cursor.
	 */
	public int countTripPhotos(SQLiteDatabase db, int track_id) {

		Cursor cursor = db.rawQuery(
				"select count(*) from trip_photo where track_id='" + track_id + "'", null);

		int count = 0;

		while (cursor.moveToNext()) {

			count = cursor.getInt(0);
		}

		cursor.close();

		db.close();
		return count;

	}

	/**
	 * Changes b only in tripset row 2; nothing happens when that row does not exist.
	 */
	public void updateTripSetB(SQLiteDatabase db, int b) {

		db.execSQL("update tripset set b='" + b + "' where track_id=2");

		db.close();
	}

	/**
	 * Changes space only in tripset row 2, the row getTripSetSpace reads.
	 */
	public void updateTripSetSpace(SQLiteDatabase db, int space) {

		db.execSQL("update tripset set space='" + space + "' where track_id=2");

		db.close();
	}

	/**
	 * Changes a only in tripset row 1, the row getTripSetA reads.
	 */
	public void updateTripSetA(SQLiteDatabase db, int a) {

		db.execSQL("update tripset set a='" + a + "' where track_id=1");

		db.close();
	}

	/**
	 * Changes time only in tripset row 1, the row getTripSetTime reads.
	 */
	public void updateTripSetTime(SQLiteDatabase db, int time) {

		db.execSQL("update tripset set time='" + time + "' where track_id=1");

		db.close();
	}

	/**
	 * Static, so it uses only the passed handle. It deletes the track's rows from eight tables but
	 * leaves tripset and tripsettrip untouched. The statements run without a transaction, so an
	 * exception partway keeps the earlier deletions. It returns 1 whenever no exception is thrown.
	 */
	public static int deleteone(SQLiteDatabase db, int track_id) {

		db.execSQL("delete from triptime where track_id='" + track_id + "'");

		db.execSQL("delete from trip_route where track_id='" + track_id + "'");

		db.execSQL("delete from trip_photo where track_id='" + track_id + "'");

		db.execSQL("delete from trip_placemark where track_id='" + track_id + "'");

		db.execSQL("delete from trip_track_point where track_id='" + track_id + "'");

		db.execSQL("delete from trip_trip_track where track_id='" + track_id + "'");

		db.execSQL("delete from tripavg where track_id='" + track_id + "'");

		db.execSQL("delete from tripspace where track_id='" + track_id + "'");

		db.close();

		return 1;
	}
	
	/**
	 * Runs the same statements whatever oldVersion and newVersion are. It creates the five tables
	 * that close onCreate, here with trip_username not null, and then adds status through alter
	 * table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sql="create table trip_mobile_information(trip_mobile_information_id integer primary key autoincrement,"+
		"total_time int not null);"; 
		db.execSQL(sql);
		
		sql="create table trip_mobile_photo(trip_photo_information_id integer primary key autoincrement,photo_name varchar(20) not null);";
		db.execSQL(sql);
		
		sql="create table trip_activity(trip_activity_id integer primary key autoincrement,activityid int not null,"+
		"invitationcode int,activityperson int,positioncode int,username varchar(20) not null,activityname varchar(100));";
		db.execSQL(sql);
		
		sql="create table trip_activity_point(trip_activity_point_id integer primary key autoincrement,trip_is_creator int not null,"+
		"trip_activityid int not null,trip_username varchar(30) not null,"+
		"trip_photo_path varchar(30),trip_lat double not null,trip_lng double not null,trip_accuracy int not null,trip_speed double not null,"+
		"trip_alti int not null,trip_position_time varchar(20) not null);";
		db.execSQL(sql);
		
		// A column added by alter table has no not null constraint here, so status may be null in
		// rows created after an upgrade.
		sql="alter table trip_activity_point add column status int(2)";
		db.execSQL(sql);
		
		sql="create table exit_activity(exit_activity_id integer primary key autoincrement,exit_update int not null,"+
		"exit_status int not null);";
		db.execSQL(sql);

	}
}
