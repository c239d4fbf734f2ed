// Stand-in for the app's account web service (accounts, profile, avatar, record sync): in memory, on 127.0.0.1.
package stub.server;

import com.belsavex.common.DateUtils;
import com.belsavex.ichoicebppro.errors.ErrorMessageMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the paths the app's Retrofit interfaces declare, relative to getBaseUrl().
 * Replies are {"Code","Message","Data"}; refusals are HTTP 200 with the codes ErrorMessageMap maps.
 * Start: new AccountServer(port).start() (port 0 = any free one), then point ApiConfig.baseUrl at
 * getBaseUrl().
 */
public class AccountServer {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SYNC_TIME = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Profile fields the profile and unit calls store, by their reply names: whole numbers, then decimals. */
    private static final String[] INT_FIELDS = {"Gender", "LengthShowUnitSystem", "WeightShowUnitSystem",
            "TemperatureUnit", "TimeZoneId", "TimeSystem"};
    private static final String[] NUMBER_FIELDS = {"Height", "Weight", "TimeDifference"};

    private final Gson gson = new Gson();
    private final int requestedPort;
    private HttpServer server;

    private static class Account {
        int id;
        String email;
        String password;
        boolean haveBasicData;
        JsonObject profile = new JsonObject();
        /** Name of the uploaded avatar (200x200 variant), or null for the default one. */
        String avatar;
        byte[] avatarBytes;
        final List<JsonObject> records = new ArrayList<>();
        final Map<JsonObject, Long> changed = new IdentityHashMap<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, byte[]> defaultAvatars = new HashMap<>();
    private final List<String> resets = new ArrayList<>();
    private int nextUserId = 1;
    private int nextRecordId = 1;
    private int nextAvatar = 1;
    private long clock;

    public AccountServer(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        defaultAvatars.put("male.png", image(new Color(0x6fa8dc)));
        defaultAvatars.put("female.png", image(new Color(0xea9999)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Root to set as ApiConfig.baseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ---- what the server holds (for tests) ----

    /** Signs up an account as the SignUp call does; its stored profile. */
    public synchronized JsonObject addUser(String email, String password) {
        return signUp(email, password).profile;
    }

    /** Stored profile of the account (as GetUserProfile replies, without photo URLs), or null. */
    public synchronized JsonObject profile(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : a.profile;
    }

    public synchronized String password(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : a.password;
    }

    /** Stored blood-pressure records of the account, in upload order. */
    public synchronized List<JsonObject> records(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : new ArrayList<>(a.records);
    }

    /** Uploaded avatar image of the account, or null. */
    public synchronized byte[] avatar(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : a.avatarBytes;
    }

    /** True when a password reset was sent to the e-mail. */
    public synchronized boolean resetSent(String email) {
        return resets.contains(key(email));
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("avatar/")) {
                String name = path.substring("avatar/".length());
                byte[] bytes = name.startsWith("default/")
                        ? defaultAvatars.get(name.substring("default/".length())) : avatars.get(name);
                send(ex, bytes == null ? 404 : 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply;
            switch (path) {
                case "Account/UpdateAvatar":
                    reply = updateAvatar(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                    break;
                default:
                    reply = call(path, form(new String(body, StandardCharsets.UTF_8)));
            }
            if (reply == null) {
                send(ex, 404, "text/plain", null);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", null);
        }
    }

    private JsonObject call(String path, Map<String, String> f) {
        switch (path) {
            case "Account/SignUp":
                return signUpCall(f);
            case "Account/GetAccessTokenKey":
                return accessToken(f);
            case "Account/ResetPSW":
                return resetPassword(f);
            case "Account/GetUserProfile":
            case "Account/UploadBasicData":
            case "Account/UpdatePassword":
            case "Account/UpdateUnitSystem":
            case "AppSync/Upload":
            case "AppSync/Download":
                Account a = tokens.get(f.get("accessTokenKey"));
                if (a == null) {
                    return reply(ErrorMessageMap.BAD_TOKEN, "Access token unknown", null);
                }
                return tokenCall(path, a, f);
            default:
                return null;
        }
    }

    private JsonObject tokenCall(String path, Account a, Map<String, String> f) {
        switch (path) {
            case "Account/GetUserProfile":
                return reply(0, "OK", withPhotos(a));
            case "Account/UploadBasicData":
                return uploadBasicData(a, f);
            case "Account/UpdatePassword":
                return updatePassword(a, f);
            case "Account/UpdateUnitSystem":
                return store(a, f, new String[]{"LengthShowUnitSystem", "WeightShowUnitSystem", "TemperatureUnit"},
                        new String[0]) ? reply(0, "OK", null) : reply(ErrorMessageMap.BAD_DATA, "Bad value", null);
            case "AppSync/Upload":
                return upload(a, f.get("data"));
            default:
                return download(a, f);
        }
    }

    // ---- accounts ----

    private JsonObject signUpCall(Map<String, String> f) {
        String email = f.get("email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return reply(ErrorMessageMap.EMAIL_INVALID, "E-mail malformed", null);
        }
        if (accounts.containsKey(key(email))) {
            return reply(ErrorMessageMap.EMAIL_TAKEN, "E-mail already signed up", null);
        }
        String password = f.get("password");
        if (password == null || password.isEmpty()) {
            return reply(ErrorMessageMap.BAD_DATA, "Password missing", null);
        }
        signUp(email.trim(), password);
        return reply(0, "OK", null);
    }

    private Account signUp(String email, String password) {
        Account a = new Account();
        a.id = nextUserId++;
        a.email = email;
        a.password = password;
        JsonObject p = a.profile;
        p.addProperty("UserId", a.id);
        p.addProperty("Id", a.id);
        p.addProperty("Email", email);
        p.addProperty("NickName", "");
        p.addProperty("Gender", 2);
        p.addProperty("Birthday", jsonDate("1990-01-01"));
        p.addProperty("Height", 170.0);
        p.addProperty("Weight", 60.0);
        p.addProperty("LengthShowUnitSystem", 1);
        p.addProperty("WeightShowUnitSystem", 1);
        p.addProperty("TemperatureUnit", 1);
        p.addProperty("TimeZoneId", 0);
        p.addProperty("TimeDifference", 0.0);
        p.addProperty("TimeSystem", 24);
        p.addProperty("SignupDateTime", DateUtils.format(System.currentTimeMillis(), DATE_TIME));
        p.addProperty("LastUpdateTime", DateUtils.format(System.currentTimeMillis(), DATE_TIME));
        accounts.put(key(email), a);
        return a;
    }

    private JsonObject accessToken(Map<String, String> f) {
        Account a = accounts.get(key(f.get("email")));
        if (a == null || !a.password.equals(f.get("password"))) {
            return reply(ErrorMessageMap.WRONG_LOGIN, "E-mail or password wrong", null);
        }
        return reply(0, "OK", tokenData(a));
    }

    private JsonObject tokenData(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JsonObject data = new JsonObject();
        data.addProperty("AccessTokenKey", token);
        data.addProperty("HaveBasicData", a.haveBasicData);
        data.addProperty("Email", a.email);
        return data;
    }

    private JsonObject resetPassword(Map<String, String> f) {
        String email = f.get("email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return reply(ErrorMessageMap.EMAIL_INVALID, "E-mail malformed", null);
        }
        if (!accounts.containsKey(key(email))) {
            return reply(ErrorMessageMap.EMAIL_UNKNOWN, "E-mail not signed up", null);
        }
        resets.add(key(email));
        return reply(0, "OK", null);
    }

    private JsonObject updatePassword(Account a, Map<String, String> f) {
        if (!a.password.equals(f.get("oldPassword"))) {
            return reply(ErrorMessageMap.WRONG_OLD_PASSWORD, "Old password wrong", null);
        }
        String password = f.get("newPassword");
        if (password == null || password.isEmpty()) {
            return reply(ErrorMessageMap.BAD_DATA, "New password missing", null);
        }
        a.password = password;
        return reply(0, "OK", tokenData(a));
    }

    private JsonObject uploadBasicData(Account a, Map<String, String> f) {
        String birthday = field(f, "Birthday");
        if (birthday != null) {
            String date = jsonDate(birthday);
            if (date == null) {
                return reply(ErrorMessageMap.BAD_DATA, "Birthday malformed", null);
            }
            a.profile.addProperty("Birthday", date);
        }
        if (!store(a, f, INT_FIELDS, NUMBER_FIELDS)) {
            return reply(ErrorMessageMap.BAD_DATA, "Bad value", null);
        }
        String nickName = field(f, "NickName");
        if (nickName != null) {
            a.profile.addProperty("NickName", nickName);
        }
        a.haveBasicData = true;
        return reply(0, "OK", null);
    }

    /** Stores the given profile fields that the form holds; false (and nothing stored) if one is not a number. */
    private boolean store(Account a, Map<String, String> f, String[] ints, String[] numbers) {
        JsonObject values = new JsonObject();
        try {
            for (String name : ints) {
                if (field(f, name) != null) values.addProperty(name, Integer.parseInt(field(f, name).trim()));
            }
            for (String name : numbers) {
                if (field(f, name) != null) values.addProperty(name, Double.parseDouble(field(f, name).trim()));
            }
        } catch (NumberFormatException e) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            a.profile.add(e.getKey(), e.getValue());
        }
        a.profile.addProperty("LastUpdateTime", DateUtils.format(System.currentTimeMillis(), DATE_TIME));
        return true;
    }

    /** A form field under its reply name or with a lower-case first letter (the app uses both). */
    private static String field(Map<String, String> f, String name) {
        String v = f.get(name);
        return v != null ? v : f.get(Character.toLowerCase(name.charAt(0)) + name.substring(1));
    }

    // ---- avatar ----

    private JsonObject updateAvatar(Map<String, Object> parts) {
        Account a = tokens.get(parts.get("accessTokenKey"));
        if (a == null) {
            return reply(ErrorMessageMap.BAD_TOKEN, "Access token unknown", null);
        }
        Object image = parts.get("avatar");
        if (!(image instanceof byte[]) || ((byte[]) image).length == 0) {
            return reply(ErrorMessageMap.NO_IMAGE, "No image", null);
        }
        String base = a.id + "_" + nextAvatar++;
        for (String size : new String[]{"100x100", "200x200", "500x400"}) {
            avatars.put(base + "_" + size + ".jpg", (byte[]) image);
        }
        a.avatar = base;
        a.avatarBytes = (byte[]) image;
        JsonObject p = withPhotos(a);
        JsonObject data = new JsonObject();
        for (String name : new String[]{"Photo100x100", "Photo200x200", "Photo500x400", "PhotoExtension"}) {
            data.add(name, p.get(name));
        }
        return reply(0, "OK", data);
    }

    /** The profile with the photo URLs of the uploaded avatar, or of the default one for the gender. */
    private JsonObject withPhotos(Account a) {
        JsonObject p = a.profile.deepCopy();
        for (String size : new String[]{"100x100", "200x200", "500x400"}) {
            p.addProperty("Photo" + size, a.avatar != null
                    ? getBaseUrl() + "avatar/" + a.avatar + "_" + size + ".jpg"
                    : getBaseUrl() + "avatar/default/" + (p.get("Gender").getAsInt() == 3 ? "female" : "male") + ".png");
        }
        p.addProperty("PhotoExtension", a.avatar != null ? "jpg" : "png");
        return p;
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- sync ----

    private JsonObject upload(Account a, String data) {
        JsonArray added;
        try {
            added = gson.fromJson(data, JsonObject.class).getAsJsonObject("Bp").getAsJsonArray("AddedModels");
        } catch (RuntimeException e) {
            return reply(ErrorMessageMap.BAD_DATA, "Data malformed", null);
        }
        JsonArray results = new JsonArray();
        for (JsonElement item : added) {
            JsonObject in = item.getAsJsonObject();
            JsonObject result = new JsonObject();
            String linkId = in.has("LinkId") ? in.get("LinkId").getAsString() : null;
            result.addProperty("LinkId", linkId);
            JsonObject record = linkId == null ? null : addRecord(a, linkId, in);
            result.addProperty("Id", record == null ? 0 : record.get("Id").getAsInt());
            result.addProperty("Code", record == null ? ErrorMessageMap.BAD_DATA : 0);
            results.add(result);
        }
        JsonObject bp = new JsonObject();
        bp.add("AddResults", results);
        JsonObject out = new JsonObject();
        out.add("Bp", bp);
        return reply(0, "OK", out);
    }

    /** Stores the record, or replaces the one with the same LinkId (keeping its Id); null if a value is bad. */
    private JsonObject addRecord(Account a, String linkId, JsonObject in) {
        JsonObject record = new JsonObject();
        try {
            for (String name : new String[]{"Systolic", "Diastolic", "PulseRate"}) {
                record.addProperty(name, in.get(name).getAsInt());
            }
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject old = null;
        for (JsonObject r : a.records) {
            if (linkId.equals(r.get("LinkId").getAsString())) old = r;
        }
        record.addProperty("Id", old != null ? old.get("Id").getAsInt() : nextRecordId++);
        record.addProperty("UserId", a.id);
        record.addProperty("LinkId", linkId);
        for (String name : new String[]{"MeasureDateTime", "DeviceId", "DeviceName", "LastUpdateTime", "LogDateTime"}) {
            if (in.has(name) && !in.get(name).isJsonNull()) record.addProperty(name, in.get(name).getAsString());
        }
        if (old != null) {
            a.records.set(a.records.indexOf(old), record);
            a.changed.remove(old);
        } else {
            a.records.add(record);
        }
        a.changed.put(record, tick());
        return record;
    }

    private JsonObject download(Account a, Map<String, String> f) {
        long since = -1;
        String begin = f.get("beginDateTime");
        if (begin != null && !begin.isEmpty()) {
            try {
                since = new SimpleDateFormat(SYNC_TIME, Locale.ENGLISH).parse(begin).getTime();
            } catch (ParseException e) {
                return reply(ErrorMessageMap.BAD_DATA, "beginDateTime malformed", null);
            }
        }
        String infos = f.get("infos") == null ? "" : f.get("infos");
        JsonObject data = new JsonObject();
        data.addProperty("SyncTime", DateUtils.format(tick(), SYNC_TIME));
        if (infos.contains("Bp")) {
            JsonArray models = new JsonArray();
            for (JsonObject r : a.records) {
                if (a.changed.get(r) > since) models.add(r);
            }
            JsonObject bp = new JsonObject();
            bp.add("UpdatedModels", models);
            data.add("Bp", bp);
        }
        return reply(0, "OK", data);
    }

    /** A strictly increasing time in ms, so that "changed since" never misses a record. */
    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    // ---- plumbing ----

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Message", message);
        if (data != null) r.add("Data", data);
        return r;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ENGLISH);
    }

    /** "yyyy-MM-dd" → "/Date(ms)/" (local midnight), null if malformed. */
    private static String jsonDate(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            format.setLenient(false);
            return "/Date(" + format.parse(day.trim()).getTime() + ")/";
        } catch (ParseException e) {
            return null;
        }
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    /** multipart/form-data parts: text parts as String, file parts as byte[]. */
    private static Map<String, Object> multipart(String contentType, byte[] body) {
        Map<String, Object> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return parts;
        String delimiter = "--" + boundary.group(1);
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int pos = s.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (s.startsWith("--", start)) break;
            int headerEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delimiter, headerEnd + 4);
            if (headerEnd < 0 || next < 0) break;
            String headers = s.substring(start, headerEnd);
            byte[] content = s.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), headers.contains("filename=")
                        ? content : new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
