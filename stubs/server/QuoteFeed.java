/*
 * Stand-in for the app's backend: the market data of the backend stand-in (server.BackendServer). Prices move as
 * a bounded random walk from the seeded price; K-line history per period is built at start from the seeded daily
 * closes and the coin's volatility, and every tick updates the current bar of each period. It also serves the
 * two quote websockets the app opens (app/socket/QuoteSocket.kt and KLineSocket.kt):
 *   <webSocketUrl>/api/websocket  the client sends the text "sml"; from then on every tick pushes one JSON
 *                                 ticker per coin (CoinBean: ch, code, id, name, open, high, low, close, amount,
 *                                 count, time), code being the coin code without "_" as QuoteMapper makes it.
 *   <webSocketUrl>/api/KLine      the client sends {"symbol":"BTCUSDT","type":"min1","sub":"min1@BTCUSDT"}; every
 *                                 tick pushes the current bar of that period (ch "market.btcusdt.kline.1min", the
 *                                 client's sub echoed, time = bar start in seconds, open/high/low/close/amount/count).
 *                                 {"unsub":"min1@BTCUSDT"} stops one; a bad request gets {"status":"error","err-msg":..}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD;
import fi.iki.elonen.NanoWSD.WebSocketFrame;
import fi.iki.elonen.NanoWSD.WebSocketFrame.CloseCode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class QuoteFeed {

    /** The periods KLineActivity offers, as it names them. "hour" is its 4-hour tab. */
    static final List<String> PERIODS = Arrays.asList("min1", "min5", "min15", "min30", "min60", "hour", "day", "week", "month");
    private static final int MAX_BARS = 500;

    static final class Bar { long start; double open, high, low, close, amount; int count; }

    static final class Series {
        final String period;
        final List<Bar> closed = new ArrayList<>();
        Bar current;
        Series(String period) { this.period = period; }
    }

    static final class Coin {
        int pid, sort;
        String name, code, logo, info;
        double price, min, max, volatility, tickVolume;
        List<Double> dayCloses = new ArrayList<>();
        final Map<String, Series> series = new LinkedHashMap<>();
    }

    private final List<Coin> coins = new ArrayList<>();
    private final Random random = new Random();
    private final long tickMillis;
    private final Gson gson = new Gson();
    private final Set<QuoteWs> quoteSockets = ConcurrentHashMap.newKeySet();
    private final Set<KLineWs> klineSockets = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService timer;

    QuoteFeed(Store store, long tickMillis) {
        this.tickMillis = tickMillis;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.seedArray("coins")) {
            JsonObject o = e.getAsJsonObject();
            Coin c = new Coin();
            c.pid = o.get("pid").getAsInt();
            c.sort = o.get("sort").getAsInt();
            c.name = o.get("name").getAsString();
            c.code = o.get("code").getAsString();
            c.logo = o.get("logo").getAsString();
            c.info = o.get("info").getAsString();
            c.price = o.get("price").getAsDouble();
            c.min = o.get("min").getAsDouble();
            c.max = o.get("max").getAsDouble();
            c.volatility = o.get("volatility").getAsDouble();
            c.tickVolume = o.get("tickVolume").getAsDouble();
            for (JsonElement d : o.getAsJsonArray("dayCloses")) c.dayCloses.add(d.getAsDouble());
            buildHistory(c, now);
            coins.add(c);
        }
        coins.sort((a, b) -> Integer.compare(a.sort, b.sort));
    }

    // ------------------------------------------------------------------ periods

    static int minutes(String period) {
        switch (period) {
            case "min1": return 1;
            case "min5": return 5;
            case "min15": return 15;
            case "min30": return 30;
            case "min60": return 60;
            case "hour": return 240;
            case "day": return 1440;
            case "week": return 10080;
            case "month": return 43200;
            default: throw new IllegalArgumentException(period);
        }
    }

    /** Start (epoch seconds) of the bar of [period] that holds [sec], in Asia/Shanghai time. */
    static long barStart(String period, long sec) {
        ZonedDateTime z = Instant.ofEpochSecond(sec).atZone(Store.ZONE);
        ZonedDateTime day = z.truncatedTo(ChronoUnit.DAYS);
        switch (period) {
            case "day": return day.toEpochSecond();
            case "week": return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochSecond();
            case "month": return day.withDayOfMonth(1).toEpochSecond();
            default:
                long m = minutes(period);
                long minuteOfDay = (sec - day.toEpochSecond()) / 60;
                return day.toEpochSecond() + (minuteOfDay / m) * m * 60;
        }
    }

    /** "min1" -> "1min": the channel name the app looks for (KLineActivity, QuoteMapper.reorderDigitsFirst). */
    static String channelPeriod(String period) {
        StringBuilder digits = new StringBuilder(), letters = new StringBuilder();
        for (char ch : period.toCharArray()) {
            if (Character.isDigit(ch)) digits.append(ch); else if (Character.isLetter(ch)) letters.append(ch);
        }
        return digits.append(letters).toString();
    }

    private double bound(Coin c, double x) {
        if (x > c.max) x = c.max - (x - c.max);
        if (x < c.min) x = c.min + (c.min - x);
        return Math.max(c.min, Math.min(c.max, x));
    }

    private static double round(double v) {
        int scale = v >= 100 ? 2 : v >= 1 ? 4 : 6;
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Bars back from now, each period alone: the day series ends with the seeded closes, older closes walk back. */
    private void buildHistory(Coin c, long now) {
        for (int pi = 0; pi < PERIODS.size(); pi++) {
            String period = PERIODS.get(pi);
            int n = period.equals("month") ? 24 : period.equals("week") ? 80 : 160;
            Random r = new Random(c.pid * 7919L + pi);
            double sigma = c.volatility * Math.sqrt(minutes(period));
            long[] starts = new long[n];
            starts[n - 1] = barStart(period, now);
            for (int i = n - 2; i >= 0; i--) starts[i] = barStart(period, starts[i + 1] - 1);
            double[] closes = new double[n];
            closes[n - 1] = c.price;
            List<Double> seeded = period.equals("day") ? c.dayCloses : new ArrayList<Double>();
            for (int i = n - 2; i >= 0; i--) {
                int back = n - 2 - i; // 0 = the bar before the current one
                closes[i] = back < seeded.size() ? seeded.get(seeded.size() - 1 - back)
                        : round(bound(c, closes[i + 1] / (1 + r.nextGaussian() * sigma)));
            }
            Series s = new Series(period);
            for (int i = 0; i < n; i++) {
                Bar b = new Bar();
                b.start = starts[i];
                b.open = i == 0 ? round(bound(c, closes[0] * (1 + r.nextGaussian() * sigma))) : closes[i - 1];
                b.close = closes[i];
                b.high = round(Math.min(c.max, Math.max(b.open, b.close) * (1 + Math.abs(r.nextGaussian()) * sigma * 0.4)));
                b.low = round(Math.max(c.min, Math.min(b.open, b.close) * (1 - Math.abs(r.nextGaussian()) * sigma * 0.4)));
                double share = 1;
                if (i == n - 1) share = Math.max(0.01, (now - b.start) / (minutes(period) * 60.0));
                b.amount = round(c.tickVolume * 60 * minutes(period) * (0.5 + r.nextDouble()) * share);
                b.count = Math.max(1, (int) (minutes(period) * (20 + r.nextInt(40)) * share));
                if (i == n - 1) s.current = b; else s.closed.add(b);
            }
            c.series.put(period, s);
        }
    }

    private static void roll(Series s, long sec) {
        long start = barStart(s.period, sec);
        if (s.current.start == start) return;
        s.closed.add(s.current);
        while (s.closed.size() > MAX_BARS) s.closed.remove(0);
        Bar b = new Bar();
        b.start = start;
        b.open = b.high = b.low = b.close = s.current.close;
        s.current = b;
    }

    /** One step of the walk: every coin moves, trades a little, and every period's current bar follows. */
    synchronized void tick(long nowMillis) {
        long sec = nowMillis / 1000;
        double sigmaScale = Math.sqrt(tickMillis / 60000.0);
        for (Coin c : coins) {
            c.price = round(bound(c, c.price * (1 + random.nextGaussian() * c.volatility * sigmaScale)));
            double volume = round(c.tickVolume * (tickMillis / 1000.0) * 2 * random.nextDouble());
            int trades = 1 + random.nextInt(12);
            for (Series s : c.series.values()) {
                roll(s, sec);
                Bar b = s.current;
                b.close = c.price;
                b.high = Math.max(b.high, c.price);
                b.low = Math.min(b.low, c.price);
                b.amount = round(b.amount + volume);
                b.count += trades;
            }
        }
    }

    private void rollAll() {
        long sec = System.currentTimeMillis() / 1000;
        for (Coin c : coins) for (Series s : c.series.values()) roll(s, sec);
    }

    // ------------------------------------------------------------------ REST views

    static String normalize(String symbol) {
        return symbol == null ? "" : symbol.toUpperCase(Locale.ROOT).replace("_", "").replace("/", "").replace("-", "").trim();
    }

    synchronized Coin coin(int pid) {
        for (Coin c : coins) if (c.pid == pid) return c;
        return null;
    }

    /** A symbol as the K-line socket gets it: the whole code with or without "_" ("BTCUSDT"), or the base ("BTC"). */
    synchronized Coin coinBySymbol(String symbol) {
        String n = normalize(symbol);
        if (n.isEmpty()) return null;
        for (Coin c : coins) if (normalize(c.code).equals(n)) return c;
        for (Coin c : coins) if (normalize(c.code.split("_")[0]).equals(n)) return c;
        return null;
    }

    /** QuoteListBean.list items; status 0 marks a coin the user collected (KLineActivity.setCollect). */
    synchronized List<Map<String, Object>> coinList(String base, String nameFilter, Set<Integer> collected, boolean onlyCollected) {
        rollAll();
        String filter = nameFilter == null ? "" : nameFilter.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coin c : coins) {
            boolean isCollected = collected.contains(c.pid);
            if (onlyCollected && !isCollected) continue;
            if (!filter.isEmpty() && !(c.name.toLowerCase(Locale.ROOT).contains(filter)
                    || c.code.toLowerCase(Locale.ROOT).contains(filter) || c.info.toLowerCase(Locale.ROOT).contains(filter))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.pid);
            item.put("status", isCollected ? 0 : 1);
            item.put("sort", c.sort);
            item.put("logo", Api.absolute(base, c.logo));
            item.put("info", c.info);
            item.put("creditType", c.code.contains("_") ? c.code.substring(c.code.indexOf('_') + 1) : "USDT");
            item.put("myLineDay", lineInfo(c, c.series.get("day").current, 0));
            list.add(item);
        }
        return list;
    }

    /** KLineBean.list for a coin and period, oldest first, the current (open) bar last; null for an unknown one. */
    synchronized List<Map<String, Object>> lines(int pid, String period, int limit) {
        Coin c = coin(pid);
        if (c == null || !PERIODS.contains(period)) return null;
        rollAll();
        Series s = c.series.get(period);
        List<Bar> bars = new ArrayList<>(s.closed);
        bars.add(s.current);
        if (bars.size() > limit) bars = bars.subList(bars.size() - limit, bars.size());
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 1;
        for (Bar b : bars) list.add(lineInfo(c, b, id++));
        return list;
    }

    private Map<String, Object> lineInfo(Coin c, Bar b, int id) {
        ZonedDateTime t = Instant.ofEpochSecond(b.start).atZone(Store.ZONE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("pid", c.pid);
        m.put("name", c.name);
        m.put("code", c.code);
        m.put("open", b.open);
        m.put("high", b.high);
        m.put("low", b.low);
        m.put("close", b.close);
        m.put("amount", b.amount);
        m.put("count", b.count);
        m.put("date", Store.DATE.format(t));
        m.put("datetime", Store.DATE_TIME.format(t));
        m.put("time", Store.TIME.format(t));
        m.put("addTime", Store.DATE_TIME.format(t));
        return m;
    }

    // ------------------------------------------------------------------ socket messages

    private static String symbolOf(Coin c) { return c.code.replace("_", "").toLowerCase(Locale.ROOT); }

    private synchronized List<String> tickers() {
        rollAll();
        long now = System.currentTimeMillis() / 1000;
        List<String> out = new ArrayList<>();
        for (Coin c : coins) {
            Bar d = c.series.get("day").current;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ch", "market." + symbolOf(c) + ".detail");
            m.put("code", c.code.replace("_", ""));
            m.put("id", c.pid);
            m.put("name", c.name);
            m.put("open", d.open);
            m.put("high", d.high);
            m.put("low", d.low);
            m.put("close", d.close);
            m.put("amount", d.amount);
            m.put("count", d.count);
            m.put("time", now);
            out.add(gson.toJson(m));
        }
        return out;
    }

    private synchronized String klineTick(Coin c, String period, String sub, String symbol) {
        Series s = c.series.get(period);
        roll(s, System.currentTimeMillis() / 1000);
        Bar b = s.current;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ch", "market." + symbolOf(c) + ".kline." + channelPeriod(period));
        m.put("sub", sub);
        m.put("symbol", symbol);
        m.put("type", period);
        m.put("code", c.code.replace("_", ""));
        m.put("id", c.pid);
        m.put("name", c.name);
        m.put("time", b.start);
        m.put("open", b.open);
        m.put("high", b.high);
        m.put("low", b.low);
        m.put("close", b.close);
        m.put("amount", b.amount);
        m.put("count", b.count);
        return gson.toJson(m);
    }

    // ------------------------------------------------------------------ websockets

    NanoWSD.WebSocket open(IHTTPSession handshake) {
        String uri = handshake.getUri();
        if (uri.equals("/api/websocket")) return new QuoteWs(handshake);
        if (uri.equals("/api/KLine")) return new KLineWs(handshake);
        return new RejectWs(handshake);
    }

    void start() {
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "backend-quote-feed");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::step, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    void stop() {
        if (timer != null) timer.shutdownNow();
        for (QuoteWs s : quoteSockets) closeQuietly(s);
        for (KLineWs s : klineSockets) closeQuietly(s);
        quoteSockets.clear();
        klineSockets.clear();
    }

    private void step() {
        try {
            tick(System.currentTimeMillis());
            List<String> tickers = null;
            for (QuoteWs s : quoteSockets) {
                if (!s.subscribed) continue;
                if (tickers == null) tickers = tickers();
                s.sendAll(tickers);
            }
            for (KLineWs s : klineSockets) s.pushAll();
        } catch (Throwable t) {
            BackendServer.log("quote feed step failed: " + t);
        }
    }

    private static void closeQuietly(NanoWSD.WebSocket s) {
        try {
            s.close(CloseCode.GoingAway, "server stopping", false);
        } catch (IOException | RuntimeException ignored) {
            // already gone
        }
    }

    private abstract class Socket extends NanoWSD.WebSocket {
        Socket(IHTTPSession handshake) { super(handshake); }

        boolean sendText(String text) {
            try {
                send(text);
                return true;
            } catch (IOException | RuntimeException e) {
                gone();
                return false;
            }
        }

        abstract void gone();

        @Override protected void onClose(CloseCode code, String reason, boolean initiatedByRemote) { gone(); }
        @Override protected void onPong(WebSocketFrame pong) {}
        @Override protected void onException(IOException exception) { gone(); }
    }

    private final class QuoteWs extends Socket {
        volatile boolean subscribed;

        QuoteWs(IHTTPSession handshake) { super(handshake); }

        @Override protected void onOpen() {
            quoteSockets.add(this);
            BackendServer.log("quote socket opened");
        }

        @Override protected void onMessage(WebSocketFrame message) {
            String text = message.getTextPayload() == null ? "" : message.getTextPayload().trim();
            if (text.equalsIgnoreCase("sml")) {
                subscribed = true;
                BackendServer.log("quote socket subscribed (sml)");
                sendAll(tickers());
            } else {
                BackendServer.log("quote socket: ignored message " + text);
            }
        }

        void sendAll(List<String> messages) {
            for (String m : messages) if (!sendText(m)) return;
        }

        @Override void gone() { quoteSockets.remove(this); }
    }

    private final class KLineWs extends Socket {
        /** sub -> {coin pid, period, symbol as sent} */
        private final Map<String, String[]> subs = new ConcurrentHashMap<>();

        KLineWs(IHTTPSession handshake) { super(handshake); }

        @Override protected void onOpen() {
            klineSockets.add(this);
            BackendServer.log("k-line socket opened");
        }

        @Override protected void onMessage(WebSocketFrame message) {
            String text = message.getTextPayload();
            JsonObject o;
            try {
                o = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                error("not a JSON object: " + text);
                return;
            }
            if (o.has("unsub")) {
                subs.remove(o.get("unsub").getAsString());
                return;
            }
            String symbol = o.has("symbol") ? o.get("symbol").getAsString() : "";
            String type = o.has("type") ? o.get("type").getAsString() : "";
            String sub = o.has("sub") ? o.get("sub").getAsString() : type + "@" + symbol;
            Coin c = coinBySymbol(symbol);
            if (c == null) { error("unknown symbol " + symbol); return; }
            if (!PERIODS.contains(type)) { error("unknown type " + type + ", one of " + PERIODS); return; }
            if (!sub.equals(type + "@" + symbol)) { error("sub must be type@symbol: " + type + "@" + symbol); return; }
            subs.put(sub, new String[]{String.valueOf(c.pid), type, symbol});
            BackendServer.log("k-line socket subscribed " + sub);
            push(sub, subs.get(sub));
        }

        private void error(String why) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", "error");
            m.put("err-msg", why);
            sendText(gson.toJson(m));
        }

        void pushAll() {
            for (Map.Entry<String, String[]> e : subs.entrySet()) if (!push(e.getKey(), e.getValue())) return;
        }

        private boolean push(String sub, String[] s) {
            Coin c = coin(Integer.parseInt(s[0]));
            return c == null || sendText(klineTick(c, s[1], sub, s[2]));
        }

        @Override void gone() { klineSockets.remove(this); }
    }

    private static final class RejectWs extends NanoWSD.WebSocket {
        private final String uri;

        RejectWs(IHTTPSession handshake) {
            super(handshake);
            uri = handshake.getUri();
        }

        @Override protected void onOpen() {
            try {
                close(CloseCode.PolicyViolation, "no websocket at " + uri, false);
            } catch (IOException ignored) {
                // the client left first
            }
        }

        @Override protected void onClose(CloseCode code, String reason, boolean initiatedByRemote) {}
        @Override protected void onMessage(WebSocketFrame message) {}
        @Override protected void onPong(WebSocketFrame pong) {}
        @Override protected void onException(IOException exception) {}
    }
}
