// Stand-in for the app's own backend server: the in-memory state (accounts, tokens, SMS codes,
// devices, training sessions, settings) and the files on disk (uploads and generated downloads).
package com.norvavel.stubs.backend;

import static com.norvavel.stubs.backend.BackendServer.ERR;
import static com.norvavel.stubs.backend.BackendServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvavel.stubs.backend.BackendServer.ApiError;
import com.norvavel.stubs.backend.BackendServer.HttpError;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Store {

    /** AccountDetail.type bits, as repo/local/entities/User.kt declares them. */
    static final int TYPE_YR = 1;
    static final int TYPE_NORMAL = 2;
    static final int TYPE_RT = 8;
    /** One-tap sign-in: the operator stand-in's token for a phone number is "cm-token:" + phone. */
    static final String CM_TOKEN_PREFIX = "cm-token:";
    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final long SMS_TTL_MILLIS = 5 * 60_000L;
    static final int SMS_PER_HOUR = 10;
    static final long REFRESH_TTL_MILLIS = 30L * 24 * 3600_000L;

    /** Serialized as AccountDetail (the fields AccountDetail.toUser() reads). */
    static final class Account {
        String userId, createdBy, account, phone, name, avatar, region, signature, birthday, injuryDay, injuryOther;
        Integer sex, side, injuryType;
        Double height, weight;
        boolean completion;
        int type;
        String orgId, selectedUserId;
        /** A patient an institution account created; patients never sign in themselves. */
        transient boolean patient;
        transient JsonObject location;
    }

    /** Serialized as DeviceT; a device has at most one owning account. */
    static final class Device {
        String deviceId;
        boolean active;
        String name, customName, model, desc, remark, sn;
        Date prodDate, expiryDate, currentDate;
        Integer limitInMinutes, limitInStepCount;
        String mac = "";
        String version, boardSN1, boardVersion1, boardSN2, boardVersion2, boardSN3, boardVersion3, androidBleId, iosBleId;
        Integer sdStatus;
        transient String ownerId, productDi, lastLocation, connectedBy, patientId;
    }

    /** One uploaded training session (TrainDataReq) reduced to its metric values in display units. */
    static final class Session {
        long begin;
        long end;
        String deviceId;
        final Map<String, Double> values = new HashMap<>();
    }

    private record Token(String userId, long expiresAt, String partner) { }

    private record SmsCode(String code, long expiresAt) { }

    final Path dataDir;
    final Path filesDir;
    final JsonObject data;
    final ZoneId zone = ZoneId.systemDefault(); // the zone Gson formats and parses dates in
    final SecureRandom random = new SecureRandom();
    int accessSeconds = 7200;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, List<Session>> sessions = new HashMap<>();
    final Map<String, List<Map<String, Object>>> bundles = new HashMap<>();
    final Map<String, Map<String, String>> resources = new HashMap<>();
    final Map<String, Set<String>> cancelledAds = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, String> wxCodes = new HashMap<>();
    final Map<String, String> wxBindings = new HashMap<>();
    final Set<String> wxIssued = new HashSet<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, List<Long>> smsSent = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();

    Store(Path dataDir, JsonObject data) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.filesDir = this.dataDir.resolve("files");
        this.data = data;
        generateFiles();
        // the devices sold, known by their Bluetooth name and serial number before anyone binds them
        for (JsonElement element : data.getAsJsonArray("devices")) {
            JsonObject device = data.getAsJsonObject("deviceDefaults").deepCopy();
            element.getAsJsonObject().entrySet().forEach(e -> device.add(e.getKey(), e.getValue()));
            Device d = BackendServer.GSON.fromJson(device, Device.class);
            d.deviceId = newId();
            devices.put(d.deviceId, d);
        }
    }

    static JsonObject loadData(Path dataFile) throws IOException {
        if (dataFile != null) {
            return JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        }
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Writes the downloads the data file lists: .png as a plain image, others as deterministic bytes. */
    private void generateFiles() throws IOException {
        for (JsonElement element : data.getAsJsonArray("files")) {
            String path = element.getAsJsonObject().get("path").getAsString();
            Path file = filesDir.resolve(path);
            Files.createDirectories(file.getParent());
            Random bytes = new Random(path.hashCode());
            if (path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(bytes.nextInt(0xffffff)));
                g.fillRect(0, 0, 640, 240);
                g.dispose();
                ImageIO.write(image, "png", file.toFile());
            } else {
                byte[] content = new byte[element.getAsJsonObject().get("size").getAsInt()];
                bytes.nextBytes(content);
                Files.write(file, content);
            }
        }
    }

    String newId() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ---- accounts and access

    Account newAccount(int type, String phone) {
        Account account = new Account();
        account.userId = newId();
        account.type = type;
        account.phone = phone;
        account.account = phone;
        accounts.put(account.userId, account);
        return account;
    }

    /** The personal account of phone, created on its first sign-in. */
    Account personalAccount(String phone) {
        for (Account a : accounts.values()) {
            if (!a.patient && a.orgId == null && phone.equals(a.phone)) {
                return a;
            }
        }
        return newAccount(TYPE_NORMAL, phone);
    }

    /** A profile is complete with a name, a sex and a birthday; a therapist's (RT) with a name. */
    static void updateCompletion(Account a) {
        boolean named = a.name != null && !a.name.isBlank();
        a.completion = (a.type & TYPE_RT) != 0 ? named
                : named && a.sex != null && a.sex > 0 && a.birthday != null && !a.birthday.isBlank();
    }

    static boolean isOrgAccount(Account a) {
        return a.orgId != null && !a.patient;
    }

    /** The account userId names if caller may act on it: itself, or a patient of its institution. */
    Account access(Account caller, String userId) {
        Account target = accounts.get(userId);
        if (target == null) {
            throw new ApiError(ERR, "用户不存在");
        }
        if (!target.userId.equals(caller.userId) && !(isOrgAccount(caller) && target.patient && caller.orgId.equals(target.orgId))) {
            throw new ApiError(ERR, "无权访问该用户");
        }
        return target;
    }

    void removeAccount(Account a) {
        accounts.remove(a.userId);
        accessTokens.values().removeIf(t -> t.userId().equals(a.userId));
        refreshTokens.values().removeIf(t -> t.userId().equals(a.userId));
        wxBindings.values().removeIf(id -> id.equals(a.userId));
        resources.remove(a.userId);
        for (Device d : devices.values()) {
            if (a.userId.equals(d.ownerId)) {
                d.ownerId = null;
                d.active = false;
            }
        }
    }

    // ---- tokens

    /** Issues an access/refresh pair: the LoginRsp. refreshExpired is epoch millis, expired seconds. */
    Map<String, Object> login(Account account) {
        long now = System.currentTimeMillis();
        String access = newId() + newId();
        String refresh = newId() + newId();
        accessTokens.put(access, new Token(account.userId, now + accessSeconds * 1000L, refresh));
        refreshTokens.put(refresh, new Token(account.userId, now + REFRESH_TTL_MILLIS, access));
        return map("accessToken", access, "refreshToken", refresh, "refreshExpired", now + REFRESH_TTL_MILLIS,
                "expired", accessSeconds, "account", account);
    }

    /**
     * Issues a new pair for a refresh token; an unknown or expired one answers HTTP 401. The tokens
     * issued before stay valid until they expire: the app refreshes, with no lock, while its other
     * calls are in flight, and each of them may refresh with the same token.
     */
    Map<String, Object> refresh(String refreshToken) {
        Token token = refreshToken == null ? null : refreshTokens.get(refreshToken);
        Account account = token == null ? null : accounts.get(token.userId());
        if (account == null || token.expiresAt() < System.currentTimeMillis()) {
            throw new HttpError(401, "refresh token invalid or expired");
        }
        // the access token issued with it stays valid until it expires, as calls already on their way carry it
        return login(account);
    }

    void expireTokens(boolean refreshToo) {
        accessTokens.replaceAll((k, t) -> new Token(t.userId(), 0, t.partner()));
        if (refreshToo) {
            refreshTokens.replaceAll((k, t) -> new Token(t.userId(), 0, t.partner()));
        }
    }

    /** The account of a "Bearer" access token; an unknown or expired one answers HTTP 400. */
    Account authenticate(String authorization) {
        String value = authorization == null ? "" : authorization.trim();
        Token token = value.startsWith("Bearer ") ? accessTokens.get(value.substring(7).trim()) : null;
        Account account = token == null ? null : accounts.get(token.userId());
        if (account == null || token.expiresAt() < System.currentTimeMillis()) {
            throw new HttpError(400, "access token invalid or expired");
        }
        return account;
    }

    // ---- SMS codes

    static String requirePhone(String phone) {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            throw new ApiError(ERR, "手机号格式错误");
        }
        return phone.trim();
    }

    /** Makes a 6-digit code for phone and type and "sends" it by writing it to the server log. */
    void sendSms(String phone, int type) {
        long now = System.currentTimeMillis();
        List<Long> sent = smsSent.computeIfAbsent(phone, p -> new ArrayList<>());
        sent.removeIf(t -> t < now - 3600_000L);
        if (sent.size() >= SMS_PER_HOUR) {
            throw new ApiError(31073, "验证码发送次数过多，请稍后再试");
        }
        sent.add(now);
        String code = String.valueOf(100000 + random.nextInt(900000)); // no leading zero: the app sends it as an Int
        smsCodes.put(phone + "|" + type, new SmsCode(code, now + SMS_TTL_MILLIS));
        lastSms.put(phone, code);
        System.err.println("sms code for " + phone + " (type " + type + "): " + code);
    }

    /** Checks code against the live codes of phone for any of types and uses the matching one up. */
    void verifySms(String phone, Integer code, int... types) {
        requirePhone(phone);
        for (int type : types) {
            SmsCode sms = smsCodes.get(phone + "|" + type);
            if (code != null && sms != null && sms.expiresAt() >= System.currentTimeMillis()
                    && Integer.parseInt(sms.code()) == code) {
                smsCodes.remove(phone + "|" + type);
                return;
            }
        }
        throw new ApiError(ERR, "验证码错误或已过期");
    }

    static String deriveAuthId(String code) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            return "wx_" + HexFormat.of().formatHex(hash, 0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files

    /** Stores an upload under dataDir/dir and returns its path relative to dataDir. */
    String saveUpload(String dir, String fileName, byte[] content) throws IOException {
        String safe = (fileName == null || fileName.isBlank() ? "upload" : fileName).replaceAll("[^\\w.\\-]", "_");
        Path file = dataDir.resolve(dir).resolve(newId().substring(0, 8) + "_" + safe);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        return dataDir.relativize(file).toString().replace('\\', '/');
    }

    /** Data-file values starting with "files/" are served here, so they are made absolute. */
    static String url(String baseUrl, String value) {
        return value != null && value.startsWith("files/") ? baseUrl + value : value;
    }
}
