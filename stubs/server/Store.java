/*
 * Stand-in for the app's backend: the in-memory state of server.BackendServer (users, sessions, codes, balances,
 * tasks, awards, records), seeded from seed.json beside this file. Nothing is written to disk except uploads.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** The asset types whose balances are stored; 2012 is computed from the team. */
    static final int HASH = 2011, TEAM = 2012, WSM = 2013, CONTRIBUTION = 2014;

    final SecureRandom random = new SecureRandom();
    final JsonObject seed;

    final Map<String, User> users = new LinkedHashMap<>();          // userNum -> user
    final Map<String, Session> sessions = new HashMap<>();         // token -> session
    final Map<String, Code> codes = new HashMap<>();               // account (lower case) -> last code sent, until used
    final Map<String, Long> codeSentAt = new HashMap<>();          // account (lower case) -> when the last code was sent
    final Map<String, CaptchaEntry> captchas = new HashMap<>();    // key -> captcha
    final List<Flow> ledger = new ArrayList<>();                   // every credit, in order
    final Map<String, String> airdropHours = new HashMap<>();      // userNum -> hour of the last airdrop received
    final Map<String, TaskDay> taskDays = new HashMap<>();         // userNum|day|taskId -> progress
    final Map<String, AdDay> adDays = new HashMap<>();             // userNum|day|welfareType -> views awarded
    final Set<String> adTradeIds = new HashSet<>();                // ad rewards already granted (welfareType|tradeId)
    final Map<String, BallState> balls = new HashMap<>();          // userNum|ballType -> collections
    final Set<String> popupsShown = new HashSet<>();               // user:<num>|id or device:<id>|id
    final Map<String, LoginFailures> loginFailures = new HashMap<>();
    final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>(); // kind -> posts recorded
    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();        // deviceId -> last report

    private int nextUserNum = 10001;
    private long nextRecordId = 1;

    static final class User {
        String userNum, account, password, nickName, head = "", inviteCode, inviterNum;
        String realName, idCard, traderPwd;
        boolean emailBound;
        long registeredAt;
        final Map<Integer, BigDecimal> balances = new TreeMap<>();
        final Map<Integer, BigDecimal> totalIn = new TreeMap<>();
        final Set<Integer> collected = new LinkedHashSet<>();

        boolean realNamed() { return idCard != null; }
        BigDecimal balance(int assetType) { return balances.getOrDefault(assetType, BigDecimal.ZERO); }
    }

    static final class Session { String token, refreshToken, userNum, deviceName; long expiresAt; }
    static final class Code { String code; long sentAt, expiresAt; int wrongTries; }
    static final class CaptchaEntry { String text; long expiresAt; int wrongTries; }
    static final class Flow { String userNum, category; int assetType; BigDecimal amount; long time; }
    static final class TaskDay { int completion; long lastView; boolean awarded; }
    static final class AdDay { int count; long lastTime; }
    static final class BallState { long lastCollected; int total; long recordId; }
    static final class LoginFailures { int count; long firstAt; long lockedUntil; }

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userNum = str(o, "userNum");
            u.account = str(o, "account");
            u.password = str(o, "password");
            u.nickName = str(o, "nickName");
            u.inviteCode = str(o, "inviteCode");
            u.inviterNum = str(o, "inviter");
            u.realName = str(o, "realName");
            u.idCard = str(o, "idCard");
            u.traderPwd = str(o, "traderPwd");
            u.emailBound = Rules.isEmail(u.account);
            u.head = o.has("head") ? str(o, "head") : "";
            u.registeredAt = parseTime(str(o, "registered"));
            for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("balances").entrySet()) {
                BigDecimal amount = new BigDecimal(b.getValue().getAsString());
                u.balances.put(Integer.parseInt(b.getKey()), amount);
                u.totalIn.put(Integer.parseInt(b.getKey()), amount);
            }
            for (JsonElement c : o.getAsJsonArray("collected")) u.collected.add(c.getAsInt());
            users.put(u.userNum, u);
            nextUserNum = Math.max(nextUserNum, Integer.parseInt(u.userNum) + 1);
        }
    }

    /** Reads seed.json from the class path (package server), or from stubs/server when run from the sources. */
    static Store load() {
        try (InputStream in = open()) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            // JsonParser reads leniently, so the comment at the top of seed.json is allowed
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed data", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        Path file = Paths.get("stubs", "server", "seed.json");
        if (Files.exists(file)) return Files.newInputStream(file);
        throw new IOException("seed.json is neither on the class path (server/seed.json) nor at " + file.toAbsolutePath());
    }

    // ------------------------------------------------------------------ users and sessions

    User byAccount(String account) {
        if (account == null) return null;
        for (User u : users.values()) if (u.account.equalsIgnoreCase(account.trim())) return u;
        return null;
    }

    User byInviteCode(String code) {
        if (code == null) return null;
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    User byIdCard(String idCard) {
        for (User u : users.values()) if (idCard.equalsIgnoreCase(u.idCard == null ? "" : u.idCard)) return u;
        return null;
    }

    User addUser(String account, String password, User inviter) {
        User u = new User();
        u.userNum = String.valueOf(nextUserNum++);
        u.account = account.trim();
        u.password = password;
        u.nickName = "User" + u.userNum;
        u.inviterNum = inviter == null ? null : inviter.userNum;
        u.emailBound = Rules.isEmail(u.account);
        u.registeredAt = System.currentTimeMillis();
        String code;
        do { code = "MS" + (1000 + random.nextInt(9000)) + (char) ('A' + random.nextInt(26)); } while (byInviteCode(code) != null);
        u.inviteCode = code;
        users.put(u.userNum, u);
        return u;
    }

    Session newSession(User u, String deviceName) {
        Session s = new Session();
        s.token = hex(16);
        s.refreshToken = hex(16);
        s.userNum = u.userNum;
        s.deviceName = deviceName;
        s.expiresAt = System.currentTimeMillis() + seed.get("sessionHours").getAsLong() * 3_600_000L;
        sessions.put(s.token, s);
        return s;
    }

    User userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userNum);
    }

    void endSessionsOf(User u) {
        sessions.values().removeIf(s -> s.userNum.equals(u.userNum));
    }

    /** Level-1 members are the users [u] invited; level-2 members are the users those invited. Newest first. */
    List<User> team(User u, int level) {
        List<User> first = new ArrayList<>();
        for (User m : users.values()) if (u.userNum.equals(m.inviterNum)) first.add(m);
        List<User> result = first;
        if (level == 2) {
            result = new ArrayList<>();
            for (User m : users.values()) for (User f : first) if (f.userNum.equals(m.inviterNum)) result.add(m);
        }
        result.sort((a, b) -> Long.compare(b.registeredAt, a.registeredAt));
        return result;
    }

    /** 2012 is the sum of the level-1 members' contribution (2014); the other types are stored. */
    BigDecimal balance(User u, int assetType) {
        if (assetType != TEAM) return u.balance(assetType);
        BigDecimal sum = BigDecimal.ZERO;
        for (User m : team(u, 1)) sum = sum.add(m.balance(CONTRIBUTION));
        return sum;
    }

    BigDecimal totalIn(User u, int assetType) {
        return assetType == TEAM ? balance(u, TEAM) : u.totalIn.getOrDefault(assetType, BigDecimal.ZERO);
    }

    void credit(User u, int assetType, BigDecimal amount, String category) {
        u.balances.merge(assetType, amount, BigDecimal::add);
        u.totalIn.merge(assetType, amount, BigDecimal::add);
        Flow f = new Flow();
        f.userNum = u.userNum;
        f.assetType = assetType;
        f.amount = amount;
        f.category = category;
        f.time = System.currentTimeMillis();
        ledger.add(f);
        BackendServer.log("credit " + amount.toPlainString() + " of " + assetType + " to " + u.userNum + " (" + category + ")");
    }

    BigDecimal networkHash() {
        BigDecimal sum = BigDecimal.ZERO;
        for (User u : users.values()) sum = sum.add(u.balance(HASH));
        return sum;
    }

    BigDecimal totalOf(int assetType) {
        BigDecimal sum = BigDecimal.ZERO;
        for (User u : users.values()) sum = sum.add(u.balance(assetType));
        return sum;
    }

    BigDecimal ledgerSum(String category) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Flow f : ledger) if (f.category.equals(category)) sum = sum.add(f.amount);
        return sum;
    }

    // ------------------------------------------------------------------ records

    void record(String kind, Map<String, Object> post) {
        post.put("recordedAt", format(System.currentTimeMillis()));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(post);
        BackendServer.log("recorded " + kind + ": " + post);
    }

    List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> list = records.get(kind);
        return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
    }

    long nextRecordId() { return nextRecordId++; }

    // ------------------------------------------------------------------ seed access and helpers

    JsonObject seedObject(String name) { return seed.getAsJsonObject(name); }
    JsonArray seedArray(String name) { return seed.getAsJsonArray(name); }
    long seedLong(String name) { return seed.get(name).getAsLong(); }

    JsonObject asset(int assetType) {
        for (JsonElement e : seedArray("assets")) if (e.getAsJsonObject().get("assetType").getAsInt() == assetType) return e.getAsJsonObject();
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long parseTime(String text) {
        return LocalDateTime.parse(text, DATE_TIME).atZone(ZONE).toInstant().toEpochMilli();
    }

    static String format(long millis) { return DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZONE)); }

    static String dayKey(long millis) { return DATE.format(Instant.ofEpochMilli(millis).atZone(ZONE)); }

    static String hourKey(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH").format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    static long nextHourStart(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).truncatedTo(ChronoUnit.HOURS).plusHours(1).toInstant().toEpochMilli();
    }

    static long nextDayStart(long millis) {
        ZonedDateTime z = Instant.ofEpochMilli(millis).atZone(ZONE).truncatedTo(ChronoUnit.DAYS).plusDays(1);
        return z.toInstant().toEpochMilli();
    }

    static String amount(BigDecimal value) {
        BigDecimal v = value.setScale(8, RoundingMode.DOWN).stripTrailingZeros();
        return v.signum() == 0 ? "0" : v.toPlainString();
    }
}
