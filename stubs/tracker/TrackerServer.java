package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the tracker platform's web service, the SIM pay service and the voice converter
 * (ASP.NET services the app calls; none of them is reached here). It answers a POST of form fields
 * to {@code <any path>/<Method>} with the service's XML {@code <string>} element holding JSON or a
 * bare code, computed from the request and from {@code stubs/tracker/tracker-data.json}, which is
 * read afresh at each start. Calls that change things (commands, passwords, device details, voices,
 * geofences) change this instance's copy only. Times in the data are day offsets from today.
 */
public class TrackerServer {
    private static final String DATA = "stubs/tracker/tracker-data.json";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final JSONObject data;
    private final JSONObject user;
    private final JSONArray devices;
    private final List<JSONObject> alarms = new ArrayList<>();
    private final List<JSONObject> voices = new ArrayList<>();
    private final List<JSONObject> commands = new ArrayList<>();
    private final Map<Integer, List<Pt>> tracks = new HashMap<>();
    private int nextCommandId = 1;
    private int nextVoiceId = 1;

    /** One stored position. */
    private static class Pt {
        String time;
        double lat, lng, speed;
        int course, gps;
    }

    /** A run of positions at speed 0: from the first of them until the next move (or now). */
    private static class Stop {
        Pt pt;
        String end;
        long minutes;
    }

    public static TrackerServer start(int port) throws Exception {
        return new TrackerServer(port);
    }

    public static void main(String[] args) throws Exception {
        TrackerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    private TrackerServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        user = data.getJSONObject("user");
        devices = data.getJSONArray("devices");
        JSONObject track = data.getJSONObject("track");
        for (Iterator<String> it = track.keys(); it.hasNext();) {
            String id = it.next();
            JSONArray rows = track.getJSONArray(id);
            List<Pt> pts = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONArray r = rows.getJSONArray(i);
                Pt p = new Pt();
                p.time = at(r.getInt(0), r.getString(1));
                p.lat = r.getDouble(2);
                p.lng = r.getDouble(3);
                p.speed = r.getDouble(4);
                p.course = r.getInt(5);
                p.gps = r.getInt(6);
                pts.add(p);
            }
            tracks.put(Integer.valueOf(id), pts);
        }
        load("alarms", alarms);
        load("voices", voices);
        load("commands", commands);
        for (JSONObject v : voices) {
            nextVoiceId = Math.max(nextVoiceId, v.getInt("id") + 1);
        }
        for (JSONObject c : commands) {
            nextCommandId = Math.max(nextCommandId, c.getInt("id") + 1);
            if (c.getString("reply").length() > 0) {
                c.put("responseDate", LocalDateTime.parse(c.getString("time"), TIME).plusMinutes(1).format(TIME));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(String key, List<JSONObject> into) throws Exception {
        JSONArray rows = data.getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            o.put("time", at(o.getInt("d"), o.getString("t")));
            into.add(o);
        }
    }

    private static String at(int dayOffset, String hhmm) {
        return LocalDate.now().plusDays(dayOffset) + " " + hhmm + ":00";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] out;
            // Any GET naming a stored voice, such as 12.amr or 12.mp3, gets only the six-byte AMR
            // header as text/xml. So an .mp3 name gets AMR bytes, and neither name carries the
            // audio frames that a real recording holds after that header. Every other GET gets
            // status 500.
            if ("GET".equals(ex.getRequestMethod())) {
                // the voice files that GetVoiceList and Amr2MP3 link to
                out = voiceFile(name) != null ? "#!AMR\n".getBytes(StandardCharsets.UTF_8) : null;
            } else {
                Map<String, String> p = new HashMap<>();
                for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String reply = call(name, p);
                out = reply == null ? null : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">"
                        + reply.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                ex.sendResponseHeaders(500, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The reply text of one web method, or null for an unknown method. */
    private String call(String method, Map<String, String> p) throws Exception {
        JSONObject d = device(p.get("DeviceID"));
        List<Pt> track = d == null ? new ArrayList<Pt>() : track(d);
        switch (method) {
            case "Login": {
                if ("1".equals(p.get("LoginType"))) {
                    JSONObject dev = deviceBySn(p.get("Name"));
                    if (dev == null || !dev.getString("pass").equals(p.get("Pass"))) {
                        return state(1).toString();
                    }
                    JSONObject info = pick(dev, "icon2", "sn", "sendCommand", "isXm", "model").put("deviceID", dev.getInt("id"))
                            .put("deviceName", dev.getString("name")).put("timeZone", user.getString("timeZone"))
                            .put("warnStr", user.getString("warnStr")).put("new201803", dev.optInt("new201803", 1));
                    return state(0).put("deviceInfo", info.toString()).toString();
                }
                if (!user.getString("name").equals(p.get("Name")) || !user.getString("pass").equals(p.get("Pass"))) {
                    return state(1).toString();
                }
                JSONObject info = new JSONObject().put("userID", user.getInt("id")).put("timeZone", user.getString("timeZone"))
                        .put("warnStr", user.getString("warnStr")).put("new201803", user.optInt("new201803", 1));
                return state(0).put("userInfo", info.toString()).toString();
            }
            case "GetDeviceList": {
                if (!String.valueOf(user.getInt("id")).equals(p.get("ID")) || devices.length() == 0) {
                    return state(2002).toString();
                }
                JSONArray arr = new JSONArray();
                for (int i = 0; i < devices.length(); i++) {
                    arr.put(pick(devices.getJSONObject(i), "id", "name", "icon2", "model", "sn", "sendCommand", "isXm"));
                }
                return state(0).put("arr", arr).toString();
            }
            case "GetDeviceStatus":
                return d == null ? state(3001).toString() : state(0).put("status", status(d)).toString();
            case "GetTracking": {
                if (track.isEmpty()) {
                    return state(2002).toString();
                }
                Pt last = track.get(track.size() - 1);
                List<Stop> stops = stops(track);
                JSONObject o = state(0).put("positionTime", last.time).put("lat", String.valueOf(last.lat))
                        .put("lng", String.valueOf(last.lng)).put("course", String.valueOf(last.course))
                        .put("speed", String.valueOf(last.speed)).put("isStop", last.speed == 0 ? 1 : 0)
                        .put("stm", last.speed == 0 ? String.valueOf(stops.get(stops.size() - 1).minutes) : "0")
                        .put("isGPS", last.gps).put("status", status(d)).put("icon2", d.getInt("icon2"))
                        .put("iccid", d.getString("iccid"));
                return (d.has("work") ? o.put("work", d.getString("work")) : o).toString();
            }
            case "GetAddressByLatlng":
                return address(Double.parseDouble(p.get("Lat")), Double.parseDouble(p.get("Lng")));
            case "SendCommandByAPP": {
                if (d == null) {
                    d = deviceBySn(p.get("SN"));
                }
                if (d == null) {
                    return "-3";
                }
                if (track(d).isEmpty()) {
                    return "-2";
                }
                if (!d.getBoolean("online")) {
                    return "-1";
                }
                String type = p.get("CommandType");
                JSONObject c = new JSONObject().put("id", nextCommandId++).put("device", d.getInt("id")).put("type", type)
                        .put("param", p.containsKey("Paramter") ? p.get("Paramter") : "").put("time", now()).put("reply", "");
                commands.add(c);
                if (data.getJSONArray("voiceCommands").toString().contains("\"" + type + "\"")) {
                    Pt last = track(d).get(track(d).size() - 1);
                    voices.add(new JSONObject().put("id", nextVoiceId++).put("device", d.getInt("id")).put("time", now())
                            .put("length", c.getString("param").matches("\\d+") ? c.getString("param") : "10").put("source", "0")
                            .put("lat", last.lat).put("lng", last.lng));
                }
                return String.valueOf(c.getInt("id"));
            }
            case "GetResponse": {
                JSONObject c = find(commands, p.get("CommandID"));
                if (c == null) {
                    return state(2002).toString();
                }
                if (c.getString("reply").length() == 0 && c.optBoolean("polled")) {
                    answer(c);
                }
                c.put("polled", true);
                return state(0).put("isResponse", c.getString("reply").length() > 0 ? 1 : 0).toString();
            }
            case "GetDeviceSetInfo": {
                if (d == null) {
                    return state(2002).toString();
                }
                JSONObject o = new JSONObject(d.getJSONObject("set").toString());
                return o.put("state", 0).toString();
            }
            case "GetDeviceDetail":
                return d == null ? state(2002).toString()
                        : pick(d, "name", "sn", "hireExpireTime", "iccid", "carNum", "type", "phone", "userName", "cellPhone", "desc", "icon2")
                                .put("state", 0).toString();
            case "UpdateDevice4": {
                if (d == null) {
                    return state(2003).toString();
                }
                if (p.get("DeviceName") == null || p.get("DeviceName").length() == 0) {
                    return state(2004).toString();
                }
                d.put("name", p.get("DeviceName")).put("carNum", p.get("CarNum")).put("phone", p.get("PhoneNumbe"))
                        .put("userName", p.get("CarUserName")).put("cellPhone", p.get("CellPhone")).put("desc", p.get("Desc"))
                        .put("icon2", Integer.parseInt(p.get("Icon2")));
                return state(2005).toString();
            }
            case "UpdateUserPass":
                return changePass(String.valueOf(user.getInt("id")).equals(p.get("UserID")) ? user : null, p);
            case "UpdateDevicePass":
                return changePass(d, p);
            case "GetReport":
            case "GetStopReport": {
                if (d == null) {
                    return state(2002).toString();
                }
                String from = time(p.get("StartDates"), false), to = time(p.get("EndDates"), true);
                JSONArray reports = new JSONArray();
                if (method.equals("GetStopReport")) {
                    for (Stop s : stops(track)) {
                        if (in(s.pt.time, from, to)) {
                            reports.put(new JSONObject().put("startTime", s.pt.time).put("endTime", s.end)
                                    .put("timediffMinute", String.valueOf(s.minutes)).put("address", address(s.pt.lat, s.pt.lng))
                                    .put("longitude", String.valueOf(s.pt.lng)).put("latitude", String.valueOf(s.pt.lat)));
                        }
                    }
                } else {
                    dayReports(d, track, from, to, reports);
                }
                return state(0).put("reports", reports).toString();
            }
            case "GetVoiceList": {
                List<JSONObject> list = of(voices, d);
                JSONArray arr = page(reversed(list), p);
                return arr.length() == 0 ? state(2002).toString() : state(0).put("arr", voiceJson(arr)).toString();
            }
            case "GetVoiceNew": {
                JSONArray arr = new JSONArray();
                for (JSONObject v : of(voices, d)) {
                    if (v.getInt("id") > Integer.parseInt(p.get("VoiceId"))) {
                        arr.put(v);
                    }
                }
                return arr.length() == 0 ? state(2002).toString() : state(0).put("arr", voiceJson(arr)).toString();
            }
            case "DelDeviceVoice": {
                JSONObject v = find(voices, p.get("VoiceID"));
                return v != null && voices.remove(v) ? "1" : "0";
            }
            case "DelDeviceAllVoice":
                if (d == null) {
                    return "0";
                }
                voices.removeAll(of(voices, d));
                return "1";
            case "Amr2MP3": {
                String link = p.get("url") == null ? "" : p.get("url");
                String file = link.substring(link.lastIndexOf('/') + 1);
                return voiceFile(file) == null ? "" : url() + "/voice/" + file.replace(".amr", ".mp3");
            }
            case "GetSIMInfo": {
                JSONObject sim = d == null ? null : data.getJSONObject("sims").optJSONObject(String.valueOf(d.getInt("id")));
                if (!allowed(p.get("loginName"), p.get("password"), d)) {
                    return new JSONObject().put("code", 10001).put("msg", "Wrong account or password").toString();
                }
                if (sim == null) {
                    return new JSONObject().put("code", 10002).put("msg", "This device has no SIM card of ours").toString();
                }
                JSONObject info = new JSONObject(sim.toString()).put("iccid", d.getString("iccid")).put("imei", d.getString("sn"));
                return new JSONObject().put("code", 10000).put("msg", "ok").put("data", info).toString();
            }
            case "GetSIMMeal":
                if (!allowed(p.get("LoginName"), p.get("Password"), d)) {
                    return new JSONObject().put("code", 10001).put("msg", "Wrong account or password").toString();
                }
                return new JSONObject().put("code", 10000).put("data", data.getJSONObject("meals")).toString();
            case "WxPay": {
                if (!allowed(p.get("LoginName"), p.get("Password"), d)) {
                    return new JSONObject().put("Code", 1).put("Message", "Wrong account or password").toString();
                }
                JSONObject meal = meal(p.get("MealCode"), p.get("MealType"));
                if (meal == null) {
                    return new JSONObject().put("Code", 2).put("Message", "Unknown package").toString();
                }
                if (Math.round(meal.getDouble("renewals_price") * 100) != Long.parseLong(p.get("TotalFee"))) {
                    return new JSONObject().put("Code", 3).put("Message", "Wrong amount").toString();
                }
                String prepay = "wx" + System.currentTimeMillis();
                String nonce = Long.toHexString(prepay.hashCode() & 0xffffffffL);
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                String signed = "noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + data.getString("partnerId")
                        + "&prepayid=" + prepay + "&timestamp=" + stamp;
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
                    sign.append(String.format("%02X", b));
                }
                return new JSONObject().put("Code", 0).put("partnerid", data.getString("partnerId")).put("prepay_id", prepay)
                        .put("nonce_str", nonce).put("timestamp", stamp).put("package", "Sign=WXPay")
                        .put("sign", sign.toString()).toString();
            }
            case "GetWarnList": {
                List<JSONObject> list;
                if (d != null) {
                    list = of(alarms, d);
                } else if (String.valueOf(user.getInt("id")).equals(p.get("UserID"))) {
                    list = new ArrayList<>(alarms);
                } else {
                    return state(2002).toString();
                }
                list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
                JSONArray arr = new JSONArray();
                JSONArray rows = page(list, p);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject a = rows.getJSONObject(i);
                    arr.put(new JSONObject().put("id", alarms.indexOf(a) + 1).put("deviceID", a.getInt("device"))
                            .put("deviceName", device(a.getString("device")).getString("name")).put("warn", a.getString("warn"))
                            .put("warnType", a.getInt("warnType")).put("createDate", a.getString("time"))
                            .put("lat", String.valueOf(a.getDouble("lat"))).put("lng", String.valueOf(a.getDouble("lng")))
                            .put("address", address(a.getDouble("lat"), a.getDouble("lng"))));
                }
                return state(0).put("arr", arr).toString();
            }
            case "GetCommandList": {
                if (d == null) {
                    return state(2002).toString();
                }
                JSONArray arr = new JSONArray();
                JSONArray rows = page(reversed(of(commands, d)), p);
                JSONObject names = data.getJSONObject("commandNames");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject c = rows.getJSONObject(i);
                    String type = c.getString("type");
                    arr.put(new JSONObject().put("id", c.getInt("id")).put("commandType", type)
                            .put("commandName", names.optString(type, type)).put("paramter", c.getString("param"))
                            .put("createDate", c.getString("time")).put("responseDate", c.optString("responseDate"))
                            .put("responseText", c.getString("reply")).put("isResponse", c.getString("reply").length() > 0 ? 1 : 0));
                }
                return state(0).put("arr", arr).toString();
            }
            case "GetDevicesHistory": {
                String from = time(p.get("Start"), false), to = time(p.get("End"), true);
                List<Stop> stops = stops(track);
                JSONArray arr = new JSONArray();
                for (int i = 0; i < track.size(); i++) {
                    Pt pt = track.get(i);
                    boolean stop = pt.speed == 0;
                    if (!in(pt.time, from, to) || (stop && i > 0 && track.get(i - 1).speed == 0 && in(track.get(i - 1).time, from, to))) {
                        continue; // a stop shows once, at its first position in the range
                    }
                    long minutes = 0;
                    for (Stop s : stops) {
                        if (stop && s.pt.time.compareTo(pt.time) <= 0 && s.end.compareTo(pt.time) >= 0) {
                            minutes = Duration.between(LocalDateTime.parse(pt.time, TIME), LocalDateTime.parse(s.end, TIME)).toMinutes();
                        }
                    }
                    arr.put(new JSONObject().put("pt", pt.time).put("lng", String.valueOf(pt.lng)).put("lat", String.valueOf(pt.lat))
                            .put("c", String.valueOf(pt.course)).put("s", String.valueOf(pt.speed)).put("stop", stop ? 1 : 0)
                            .put("g", pt.gps).put("stm", String.valueOf(minutes)));
                }
                return arr.length() == 0 ? state(2002).toString() : state(0).put("devices", arr).toString();
            }
            case "GetGeofence": {
                if (d == null) {
                    return state(2002).toString();
                }
                JSONObject fence = fence(d, track);
                return state(0).put("radius", fence.getInt("radius")).put("lat", fence.getDouble("lat"))
                        .put("lng", fence.getDouble("lng")).toString();
            }
            case "SaveGeofence":
                if (d == null) {
                    return state(2002).toString();
                }
                d.put("fence", fence(d, track).put("radius", Integer.parseInt(p.get("Radius"))));
                return state(0).toString();
            default:
                return null;
        }
    }

    private static JSONObject state(int state) throws Exception {
        return new JSONObject().put("state", state);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            o.put(key, from.get(key));
        }
        return o;
    }

    private JSONObject device(String id) throws Exception {
        for (int i = 0; i < devices.length(); i++) {
            if (String.valueOf(devices.getJSONObject(i).getInt("id")).equals(id)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject deviceBySn(String sn) throws Exception {
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("sn").equals(sn)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    private List<Pt> track(JSONObject d) throws Exception {
        List<Pt> track = tracks.get(d.getInt("id"));
        return track == null ? new ArrayList<Pt>() : track;
    }

    private static JSONObject find(List<JSONObject> list, String id) throws Exception {
        for (JSONObject o : list) {
            if (String.valueOf(o.getInt("id")).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The entries of the list that belong to the device (none when d is null). */
    private static List<JSONObject> of(List<JSONObject> list, JSONObject d) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : list) {
            if (d != null && o.getInt("device") == d.getInt("id")) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static List<JSONObject> reversed(List<JSONObject> list) {
        List<JSONObject> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }

    /** Page PageNo (from 1) of PageCount entries; all of them without paging fields. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        int no = p.containsKey("PageNo") ? Integer.parseInt(p.get("PageNo")) : 1;
        int count = p.containsKey("PageCount") ? Integer.parseInt(p.get("PageCount")) : Integer.MAX_VALUE;
        JSONArray arr = new JSONArray();
        for (long i = (long) (no - 1) * count; i < list.size() && i < (long) no * count; i++) {
            arr.put(list.get((int) i));
        }
        return arr;
    }

    /** "N-MM/dd HH:mm": 0 never located, 1 moving, 2 stopped, 3 in alarm ("alarm" in the data), 4 offline; then the last position time. */
    private String status(JSONObject d) throws Exception {
        List<Pt> track = track(d);
        if (track.isEmpty()) {
            return "0";
        }
        Pt last = track.get(track.size() - 1);
        int n = !d.getBoolean("online") ? 4 : d.optBoolean("alarm") ? 3 : last.speed > 0 ? 1 : 2;
        return n + "-" + last.time.substring(5, 16).replace('-', '/');
    }

    /** The address of a stored place within about 300 m, or "". */
    private String address(double lat, double lng) throws Exception {
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (km(lat, lng, place.getDouble("lat"), place.getDouble("lng")) < 0.3) {
                return place.getString("address");
            }
        }
        return "";
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static List<Stop> stops(List<Pt> track) {
        List<Stop> stops = new ArrayList<>();
        Stop current = null;
        for (Pt pt : track) {
            if (pt.speed == 0 && current == null) {
                current = new Stop();
                current.pt = pt;
                stops.add(current);
            } else if (pt.speed > 0 && current != null) {
                current.end = pt.time;
                current = null;
            }
        }
        if (current != null) {
            current.end = now();
        }
        for (Stop s : stops) {
            s.minutes = Duration.between(LocalDateTime.parse(s.pt.time, TIME), LocalDateTime.parse(s.end, TIME)).toMinutes();
        }
        return stops;
    }

    /** "yyyy/MM/dd[ HH:mm[:ss]]" or with dashes, as "yyyy-MM-dd HH:mm:ss"; a bare date is its start or end. */
    private static String time(String s, boolean end) {
        s = s == null ? "" : s.trim().replace('/', '-');
        return s.length() == 10 ? s + (end ? " 23:59:59" : " 00:00:00") : s.length() == 16 ? s + ":00" : s;
    }

    private static boolean in(String time, String from, String to) {
        return time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
    }

    /** One row a day with positions: distance, stops begun, fast positions and alarms of that day. */
    private void dayReports(JSONObject d, List<Pt> track, String from, String to, JSONArray reports) throws Exception {
        List<Stop> stops = stops(track);
        String day = null;
        double distance = 0;
        int stopCount = 0, fast = 0;
        Pt prev = null;
        for (int i = 0; i <= track.size(); i++) {
            Pt pt = i < track.size() ? track.get(i) : null;
            if (pt != null && !in(pt.time, from, to)) {
                continue;
            }
            if (day != null && (pt == null || !pt.time.startsWith(day))) {
                int warns = 0;
                for (JSONObject a : of(alarms, d)) {
                    warns += a.getString("time").startsWith(day) ? 1 : 0;
                }
                reports.put(new JSONObject().put("name", d.getString("name"))
                        .put("distance", distance > 0 ? String.format(Locale.US, "%.1f", distance) : "")
                        .put("warnCount", String.valueOf(warns)).put("stopCount", String.valueOf(stopCount))
                        .put("speedLimitCount", String.valueOf(fast)).put("createDate", day));
                distance = 0;
                stopCount = 0;
                fast = 0;
                prev = null;
            }
            if (pt == null) {
                break;
            }
            day = pt.time.substring(0, 10);
            if (prev != null) {
                distance += km(prev.lat, prev.lng, pt.lat, pt.lng);
            }
            fast += pt.speed > data.getInt("speedLimit") ? 1 : 0;
            for (Stop s : stops) {
                stopCount += s.pt == pt ? 1 : 0;
            }
            prev = pt;
        }
    }

    private JSONArray voiceJson(JSONArray list) throws Exception {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            JSONObject o = new JSONObject().put("VoiceId", String.valueOf(v.getInt("id")))
                    .put("Path", url() + "/voice/" + v.getInt("id") + ".amr").put("CreateTime", v.getString("time"))
                    .put("Length", v.getString("length")).put("Source", v.getString("source"));
            if (v.has("lat")) {
                o.put("Address", address(v.getDouble("lat"), v.getDouble("lng")));
            }
            arr.put(o);
        }
        return arr;
    }

    /** The stored voice that a file name such as "12.amr" or "12.mp3" names, or null. */
    private JSONObject voiceFile(String file) throws Exception {
        return file.matches("\\d+\\.(amr|mp3)") ? find(voices, file.substring(0, file.indexOf('.'))) : null;
    }

    /** The device answers a command: "OK", and a setting it sets is stored for GetDeviceSetInfo. */
    private void answer(JSONObject c) throws Exception {
        c.put("reply", "OK").put("responseDate", now());
        JSONObject set = device(c.getString("device")).getJSONObject("set");
        String type = c.getString("type");
        String[] keys = data.getJSONObject("setKeys").optString(type, type).split(",");
        String[] values = keys.length > 1 ? c.getString("param").split(",", -1) : new String[] {c.getString("param")};
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (set.has(keys[i])) {
                boolean number = set.get(keys[i]) instanceof Number && values[i].matches("-?\\d+");
                set.put(keys[i], number ? Integer.valueOf(values[i]) : values[i]);
            }
        }
    }

    /** "1" when the old password matches (the new one then logs in), "0" when not, "-1" for no such account. */
    private static String changePass(JSONObject account, Map<String, String> p) throws Exception {
        if (account == null) {
            return "-1";
        }
        if (!account.getString("pass").equals(p.get("OldPass"))) {
            return "0";
        }
        account.put("pass", p.get("NewPass"));
        return "1";
    }

    /** The user (name and password) or the device itself (number and password) may see the device's SIM. */
    private boolean allowed(String name, String pass, JSONObject d) throws Exception {
        return d != null && ((user.getString("name").equals(name) && user.getString("pass").equals(pass))
                || (d.getString("sn").equals(name) && d.getString("pass").equals(pass)));
    }

    private JSONObject meal(String code, String type) throws Exception {
        JSONObject meals = data.getJSONObject("meals");
        for (Iterator<String> it = meals.keys(); it.hasNext();) {
            JSONArray group = meals.getJSONArray(it.next());
            for (int i = 0; i < group.length(); i++) {
                JSONObject m = group.getJSONObject(i);
                if (m.getString("package_no").equals(code) && String.valueOf(m.getInt("package_type")).equals(type)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The device's stored geofence, or radius 0 around its last position (0, 0 without one). */
    private static JSONObject fence(JSONObject d, List<Pt> track) throws Exception {
        if (d.has("fence")) {
            return d.getJSONObject("fence");
        }
        Pt last = track.isEmpty() ? new Pt() : track.get(track.size() - 1);
        return new JSONObject().put("radius", 0).put("lat", last.lat).put("lng", last.lng);
    }
}
