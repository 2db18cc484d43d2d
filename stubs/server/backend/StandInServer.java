/*
 * Stand-in for the app's backend, the services at N361Config.getServicesBaseUrl(), which cannot be had here.
 * It serves the paths that ServicesFacade calls with the JSON the app's DTOs read and write. Users, tokens and
 * rides live in memory; the texts, incentives, roadworks, enforcements, the road's course and its speed sections
 * come from the data file /backend/data.json beside this class. Plain JDK (com.sun.net.httpserver) and Gson, no
 * android classes, so tests can start it in their own JVM; main() runs it on its own.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend: one handler that routes every request by method and path.
 */
public class StandInServer {

    private static final String TAG = StandInServer.class.getSimpleName();

    /** Rides per page of GET /rides/self. */
    private static final int PAGE_SIZE = 20;
    /** A position within this many metres of the road belongs to the nearest segment's speed section. */
    private static final double ON_ROAD_METRES = 100;
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final Locale DUTCH = new Locale("nl", "NL");
    private static final Pattern PURCHASE = Pattern.compile("/incentives/(\\d+)/purchase");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private final JsonObject data;
    private final List<double[]> course = new ArrayList<>();
    /** The speed section of each segment of the course (null where none is given). */
    private final List<JsonObject> segmentSections = new ArrayList<>();
    private final List<JsonObject> incentives = new ArrayList<>();
    private final List<JsonObject> roadworks = new ArrayList<>();
    private final List<JsonObject> enforcements = new ArrayList<>();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private long nextId = 1;

    /** A user account as the server keeps it. */
    private static class User {
        String id, username, password, name, gender, ageGroup, vehicleType, creationDate;
        int totalPoints, usedPoints, version = 1;
    }

    /** A stored and scored ride. */
    private static class Ride {
        String id, distance;
        User user;
        long start, end;
        int score;
        JsonArray positions = new JsonArray();
        JsonArray sectionScores = new JsonArray();
    }

    /** A refusal that goes back as HTTP 200 with {"code", "message"}. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static StandInServer start(int port) {
        try {
            StandInServer standIn = new StandInServer(port);
            standIn.server.start();
            System.out.println(TAG + ": listening on " + standIn.getBaseUrl());
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in backend could not start on port " + port, e);
        }
    }

    /**
     * Runs the server on its own until the process is killed: port from args[0], default 8361.
     */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8361);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.out.println(TAG + ": stopped");
    }

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            throw new IOException("/backend/data.json is not on the class path");
        }
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Reads the course, assigns each segment its speed section and turns the day offsets of incentives,
     * roadworks and enforcements into dates counted from today.
     */
    private void loadData() {
        for (JsonElement point : data.getAsJsonArray("roadCourse")) {
            course.add(new double[]{point.getAsJsonObject().get("latitude").getAsDouble(),
                    point.getAsJsonObject().get("longitude").getAsDouble()});
        }
        for (int i = 0; i + 1 < course.size(); i++) {
            JsonObject found = null;
            for (JsonElement s : data.getAsJsonArray("speedSections")) {
                JsonObject section = s.getAsJsonObject();
                // Course points are numbered from 1; segment i runs from point i+1 to point i+2.
                if (section.get("fromPoint").getAsInt() <= i + 1 && section.get("toPoint").getAsInt() >= i + 2) {
                    found = section;
                }
            }
            segmentSections.add(found);
        }
        for (JsonElement e : data.getAsJsonArray("incentives")) {
            JsonObject source = e.getAsJsonObject();
            JsonObject incentive = new JsonObject();
            incentive.add("id", source.get("id"));
            incentive.add("name", source.get("name"));
            incentive.add("description", source.get("description"));
            incentive.add("sponsorText", source.get("sponsorText"));
            incentive.addProperty("startdate", dayOffset(source, "start", "00:00"));
            incentive.addProperty("enddate", dayOffset(source, "end", "23:59"));
            incentive.add("points", source.get("points"));
            incentives.add(incentive);
        }
        loadRoadEvents("roadworks", roadworks);
        loadRoadEvents("enforcements", enforcements);
    }

    private void loadRoadEvents(String key, List<JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject source = e.getAsJsonObject();
            long start = dayOffset(source, "start", "00:00");
            long end = dayOffset(source, "end", "23:59");
            JsonObject event = new JsonObject();
            event.add("latitude", source.get("latitude"));
            event.add("longitude", source.get("longitude"));
            event.addProperty("startDate", start);
            event.addProperty("endDate", end);
            event.add("locationText", source.get("locationText"));
            event.addProperty("periodText", periodText(start, end));
            event.add("description", source.get("description"));
            into.add(event);
        }
    }

    /**
     * The date "&lt;prefix&gt;Days" days from today at "&lt;prefix&gt;Time" (HH:mm, default given), in epoch ms.
     */
    private static long dayOffset(JsonObject source, String prefix, String defaultTime) {
        String time = source.has(prefix + "Time") ? source.get(prefix + "Time").getAsString() : defaultTime;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, source.get(prefix + "Days").getAsInt());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * E.g. "3 juni 2025, 7:00 - 9:30" for one day, "3 juni 2025 t/m 14 juni 2025" for several.
     */
    private static String periodText(long start, long end) {
        SimpleDateFormat day = new SimpleDateFormat("d MMMM yyyy", DUTCH);
        SimpleDateFormat time = new SimpleDateFormat("H:mm", DUTCH);
        String startDay = day.format(new Date(start));
        String endDay = day.format(new Date(end));
        if (startDay.equals(endDay)) {
            return startDay + ", " + time.format(new Date(start)) + " - " + time.format(new Date(end));
        }
        return startDay + " t/m " + endDay;
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonObject reply;
        try {
            JsonObject body = readBody(exchange);
            synchronized (this) {
                String token = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN");
                User user = token == null ? null : tokens.get(token);
                if (user == null && needsUser(path)) {
                    status = 401;
                    reply = error(401, "Niet ingelogd of sessie verlopen.");
                } else {
                    reply = route(method, path, exchange.getRequestURI().getQuery(), body, user, token);
                    if (reply == null) {
                        status = 404;
                        reply = error(404, "Onbekend pad: " + method + " " + path);
                    }
                }
            }
        } catch (Refused e) {
            reply = error(e.code, e.getMessage());
        } catch (Exception e) {
            reply = error(500, "Fout in de server: " + e);
        }
        System.out.println(TAG + ": " + method + " " + exchange.getRequestURI() + " -> " + status
                + (reply.has("code") ? " " + reply : ""));
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static boolean needsUser(String path) {
        return path.startsWith("/users/self") || path.equals("/users/logout")
                || path.startsWith("/rides") || path.startsWith("/incentives");
    }

    /**
     * Returns the reply for a known path, null for an unknown one.
     */
    private JsonObject route(String method, String path, String query, JsonObject body, User user, String token) {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (post && path.equals("/users")) {
            return createUser(body);
        } else if (post && path.equals("/users/login")) {
            return login(body);
        } else if (post && path.equals("/users/logout")) {
            tokens.remove(token);
            return status("OK");
        } else if (post && path.equals("/users/reset")) {
            return resetPassword(body);
        } else if (get && path.equals("/users/self")) {
            JsonObject reply = new JsonObject();
            reply.add("user", userJson(user, token));
            return reply;
        } else if (method.equals("PUT") && path.equals("/users/self")) {
            return updateUser(user, token, body);
        } else if (get && path.equals("/users/self/averages")) {
            return averages(user);
        } else if (get && path.startsWith("/htmltexts/type/")) {
            return htmlText(path.substring("/htmltexts/type/".length()));
        } else if (post && path.equals("/rides")) {
            return createRide(user, body);
        } else if (get && path.equals("/rides/self")) {
            return userRides(user, query);
        } else if (get && path.equals("/incentives/current")) {
            JsonObject reply = new JsonObject();
            reply.add("incentives", current(incentives, "startdate", "enddate"));
            return reply;
        } else if (post && PURCHASE.matcher(path).matches()) {
            Matcher matcher = PURCHASE.matcher(path);
            matcher.matches();
            return purchase(user, Long.parseLong(matcher.group(1)));
        } else if (get && path.equals("/roadworks/current")) {
            JsonObject reply = new JsonObject();
            reply.add("roadworks", current(roadworks, null, "endDate"));
            return reply;
        } else if (get && path.equals("/enforcements/current")) {
            JsonObject reply = new JsonObject();
            reply.add("enforcements", current(enforcements, null, "endDate"));
            return reply;
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    private JsonObject createUser(JsonObject body) {
        String username = text(body, "username");
        if (users.containsKey(username)) {
            throw new Refused(409, "Er bestaat al een account met dit e-mailadres.");
        }
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.username = username;
        user.password = text(body, "password");
        user.name = text(body, "name");
        user.gender = text(body, "gender");
        user.ageGroup = text(body, "ageGroup");
        user.vehicleType = text(body, "vehicleType");
        user.creationDate = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        users.put(username, user);
        return loginReply(user, newToken(user));
    }

    private JsonObject login(JsonObject body) {
        User user = users.get(text(body, "username"));
        if (user == null || !user.password.equals(text(body, "password"))) {
            throw new Refused(401, "Onbekend e-mailadres of onjuist wachtwoord.");
        }
        return loginReply(user, newToken(user));
    }

    private JsonObject resetPassword(JsonObject body) {
        User user = users.get(text(body, "username"));
        if (user == null) {
            throw new Refused(404, "Er is geen account met dit e-mailadres.");
        }
        StringBuilder password = new StringBuilder();
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        user.password = password.toString();
        // The stand-in for the mail the real backend sends.
        System.out.println(TAG + ": MAIL to " + user.username + ": je nieuwe wachtwoord is " + user.password);
        return status("OK");
    }

    /**
     * Changes the fields sent; the password only when one is sent. A version other than the stored one is stale.
     */
    private JsonObject updateUser(User user, String token, JsonObject body) {
        if (body.has("version") && body.get("version").getAsInt() != user.version) {
            throw new Refused(409, "Je account is intussen gewijzigd; haal het opnieuw op.");
        }
        String username = text(body, "username");
        if (username != null && !username.equals(user.username)) {
            if (users.containsKey(username)) {
                throw new Refused(409, "Er bestaat al een account met dit e-mailadres.");
            }
            users.remove(user.username);
            users.put(username, user);
            user.username = username;
        }
        if (text(body, "password") != null && text(body, "password").length() > 0) {
            user.password = text(body, "password");
        }
        user.name = body.has("name") ? text(body, "name") : user.name;
        user.gender = body.has("gender") ? text(body, "gender") : user.gender;
        user.ageGroup = body.has("ageGroup") ? text(body, "ageGroup") : user.ageGroup;
        user.vehicleType = body.has("vehicleType") ? text(body, "vehicleType") : user.vehicleType;
        user.version++;
        return loginReply(user, token);
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private JsonObject loginReply(User user, String token) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.add("user", userJson(user, token));
        return reply;
    }

    private static JsonObject userJson(User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("gender", user.gender);
        json.addProperty("ageGroup", user.ageGroup);
        json.addProperty("vehicleType", user.vehicleType);
        json.addProperty("authToken", token);
        json.addProperty("username", user.username);
        json.addProperty("creationDate", user.creationDate);
        json.addProperty("totalPoints", user.totalPoints);
        json.addProperty("usedPoints", user.usedPoints);
        json.addProperty("version", user.version);
        return json;
    }

    // ---------------------------------------------------------------- texts, incentives, road events

    private JsonObject htmlText(String type) {
        for (JsonElement text : data.getAsJsonArray("htmlTexts")) {
            if (text.getAsJsonObject().get("type").getAsString().equals(type)) {
                JsonObject reply = new JsonObject();
                reply.add("htmlText", text);
                return reply;
            }
        }
        throw new Refused(404, "Onbekend soort tekst: " + type);
    }

    /**
     * The entries whose period covers now (no start key: only the end date counts).
     */
    private static JsonArray current(List<JsonObject> entries, String startKey, String endKey) {
        long now = System.currentTimeMillis();
        JsonArray result = new JsonArray();
        for (JsonObject entry : entries) {
            if ((startKey == null || entry.get(startKey).getAsLong() <= now) && entry.get(endKey).getAsLong() >= now) {
                result.add(entry);
            }
        }
        return result;
    }

    private JsonObject purchase(User user, long incentiveId) {
        for (JsonElement e : current(incentives, "startdate", "enddate")) {
            JsonObject incentive = e.getAsJsonObject();
            if (incentive.get("id").getAsLong() == incentiveId) {
                int points = incentive.get("points").getAsInt();
                if (user.totalPoints - user.usedPoints < points) {
                    throw new Refused(403, "Je hebt niet genoeg punten voor " + incentive.get("name").getAsString() + ".");
                }
                user.usedPoints += points;
                System.out.println(TAG + ": " + user.username + " bought incentive " + incentiveId + " for " + points);
                JsonObject purchase = new JsonObject();
                purchase.add("incentive", incentive);
                JsonObject reply = new JsonObject();
                reply.add("purchase", purchase);
                return reply;
            }
        }
        throw new Refused(404, "Deze beloning is niet (meer) beschikbaar.");
    }

    // ---------------------------------------------------------------- rides

    /**
     * Stores the ride and scores it: distance driven, the highest speed in each speed section passed, and
     * points when no passed section's maximum is above its allowed speed.
     */
    private JsonObject createRide(User user, JsonObject body) {
        Ride ride = new Ride();
        ride.id = String.valueOf(nextId++);
        ride.user = user;
        ride.start = parseDate(text(body, "starttime"));
        ride.end = parseDate(text(body, "endtime"));
        double metres = 0;
        double[] previous = null;
        Map<Long, float[]> maxPerSection = new TreeMap<>();
        Map<Long, JsonObject> passed = new LinkedHashMap<>();
        JsonArray positions = body.has("positions") ? body.getAsJsonArray("positions") : new JsonArray();
        for (JsonElement e : positions) {
            JsonObject source = e.getAsJsonObject();
            double lat = source.get("latitude").getAsDouble();
            double lon = source.get("longitude").getAsDouble();
            float speed = source.has("speed") && !source.get("speed").isJsonNull() ? source.get("speed").getAsFloat() : 0f;
            if (previous != null) {
                metres += haversine(previous[0], previous[1], lat, lon);
            }
            previous = new double[]{lat, lon};

            JsonObject section = sectionAt(lat, lon);
            if (section != null) {
                long id = section.get("id").getAsLong();
                passed.put(id, section);
                float[] max = maxPerSection.get(id);
                if (max == null) {
                    maxPerSection.put(id, new float[]{speed});
                } else if (speed > max[0]) {
                    max[0] = speed;
                }
            }

            JsonObject position = new JsonObject();
            position.addProperty("id", nextId++);
            position.addProperty("latitude", source.get("latitude").getAsString());
            position.addProperty("longitude", source.get("longitude").getAsString());
            position.addProperty("timestamp", source.get("timestamp").getAsString());
            position.addProperty("speed", speed);
            position.addProperty("bearing", textOr(source, "bearing", "0.0"));
            position.addProperty("altitude", text(source, "altitude") != null ? source.get("altitude").getAsDouble() : 0d);
            position.addProperty("accuracy", textOr(source, "accuracy", "0.0"));
            if (source.has("geoHash")) {
                position.add("geoHash", source.get("geoHash"));
            }
            ride.positions.add(position);
        }

        boolean good = !passed.isEmpty();
        for (Map.Entry<Long, float[]> entry : maxPerSection.entrySet()) {
            JsonObject section = passed.get(entry.getKey());
            int allowed = section.get("allowedSpeed").getAsInt();
            JsonObject score = new JsonObject();
            score.addProperty("id", entry.getKey());
            score.addProperty("allowedSpeed", allowed);
            score.addProperty("maxSpeedDriven", entry.getValue()[0]);
            ride.sectionScores.add(score);
            good &= entry.getValue()[0] <= allowed;
        }
        ride.score = good ? data.get("pointsPerGoodRide").getAsInt() : 0;
        ride.distance = String.format(Locale.US, "%.1f", metres / 1000);
        user.totalPoints += ride.score;
        rides.add(ride);
        System.out.println(TAG + ": ride " + ride.id + " of " + user.username + ": " + ride.distance + " km, sections "
                + ride.sectionScores + ", score " + ride.score);

        JsonObject reply = new JsonObject();
        reply.addProperty("rideid", ride.id);
        return reply;
    }

    /**
     * The speed section of the course segment nearest to the point, when that lies within ON_ROAD_METRES.
     */
    private JsonObject sectionAt(double lat, double lon) {
        double best = Double.MAX_VALUE;
        JsonObject section = null;
        for (int i = 0; i + 1 < course.size(); i++) {
            double metres = metresToSegment(lat, lon, course.get(i), course.get(i + 1));
            if (metres < best) {
                best = metres;
                section = segmentSections.get(i);
            }
        }
        return best <= ON_ROAD_METRES ? section : null;
    }

    private JsonObject userRides(User user, String query) {
        int offset = 0;
        if (query != null && query.startsWith("offset=")) {
            offset = Integer.parseInt(query.substring("offset=".length()));
        }
        List<Ride> own = new ArrayList<>();
        for (Ride ride : rides) {
            if (ride.user == user) {
                own.add(0, ride);
            }
        }
        // Newest first; for equal start times the later stored ride comes first (the list is reversed already).
        Collections.sort(own, new Comparator<Ride>() {
            @Override
            public int compare(Ride a, Ride b) {
                return Long.compare(b.start, a.start);
            }
        });
        JsonArray page = new JsonArray();
        for (int i = offset; i < own.size() && i < offset + PAGE_SIZE; i++) {
            page.add(rideJson(own.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("rides", page);
        return reply;
    }

    private static JsonObject rideJson(Ride ride) {
        JsonObject json = new JsonObject();
        json.addProperty("id", ride.id);
        json.add("positions", ride.positions);
        json.addProperty("starttime", String.valueOf(ride.start));
        json.addProperty("endtime", String.valueOf(ride.end));
        json.addProperty("distance", ride.distance);
        if (ride.positions.size() > 0) {
            json.add("startPoint", pointJson(ride.positions.get(0).getAsJsonObject()));
            json.add("endPoint", pointJson(ride.positions.get(ride.positions.size() - 1).getAsJsonObject()));
        }
        json.addProperty("score", ride.score);
        json.add("speedSectionScores", ride.sectionScores);
        return json;
    }

    private static JsonObject pointJson(JsonObject position) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", position.get("latitude").getAsDouble());
        point.addProperty("longitude", position.get("longitude").getAsDouble());
        JsonObject wrapper = new JsonObject();
        wrapper.add("pointPosition", point);
        return wrapper;
    }

    /**
     * One entry per month (YYYYMM) of the user's rides, newest first, with the user's figures and those of
     * all users' rides of that month.
     */
    private JsonObject averages(User user) {
        Map<Integer, int[]> own = new TreeMap<>(Collections.<Integer>reverseOrder());
        Map<Integer, int[]> all = new HashMap<>();
        for (Ride ride : rides) {
            int period = period(ride.start);
            count(all, period, ride);
            if (ride.user == user) {
                count(own, period, ride);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, int[]> entry : own.entrySet()) {
            int period = entry.getKey();
            JsonObject averages = new JsonObject();
            averages.addProperty("period", period);
            averages.addProperty("month", period % 100);
            averages.addProperty("year", period / 100);
            averages.add("userAverage", averageJson(entry.getValue()));
            averages.add("totalAverage", averageJson(all.get(period)));
            list.add(averages);
        }
        JsonObject reply = new JsonObject();
        reply.add("averages", list);
        return reply;
    }

    private static int period(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;
    }

    /** Counts as {rides analysed, good rides, points earned}. */
    private static void count(Map<Integer, int[]> counts, int period, Ride ride) {
        int[] c = counts.get(period);
        if (c == null) {
            c = new int[3];
            counts.put(period, c);
        }
        c[0]++;
        c[1] += ride.score > 0 ? 1 : 0;
        c[2] += ride.score;
    }

    /**
     * The rating follows the app's bands for the percentage of good rides: above 75, above 50, the rest.
     */
    private static JsonObject averageJson(int[] c) {
        float percentage = c[0] == 0 ? 0f : c[1] * 100f / c[0];
        JsonObject json = new JsonObject();
        json.addProperty("numRidesAnalyzed", c[0]);
        json.addProperty("numRidesGood", c[1]);
        json.addProperty("pointsEarned", c[2]);
        json.addProperty("percentage", percentage);
        json.addProperty("rating", percentage > 75 ? "GOOD" : percentage > 50 ? "AVERAGE" : "BAD");
        return json;
    }

    // ---------------------------------------------------------------- helpers

    /** Great-circle distance in metres. */
    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * Shortest distance in metres from the point to segment a-b, in a flat projection around the point.
     */
    private static double metresToSegment(double lat, double lon, double[] a, double[] b) {
        double perLat = 111320;
        double perLon = 111320 * Math.cos(Math.toRadians(lat));
        double ax = (a[1] - lon) * perLon, ay = (a[0] - lat) * perLat;
        double dx = (b[1] - lon) * perLon - ax, dy = (b[0] - lat) * perLat - ay;
        double t = Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }

    private static long parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Refused(400, "Ongeldige datum in de rit: " + text);
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static String textOr(JsonObject body, String key, String otherwise) {
        String text = text(body, key);
        return text != null ? text : otherwise;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
