/*
 * Stand-in for the app's backend: the REST endpoints of com.du.metastar.common.net.MetastarApi as the backend
 * stand-in (server.BackendServer) answers them, each with its rule computed from the request and the state in
 * Store. Every answer is the app's BaseResponse envelope {"code","msg","data"}: "100" is success, "401" a
 * missing or dead session (header "token"), "1001" a refused log-in, "400001" a refusal the app shows in a
 * dialog, "101" any other refusal (the app toasts msg). Messages follow the "language" header (en or Chinese).
 * Also serves the app's web pages (/h5/*.html), uploaded images (/uploads/) and placeholder images (/img/).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Api {

    /** A refusal: the envelope gets [code] and the message in the caller's language. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code, zh, en;

        Refusal(String code, String zh, String en) {
            super(en);
            this.code = code;
            this.zh = zh;
            this.en = en;
        }
    }

    /** One request as a handler sees it. */
    static final class Req {
        String path, base, token, deviceId, version, platform, language;
        boolean english;
        JsonObject body = new JsonObject();
        Map<String, String> files = new HashMap<>();     // multipart part name -> temp file
        Map<String, String> fileNames = new HashMap<>(); // multipart part name -> file name sent
        Store.User user;

        Store.User user() {
            if (user != null) return user;
            if (token == null || token.isEmpty()) throw new Refusal("401", "请先登录", "Please log in first");
            throw new Refusal("401", "登录已失效，请重新登录", "Your session has expired, please log in again");
        }

        /** The value of [key] as text (numbers too), or null when absent, null or blank. */
        String opt(String... keys) {
            for (String key : keys) {
                JsonElement e = body.get(key);
                if (e == null || e.isJsonNull()) continue;
                String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!s.trim().isEmpty()) return s.trim();
            }
            return null;
        }

        String need(String... keys) {
            String s = opt(keys);
            if (s == null) throw new Refusal("101", "缺少参数 " + keys[0], "Missing parameter " + keys[0]);
            return s;
        }

        Integer optInt(String... keys) {
            String s = opt(keys);
            if (s == null) return null;
            try {
                return new BigDecimal(s).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new Refusal("101", "参数 " + keys[0] + " 必须是整数", "Parameter " + keys[0] + " must be a whole number");
            }
        }

        int needInt(String... keys) {
            Integer i = optInt(keys);
            if (i == null) throw new Refusal("101", "缺少参数 " + keys[0], "Missing parameter " + keys[0]);
            return i;
        }
    }

    interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method;
        final boolean session;
        final Handler handler;

        Route(String method, boolean session, Handler handler) {
            this.method = method;
            this.session = session;
            this.handler = handler;
        }
    }

    private static final int MAX_BODY = 12 * 1024 * 1024;
    private static final int MAX_IMAGE = 8 * 1024 * 1024;

    private final Store store;
    private final QuoteFeed feed;
    private final Path uploads;
    private volatile int port;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

    Api(Store store, QuoteFeed feed, Path uploads) {
        this.store = store;
        this.feed = feed;
        this.uploads = uploads;
        registerAccount();
        registerWallet();
        registerTasks();
        registerAds();
        registerContent();
        registerQuotes();
    }

    /** The port, for a request that names no Host. */
    void setPort(int port) { this.port = port; }

    private void post(String path, boolean session, Handler h) { routes.put(path, new Route("POST", session, h)); }

    private void get(String path, boolean session, Handler h) { routes.put(path, new Route("GET", session, h)); }

    Set<String> paths() { return Collections.unmodifiableSet(routes.keySet()); }

    private static Refusal refuse(String zh, String en) { return new Refusal("101", zh, en); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String absolute(String base, String url) {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("/") ? base + url : url;
    }

    /** How far the stand-in's clock runs ahead of the machine's (BackendServer.passTime). */
    volatile long clockAhead;

    private long now() { return System.currentTimeMillis() + clockAhead; }

    // =================================================================== account: log in, register, codes

    private void registerAccount() {
        get("/api/validateCode/getCaptchaImg", false, r -> {
            long now = now();
            store.captchas.values().removeIf(c -> c.expiresAt < now);
            Store.CaptchaEntry c = new Store.CaptchaEntry();
            c.text = Images.captchaText(store.random);
            c.expiresAt = now + store.seedLong("captchaValidMinutes") * 60_000L;
            String key = store.hex(12);
            store.captchas.put(key, c);
            BackendServer.announce("captcha " + key + " shows " + c.text);
            byte[] png = Images.captcha(c.text, store.random);
            return map("key", key, "img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
        });

        post("/api/sendMsg/smsEmailValidate", false, r -> sendCode(r, true));
        post("/api/sendMsg/smsPhoneValidate", false, r -> sendCode(r, false));

        post("/api/user/isExistUserMobile", false, r -> {
            String account = r.need("userMobile");
            if (!Rules.isAccount(account)) throw refuse("请输入正确的邮箱或手机号", "Enter a valid e-mail address or phone number");
            return map("isExistUserMobile", store.byAccount(account) != null ? "1" : "0");
        });

        post("/api/user/register", false, r -> {
            String account = r.need("userMobile");
            if (!Rules.isAccount(account)) throw refuse("请输入正确的邮箱或手机号", "Enter a valid e-mail address or phone number");
            if (store.byAccount(account) != null) throw refuse("该账号已注册", "This account is already registered");
            String password = r.need("loginPassword");
            checkLoginPassword(password);
            String inviteCode = r.opt("inviteCode");
            if (inviteCode == null) throw refuse("请填写邀请码", "Enter an invitation code");
            Store.User inviter = store.byInviteCode(inviteCode);
            if (inviter == null) throw refuse("邀请码不存在", "This invitation code does not exist");
            useCode(account, r.opt("verCode"));
            Store.User u = store.addUser(account, password, inviter);
            BackendServer.log("registered " + u.userNum + " " + u.account + " invited by " + inviter.userNum);
            return loginBean(r, u, null);
        });

        post("/api/user/login", false, r -> {
            String account = r.need("userMobile");
            String password = r.need("loginPassword");
            Store.User u = store.byAccount(account);
            if (u == null) throw new Refusal("1001", "该账号未注册", "This account is not registered");
            long now = now();
            Store.LoginFailures f = store.loginFailures.computeIfAbsent(u.userNum, k -> new Store.LoginFailures());
            if (f.lockedUntil > now) {
                long minutes = (f.lockedUntil - now + 59_999) / 60_000;
                throw new Refusal("1001", "密码错误次数过多，请" + minutes + "分钟后再试",
                        "Too many wrong passwords, try again in " + minutes + " min");
            }
            if (!u.password.equals(password)) {
                if (now - f.firstAt > 15 * 60_000L) { f.firstAt = now; f.count = 0; }
                f.count++;
                if (f.count >= 5) {
                    f.lockedUntil = now + 15 * 60_000L;
                    f.count = 0;
                    throw new Refusal("1001", "密码错误次数过多，账号锁定15分钟", "Too many wrong passwords: locked for 15 min");
                }
                throw new Refusal("1001", "密码错误，还可尝试" + (5 - f.count) + "次",
                        "Wrong password, " + (5 - f.count) + " tries left");
            }
            String verCode = r.opt("verCode");
            if (verCode != null) useCode(u.account, verCode);
            store.loginFailures.remove(u.userNum);
            Store.Session s = store.newSession(u, r.opt("deviceName"));
            BackendServer.log("log-in " + u.userNum + " " + u.account);
            return loginBean(r, u, s);
        });

        post("/api/user/outLogin", true, r -> {
            store.sessions.remove(r.token);
            return map();
        });

        post("/api/user/forgetLoginPwd", false, r -> {
            String account = r.need("userMobile");
            Store.User u = store.byAccount(account);
            if (u == null) throw refuse("该账号未注册", "This account is not registered");
            String password = r.need("newLoginPwd");
            checkLoginPassword(password);
            useCode(u.account, r.opt("verCode"));
            u.password = password;
            store.endSessionsOf(u);
            store.loginFailures.remove(u.userNum);
            return map();
        });

        // Binds a new e-mail (or number) to an account: the current account and its password, and the code sent
        // to the new address. The account then logs in under the new address.
        post("/api/user/changMobile", false, r -> {
            String newAccount = r.need("newUserMobile");
            String account = r.need("userMobile");
            String password = r.need("loginPassword");
            if (!Rules.isAccount(newAccount)) throw refuse("请输入正确的邮箱或手机号", "Enter a valid e-mail address or phone number");
            Store.User u = store.byAccount(account);
            if (u == null) throw refuse("该账号未注册", "This account is not registered");
            if (!u.password.equals(password)) throw refuse("登录密码错误", "Wrong log-in password");
            Store.User other = store.byAccount(newAccount);
            if (other != null) throw refuse(other == u ? "新账号与当前账号相同" : "该邮箱或手机号已被使用",
                    other == u ? "The new address is the current one" : "This address is already in use");
            useCode(newAccount, r.opt("verCode"));
            u.account = newAccount.trim();
            u.emailBound = Rules.isEmail(u.account);
            store.endSessionsOf(u);
            return map();
        });

        post("/api/userIdentity/hasTraderPwd", true, r -> map("isExist", r.user().traderPwd != null));

        post("/api/userIdentity/setTraderPwd", true, r -> {
            Store.User u = r.user();
            String account = r.need("userMobile");
            if (!account.equalsIgnoreCase(u.account)) throw refuse("账号与当前登录账号不一致", "The account is not the one logged in");
            String pwd = r.need("newTraderPwd");
            if (!Rules.isPayPassword(pwd)) throw refuse("交易密码须为6位数字", "The pay password must be 6 digits");
            useCode(u.account, r.opt("verCode"));
            u.traderPwd = pwd;
            return map();
        });

        post("/api/userIdentity/changeTraderPwd", true, r -> {
            Store.User u = r.user();
            if (u.traderPwd == null) throw refuse("尚未设置交易密码", "No pay password has been set");
            String pwd = r.need("newTraderPwd");
            if (!Rules.isPayPassword(pwd)) throw refuse("交易密码须为6位数字", "The pay password must be 6 digits");
            String old = r.opt("oldTraderPwd");
            if (old != null) {
                if (!old.equals(u.traderPwd)) throw refuse("原交易密码错误", "Wrong current pay password");
            } else {
                String account = r.need("userMobile");
                if (!account.equalsIgnoreCase(u.account)) throw refuse("账号与当前登录账号不一致", "The account is not the one logged in");
                useCode(u.account, r.opt("verCode"));
            }
            u.traderPwd = pwd;
            return map();
        });

        post("/api/userIdentity/checkTraderPassWord", true, r -> {
            Store.User u = r.user();
            if (u.traderPwd == null) throw refuse("尚未设置交易密码", "No pay password has been set");
            String pwd = r.need("traderPwd", "traderPassWord", "traderPassword", "passWord", "password");
            if (!pwd.equals(u.traderPwd)) throw refuse("交易密码错误", "Wrong pay password");
            return map();
        });

        post("/api/user/refreshNickName", true, r -> {
            String name = r.need("nickName");
            int length = name.codePointCount(0, name.length());
            if (length > 20 || name.chars().anyMatch(Character::isISOControl)) {
                throw refuse("昵称须为1-20个字符", "The nickname must be 1 to 20 characters");
            }
            r.user().nickName = name;
            return map();
        });

        post("/api/user/refreshHead", true, r -> {
            String url = r.need("headUrl");
            if (!url.startsWith("http://") && !url.startsWith("https://")) throw refuse("头像地址无效", "Not an image address");
            r.user().head = url;
            return map();
        });

        post("/api/file/uploadImg", true, this::upload);

        post("/api/user/inviteCode", true, r -> {
            Store.User u = r.user();
            return map("inviteCode", u.inviteCode, "inviteUrl", r.base + "/h5/recruit.html?inviteCode=" + u.inviteCode);
        });

        post("/api/user/getInviterInviteCode", true, r -> {
            Store.User u = r.user();
            Store.User inviter = u.inviterNum == null ? null : store.users.get(u.inviterNum);
            if (inviter == null) return map("isInvited", "0");
            return map("isInvited", "1", "inviterUserName", inviter.nickName, "inviterInviteCode", inviter.inviteCode);
        });

        post("/api/user/fillInviteCode", true, r -> {
            Store.User u = r.user();
            if (u.inviterNum != null) throw refuse("已填写过邀请码", "An invitation code has already been entered");
            Store.User inviter = store.byInviteCode(r.need("inviteCode"));
            if (inviter == null) throw refuse("邀请码不存在", "This invitation code does not exist");
            if (inviter == u) throw refuse("不能填写自己的邀请码", "You cannot enter your own code");
            for (Store.User up = inviter; up != null; up = up.inviterNum == null ? null : store.users.get(up.inviterNum)) {
                if (up == u) throw refuse("不能填写下级成员的邀请码", "You cannot enter the code of a member of your team");
            }
            u.inviterNum = inviter.userNum;
            return map();
        });

        post("/api/smlRealName/isCanRealName", true, r -> {
            Store.User u = r.user();
            if (!u.realNamed()) return map("status", 0);
            return map("status", 3, "name", Rules.maskName(u.realName), "idCard", Rules.maskIdCard(u.idCard));
        });

        post("/api/smlRealName/cardCheck", true, r -> {
            Store.User u = r.user();
            if (u.realNamed()) throw refuse("已完成实名认证", "Your identity is already verified");
            String name = r.need("name");
            String idCard = r.need("idCard").toUpperCase(Locale.ROOT);
            if (!Rules.isRealName(name)) throw refuse("请输入正确的姓名", "Enter your real name");
            if (!Rules.isIdCard(idCard)) throw refuse("身份证号码不正确", "Not a valid ID card number");
            if (Period.between(Rules.birthDate(idCard), LocalDate.now(Store.ZONE)).getYears() < 16) {
                throw refuse("未满16周岁不能实名认证", "You must be at least 16 years old");
            }
            if (store.byIdCard(idCard) != null) throw refuse("该身份证已被其他账号使用", "This ID card is used by another account");
            u.realName = name.trim();
            u.idCard = idCard;
            return map();
        });

        post("/api/smlRealName/livePersonAudit", true, r -> {
            Store.User u = r.user();
            if (!u.realNamed()) throw refuse("请先完成身份证校验", "Check your ID card first");
            return map("status", 3, "result", "1", "name", Rules.maskName(u.realName));
        });
    }

    private Object sendCode(Req r, boolean email) {
        String account = r.need("userMobile");
        if (email && !Rules.isEmail(account)) throw refuse("请输入正确的邮箱", "Enter a valid e-mail address");
        if (!email && !Rules.isPhone(account)) throw refuse("请输入正确的手机号", "Enter a valid phone number");
        long now = now();
        String norm = Rules.normalizeAccount(account);
        Long lastSent = store.codeSentAt.get(norm);
        long wait = lastSent == null ? 0 : (lastSent + store.seedLong("codeResendSeconds") * 1000 - now + 999) / 1000;
        if (wait > 0) throw refuse("验证码已发送，请" + wait + "秒后再试", "A code was just sent, try again in " + wait + " s");
        checkCaptcha(r.opt("key"), r.opt("code"));
        Store.Code c = new Store.Code();
        c.code = String.format(Locale.ROOT, "%06d", store.random.nextInt(1_000_000));
        c.sentAt = now;
        c.expiresAt = now + store.seedLong("codeValidMinutes") * 60_000L;
        store.codes.put(norm, c);
        store.codeSentAt.put(norm, now);
        BackendServer.announce((email ? "e-mail" : "SMS") + " code for " + account.trim() + ": " + c.code
                + " (valid " + store.seedLong("codeValidMinutes") + " min)");
        return map();
    }

    private void checkCaptcha(String key, String text) {
        Store.CaptchaEntry c = key == null ? null : store.captchas.get(key);
        if (c == null || c.expiresAt < now()) {
            if (key != null) store.captchas.remove(key);
            throw refuse("图形验证码已失效，请点击图片刷新", "The picture code has expired, tap it for a new one");
        }
        if (text == null || !text.equalsIgnoreCase(c.text)) {
            if (++c.wrongTries >= 3) store.captchas.remove(key);
            throw refuse("图形验证码错误", "Wrong picture code");
        }
        store.captchas.remove(key);
    }

    /** Checks [code] against the last one sent to [account]; a right code is used up, five wrong ones kill it. */
    private void useCode(String account, String code) {
        String norm = Rules.normalizeAccount(account);
        Store.Code c = store.codes.get(norm);
        if (code == null) throw refuse("请输入验证码", "Enter the verification code");
        if (c == null) throw refuse("请先获取验证码", "Ask for a verification code first");
        if (c.expiresAt < now()) {
            store.codes.remove(norm);
            throw refuse("验证码已过期，请重新获取", "The verification code has expired, ask for a new one");
        }
        if (!c.code.equals(code)) {
            if (++c.wrongTries >= 5) store.codes.remove(norm);
            throw refuse("验证码错误", "Wrong verification code");
        }
        store.codes.remove(norm);
    }

    private static void checkLoginPassword(String password) {
        if (!Rules.isLoginPassword(password)) {
            throw refuse("密码须为6-20位，且同时包含字母和数字", "The password must be 6 to 20 characters with letters and digits");
        }
    }

    private Map<String, Object> loginBean(Req r, Store.User u, Store.Session s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("codeType", u.emailBound ? "email" : "phone");
        if (s != null) {
            m.put("accessToken", s.token);
            m.put("refreshToken", s.refreshToken);
        }
        m.put("userNum", u.userNum);
        m.put("inviteCode", u.inviteCode);
        m.put("isAuth", u.realNamed() ? 3 : 0);
        m.put("inviteStatue", u.inviterNum != null ? "1" : "0");
        m.put("userName", u.nickName);
        m.put("isActivated", "1");
        m.put("bind", u.emailBound ? "1" : "0");
        m.put("userHead", absolute(r.base, u.head));
        m.put("userMobile", u.account);
        return m;
    }

    private Object upload(Req r) {
        Store.User u = r.user();
        String temp = r.files.get("file");
        if (temp == null) throw refuse("请选择图片", "Choose a picture");
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(temp));
            if (bytes.length == 0) throw refuse("图片为空", "The picture is empty");
            if (bytes.length > MAX_IMAGE) throw refuse("图片不能超过8MB", "The picture must be at most 8 MB");
            String ext = imageType(bytes);
            if (ext == null) throw refuse("只能上传PNG、JPEG、GIF或WebP图片", "Only PNG, JPEG, GIF or WebP pictures");
            String name = u.userNum + "-" + store.hex(8) + "." + ext;
            Files.write(uploads.resolve(name), bytes);
            String sent = r.fileNames.getOrDefault("file", name);
            BackendServer.log("upload " + sent + " -> /uploads/" + name + " (" + bytes.length + " bytes)");
            return map("URL", map("imgFileName", sent, "readPath", r.base + "/uploads/" + name, "storagePath", "uploads/" + name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return null;
    }

    // =================================================================== wallet: balances, airdrop, team

    private void registerWallet() {
        post("/api/account/queryAccountListByUserId", true, r -> {
            Store.User u = r.user();
            List<Integer> types = intList(r, "assetTypeList");
            List<Object> list = new ArrayList<>();
            for (int t : types) list.add(property(r, u, t));
            return map("accountVoList", list);
        });

        post("/api/account/queryUserAccountByType", true, r -> map("accountVo", property(r, r.user(), r.needInt("assetType"))));

        post("/api/account/queryUserAccountCategoryByType", false, r -> {
            int type = r.needInt("assetType");
            if (store.asset(type) == null) throw unknownAsset(type);
            JsonObject categories = store.seedObject("categories").getAsJsonObject(String.valueOf(type));
            Map<String, String> m = new LinkedHashMap<>();
            if (categories != null) for (Map.Entry<String, JsonElement> e : categories.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
            return map("categoryMap", m);
        });

        post("/api/home/queryWsm", true, r -> {
            Store.User u = r.user();
            long now = now();
            BigDecimal share = airdropAvailable(u, now);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("airdropStatus", share.signum() > 0 ? 1 : 0);
            m.put("amount", Store.amount(share));
            m.put("hashRate", Store.amount(u.balance(Store.HASH)));
            m.put("teamCount", store.team(u, 1).size() + store.team(u, 2).size());
            m.put("nextTime", Store.nextHourStart(now));
            return m;
        });

        post("/api/home/sendWsm", true, r -> {
            Store.User u = r.user();
            if (!u.realNamed()) throw new Refusal("400001", "请先完成实名认证再领取空投", "Verify your identity before claiming airdrops");
            long now = now();
            BigDecimal share = airdropAvailable(u, now);
            // ErrorHandler turns exactly this text into its own localized toast
            if (share.signum() <= 0) throw refuse("无可领取空投", "There are no airdrops to claim");
            store.credit(u, Store.WSM, share, "airdrop");
            store.airdropHours.put(u.userNum, Store.hourKey(now));
            return map();
        });

        post("/api/home/circulation", false, r -> {
            JsonObject c = store.seedObject("circulation");
            long now = now();
            long rounds = Math.max(0, (now - Store.parseTime(c.get("genesis").getAsString())) / 3_600_000L);
            BigDecimal network = store.networkHash();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("button", c.get("openProject").getAsInt());
            m.put("sumHashRate", network.doubleValue());
            m.put("airdrop", new BigDecimal(c.get("airdroppedBase").getAsString()).add(store.ledgerSum("airdrop")).doubleValue());
            m.put("teamCount", store.users.size());
            m.put("sumWsm", new BigDecimal(c.get("circulatingBase").getAsString()).add(store.totalOf(Store.WSM)).doubleValue());
            m.put("wsmDescribe", c.get("wsmDescribe").getAsString());
            m.put("hashRateDescribe", c.get("hashRateDescribe").getAsString());
            m.put("download", absolute(r.base, c.get("download").getAsString()));
            m.put("hours", String.valueOf(rounds));
            m.put("blockCount", new BigDecimal(c.get("totalSupply").getAsString()).doubleValue());
            m.put("h5URL", absolute(r.base, c.get("miningFarm").getAsString()));
            m.put("hashRate", Store.amount(network));
            m.put("blockRelease", c.get("airdropPerHour").getAsString());
            m.put("blockCountRelease", (double) rounds);
            m.put("amount", c.get("airdropPerHour").getAsString());
            return m;
        });

        post("/api/user/inviteRecord", true, r -> {
            Store.User u = r.user();
            int level = r.needInt("level");
            if (level != 1 && level != 2) throw refuse("团队层级只能是1或2", "The team level must be 1 or 2");
            List<Store.User> members = store.team(u, level);
            Page page = page(r, members.size());
            List<Object> list = new ArrayList<>();
            for (Store.User m : members.subList(page.from, page.to)) {
                list.add(map("userNum", m.userNum, "userName", m.nickName, "userHead", absolute(r.base, m.head),
                        "userMobile", Rules.maskAccount(m.account), "isAuth", m.realNamed() ? 3 : 0,
                        "isRealName", m.realNamed() ? "1" : "0", "level", level,
                        "addTime", Store.format(m.registeredAt), "hashRate", Store.amount(m.balance(Store.HASH)),
                        "contribution", Store.amount(m.balance(Store.CONTRIBUTION))));
            }
            return map("userCount", members.size(), "inviteRecordList", page.info(list));
        });

        post("/api/activityCollections/collectBallAward", true, r -> {
            Store.User u = r.user();
            Integer welfareType = r.optInt("welfareType");
            if (welfareType != null && welfareType != 104) throw refuse("不支持的奖励类型", "Unsupported award type");
            String ballType = r.need("ballType");
            JsonObject ball = null;
            for (JsonElement e : store.seedArray("miningBalls")) {
                if (e.getAsJsonObject().get("ballType").getAsString().equals(ballType)) ball = e.getAsJsonObject();
            }
            if (ball == null) throw refuse("矿球不存在", "No such mining ball");
            int seconds = ball.get("seconds").getAsInt();
            int award = ball.get("award").getAsInt();
            long now = now();
            Store.BallState st = store.balls.computeIfAbsent(u.userNum + "|" + ballType, k -> new Store.BallState());
            long readyAt = st.lastCollected == 0 ? 0 : st.lastCollected + seconds * 1000L;
            if (now < readyAt) {
                long wait = (readyAt - now + 999) / 1000;
                throw refuse("矿球尚未成熟，请" + wait + "秒后再领取", "This ball is not ready yet, come back in " + wait + " s");
            }
            store.credit(u, ball.get("assetType").getAsInt(), BigDecimal.valueOf(award), "ball");
            st.lastCollected = now;
            st.total += award;
            st.recordId = store.nextRecordId();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", String.valueOf(st.recordId));
            c.put("userId", Long.parseLong(u.userNum));
            c.put("ballType", ballType);
            c.put("welfareType", 104);
            c.put("totalAmount", st.total);
            c.put("amount", award);
            c.put("seconds", seconds);
            c.put("collectedTime", Store.format(now));
            c.put("award", String.valueOf(award));
            c.put("status", "1");
            c.put("ctime", Store.format(now));
            c.put("utime", Store.format(now));
            return map("collections", c);
        });
    }

    private Refusal unknownAsset(int type) { return refuse("未知的资产类型 " + type, "Unknown asset type " + type); }

    private Map<String, Object> property(Req r, Store.User u, int assetType) {
        JsonObject a = store.asset(assetType);
        if (a == null) throw unknownAsset(assetType);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("assetType", assetType);
        m.put("balance", Store.amount(store.balance(u, assetType)));
        m.put("coinName", a.get("coinName").getAsString());
        m.put("tag", a.get("tag").getAsString());
        m.put("confDes", a.get("confDes").getAsString());
        m.put("imgUrl", absolute(r.base, a.get("imgUrl").getAsString()));
        m.put("totalInBalance", Store.amount(store.totalIn(u, assetType)));
        m.put("showFlag", true);
        m.put("withdrawFlag", assetType == Store.WSM);
        return m;
    }

    /** This hour's share of the airdrop: the hourly amount times the user's part of the network hash, once an hour. */
    private BigDecimal airdropAvailable(Store.User u, long now) {
        if (Store.hourKey(now).equals(store.airdropHours.get(u.userNum))) return BigDecimal.ZERO;
        BigDecimal network = store.networkHash();
        if (network.signum() <= 0) return BigDecimal.ZERO;
        BigDecimal perHour = new BigDecimal(store.seedObject("circulation").get("airdropPerHour").getAsString());
        return perHour.multiply(u.balance(Store.HASH)).divide(network, 4, RoundingMode.DOWN);
    }

    private static List<Integer> intList(Req r, String key) {
        JsonElement e = r.body.get(key);
        List<Integer> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) throw new Refusal("101", "缺少参数 " + key, "Missing parameter " + key);
        try {
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) list.add(new BigDecimal(x.getAsString()).intValueExact());
            } else {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) list.add(Integer.parseInt(s.trim()));
            }
        } catch (RuntimeException ex) {
            throw new Refusal("101", "参数 " + key + " 必须是整数列表", "Parameter " + key + " must be a list of whole numbers");
        }
        if (list.isEmpty()) throw new Refusal("101", "缺少参数 " + key, "Missing parameter " + key);
        return list;
    }

    /** pageNo from 1, pageSize 1.. (default 10). */
    private static final class Page {
        int pageNo, pageSize, total, from, to;

        Map<String, Object> info(List<Object> list) {
            return map("list", list, "pageNum", pageNo, "pageSize", pageSize, "total", total,
                    "isFirstPage", pageNo == 1, "isLastPage", to >= total);
        }
    }

    private static Page page(Req r, int total) {
        Page p = new Page();
        Integer no = r.optInt("pageNo", "pageNum", "page");
        Integer size = r.optInt("pageSize");
        p.pageNo = no == null ? 1 : no;
        p.pageSize = size == null ? 10 : size;
        if (p.pageNo < 1) throw refuse("页码从1开始", "Pages start at 1");
        if (p.pageSize < 1) throw refuse("每页条数至少为1", "The page size must be at least 1");
        p.total = total;
        long from = (long) (p.pageNo - 1) * p.pageSize;
        p.from = (int) Math.min(total, from);
        p.to = (int) Math.min(total, from + p.pageSize);
        return p;
    }

    // =================================================================== daily tasks

    private void registerTasks() {
        post("/api/welfareDaily/welfareDailyList", true, r -> {
            Store.User u = r.user();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement e : store.seedArray("welfareTasks")) tasks.add(e.getAsJsonObject());
            tasks.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            Page page = page(r, tasks.size());
            List<Object> list = new ArrayList<>();
            long now = now();
            for (JsonObject t : tasks.subList(page.from, page.to)) list.add(welfareDaily(t, taskDay(u, t, now), now));
            return map("pageInfo", page.info(list));
        });

        post("/api/welfareDaily/addWelfareDailyTask", true, r -> {
            Store.User u = r.user();
            JsonObject t = task(r.needInt("welfareDailyId"));
            long now = now();
            Store.TaskDay d = taskDay(u, t, now);
            if (d.awarded) throw refuse("今日任务奖励已领取", "Today's award for this task has been received");
            if (d.completion < t.get("count").getAsInt()) {
                long wait = taskWait(t, d, now);
                if (wait > 0) throw refuse("请" + wait + "秒后再观看", "Watch the next one in " + wait + " s");
                d.completion++;
                d.lastView = now;
            }
            return map("welfareDaily", welfareDaily(t, d, now));
        });

        post("/api/welfareDaily/sendWelfareDailyAward", true, r -> {
            Store.User u = r.user();
            JsonObject t = task(r.needInt("welfareDailyId"));
            long now = now();
            Store.TaskDay d = taskDay(u, t, now);
            int count = t.get("count").getAsInt();
            if (d.awarded) throw refuse("今日任务奖励已领取", "Today's award for this task has been received");
            if (d.completion < count) {
                throw refuse("任务未完成（" + d.completion + "/" + count + "）", "The task is not finished (" + d.completion + "/" + count + ")");
            }
            BigDecimal amount = new BigDecimal(t.get("welfareAmount").getAsString());
            int assetType = t.get("assetType").getAsInt();
            store.credit(u, assetType, amount, "task");
            d.awarded = true;
            Map<String, Object> w = welfareDaily(t, d, now);
            Map<String, Object> strings = new LinkedHashMap<>();
            for (String k : new String[]{"welfareDailyId", "welfareDailyName", "welfareDailyType", "completionCount", "isAward",
                    "count", "welfareAmount", "countDownTime"}) strings.put(k, String.valueOf(w.get(k)));
            return map("welfareDaily", strings, "type", String.valueOf(assetType), "amount", Store.amount(amount));
        });

        post("/api/welfareDaily/seeShortVideoRecord", true, r -> record(r, "seeShortVideoRecord"));
        post("/api/userDayRecord/add", true, r -> record(r, "userDayRecord"));
    }

    private JsonObject task(int id) {
        for (JsonElement e : store.seedArray("welfareTasks")) {
            if (e.getAsJsonObject().get("welfareDailyId").getAsInt() == id) return e.getAsJsonObject();
        }
        throw refuse("任务不存在", "No such task");
    }

    private Store.TaskDay taskDay(Store.User u, JsonObject t, long now) {
        String key = u.userNum + "|" + Store.dayKey(now) + "|" + t.get("welfareDailyId").getAsInt();
        return store.taskDays.computeIfAbsent(key, k -> new Store.TaskDay());
    }

    private static long taskWait(JsonObject t, Store.TaskDay d, long now) {
        if (d.lastView == 0) return 0;
        return Math.max(0, (d.lastView + t.get("intervalSeconds").getAsLong() * 1000 - now + 999) / 1000);
    }

    /** WelfareDaily: isAward 0 = in progress, 2 = all views done and the award waiting, 1 = awarded today. */
    private static Map<String, Object> welfareDaily(JsonObject t, Store.TaskDay d, long now) {
        int count = t.get("count").getAsInt();
        int isAward = d.awarded ? 1 : d.completion >= count ? 2 : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addTime", Store.dayKey(now) + " 00:00:00");
        m.put("completionCount", d.completion);
        m.put("count", count);
        m.put("countDownTime", isAward == 0 ? taskWait(t, d, now) : 0L);
        m.put("flowExplain", t.get("name").getAsString());
        m.put("isAward", isAward);
        m.put("isEnable", 1);
        m.put("nextMinSecond", t.get("intervalSeconds").getAsInt());
        m.put("sort", t.get("sort").getAsInt());
        m.put("updateTime", Store.format(d.lastView == 0 ? now : d.lastView));
        m.put("welfareAmount", t.get("welfareAmount").getAsString());
        m.put("welfareDailyDescribe", t.get("describe").getAsString());
        m.put("welfareDailyId", t.get("welfareDailyId").getAsInt());
        m.put("welfareDailyName", t.get("name").getAsString());
        m.put("welfareDailyType", String.valueOf(t.get("welfareType").getAsInt()));
        m.put("welfareTypeDouble", "0");
        m.put("welfareType", t.get("welfareType").getAsInt());
        m.put("positionType", t.get("positionType").getAsString());
        m.put("adLocationId", t.get("adLocationId").getAsString());
        return m;
    }

    // =================================================================== ads: rewards, configs, statistics

    private void registerAds() {
        post("/api/welfareAdvertisement/queryAdvertisementPreAmount", true, r -> {
            JsonObject a = adWelfare(r.needInt("welfareType"));
            Store.AdDay d = adDay(r.user(), a, now());
            boolean left = d.count < a.get("dailyLimit").getAsInt();
            return map("amount", left ? a.get("amount").getAsLong() : 0L);
        });

        post("/api/welfareAdvertisement/addWelfareRecord", true, r -> {
            Store.User u = r.user();
            int welfareType = r.needInt("welfareType");
            JsonObject a = adWelfare(welfareType);
            long now = now();
            Store.AdDay d = adDay(u, a, now);
            String tradeId = r.opt("tradeId", "transId", "customData");
            String tradeKey = tradeId == null ? null : welfareType + "|" + tradeId;
            if (tradeKey != null && store.adTradeIds.contains(tradeKey)) throw refuse("该广告的奖励已发放", "This ad has already been rewarded");
            int limit = a.get("dailyLimit").getAsInt();
            if (d.count >= limit) throw refuse("今日奖励次数已用完（" + limit + "次）", "No awards left today (" + limit + " a day)");
            long wait = adWait(a, d, now);
            if (wait > 0) throw refuse("请" + wait + "秒后再领取", "Try again in " + wait + " s");
            BigDecimal amount = BigDecimal.valueOf(a.get("amount").getAsLong());
            store.credit(u, a.get("assetType").getAsInt(), amount, "ad:" + welfareType);
            d.count++;
            d.lastTime = now;
            if (tradeKey != null) store.adTradeIds.add(tradeKey);
            store.record("adAward", map("userNum", u.userNum, "welfareType", welfareType, "adPlatform", r.opt("adPlatform"),
                    "tradeId", tradeId, "amount", Store.amount(amount)));
            return map("amount", Store.amount(amount));
        });

        post("/api/welfareAdvertisement/queryAdvertisement", true, r -> {
            JsonObject a = adWelfare(r.needInt("welfareType"));
            Store.AdDay d = adDay(r.user(), a, now());
            int limit = a.get("dailyLimit").getAsInt();
            return map("welfareType", a.get("welfareType").getAsInt(), "count", d.count, "limit", limit,
                    "remaining", Math.max(0, limit - d.count), "amount", a.get("amount").getAsLong());
        });

        post("/api/welfareAdvertisement/queryReceiveLimit", true, r -> {
            JsonObject a = adWelfare(r.needInt("welfareType"));
            Store.AdDay d = adDay(r.user(), a, now());
            int limit = a.get("dailyLimit").getAsInt();
            return map("welfareType", a.get("welfareType").getAsInt(), "receiveCount", d.count, "receiveLimit", limit,
                    "isLimit", d.count >= limit);
        });

        post("/api/welfareAdvertisement/queryDownCountTime", true, r -> {
            JsonObject a = adWelfare(r.needInt("welfareType"));
            long now = now();
            Store.AdDay d = adDay(r.user(), a, now);
            long wait = adWait(a, d, now);
            return map("countDownTime", wait, "nextTime", now + wait * 1000);
        });

        post("/api/advertisementVideo/queryAdvertisementVideo", false,
                r -> map("advertisementVideo", map("timeOut", store.seedObject("adVideo").get("timeOut").getAsLong())));

        post("/api/advertisementVideo/addAdvertisementVideoLog", false, r -> record(r, "advertisementVideoLog"));
        post("/api/adStatistics/addAdStatistics", false, r -> record(r, "adStatistics"));

        post("/api/adSwitchConfig/queryAdSwitchConfigMap", false, r -> {
            Map<String, List<Object>> m = new LinkedHashMap<>();
            for (JsonElement e : store.seedArray("adSwitchConfigs")) {
                JsonObject o = e.getAsJsonObject();
                m.computeIfAbsent(o.get("adLocationId").getAsString(), k -> new ArrayList<>()).add(o);
            }
            return map("adSwitchConfigMap", m);
        });

        post("/api/adSwitchConfig/queryAdSwitchConfigList", false, r -> {
            String location = r.need("adLocationId");
            String adType = r.opt("adType");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : store.seedArray("adSwitchConfigs")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("adLocationId").getAsString().equals(location)) continue;
                if (adType != null && !o.get("adType").getAsString().equals(adType)) continue;
                list.add(o);
            }
            return map("adSwitchConfigList", list);
        });

        post("/api/tableScreenManagement/queryTableScreenManagementOne", true, r -> {
            int location = r.needInt("tableScreenLocationCode");
            String today = Store.dayKey(now());
            String time = Store.TIME.format(java.time.Instant.now().atZone(Store.ZONE));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : store.seedArray("tableScreens")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("tableScreenLocationCode").getAsInt() != location || o.get("status").getAsInt() != 1) continue;
                for (JsonElement w : o.getAsJsonArray("times")) {
                    JsonArray win = w.getAsJsonArray();
                    if (time.compareTo(win.get(0).getAsString()) >= 0 && time.compareTo(win.get(1).getAsString()) <= 0) {
                        hits.add(o);
                        break;
                    }
                }
            }
            hits.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            List<Object> list = new ArrayList<>();
            if (!hits.isEmpty()) list.add(tableScreen(r, hits.get(0), today));
            return map("tableScreenManagements", list);
        });
    }

    private JsonObject adWelfare(int welfareType) {
        for (JsonElement e : store.seedArray("adWelfare")) {
            if (e.getAsJsonObject().get("welfareType").getAsInt() == welfareType) return e.getAsJsonObject();
        }
        throw refuse("未知的奖励类型 " + welfareType, "Unknown award type " + welfareType);
    }

    private Store.AdDay adDay(Store.User u, JsonObject a, long now) {
        return store.adDays.computeIfAbsent(u.userNum + "|" + Store.dayKey(now) + "|" + a.get("welfareType").getAsInt(),
                k -> new Store.AdDay());
    }

    private static long adWait(JsonObject a, Store.AdDay d, long now) {
        if (d.lastTime == 0) return 0;
        return Math.max(0, (d.lastTime + a.get("intervalSeconds").getAsLong() * 1000 - now + 999) / 1000);
    }

    private Map<String, Object> tableScreen(Req r, JsonObject o, String today) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"businessType", "exposureFactor", "jumpId", "jumpType", "outSeting", "productSourceType",
                "sort", "status", "tableScreenId", "tableScreenLocationCode"}) m.put(k, o.get(k).getAsInt());
        for (String k : new String[]{"jumpTitle", "productName", "adLocationId"}) m.put(k, o.get(k).getAsString());
        m.put("jumpParticulars", absolute(r.base, o.get("jumpParticulars").getAsString()));
        m.put("tableScreenImg", absolute(r.base, o.get("tableScreenImg").getAsString()));
        m.put("createTime", today + " 00:00:00");
        m.put("updateTime", today + " 00:00:00");
        List<Object> times = new ArrayList<>();
        int i = 1;
        for (JsonElement w : o.getAsJsonArray("times")) {
            JsonArray win = w.getAsJsonArray();
            times.add(map("newStartTime", today + " " + win.get(0).getAsString(), "newEndTime", today + " " + win.get(1).getAsString(),
                    "tableScreenId", o.get("tableScreenId").getAsInt(), "tableScreenTimeId", i++));
        }
        m.put("tableScreenTimeList", times);
        return m;
    }

    /**
     * A statistics post: kept (see BackendServer.records) with who sent it. An anonymous post must say something;
     * one from a logged-in user (the daily records) may be empty, the user and the time being the record.
     */
    private Object record(Req r, String kind) {
        if (r.body.size() == 0 && r.user == null) throw refuse("统计内容为空", "Nothing to record");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userNum", r.user == null ? null : r.user.userNum);
        post.put("deviceId", r.deviceId);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) post.put(e.getKey(), e.getValue().isJsonPrimitive()
                ? e.getValue().getAsString() : e.getValue().toString());
        store.record(kind, post);
        return map();
    }

    // =================================================================== content: notices, pages, versions, share

    private void registerContent() {
        post("/api/announcements/selectAnnouncementsHistory", false, r -> {
            List<JsonObject> all = announcements(null);
            Page page = page(r, all.size());
            List<Object> list = new ArrayList<>();
            for (JsonObject a : all.subList(page.from, page.to)) list.add(placard(r, a));
            return map("pageInfo", page.info(list));
        });

        post("/api/announcements/queryPopupAnnouncements", true, r -> popups(r, "login", "user:" + r.user().userNum));

        post("/api/announcements/queryNotLoginPopupAnnouncements", false, r -> {
            if (r.deviceId == null || r.deviceId.isEmpty()) throw refuse("缺少设备标识", "Missing deviceId header");
            return popups(r, "notLogin", "device:" + r.deviceId);
        });

        post("/api/pageConfiguration/queryPageConfiguration", false, r -> {
            String position = r.need("positionType");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.seedArray("pageConfigs")) {
                if (e.getAsJsonObject().get("positionType").getAsString().equals(position)) items.add(e.getAsJsonObject());
            }
            items.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            List<Object> list = new ArrayList<>();
            for (JsonObject o : items) {
                Map<String, Object> m = new LinkedHashMap<>();
                String keyType = o.get("keyType").getAsString();
                m.put("id", o.get("id").getAsString());
                m.put("name", o.get("name").getAsString());
                m.put("imgUrl", absolute(r.base, o.get("imgUrl").getAsString()));
                m.put("keyType", keyType);
                String value = o.get("value").getAsString();
                m.put("value", keyType.equals("1") || keyType.equals("2") ? absolute(r.base, value) : value);
                m.put("positionType", position);
                m.put("isJump", o.get("isJump").getAsBoolean());
                if (o.has("noJumpTip")) m.put("noJumpTip", o.get("noJumpTip").getAsString());
                list.add(m);
            }
            return map("pageConfigurations", list);
        });

        post("/api/version/query", false, r -> {
            JsonObject v = store.seedObject("appVersion");
            String channel = r.opt("androidChannel");
            JsonObject chosen = channel != null && v.getAsJsonObject("channels").has(channel)
                    ? v.getAsJsonObject("channels").getAsJsonObject(channel) : v.getAsJsonObject("default");
            return map("version", map("androidVersionNumber", chosen.get("androidVersionNumber").getAsString(),
                    "androidInfo", chosen.get("androidInfo").getAsString(),
                    "androidUrl", absolute(r.base, chosen.get("androidUrl").getAsString())));
        });

        post("/api/fixVersionNumber/query", false, r -> {
            JsonObject f = store.seedObject("fixVersion");
            Integer current = r.optInt("fixAppVersion");
            int latest = f.get("fixVersionNumber").getAsInt();
            return map("version", map("fixVersionNumber", latest, "needFix", current == null || current < latest,
                    "fixInfo", f.get("fixInfo").getAsString()));
        });

        post("/api/version/addAppVersion", false, r -> {
            String deviceName = r.need("deviceName");
            String id = r.deviceId == null ? "unknown" : r.deviceId;
            Map<String, Object> d = store.devices.computeIfAbsent(id, k -> new LinkedHashMap<>());
            d.put("deviceId", id);
            d.put("deviceName", deviceName);
            d.put("version", r.version);
            d.put("platform", r.platform);
            d.put("language", r.language);
            d.put("userNum", r.user == null ? null : r.user.userNum);
            d.put("reports", ((Integer) d.getOrDefault("reports", 0)) + 1);
            store.record("device", new LinkedHashMap<>(d));
            return map();
        });

        post("/api/user/feedback", true, r -> {
            String info = r.need("info");
            if (info.length() > 500) throw refuse("反馈内容不能超过500字", "Feedback must be at most 500 characters");
            String thumbs = r.opt("thumbs");
            if (thumbs != null) {
                for (String t : thumbs.split(",")) {
                    if (!t.trim().isEmpty() && !t.trim().startsWith("http")) throw refuse("图片地址无效", "Not an image address: " + t);
                }
            }
            store.record("feedback", map("userNum", r.user().userNum, "info", info, "thumbs", thumbs == null ? "" : thumbs));
            return map();
        });

        post("/api/shareUrl/registerShareUrl", true, r -> {
            Store.User u = r.user();
            List<Object> images = new ArrayList<>();
            for (JsonElement e : store.seedArray("shareImages")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"image", "imageZhTw", "imageEn"}) o.addProperty(k, absolute(r.base, o.get(k).getAsString()));
                images.add(o);
            }
            return map("shareUrl", r.base + "/h5/recruit.html?inviteCode=" + u.inviteCode, "inviteCode", u.inviteCode,
                    "shareImages", images);
        });

        post("/api/shareUrl/queryShareParamByCode", false, r -> {
            Store.User u = store.byInviteCode(r.need("code", "inviteCode"));
            if (u == null) throw refuse("邀请码不存在", "This invitation code does not exist");
            return map("inviteCode", u.inviteCode, "userName", u.nickName, "shareUrl", r.base + "/h5/recruit.html?inviteCode=" + u.inviteCode);
        });

        post("/api/shareAppSort/querySortAndBlacklist", false, r -> {
            JsonObject apps = store.seedObject("shareApps");
            return map("shareAppSorts", apps.getAsJsonArray("sorts"), "shareAppBlacklist", apps.getAsJsonArray("blacklist"));
        });

        post("/api/game/gameList", false, r -> {
            JsonObject g = game(r.need("gameId"));
            return map("games", Collections.singletonList(map("gameId", g.get("gameId").getAsString(),
                    "gameUrl", absolute(r.base, g.get("gameUrl").getAsString()))));
        });

        post("/api/digitalCollectionOrder/checkIsActivateDigitalCollection", true, r -> {
            JsonObject g = game(r.need("gameId"));
            boolean needs = g.get("needsRealName").getAsBoolean();
            if (needs && !r.user().realNamed()) {
                return map("isActivate", false, "msg", r.english ? "Verify your identity first" : "请先完成实名认证");
            }
            return map("isActivate", true, "msg", "");
        });

        post("/api/shortVideoSearchTime/queryShortVideoSearchTime", false, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : store.seedArray("shortVideoSearchTimes")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("addTime", "2024-09-01 10:00:00");
                o.addProperty("editTime", "2024-09-01 10:00:00");
                list.add(o);
            }
            return map("shortVideoSearchTimeList", list);
        });

        post("/api/dateTime/getServerTimestamp", false, r -> map("serverTimestamp", now()));
    }

    private JsonObject game(String id) {
        for (JsonElement e : store.seedArray("games")) if (e.getAsJsonObject().get("gameId").getAsString().equals(id)) return e.getAsJsonObject();
        throw refuse("游戏不存在", "No such game");
    }

    /** Announcements newest first; [popup] picks those shown as pop-ups to logged-in ("login") or other users. */
    private List<JsonObject> announcements(String popup) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seedArray("announcements")) {
            JsonObject o = e.getAsJsonObject();
            String p = o.get("popup").isJsonNull() ? null : o.get("popup").getAsString();
            if (popup == null || popup.equals(p)) list.add(o);
        }
        list.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        return list;
    }

    /** Each pop-up is answered once to each user (or, logged out, to each device). */
    private Object popups(Req r, String kind, String who) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : announcements(kind)) {
            if (store.popupsShown.add(who + "|" + a.get("id").getAsInt())) list.add(placard(r, a));
        }
        return map("list", list);
    }

    private static Map<String, Object> placard(Req r, JsonObject a) {
        return map("id", a.get("id").getAsInt(), "title", a.get("title").getAsString(), "content", a.get("content").getAsString(),
                "linkUrl", absolute(r.base, a.get("linkUrl").getAsString()), "linkUrlType", a.get("linkUrlType").getAsString(),
                "imageUrl", absolute(r.base, a.get("imageUrl").getAsString()),
                "addTimeStr", a.get("addTime").getAsString().substring(0, 16));
    }

    // =================================================================== quotes

    private void registerQuotes() {
        post("/api/myBlock/coinList", false, r -> quoteList(r, false));
        post("/api/myBlock/collectList", true, r -> quoteList(r, true));

        post("/api/myBlock/collect", true, r -> {
            Store.User u = r.user();
            int pid = r.needInt("pid", "id", "coinId", "blockId");
            int type = r.needInt("collectType", "type", "status");
            if (feed.coin(pid) == null) throw refuse("币种不存在", "No such coin");
            if (type == 0) u.collected.add(pid);
            else if (type == 1) u.collected.remove(pid);
            else throw refuse("收藏类型只能是0（收藏）或1（取消）", "collectType must be 0 (collect) or 1 (remove)");
            return map();
        });

        post("/api/myLine/lineList", false, r -> {
            int pid = r.needInt("pid", "id", "coinId");
            String period = r.need("type", "time", "lineType", "period");
            Integer limit = r.optInt("size", "limit", "pageSize");
            if (feed.coin(pid) == null) throw refuse("币种不存在", "No such coin");
            if (!QuoteFeed.PERIODS.contains(period)) throw refuse("K线周期不存在：" + period, "Unknown K-line period " + period + ", one of " + QuoteFeed.PERIODS);
            return map("list", feed.lines(pid, period, limit == null || limit < 1 ? 300 : limit));
        });
    }

    private Object quoteList(Req r, boolean onlyCollected) {
        Set<Integer> collected = r.user == null ? Collections.<Integer>emptySet() : new LinkedHashSet<>(r.user.collected);
        if (onlyCollected) r.user();
        String ws = "ws" + r.base.substring(4); // http://host:port -> ws://host:port
        return map("webSocketUrl", ws, "list", feed.coinList(r.base, r.opt("name"), collected, onlyCollected));
    }

    // =================================================================== HTTP

    Response serve(IHTTPSession session) {
        String path = session.getUri();
        try {
            if (path.startsWith("/api/")) return api(session, path);
            drain(session);
            if (path.startsWith("/h5/")) return page(path.substring(4));
            if (path.startsWith("/img/")) return placeholder(path.substring(5));
            if (path.startsWith("/uploads/")) return uploaded(path.substring(9));
            if (path.equals("/")) {
                return NanoHTTPD.newFixedLengthResponse(Status.OK, "text/plain; charset=utf-8",
                        "MetaStar backend stand-in: " + routes.size() + " API endpoints, pages under /h5/, sockets /api/websocket and /api/KLine\n");
            }
            return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain; charset=utf-8", "not found: " + path);
        } catch (Throwable t) {
            BackendServer.announce("error on " + path + ": " + t);
            t.printStackTrace(System.out);
            return json(Status.INTERNAL_ERROR, envelope("500", "服务器错误", null));
        }
    }

    private Response api(IHTTPSession session, String path) throws IOException {
        Req r = new Req();
        Map<String, String> headers = session.getHeaders();
        r.path = path;
        String host = headers.get("host");
        r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
        r.token = headers.get("token");
        r.deviceId = headers.get("deviceid");
        r.version = headers.get("version");
        r.platform = headers.get("platform");
        r.language = headers.get("language");
        r.english = r.language != null && r.language.toLowerCase(Locale.ROOT).startsWith("en");

        // the body is read first, whatever the outcome, so a kept-alive connection stays in step
        String contentType = headers.getOrDefault("content-type", "");
        String raw = "";
        if (contentType.startsWith("multipart/form-data")) {
            try {
                session.parseBody(r.files);
            } catch (NanoHTTPD.ResponseException e) {
                return json(Status.BAD_REQUEST, envelope("400", r.english ? "Bad multipart body" : "请求格式错误", null));
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (r.files.containsKey(e.getKey()) && !e.getValue().isEmpty()) r.fileNames.put(e.getKey(), e.getValue().get(0));
            }
        } else {
            raw = new String(readBody(session), StandardCharsets.UTF_8);
        }

        Route route = routes.get(path);
        if (route == null) {
            return json(Status.NOT_FOUND, envelope("404", r.english ? "No such endpoint: " + path : "接口不存在：" + path, null));
        }
        if (!route.method.equals(session.getMethod().name())) {
            return json(Status.METHOD_NOT_ALLOWED, envelope("405", (r.english ? "Use " : "请使用 ") + route.method, null));
        }
        if (!raw.trim().isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (!e.isJsonObject()) throw new IllegalStateException("not an object");
                r.body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                return json(Status.BAD_REQUEST, envelope("400", r.english ? "The body is not a JSON object" : "请求体不是JSON对象", null));
            }
        }

        Map<String, Object> answer;
        synchronized (store) {
            r.user = store.userForToken(r.token);
            try {
                if (route.session) r.user();
                Object data = route.handler.handle(r);
                answer = envelope("100", r.english ? "success" : "成功", data == null ? map() : data);
            } catch (Refusal f) {
                answer = envelope(f.code, r.english ? f.en : f.zh, null);
            }
        }
        BackendServer.log(session.getMethod() + " " + path + " " + (r.body.size() > 0 ? r.body : "") + " -> "
                + answer.get("code") + (answer.get("code").equals("100") ? "" : " " + answer.get("msg")));
        return json(Status.OK, answer);
    }

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private Response json(Status status, Object body) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null) return new byte[0];
        int n = Integer.parseInt(length.trim());
        if (n < 0 || n > MAX_BODY) throw new IOException("body too large: " + n);
        byte[] buf = new byte[n];
        new DataInputStream(session.getInputStream()).readFully(buf);
        return buf;
    }

    private static void drain(IHTTPSession session) throws IOException {
        if (session.getHeaders().containsKey("content-length")) readBody(session);
    }

    private Response page(String name) throws IOException {
        if (!name.matches("[a-z0-9-]+\\.html")) return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "no page " + name);
        InputStream in = Api.class.getResourceAsStream("h5/" + name);
        if (in == null) {
            Path file = Paths.get("stubs", "server", "h5", name);
            if (Files.exists(file)) in = Files.newInputStream(file);
        }
        if (in == null) return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "no page " + name);
        byte[] bytes;
        try (InputStream stream = in) {
            bytes = stream.readAllBytes();
        }
        return NanoHTTPD.newFixedLengthResponse(Status.OK, "text/html; charset=utf-8", new ByteArrayInputStream(bytes), bytes.length);
    }

    private Response placeholder(String name) {
        if (!name.matches("[A-Za-z0-9-]+\\.png")) return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "no image " + name);
        byte[] png = placeholders.computeIfAbsent(name, Images::placeholder);
        return NanoHTTPD.newFixedLengthResponse(Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
    }

    private Response uploaded(String name) throws IOException {
        Path file = uploads.resolve(name);
        if (!name.matches("[0-9]+-[0-9a-f]+\\.(png|jpg|gif|webp)") || !Files.exists(file)) {
            return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "no upload " + name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String mime = ext.equals("jpg") ? "image/jpeg" : "image/" + ext;
        byte[] bytes = Files.readAllBytes(file);
        return NanoHTTPD.newFixedLengthResponse(Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
    }
}
