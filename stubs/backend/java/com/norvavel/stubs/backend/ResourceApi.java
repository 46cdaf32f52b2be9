// Stand-in for the app's own backend server: ResourceService (per-user settings, ads, supported
// versions) and AppService's app and firmware version checks, all driven by the data file.
package com.norvavel.stubs.backend;

import static com.norvavel.stubs.backend.BackendServer.ERR;
import static com.norvavel.stubs.backend.BackendServer.map;
import static com.norvavel.stubs.backend.BackendServer.requireStr;
import static com.norvavel.stubs.backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvavel.stubs.backend.BackendServer.ApiError;
import com.norvavel.stubs.backend.BackendServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ResourceApi {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final Store store;

    private ResourceApi(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        ResourceApi api = new ResourceApi(store);
        server.route("GET", "go-api/resources/get", api::getResources);
        server.route("POST", "go-api/resources/set", api::setResources);
        server.route("POST", "go-api/resources/support/version", api::supportVersion);
        server.route("GET", "go-api/ad/user", api::ads);
        server.route("GET", "go-api/ad/cancel", api::cancelAd);
        server.publicRoute("GET", "web-server/version/check/v2", api::appVersion);
        server.publicRoute("GET", "web-server/version/firmware/check/v3", api::firmwareVersion);
    }

    /** keys is comma-separated; each value is the user's own, else the data file's default, else "false". */
    private Object getResources(Call call) {
        Map<String, String> own = store.resources.getOrDefault(store.access(call.caller, call.query("userId")).userId, Map.of());
        JsonObject defaults = store.data.getAsJsonObject("resourceDefaults");
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : call.query("keys").split(",")) {
            if (!key.isBlank()) {
                String k = key.trim();
                values.put(k, own.getOrDefault(k, defaults.has(k) ? defaults.get(k).getAsString() : "false"));
            }
        }
        return values;
    }

    private Object setResources(Call call) {
        JsonObject req = call.json();
        String userId = store.access(call.caller, requireStr(req, "userId")).userId;
        if (!req.has("data") || !req.get("data").isJsonObject()) {
            throw new ApiError(ERR, "缺少参数 data");
        }
        Map<String, String> own = store.resources.computeIfAbsent(userId, u -> new HashMap<>());
        for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("data").entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                throw new ApiError(ERR, "设置值必须是字符串: " + e.getKey());
            }
            own.put(e.getKey(), e.getValue().getAsString());
        }
        return true;
    }

    /** Compares versions by their numbers in order ("V1.0.12" > "1.0.9"). */
    static int compareVersions(String a, String b) {
        Matcher ma = NUMBER.matcher(a);
        Matcher mb = NUMBER.matcher(b);
        while (true) {
            boolean ha = ma.find();
            boolean hb = mb.find();
            long va = ha ? Long.parseLong(ma.group()) : 0;
            long vb = hb ? Long.parseLong(mb.group()) : 0;
            if (!ha && !hb || va != vb) {
                return Long.compare(va, vb);
            }
        }
    }

    private static boolean below(String version, JsonObject rule, String min) {
        return version != null && !version.isBlank() && compareVersions(version, rule.get(min).getAsString()) < 0;
    }

    /** SupportCheckRsp: an app below the minimum must exit; boards below theirs need a firmware update. */
    private Object supportVersion(Call call) {
        JsonObject req = call.json();
        store.access(call.caller, requireStr(req, "userId"));
        JsonObject rule = store.data.getAsJsonObject("support");
        boolean oldApp = below(str(req, "appVersion"), rule, "minAppVersion");
        boolean oldBoard = below(str(req, "mainBoardVersion"), rule, "minMainBoardVersion")
                || below(str(req, "legBoardVersion"), rule, "minLegBoardVersion");
        String toast = oldApp ? rule.get("appToast").getAsString() : oldBoard ? rule.get("boardToast").getAsString() : null;
        return map("toast", toast, "exit", oldApp, "dialog", oldBoard, "disconnect", oldBoard);
    }

    /** Ads by position (ad_02, ad_11, ...) in sort order, without the ones the user cancelled. */
    private Object ads(Call call) {
        Set<String> cancelled = store.cancelledAds.getOrDefault(store.access(call.caller, call.query("userId")).userId, Set.of());
        Map<String, List<Map<String, Object>>> ads = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> position : store.data.getAsJsonObject("ads").entrySet()) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement element : position.getValue().getAsJsonArray()) {
                JsonObject ad = element.getAsJsonObject();
                if (!cancelled.contains(ad.get("adId").getAsString())) {
                    Map<String, Object> item = map("position", position.getKey());
                    ad.entrySet().forEach(f -> item.put(f.getKey(), f.getValue().getAsJsonPrimitive().isNumber()
                            ? (Object) f.getValue().getAsInt() : Store.url(call.baseUrl, f.getValue().getAsString())));
                    items.add(item);
                }
            }
            items.sort(Comparator.comparingInt(item -> (Integer) item.getOrDefault("sort", 0)));
            ads.put(position.getKey(), items);
        }
        return ads;
    }

    private Object cancelAd(Call call) {
        String userId = store.access(call.caller, call.query("userId")).userId;
        String adId = call.query("adId");
        boolean known = store.data.getAsJsonObject("ads").entrySet().stream().flatMap(p -> p.getValue().getAsJsonArray().asList().stream())
                .anyMatch(ad -> adId.equals(ad.getAsJsonObject().get("adId").getAsString()));
        if (!known) {
            throw new ApiError(ERR, "广告不存在");
        }
        store.cancelledAds.computeIfAbsent(userId, u -> new HashSet<>()).add(adId);
        return true;
    }

    private static int intQuery(Call call, String name) {
        try {
            return Integer.parseInt(call.query(name));
        } catch (NumberFormatException e) {
            throw new ApiError(ERR, name + " 格式错误");
        }
    }

    /** The data file's release if newer than versionCode; otherwise an error saying the app is the latest. */
    private Object appVersion(Call call) {
        JsonObject app = store.data.getAsJsonObject("app");
        if (!"android".equalsIgnoreCase(call.query.getOrDefault("os", "android"))) {
            throw new ApiError(ERR, "不支持的系统");
        }
        if (app.get("versionCode").getAsInt() <= intQuery(call, "versionCode")) {
            throw new ApiError(ERR, "当前已是最新版本");
        }
        return map("url", Store.url(call.baseUrl, app.get("file").getAsString()), "versionName", app.get("versionName").getAsString(),
                "versionCode", app.get("versionCode").getAsInt(), "desc", app.get("desc").getAsString());
    }

    /** VersionRsp of one board type; latest when code is not below the data file's versionCode. */
    private Object firmwareVersion(Call call) {
        JsonObject firmware = store.data.getAsJsonObject("firmware");
        String type = call.query("type");
        if (!firmware.has(type)) {
            throw new ApiError(ERR, "未知的固件类型 " + type);
        }
        JsonObject entry = firmware.getAsJsonObject(type);
        return map("latest", intQuery(call, "code") >= entry.get("versionCode").getAsInt(),
                "versionCode", entry.get("versionCode").getAsInt(), "versionName", entry.get("versionName").getAsString(),
                "forze", entry.get("forze").getAsBoolean(), "url", Store.url(call.baseUrl, entry.get("file").getAsString()));
    }
}
