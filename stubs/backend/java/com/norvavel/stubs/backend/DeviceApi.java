// Stand-in for the app's own backend server: DeviceService (devices bound per account, training
// summaries and the analyses computed from them, bundle uploads) and UploadService's log upload.
package com.norvavel.stubs.backend;

import static com.norvavel.stubs.backend.BackendServer.ERR;
import static com.norvavel.stubs.backend.BackendServer.GSON;
import static com.norvavel.stubs.backend.BackendServer.integer;
import static com.norvavel.stubs.backend.BackendServer.map;
import static com.norvavel.stubs.backend.BackendServer.number;
import static com.norvavel.stubs.backend.BackendServer.partText;
import static com.norvavel.stubs.backend.BackendServer.requireStr;
import static com.norvavel.stubs.backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvavel.stubs.backend.BackendServer.ApiError;
import com.norvavel.stubs.backend.BackendServer.Call;
import com.norvavel.stubs.backend.BackendServer.Part;
import com.norvavel.stubs.backend.Store.Device;
import com.norvavel.stubs.backend.Store.Session;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class DeviceApi {

    private static final int DEVICE_IN_USED = 30035;
    private static final String[] UPDATE_FIELDS = {"model", "remark", "sn", "version", "boardSN1", "boardVersion1",
        "boardSN2", "boardVersion2", "boardSN3", "boardVersion3", "androidBleId", "iosBleId", "lastLocation"};

    private final Store store;
    /** Per SummaryReport metric: label, unit, decimals, sum (additive), about, and source, scale or per. */
    private final JsonObject metrics;

    private DeviceApi(Store store) {
        this.store = store;
        this.metrics = store.data.getAsJsonObject("metrics");
    }

    static void register(BackendServer server, Store store) {
        DeviceApi api = new DeviceApi(store);
        server.route("GET", "go-api/device/user", api::devices);
        server.route("POST", "go-api/device/binding/v2", api::binding);
        server.route("POST", "go-api/device/scan/binding", api::scanBinding);
        server.route("GET", "go-api/device/check/bound", api::checkBound);
        server.route("POST", "go-api/device/active", api::active);
        server.route("POST", "go-api/device/unbinding", api::unbinding);
        server.route("POST", "go-api/device/connected", api::connected);
        server.route("POST", "go-api/device/disconnect", api::disconnect);
        server.route("POST", "go-api/device/edit", api::edit);
        server.route("POST", "go-api/device/update", api::update);
        server.route("POST", "go-api/device/session/summary/upload", api::uploadSummary);
        server.route("POST", "go-api/device/session/summary/v2", api::latestReport);
        server.route("GET", "go-api/device/session/analysis/history", api::history);
        server.route("GET", "go-api/device/session/analysis/summary", api::summary);
        server.route("POST", "go-api/device/upload/bundle/v2", api::uploadBundle);
        server.route("POST", "go-api/device/upload/log", api::uploadLog);
    }

    private String userId(Call call, String userId) {
        return store.access(call.caller, userId).userId;
    }

    // ---- devices

    /** Matches like Device.isSame in the app (BLE name contains the serial number, or equal names). */
    private Device findOrCreate(String sn, String name) {
        for (Device d : store.devices.values()) {
            String dName = String.valueOf(d.name).toLowerCase();
            if (sn != null && (sn.equalsIgnoreCase(d.sn) || dName.contains(sn.toLowerCase()))
                    || name != null && (name.equals(d.name) || d.sn != null && name.toLowerCase().contains(d.sn.toLowerCase()))) {
                return d;
            }
        }
        Device d = GSON.fromJson(store.data.get("deviceDefaults"), Device.class);
        d.deviceId = store.newId();
        d.name = name;
        store.devices.put(d.deviceId, d);
        return d;
    }

    /** Binds d to userId and makes it that account's active device; another owner answers 30035. */
    private Device claim(Device d, String userId) {
        if (d.ownerId != null && !d.ownerId.equals(userId)) {
            throw new ApiError(DEVICE_IN_USED, "该设备已被其他账号绑定使用");
        }
        d.ownerId = userId;
        store.devices.values().forEach(o -> o.active = o == d || o.active && !userId.equals(o.ownerId));
        return out(d);
    }

    private Device owned(String userId, String deviceId) {
        Device d = store.devices.get(String.valueOf(deviceId));
        if (d == null || d.ownerId == null) {
            throw new ApiError(ERR, d == null ? "设备不存在" : "设备未绑定");
        }
        if (!d.ownerId.equals(userId)) {
            throw new ApiError(DEVICE_IN_USED, "该设备已被其他账号绑定使用");
        }
        return d;
    }

    private static Device out(Device d) {
        d.currentDate = new Date();
        return d;
    }

    private Object devices(Call call) {
        String userId = userId(call, call.query("userId"));
        return store.devices.values().stream().filter(d -> userId.equals(d.ownerId)).map(DeviceApi::out)
                .collect(Collectors.toList());
    }

    private Object binding(Call call) {
        JsonObject req = call.json();
        return claim(findOrCreate(null, requireStr(req, "name")), userId(call, requireStr(req, "userId")));
    }

    /** DeviceScanBindingReq from the label's GS1 code: (01) productDi, (11) prodDate, (17) expireDate, (21) serial. */
    private Object scanBinding(Call call) {
        JsonObject req = call.json();
        String userId = userId(call, requireStr(req, "userId"));
        String sn = requireStr(req, "serialNumber");
        Device d = claim(findOrCreate(sn, str(req, "name") == null || str(req, "name").isBlank() ? sn : str(req, "name")), userId);
        d.sn = sn;
        d.productDi = str(req, "productDi");
        d.model = str(req, "productModel") == null || str(req, "productModel").isBlank() ? d.model : str(req, "productModel");
        d.prodDate = gs1Date(str(req, "prodDate"), d.prodDate);
        d.expiryDate = gs1Date(str(req, "expireDate"), d.expiryDate);
        return d;
    }

    private Date gs1Date(String yymmdd, Date fallback) {
        try {
            return Date.from(LocalDate.parse(yymmdd, DateTimeFormatter.ofPattern("yyMMdd")).atStartOfDay(store.zone).toInstant());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Whether the device with this serial number is bound to this account. */
    private Object checkBound(Call call) {
        String userId = userId(call, call.query("userId"));
        String sn = call.query("serialNumber").toLowerCase();
        return map("bound", store.devices.values().stream().anyMatch(d -> userId.equals(d.ownerId)
                && (sn.equalsIgnoreCase(d.sn) || String.valueOf(d.name).toLowerCase().contains(sn))));
    }

    private Object active(Call call) {
        JsonObject req = call.json();
        Device d = store.devices.get(requireStr(req, "deviceId"));
        if (d == null) {
            throw new ApiError(ERR, "设备不存在");
        }
        return claim(d, userId(call, requireStr(req, "userId")));
    }

    private Object unbinding(Call call) {
        JsonObject req = call.json();
        Device d = owned(userId(call, requireStr(req, "userId")), str(req, "deviceId"));
        d.ownerId = null;
        d.active = false;
        d.customName = null;
        d.connectedBy = null;
        return true;
    }

    private Object connected(Call call) {
        JsonObject req = call.json();
        String userId = userId(call, requireStr(req, "userId"));
        Device d = owned(userId, str(req, "deviceId"));
        d.connectedBy = userId;
        d.patientId = str(req, "patientId");
        return true;
    }

    private Object disconnect(Call call) {
        JsonObject req = call.json();
        Device d = owned(userId(call, requireStr(req, "userId")), str(req, "deviceId"));
        d.connectedBy = null;
        d.patientId = null;
        return true;
    }

    private Object edit(Call call) {
        JsonObject req = call.json();
        Device d = owned(userId(call, requireStr(req, "userId")), str(req, "deviceId"));
        d.customName = str(req, "customName") != null ? str(req, "customName") : d.customName;
        d.sdStatus = integer(req, "sdStatus") != null ? integer(req, "sdStatus") : d.sdStatus;
        return out(d);
    }

    /** DeviceUpReq: what the app read from the device's boards; null fields stay unchanged. */
    private Object update(Call call) {
        JsonObject req = call.json();
        Device d = owned(userId(call, requireStr(req, "userId")), str(req, "deviceId"));
        try {
            for (String field : UPDATE_FIELDS) {
                if (str(req, field) != null) {
                    Device.class.getDeclaredField(field).set(d, str(req, field));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        d.name = str(req, "name") == null || str(req, "name").isBlank() ? d.name : str(req, "name");
        d.prodDate = str(req, "prodDate") != null ? GSON.fromJson(req.get("prodDate"), Date.class) : d.prodDate;
        return out(d);
    }

    // ---- training summaries

    private List<Session> sessionsOf(String userId) {
        return store.sessions.computeIfAbsent(userId, u -> new ArrayList<>());
    }

    /** TrainDataReq of one session; an upload with the same start and device replaces the earlier one. */
    private Object uploadSummary(Call call) {
        JsonObject req = call.json();
        String userId = userId(call, requireStr(req, "userId"));
        Date begin = str(req, "beginTime") != null ? GSON.fromJson(req.get("beginTime"), Date.class) : null;
        Date end = str(req, "endTime") != null ? GSON.fromJson(req.get("endTime"), Date.class) : begin;
        if (end == null) {
            throw new ApiError(ERR, "缺少训练时间");
        }
        Session s = new Session();
        s.begin = (begin != null ? begin : end).getTime();
        s.end = end.getTime();
        s.deviceId = str(req, "deviceId");
        for (String key : metrics.keySet()) {
            JsonObject meta = metrics.getAsJsonObject(key);
            JsonElement source = req.get(meta.has("source") ? meta.get("source").getAsString() : key);
            Double raw = source == null ? null : source.isJsonArray() ? mean(source) : source.isJsonPrimitive()
                    && source.getAsJsonPrimitive().isNumber() ? source.getAsDouble() : null;
            if (raw != null) {
                // to display units: "per" inverts (stride period to cadence), "scale" multiplies
                s.values.put(key, meta.has("per") ? (raw > 0 ? meta.get("per").getAsDouble() / raw : 0)
                        : raw * (meta.has("scale") ? meta.get("scale").getAsDouble() : 1));
            }
        }
        List<Session> list = sessionsOf(userId);
        list.removeIf(o -> o.begin == s.begin && String.valueOf(o.deviceId).equals(String.valueOf(s.deviceId)));
        list.add(s);
        list.sort(Comparator.comparingLong(o -> o.end));
        return true;
    }

    private static Double mean(JsonElement array) {
        DoubleSummaryStatistics stats = new DoubleSummaryStatistics();
        array.getAsJsonArray().forEach(e -> {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                stats.accept(e.getAsDouble());
            }
        });
        return stats.getCount() == 0 ? null : stats.getAverage();
    }

    /** SummaryReport of the latest uploaded session; each SrItem compares it with the previous day's last session. */
    private Object latestReport(Call call) {
        String userId = userId(call, requireStr(call.json(), "userId"));
        List<Session> list = sessionsOf(userId);
        Map<String, Object> report = map("id", 0, "userId", userId, "sessionTime", 0L, "endTime", 0L);
        if (list.isEmpty()) {
            return report;
        }
        Session latest = list.get(list.size() - 1);
        LocalDate dayBefore = Instant.ofEpochMilli(latest.end).atZone(store.zone).toLocalDate().minusDays(1);
        Session previous = list.stream().filter(s -> Instant.ofEpochMilli(s.end).atZone(store.zone).toLocalDate()
                .equals(dayBefore)).reduce((a, b) -> b).orElse(null);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(latest.end));
        report.putAll(map("time", time, "sessionTime", latest.begin, "endTime", latest.end));
        int index = 0;
        for (String key : metrics.keySet()) {
            Double value = latest.values.get(key);
            Double before = previous == null ? null : previous.values.get(key);
            if (value != null) {
                report.put(key, map("index", index, "current", format(key, value),
                        "contrast", before == null ? null : (value >= before ? "+" : "-") + format(key, Math.abs(value - before)),
                        "contrastCyc", "较昨天", "unit", meta(key, "unit"), "about", about(key), "time", time));
            }
            index++;
        }
        return report;
    }

    // ---- analysis of the uploaded sessions

    private String metricKey(String item) {
        for (String key : metrics.keySet()) {
            if (key.equalsIgnoreCase(item) || key.substring("summ".length()).equalsIgnoreCase(item)) {
                return key;
            }
        }
        throw new ApiError(ERR, "未知的数据项 " + item);
    }

    private String meta(String key, String field) {
        return metrics.getAsJsonObject(key).get(field).getAsString();
    }

    private boolean additive(String key) {
        return metrics.getAsJsonObject(key).get("sum").getAsBoolean();
    }

    private String format(String key, double value) {
        return String.format(Locale.ROOT, "%." + meta(key, "decimals") + "f", value);
    }

    private Map<String, Object> about(String key) {
        return map("label", meta(key, "label"), "desc", meta(key, "about"));
    }

    /** Values of key in the sessions that began in [from, to). */
    private DoubleSummaryStatistics stats(List<Session> list, String key, ZonedDateTime from, ZonedDateTime to) {
        return list.stream().filter(s -> s.values.containsKey(key) && s.begin >= from.toInstant().toEpochMilli()
                && s.begin < to.toInstant().toEpochMilli()).mapToDouble(s -> s.values.get(key)).summaryStatistics();
    }

    /** Sum for additive metrics, mean otherwise; null without data. */
    private Double aggregate(String key, DoubleSummaryStatistics stats) {
        return stats.getCount() == 0 ? null : additive(key) ? stats.getSum() : stats.getAverage();
    }

    /** AnalysisHistory: one item per session (day), per day (week, month) or per month (6month, year). */
    private Object history(Call call) {
        List<Session> list = sessionsOf(userId(call, call.query("userId")));
        String scope = call.query("scope");
        String key = metricKey(call.query("item"));
        ZonedDateTime today = LocalDate.now(store.zone).atStartOfDay(store.zone);
        ZonedDateTime month = today.withDayOfMonth(1);
        boolean monthly = scope.equals("6month") || scope.equals("year");
        ZonedDateTime end = monthly ? month.plusMonths(1) : today.plusDays(1);
        ZonedDateTime start;
        switch (scope) {
            case "day": start = today; break;
            case "week": start = today.minusDays(6); break;
            case "month": start = today.minusDays(29); break;
            case "6month": start = month.minusMonths(5); break;
            case "year": start = month.minusMonths(11); break;
            default: throw new ApiError(ERR, "不支持的时间范围 " + scope);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if (scope.equals("day")) {
            for (Session s : list) {
                if (s.begin >= start.toInstant().toEpochMilli() && s.values.containsKey(key)) {
                    String v = format(key, s.values.get(key));
                    items.add(map("beginTime", new Date(s.begin), "endTime", new Date(s.end), "min", v, "max", v));
                }
            }
        } else {
            for (ZonedDateTime from = start; from.isBefore(end); from = monthly ? from.plusMonths(1) : from.plusDays(1)) {
                ZonedDateTime to = monthly ? from.plusMonths(1) : from.plusDays(1);
                DoubleSummaryStatistics stats = stats(list, key, from, to);
                if (stats.getCount() > 0) {
                    // additive metrics: the bucket's total; others: the range of its sessions
                    items.add(map("beginTime", Date.from(from.toInstant()), "endTime", Date.from(to.toInstant()),
                            "min", format(key, additive(key) ? stats.getSum() : stats.getMin()),
                            "max", format(key, additive(key) ? stats.getSum() : stats.getMax())));
                }
            }
        }
        return map("scope", scope, "timeStart", Date.from(start.toInstant()), "timeEnd", Date.from(end.toInstant()),
                "items", items, "unit", meta(key, "unit"));
    }

    /** AnalysisSummary: today vs yesterday, 7 vs the 7 days before, 30 vs 30, and each of the last 7 days. */
    private Object summary(Call call) {
        List<Session> list = sessionsOf(userId(call, call.query("userId")));
        String key = metricKey(call.query("item"));
        ZonedDateTime today = LocalDate.now(store.zone).atStartOfDay(store.zone);
        List<Map<String, Object>> days = new ArrayList<>();
        DoubleSummaryStatistics daily = new DoubleSummaryStatistics();
        for (int i = 6; i >= 0; i--) {
            ZonedDateTime day = today.minusDays(i);
            Double value = aggregate(key, stats(list, key, day, day.plusDays(1)));
            if (value != null || additive(key)) {
                daily.accept(value == null ? 0 : value); // additive metrics count empty days as 0
            }
            days.add(map("label", day.format(DateTimeFormatter.ofPattern("MM-dd")), "number", format(key, value == null ? 0 : value)));
        }
        return map("daySummary", compare(key, list, today, 1, "今日", "昨日"),
                "weekSummary", compare(key, list, today.minusDays(6), 7, "近7天", "前7天"),
                "monthSummary", compare(key, list, today.minusDays(29), 30, "近30天", "前30天"),
                "last7days", map("desc", "近7天" + meta(key, "label") + (additive(key) ? "日均" : "均值"), "unit", meta(key, "unit"),
                        "label", "7日均值", "number", format(key, daily.getAverage()), "items", days),
                "about", about(key));
    }

    /** NormalSummary of [from, from + days) against the same length just before; additive metrics per day. */
    private Map<String, Object> compare(String key, List<Session> list, ZonedDateTime from, int days, String currentTxt, String otherTxt) {
        Double current = aggregate(key, stats(list, key, from, from.plusDays(days)));
        Double other = aggregate(key, stats(list, key, from.minusDays(days), from));
        double cur = current == null ? 0 : additive(key) ? current / days : current;
        double oth = other == null ? 0 : additive(key) ? other / days : other;
        String label = (days > 1 && additive(key) ? "日均" : "") + meta(key, "label");
        int up = Double.compare(Double.parseDouble(format(key, cur)), Double.parseDouble(format(key, oth)));
        String desc = up == 0 ? currentTxt + label + "与" + otherTxt + "持平"
                : currentTxt + label + "较" + otherTxt + (up > 0 ? "增加" : "减少") + format(key, Math.abs(cur - oth)) + meta(key, "unit");
        return map("up", up, "desc", desc, "unit", meta(key, "unit"), "current", format(key, cur), "currentTxt", currentTxt,
                "other", format(key, oth), "otherTxt", otherTxt);
    }

    // ---- uploads

    /** Multipart userId, deviceId, name, remark, dataVersion, file (.7z): stored under dataDir/bundles. */
    private Object uploadBundle(Call call) throws IOException {
        Map<String, Part> parts = call.parts();
        String userId = userId(call, partText(parts, "userId"));
        String name = partText(parts, "name");
        String dataVersion = parts.containsKey("dataVersion") ? parts.get("dataVersion").text() : "0";
        if (!dataVersion.matches("\\d{1,9}")) {
            throw new ApiError(ERR, "dataVersion 格式错误");
        }
        Map<String, Object> bundle = map("bundleId", store.newId(), "status", 1, "name", name, "type", 0,
                "remark", parts.containsKey("remark") ? parts.get("remark").text() : null, "timestamp", new Date(),
                "origUri", store.saveUpload("bundles/" + userId, name, file(parts).data()),
                "dataVersion", Integer.parseInt(dataVersion), "userId", userId,
                "deviceId", parts.containsKey("deviceId") ? parts.get("deviceId").text() : "", "sessionId", "");
        store.bundles.computeIfAbsent(userId, u -> new ArrayList<>()).add(bundle);
        return bundle;
    }

    /** Multipart userId, deviceId, name, file: stored under dataDir/logs. */
    private Object uploadLog(Call call) throws IOException {
        Map<String, Part> parts = call.parts();
        String userId = userId(call, partText(parts, "userId"));
        Part file = file(parts);
        store.saveUpload("logs/" + userId, parts.containsKey("name") ? parts.get("name").text() : file.fileName(), file.data());
        return true;
    }

    private static Part file(Map<String, Part> parts) {
        Part file = parts.get("file");
        if (file == null || file.data().length == 0) {
            throw new ApiError(ERR, "缺少文件");
        }
        return file;
    }
}
