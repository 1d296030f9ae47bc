// Stand-in for the trip community's web server, which can't be had: a plain JDK program that stores
// users, trips, comments, likes, messages and club activities in a data folder and answers the app's
// requests from them, as the app's loaders expect. It listens on 127.0.0.1 ports 80 and 8080.
// Start it alone with: java stubs/server/tripserver/TripServer.java <data folder>
package tripserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TripServer {
	static final String TA = "/tripstruts2/trip/";
	static final String[] FILE_PREFIXES = { "/struts2/", "/app/", "/server/", "/tripstruts2/", "/uploads/" };
	static final int PAGE = 10;

	public static class User implements Serializable {
		public int id; public String name, password, email, gender, avatar; public int visits;
	}
	public static class Comment implements Serializable {
		public int userId; public String user, info, time;
	}
	public static class Photo implements Serializable {
		public String url, caption = "", note = "", time = "", gps = "";
	}
	public static class Item implements Serializable {
		public double lat, lng; public String name = "", desc = "", type = "", cover = "item_default_cover";
	}
	public static class Point implements Serializable {
		public double lat, lng, altitude, speed, accuracy; public String time;
	}
	public static class Trip implements Serializable {
		public int id; public String owner, name, publishTime, desc = "", cover = "", start = "", end = "";
		public int visits, maxAlti, minAlti; public double maxSpeed;
		public Set<String> likes = new LinkedHashSet<>();
		public List<Comment> comments = new ArrayList<>();
		public List<Photo> photos = new ArrayList<>();
		public List<Item> items = new ArrayList<>();
		public List<Point> points = new ArrayList<>();
	}
	public static class Activity implements Serializable {
		public int id, type, browsing; public String title, content, user, createTime, address; public double lat, lng;
		public List<Comment> comments = new ArrayList<>();
	}
	public static class Message implements Serializable {
		public int id; public String sender, receiver, title, content, date; public boolean read;
	}
	public static class State implements Serializable {
		public int nextId = 1;
		public List<User> users = new ArrayList<>();
		public List<Trip> trips = new ArrayList<>();
		public List<Activity> activities = new ArrayList<>();
		public List<Message> messages = new ArrayList<>();
		public List<String> devices = new ArrayList<>();
	}

	public final File dir;
	public State state;
	private final List<ServerSocket> sockets = new ArrayList<>();

	public TripServer(File dir) throws IOException, ClassNotFoundException {
		this.dir = dir;
		new File(dir, "files").mkdirs();
		File saved = new File(dir, "state.ser");
		if (saved.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
				state = (State) in.readObject();
			}
		} else {
			state = new State();
		}
	}

	public static void main(String[] args) throws Exception {
		TripServer server = new TripServer(new File(args.length > 0 ? args[0] : "server-data"));
		server.start(80, 8080);
		System.out.println("trip server on 127.0.0.1:80 and :8080, data in " + server.dir);
		Thread.currentThread().join();
	}

	public void start(int... ports) throws IOException {
		for (int port : ports) {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
			sockets.add(socket);
			Thread t = new Thread(() -> accept(socket), "trip-server-" + port);
			t.setDaemon(true);
			t.start();
		}
	}

	public void stop() throws IOException {
		for (ServerSocket s : sockets) {
			s.close();
		}
	}

	private void accept(ServerSocket socket) {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> serve(client));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	static class Request {
		String method, path;
		Map<String, String> query = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		byte[] body = new byte[0];

		String q(String name) {
			String v = query.get(name);
			if (v == null) {
				for (Map.Entry<String, String> e : query.entrySet()) {
					if (e.getKey().equalsIgnoreCase(name)) {
						return e.getValue().trim();
					}
				}
				return "";
			}
			return v.trim();
		}
	}

	static class Response {
		int status = 200; String type = "text/plain; charset=UTF-8"; byte[] body = new byte[0];

		Response(String text) {
			body = text.getBytes(StandardCharsets.UTF_8);
		}

		Response(int status, String text) {
			this(text);
			this.status = status;
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			Request req = readRequest(in);
			if (req == null) {
				return;
			}
			Response res;
			try {
				synchronized (this) {
					res = route(req);
				}
			} catch (Exception e) {
				e.printStackTrace();
				res = new Response(500, "error");
			}
			OutputStream out = s.getOutputStream();
			String head = "HTTP/1.1 " + res.status + (res.status == 200 ? " OK" : res.status == 404 ? " Not Found" : " Error")
					+ "\r\nContent-Type: " + res.type + "\r\nContent-Length: " + res.body.length + "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(res.body);
			out.flush();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
	}

	static Request readRequest(InputStream in) throws IOException {
		String first = readLine(in);
		if (first == null || first.isEmpty()) {
			return null;
		}
		String[] parts = first.split(" ");
		Request req = new Request();
		req.method = parts[0];
		String target = parts[1];
		int q = target.indexOf('?');
		req.path = q < 0 ? target : target.substring(0, q);
		if (req.path.startsWith("http://")) {
			req.path = req.path.substring(req.path.indexOf('/', 7));
		}
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException e) {
					req.query.put(k, v);
				}
			}
		}
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				req.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		String type = req.headers.getOrDefault("content-type", "");
		int length = Integer.parseInt(req.headers.getOrDefault("content-length", "0"));
		if (type.startsWith("multipart/form-data")) {
			// The app's Content-Length can be wrong: read to the closing boundary instead.
			byte[] end = ("--" + type.substring(type.indexOf("boundary=") + 9) + "--").getBytes(StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				body.write(c);
				if (c == '-' && endsWith(body, end)) {
					break;
				}
			}
			req.body = body.toByteArray();
		} else if (length > 0) {
			req.body = in.readNBytes(length);
		}
		return req;
	}

	private static boolean endsWith(ByteArrayOutputStream out, byte[] end) {
		if (out.size() < end.length) {
			return false;
		}
		byte[] all = out.toByteArray();
		for (int i = 0; i < end.length; i++) {
			if (all[all.length - end.length + i] != end[i]) {
				return false;
			}
		}
		return true;
	}

	/** The parts of a multipart body: a name maps to its text, or for a file to its file name and bytes. */
	static Map<String, Object[]> multipart(Request req) {
		Map<String, Object[]> parts = new LinkedHashMap<>();
		String type = req.headers.get("content-type");
		byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = req.body;
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			parts.put(name, new Object[] { filename == null ? new String(data, StandardCharsets.UTF_8) : filename, data });
			pos = next;
		}
		return parts;
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(";" + name + "=\"");
		if (i < 0) {
			i = head.indexOf("; " + name + "=\"");
			if (i < 0) {
				return null;
			}
			i++;
		}
		int start = head.indexOf('"', i) + 1;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- routing

	Response route(Request req) throws Exception {
		String p = req.path;
		if (p.startsWith(TA)) {
			Response res = action(p.substring(TA.length()), req);
			save();
			return res;
		}
		if (p.startsWith("/tripstruts2/file/swf/")) {
			return new Response(swf(p.substring("/tripstruts2/file/swf/".length())));
		}
		if (p.equals("/tripstruts2/Servlet/upload/MobileRegisterServlet")) {
			Response res = registerUpload(multipart(req));
			save();
			return res;
		}
		if (p.equals("/appstruts2/Servlet/upload/ManageServlet")) {
			Response res = tripUpload(multipart(req));
			save();
			return res;
		}
		if (p.equals("/update/resources.xml")) {
			File list = new File(dir, "updates.xml");
			return new Response(list.exists() ? new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8) : "<updates></updates>");
		}
		if (p.startsWith("/update/")) {
			return file(new File(new File(dir, "update"), p.substring("/update/".length())));
		}
		if (p.equals("/maps/geo")) {
			String[] ll = req.q("q").split(",");
			return new Response(String.format(Locale.ROOT, "200,1,\"%.4f %.4f\"", Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
		}
		for (String prefix : FILE_PREFIXES) {
			if (p.startsWith(prefix)) {
				return file(new File(new File(dir, "files"), p.substring(prefix.length())));
			}
		}
		return new Response(404, "not found");
	}

	private Response file(File f) throws IOException {
		if (!f.isFile() || f.getPath().contains("..")) {
			return new Response(404, "not found");
		}
		Response res = new Response(200, "");
		res.body = Files.readAllBytes(f.toPath());
		res.type = "application/octet-stream";
		return res;
	}

	/** Stores an image under its relative path and beside it its "_s" thumbnail. */
	public void putImage(String path, byte[] data) throws IOException {
		File f = new File(new File(dir, "files"), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		Files.write(new File(new File(dir, "files"), thumb(path)).toPath(), data);
	}

	static String thumb(String path) {
		int dot = path.lastIndexOf('.');
		return dot < 0 ? path : path.substring(0, dot) + "_s" + path.substring(dot);
	}

	private void save() throws IOException {
		File tmp = new File(dir, "state.tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
			out.writeObject(state);
		}
		Files.move(tmp.toPath(), new File(dir, "state.ser").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}

	public User user(String name) {
		for (User u : state.users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	public Trip trip(String id) {
		for (Trip t : state.trips) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	public Activity activity(String id) {
		for (Activity a : state.activities) {
			if (String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	String avatarOf(String name) {
		User u = user(name);
		return u == null ? "whale.png" : u.avatar;
	}

	public User addUser(String name, String password, String email, String gender, String avatar) {
		User u = new User();
		u.id = state.nextId++;
		u.name = name;
		u.password = password;
		u.email = email;
		u.gender = gender;
		u.avatar = avatar;
		state.users.add(u);
		return u;
	}

	private static <T> List<T> page(List<T> all, String page) {
		int k = page.isEmpty() ? 0 : Integer.parseInt(page);
		return all.subList(Math.min(all.size(), k * PAGE), Math.min(all.size(), k * PAGE + PAGE));
	}

	private Response action(String name, Request req) throws Exception {
		switch (name) {
		case "checkUserAndPassword.action": {
			User u = user(req.q("username"));
			return new Response(u != null && u.password.equals(req.q("password")) ? "true" : "false");
		}
		case "checkUserNameAndEmail.action": {
			String n = req.q("userName"), e = req.q("email");
			if (!n.matches("[\\w\\p{IsHan}]+") || !e.matches("[^@\\s]+@[^@\\s]+")) {
				return new Response("special");
			}
			for (User u : state.users) {
				if (u.name.equals(n) || u.email.equals(e)) {
					return new Response("false");
				}
			}
			return new Response("true");
		}
		case "mobileRegister.action": {
			if (user(req.q("userName")) != null) {
				return new Response("false");
			}
			String gender = req.q("gender");
			addUser(req.q("userName"), req.q("password"), req.q("email"), gender, "2".equals(gender) ? "whale_female.png" : "whale.png");
			return new Response("true");
		}
		case "mobileLoadUserInfo.action": {
			User u = user(req.q("userName"));
			if (u == null) {
				return new Response("<User></User>");
			}
			u.visits++;
			return new Response("<User><UserId>" + u.id + "</UserId><UserName>" + x(u.name) + "</UserName><Avatar>" + x(u.avatar)
					+ "</Avatar><VisitedTimes>" + u.visits + "</VisitedTimes></User>");
		}
		case "mobileLoadNewestTripList.action":
			return new Response("trips_newest.xml");
		case "mobileLoadTripList.action":
			return new Response("trips_all.xml");
		case "mobileLoadTripListByUser.action":
			return new Response("trips_user_" + hex(req.q("UserName")) + ".xml");
		case "mobileLoadNewestTripListByPage.action":
			return new Response(tripList(page(newest(null), req.q("page"))));
		case "mobileLoadTripListByPage.action":
			return new Response(tripList(page(state.trips, req.q("page"))));
		case "mobileLoadTripListByUserAndPage.action":
			return new Response(tripList(page(newest(req.q("userName")), req.q("page"))));
		case "mobileLoadTrip.action": {
			Trip t = trip(req.q("TripId"));
			if (t == null) {
				return new Response("none.xml");
			}
			t.visits++;
			return new Response("trip_" + t.id + ".xml");
		}
		case "mobileLoadTripTrack.action":
			return new Response(trip(req.q("tripId")) == null ? "none.xml" : "track_" + req.q("tripId") + ".xml");
		case "mobileVoteTrip.action": {
			Trip t = trip(req.q("tripId"));
			if (t == null || !t.likes.add(req.q("userName"))) {
				return new Response("false");
			}
			return new Response("true#" + t.likes.size());
		}
		case "mobileAddTripComment.action": {
			Trip t = trip(req.q("tripId"));
			if (t == null) {
				return new Response("false");
			}
			t.comments.add(comment(req.q("userName"), req.q("replyTitle") + req.q("comment")));
			return new Response("true");
		}
		case "mobileLoadClubActivities.action": {
			List<Activity> found = new ArrayList<>();
			String scope = req.q("timeScope"), type = req.q("type"), region = req.q("regionId"), keyword = req.q("keyword");
			for (Activity a : state.activities) {
				if ((type.isEmpty() || type.equals(String.valueOf(a.type)))
						&& (keyword.isEmpty() || a.title.contains(keyword) || a.content.contains(keyword))
						&& (region.isEmpty() || a.address.startsWith(REGIONS[Integer.parseInt(region) - 1]))
						&& within(a.createTime, scope)) {
					found.add(0, a);
				}
			}
			return new Response(activityList(page(found, req.q("page"))));
		}
		case "mobileLoadClubActivitiesByUser.action": {
			List<Activity> mine = new ArrayList<>();
			for (Activity a : state.activities) {
				if (a.user.equals(req.q("userName"))) {
					mine.add(0, a);
				}
			}
			return new Response(activityList(mine));
		}
		case "mobileAddClubActivity.action": {
			Activity a = new Activity();
			a.id = state.nextId++;
			a.title = req.q("activityTitle");
			a.content = req.q("activityContent");
			a.type = Integer.parseInt(req.q("type"));
			a.user = req.q("userName");
			a.address = req.q("createAddress");
			a.lat = Double.parseDouble(req.q("lat"));
			a.lng = Double.parseDouble(req.q("lng"));
			a.createTime = now();
			state.activities.add(a);
			return new Response("true");
		}
		case "mobileLoadClubActivityComment.action": {
			Activity a = activity(req.q("activityId"));
			StringBuilder sb = new StringBuilder("<Comments>");
			if (a != null) {
				a.browsing++;
				for (Comment c : a.comments) {
					sb.append("<Comment><Avatar>").append(x(avatarOf(c.user))).append("</Avatar><UserId>").append(c.userId)
							.append("</UserId><UserName>").append(x(c.user)).append("</UserName><CommentTime>").append(c.time)
							.append("</CommentTime><Content>").append(x(c.info)).append("</Content></Comment>");
				}
			}
			return new Response(sb.append("</Comments>").toString());
		}
		case "mobileAddClubActivityComment.action": {
			Activity a = activity(req.q("activityId"));
			if (a == null) {
				return new Response("false");
			}
			a.comments.add(comment(req.q("userName"), req.q("comment")));
			return new Response("true");
		}
		case "mobileLoadMessageList.action": {
			StringBuilder sb = new StringBuilder("<Messages>");
			for (Message m : state.messages) {
				if (m.receiver.equals(req.q("userName"))) {
					sb.append("<Message><MessageId>").append(m.id).append("</MessageId><Content>").append(x(m.content))
							.append("</Content><SenderName>").append(x(m.sender)).append("</SenderName><SendDate>").append(m.date)
							.append("</SendDate><Avatar>").append(x(avatarOf(m.sender))).append("</Avatar><IsReaded>")
							.append(m.read ? 1 : 0).append("</IsReaded></Message>");
					m.read = true;
				}
			}
			return new Response(sb.append("</Messages>").toString());
		}
		case "mobileSendMessage.action": {
			if (user(req.q("receiverName")) == null) {
				return new Response("false");
			}
			Message m = new Message();
			m.id = state.nextId++;
			m.sender = req.q("senderName");
			m.receiver = req.q("receiverName");
			m.title = req.q("title");
			m.content = req.q("content");
			m.date = now();
			state.messages.add(m);
			return new Response("true");
		}
		case "uploadMobileInformation.action":
			state.devices.add(req.q("username") + "," + req.q("mobileNumber") + "," + req.q("totalTime"));
			return new Response("true");
		default:
			return new Response(404, "not found");
		}
	}

	static final String[] REGIONS = { "北京", "天津", "河北", "山西", "內蒙", "辽宁", "吉林", "黑龙", "上海", "江苏", "浙江", "安徽", "福建",
			"江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏",
			"新疆", "澳门", "台湾", "美洲", "欧洲", "非洲", "大洋" };

	private static boolean within(String time, String scope) throws Exception {
		long days = scope.equals("day") ? 1 : scope.equals("week") ? 7 : scope.equals("month") ? 31 : -1;
		return days < 0 || new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime() > System.currentTimeMillis() - days * 86400000L;
	}

	private Comment comment(String userName, String info) {
		Comment c = new Comment();
		User u = user(userName);
		c.userId = u == null ? 0 : u.id;
		c.user = userName;
		c.info = info;
		c.time = now();
		return c;
	}

	private List<Trip> newest(String owner) {
		List<Trip> list = new ArrayList<>();
		for (Trip t : state.trips) {
			if (owner == null || t.owner.equals(owner)) {
				list.add(0, t);
			}
		}
		return list;
	}

	private static String hex(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static String unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	/** The XML a "file name" reply names, made from what is stored now. */
	String swf(String name) {
		// a list's first load is its page 0
		if (name.equals("trips_newest.xml")) {
			return tripList(page(newest(null), ""));
		}
		if (name.equals("trips_all.xml")) {
			return tripList(page(state.trips, ""));
		}
		if (name.startsWith("trips_user_")) {
			return tripList(page(newest(unhex(name.substring(11, name.length() - 4))), ""));
		}
		Trip t = trip(name.replaceAll("\\D", ""));
		if (t == null) {
			return "<None></None>";
		}
		return name.startsWith("track_") ? track(t) : tripDetail(t);
	}

	/** XML text that the app may URL-decode any number of times: no literal % or +. */
	static String x(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("%", "&#37;").replace("+", "&#43;");
	}

	private String tripFields(Trip t) {
		return "<TripId>" + t.id + "</TripId><TripName>" + x(t.name) + "</TripName><UserName>" + x(t.owner) + "</UserName><Avatar>"
				+ x(avatarOf(t.owner)) + "</Avatar><CoverPic>" + x(t.cover) + "</CoverPic><PublishTime>" + t.publishTime
				+ "</PublishTime><VisitedTimes>" + t.visits + "</VisitedTimes><CommentNum>" + t.comments.size() + "</CommentNum><ThumbUpNum>"
				+ t.likes.size() + "</ThumbUpNum><PhotoNum>" + t.photos.size() + "</PhotoNum>";
	}

	String tripList(List<Trip> trips) {
		StringBuilder sb = new StringBuilder("<Trips>");
		for (Trip t : trips) {
			sb.append("<Trip>").append(tripFields(t)).append("<Desc>").append(x(t.desc)).append("</Desc><DescShort>")
					.append(x(shortDesc(t))).append("</DescShort></Trip>");
		}
		return sb.append("</Trips>").toString();
	}

	private static String shortDesc(Trip t) {
		return t.desc.length() > 20 ? t.desc.substring(0, 20) : t.desc;
	}

	String tripDetail(Trip t) {
		StringBuilder sb = new StringBuilder("<Trip>").append(tripFields(t));
		User owner = user(t.owner);
		sb.append("<UserId>").append(owner == null ? 0 : owner.id).append("</UserId><TripDesc>").append(x(t.desc))
				.append("</TripDesc><TripDescShort>").append(x(shortDesc(t))).append("</TripDescShort><Members></Members><Items>");
		for (Item i : t.items) {
			sb.append("<Item><ItemCoverPic>").append(x(i.cover)).append("</ItemCoverPic><StartLat>").append(i.lat).append("</StartLat><StartLng>")
					.append(i.lng).append("</StartLng><ItemName>").append(x(i.name)).append("</ItemName><ItemDesc>").append(x(i.desc))
					.append("</ItemDesc><ItemType>").append(x(i.type)).append("</ItemType></Item>");
		}
		sb.append("</Items><Photos>");
		List<Photo> photos = new ArrayList<>(t.photos);
		if (photos.isEmpty()) {
			Photo cover = new Photo();
			cover.url = t.cover;
			photos.add(cover);
		}
		int n = 0;
		for (Photo p : photos) {
			sb.append("<Image><ImageURL>www.travelhub.example/tripstruts2/").append(x(p.url)).append("</ImageURL><ImageId>").append(++n)
					.append("</ImageId><Caption>").append(x(p.caption)).append("</Caption><ThumbURL>").append(x(thumb(p.url)))
					.append("</ThumbURL><ImageGPSInfo>").append(x(p.gps)).append("</ImageGPSInfo><Note>").append(x(p.note))
					.append("</Note><PhotoTime>").append(x(p.time)).append("</PhotoTime></Image>");
		}
		sb.append("</Photos><Comments>");
		for (Comment c : t.comments) {
			sb.append("<Comment><Username>").append(x(c.user)).append("</Username><Info>").append(x(c.info)).append("</Info><Time>")
					.append(c.time).append("</Time><Avatar>").append(x(avatarOf(c.user))).append("</Avatar></Comment>");
		}
		sb.append("</Comments>");
		double km = distance(t.points) / 1000, hours = hours(t);
		sb.append(String.format(Locale.ROOT, "<TripProfile><Distance>%.1f公里</Distance><StartTime>%s</StartTime><EndTime>%s</EndTime>"
				+ "<MaxAlti>%d米</MaxAlti><MinAlti>%d米</MinAlti><AverageSpeed>%.1f公里/小时</AverageSpeed><MaxSpeed>%.1f公里/小时</MaxSpeed></TripProfile>",
				km, x(t.start), x(t.end), t.maxAlti, t.minAlti, hours > 0 ? km / hours : 0, t.maxSpeed));
		return sb.append("</Trip>").toString();
	}

	private static double hours(Trip t) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
			return (f.parse(t.end).getTime() - f.parse(t.start).getTime()) / 3600000.0;
		} catch (Exception e) {
			return 0;
		}
	}

	static double distance(List<Point> points) {
		double m = 0;
		for (int i = 1; i < points.size(); i++) {
			Point a = points.get(i - 1), b = points.get(i);
			double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			m += 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
		return m;
	}

	String track(Trip t) {
		StringBuilder sb = new StringBuilder("<Track><Points>");
		for (Point p : t.points) {
			sb.append("<Point><Lat>").append(p.lat).append("</Lat><Lng>").append(p.lng).append("</Lng><Altitude>").append(p.altitude)
					.append("</Altitude><Speed>").append(p.speed).append("</Speed><Accuracy>").append(p.accuracy).append("</Accuracy><Time>")
					.append(p.time).append("</Time></Point>");
		}
		return sb.append("</Points></Track>").toString();
	}

	String activityList(List<Activity> list) {
		StringBuilder sb = new StringBuilder("<Activities>");
		for (Activity a : list) {
			User u = user(a.user);
			sb.append("<Activity><Id>").append(a.id).append("</Id><Title>").append(x(a.title)).append("</Title><Content>").append(x(a.content))
					.append("</Content><Avatar>").append(x(avatarOf(a.user))).append("</Avatar><UserName>").append(x(a.user))
					.append("</UserName><UserId>").append(u == null ? 0 : u.id).append("</UserId><Type>").append(a.type)
					.append("</Type><TypeName>").append(x(TYPES[a.type - 1])).append("</TypeName><CreateTime>").append(a.createTime)
					.append("</CreateTime><CreateAddress>").append(x(a.address)).append("</CreateAddress><Lat>").append(a.lat)
					.append("</Lat><Lng>").append(a.lng).append("</Lng><BrowsingCount>").append(a.browsing)
					.append("</BrowsingCount><CommentCount>").append(a.comments.size()).append("</CommentCount></Activity>");
		}
		return sb.append("</Activities>").toString();
	}

	static final String[] TYPES = { "户外活动", "拼车", "招募", "求沙发", "提供沙发", "捡人", "求被捡", "装备推荐", "二手装备" };

	// ---------------------------------------------------------------- uploads

	private Response registerUpload(Map<String, Object[]> parts) throws IOException {
		String name = text(parts, "username");
		if (name.isEmpty() || user(name) != null) {
			return new Response(409, "exists");
		}
		User u = addUser(name, text(parts, "password"), text(parts, "email"), text(parts, "gender"), null);
		Object[] file = parts.get("videofile");
		u.avatar = "upload/avatar/" + u.id + ".jpg";
		if (file != null) {
			putImage(u.avatar, (byte[]) file[1]);
		}
		return new Response("ok");
	}

	private static String text(Map<String, Object[]> parts, String name) {
		Object[] part = parts.get(name);
		return part == null ? "" : ((String) part[0]).trim();
	}

	/** Unpacks an exported trip: its XML makes the trip, its images become the trip's photos. */
	private Response tripUpload(Map<String, Object[]> parts) throws Exception {
		Object[] file = parts.get("videofile");
		if (file == null) {
			return new Response(400, "no file");
		}
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) file[1]))) {
			ZipEntry e;
			while ((e = zip.getNextEntry()) != null) {
				if (!e.isDirectory()) {
					entries.put(e.getName(), zip.readAllBytes());
				}
			}
		}
		Element main = null;
		for (Map.Entry<String, byte[]> e : entries.entrySet()) {
			if (e.getKey().endsWith(".xml")) {
				main = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(e.getValue())).getDocumentElement();
			}
		}
		if (main == null) {
			return new Response(400, "no trip");
		}
		Trip t = new Trip();
		t.id = state.nextId++;
		String user = child(main, "user");
		t.owner = user.isEmpty() || user.equals("null") ? text(parts, "title") : user;
		Element trip = (Element) main.getElementsByTagName("trip").item(0);
		String tripName = trip == null ? "" : child(trip, "name");
		t.name = tripName.contains("&") ? tripName.substring(0, tripName.lastIndexOf('&')) : tripName;
		t.desc = trip == null ? "" : child(trip, "tripnotes");
		t.maxAlti = trip == null ? 0 : (int) number(child(trip, "maxheight"));
		t.minAlti = trip == null ? 0 : (int) number(child(trip, "minheight"));
		t.maxSpeed = trip == null ? 0 : number(child(trip, "maxspeed"));
		t.publishTime = now();
		for (String line : child(main, "tripPoint").split("\r?\n")) {
			String[] f = line.trim().split("#");
			if (f.length >= 8) {
				Point p = new Point();
				p.lat = number(f[0]);
				p.lng = number(f[1]);
				p.accuracy = number(f[2]);
				p.time = f[5].trim().replaceAll("\\s+", " ");
				p.speed = number(f[6]);
				p.altitude = number(f[7]);
				t.points.add(p);
			}
		}
		if (!t.points.isEmpty()) {
			t.start = t.points.get(0).time;
			t.end = t.points.get(t.points.size() - 1).time;
		}
		NodeList marks = main.getElementsByTagName("placemark");
		for (int i = 0; i < marks.getLength(); i++) {
			Element m = (Element) marks.item(i);
			String[] point = child(m, "markpoint").split("#");
			Item item = new Item();
			item.lat = number(point[0]);
			item.lng = point.length > 1 ? number(point[1]) : 0;
			item.name = child(m, "markplace");
			item.desc = child(m, "marknotes");
			item.type = child(m, "markludian");
			t.items.add(item);
		}
		NodeList photos = main.getElementsByTagName("photo");
		for (int i = 0; i < photos.getLength(); i++) {
			Element ph = (Element) photos.item(i);
			String name = child(ph, "photo_photo_name");
			Photo photo = new Photo();
			photo.url = "upload/p/" + t.id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
			photo.time = child(ph, "photo_create_time");
			photo.gps = child(ph, "photo_lat") + "*" + child(ph, "photo_lng") + "*0*" + name + "*" + child(ph, "photo_ludian");
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				if (e.getKey().endsWith("/" + name) || e.getKey().equals(name)) {
					putImage(photo.url, e.getValue());
				}
			}
			t.photos.add(photo);
		}
		t.cover = t.photos.isEmpty() ? "upload/cover/default.jpg" : t.photos.get(0).url;
		state.trips.add(t);
		return new Response("ok");
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return n.getTextContent();
			}
		}
		return "";
	}
}
