// Stand-in for the app's own backend server: sign-in and accounts (SmsService, OauthService,
// AccountService), with plain stand-ins for the WeChat and operator one-tap sign-in services.
package com.norvavel.stubs.backend;

import static com.norvavel.stubs.backend.BackendServer.ERR;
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
import com.norvavel.stubs.backend.BackendServer.HttpError;
import com.norvavel.stubs.backend.BackendServer.Part;
import com.norvavel.stubs.backend.Store.Account;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registers the sign-in, profile and institution handlers on the server and runs each against the
 * shared in-memory Store; the server calls every handler while holding the Store's lock, so these
 * methods read and change its maps without further locking. Only sms/send, oauth/token,
 * oauth/wx/check and org/code/check are public; the other routes get their caller from the access
 * token, and store.access decides whose account a request may touch. A sign-in runs sms/send,
 * which asks the Store to send a code, and then oauth/token, whose sms_code, yr_org and wechat
 * branches check that code before the account is passed to store.login; a WeChat sign-in also
 * needs an earlier wx/check, which marks its authId as issued. Institution accounts share their
 * patients by orgId. Each account's selectedUserId marks the patient it is using, and that mark
 * blocks other accounts from selecting the patient and blocks its deletion.
 */
final class AccountApi {

    /** SmsType values (repo/remote/entities/SmsType.kt). */
    private static final int SMS_REG = 1;
    private static final int SMS_LOGIN = 2;
    private static final int SMS_VERIFY = 5;
    private static final int SMS_YR_ORG = 7;

    private final Store store;

    private AccountApi(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        AccountApi api = new AccountApi(store);
        server.publicRoute("POST", "go-api/sms/send", api::sendSms);
        server.publicRoute("POST", "go-api/oauth/token", api::token);
        server.publicRoute("POST", "go-api/oauth/wx/check", api::wxCheck);
        server.publicRoute("GET", "go-api/account/org/code/check", api::orgCheck);
        server.route("GET", "go-api/account/detail", c -> store.access(c.caller, c.query("userId")));
        server.route("POST", "go-api/account/edit", api::edit);
        server.route("POST", "go-api/account/set/image", api::setImage);
        server.route("POST", "go-api/account/upload/image", api::uploadImage);
        server.route("GET", "go-api/account/cancel", api::cancel);
        server.route("POST", "go-api/account/setLocation", api::setLocation);
        server.route("GET", "go-api/account/org/users", api::orgUsers);
        server.route("POST", "go-api/account/org/user/select", api::orgSelect);
        server.route("POST", "go-api/account/org/user/save", api::orgSave);
        server.route("POST", "go-api/account/org/user/delete", api::orgDelete);
        server.route("POST", "go-api/account/org/edit/rt", api::orgEditRt);
    }

    private Object sendSms(Call call) {
        JsonObject req = call.json();
        String phone = Store.requirePhone(requireStr(req, "phone"));
        Integer type = integer(req, "type");
        if (type == null || type < 0 || type > 7) {
            throw new ApiError(ERR, "验证码类型错误");
        }
        store.sendSms(phone, type);
        return map("phone", phone, "expiredIn", (int) (Store.SMS_TTL_MILLIS / 1000), "sendTime", new Date());
    }

    /** LoginReq{type, body}. Each sign-in also accepts LOGIN codes, the SMS screens' default type. */
    private Object token(Call call) {
        String client = call.header("Authorization");
        if (client == null || !client.startsWith("Basic ")) {
            throw new HttpError(401, "client authentication required");
        }
        JsonObject req = call.json();
        String type = requireStr(req, "type");
        JsonElement element = req.get("body");
        JsonObject body = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        switch (type) {
            case "refresh_token":
                return store.refresh(str(body, "refreshToken"));
            case "sms_code": {
                String phone = requireStr(body, "phone");
                store.verifySms(phone, integer(body, "code"), SMS_LOGIN, SMS_REG);
                return store.login(store.personalAccount(phone));
            }
            case "yr_org":
                return loginOrg(body);
            case "wechat":
                return loginWechat(body);
            case "one_key_cm": {
                // the operator stand-in's token is "cm-token:<phone>"; platform is not checked
                String token = requireStr(body, "token");
                String phone = token.startsWith(Store.CM_TOKEN_PREFIX) ? token.substring(Store.CM_TOKEN_PREFIX.length()) : "";
                if (!Store.PHONE.matcher(phone).matches()) {
                    throw new ApiError(ERR, "一键登录凭证无效");
                }
                return store.login(store.personalAccount(phone));
            }
            default:
                throw new ApiError(ERR, "不支持的登录方式 " + type);
        }
    }

    /** An institution account per institution and phone; name is the therapist's, else set by org/edit/rt. */
    private Object loginOrg(JsonObject body) {
        String orgId = requireStr(body, "orgId");
        String phone = requireStr(body, "phone");
        JsonObject org = findOrg("orgId", orgId);
        if (org == null) {
            throw new ApiError(ERR, "机构不存在");
        }
        store.verifySms(phone, integer(body, "code"), SMS_YR_ORG, SMS_LOGIN);
        for (Account a : store.accounts.values()) {
            if (Store.isOrgAccount(a) && orgId.equals(a.orgId) && phone.equals(a.phone)) {
                return store.login(a);
            }
        }
        Account account = store.newAccount(Store.TYPE_YR | Store.TYPE_RT, phone);
        account.orgId = orgId;
        account.region = org.get("name").getAsString();
        account.name = str(body, "name") == null || str(body, "name").isBlank() ? null : str(body, "name").trim();
        Store.updateCompletion(account);
        return store.login(account);
    }

    /** A bound authId signs in without a phone; otherwise phone + SMS code bind it to that phone's account. */
    private Object loginWechat(JsonObject body) {
        String authId = requireStr(body, "authId");
        if (!store.wxIssued.contains(authId)) {
            throw new ApiError(ERR, "微信授权已失效，请重新授权");
        }
        String phone = str(body, "phone");
        Account bound = store.accounts.get(store.wxBindings.getOrDefault(authId, ""));
        if (bound != null && (phone == null || phone.isBlank())) {
            return store.login(bound);
        }
        if (phone == null || phone.isBlank()) {
            throw new ApiError(ERR, "请绑定手机号");
        }
        store.verifySms(phone, integer(body, "code"), SMS_VERIFY, SMS_LOGIN);
        if (bound != null && !phone.trim().equals(bound.phone)) {
            throw new ApiError(31063, "手机号与该微信绑定的账号不一致");
        }
        Account account = bound != null ? bound : store.personalAccount(phone.trim());
        store.wxBindings.put(authId, account.userId);
        return store.login(account);
    }

    /** WeChat stand-in: a code maps to an authId (registered or derived); registered once an account is bound. */
    private Object wxCheck(Call call) {
        JsonObject req = call.json();
        requireStr(req, "appid");
        String code = requireStr(req, "code");
        String authId = store.wxCodes.getOrDefault(code, Store.deriveAuthId(code));
        store.wxIssued.add(authId);
        Account bound = store.accounts.get(store.wxBindings.getOrDefault(authId, ""));
        if (bound == null) {
            return map("registered", false, "authId", authId);
        }
        return map("registered", true, "authId", authId, "accountId", bound.userId,
                "nickname", bound.name != null ? bound.name : "微信用户", "headimgurl", bound.avatar);
    }

    private JsonObject findOrg(String field, String value) {
        for (JsonElement element : store.data.getAsJsonArray("orgs")) {
            if (value.equals(element.getAsJsonObject().get(field).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** An institution's security code (from the data file) gives its id and name. */
    private Object orgCheck(Call call) {
        JsonObject org = findOrg("code", call.query("code"));
        if (org == null) {
            throw new ApiError(ERR, "安全码验证错误");
        }
        return map("orgId", org.get("orgId").getAsString(), "name", org.get("name").getAsString());
    }

    /** Copies the profile fields of DetailReq / OrgUserFormReq; absent ones (and sex 0) stay unchanged. */
    private static void applyProfile(Account a, JsonObject req) {
        a.name = str(req, "name") != null && !str(req, "name").isBlank() ? str(req, "name").trim() : a.name;
        a.sex = integer(req, "sex") != null && integer(req, "sex") > 0 ? integer(req, "sex") : a.sex;
        a.birthday = str(req, "birthday") != null ? str(req, "birthday") : a.birthday;
        a.side = integer(req, "side") != null ? integer(req, "side") : a.side;
        a.height = number(req, "height") != null ? number(req, "height") : a.height;
        a.weight = number(req, "weight") != null ? number(req, "weight") : a.weight;
        a.injuryDay = str(req, "injuryDay") != null ? str(req, "injuryDay") : a.injuryDay;
        a.injuryType = integer(req, "injuryType") != null ? integer(req, "injuryType") : a.injuryType;
        a.injuryOther = str(req, "injuryOther") != null ? str(req, "injuryOther") : a.injuryOther;
        Store.updateCompletion(a);
    }

    private Object edit(Call call) {
        JsonObject req = call.json();
        applyProfile(store.access(call.caller, requireStr(req, "userId")), req);
        return true;
    }

    /** Multipart userId + file: stores the image and serves it back as the avatar URL. */
    private Object setImage(Call call) throws IOException {
        Map<String, Part> parts = call.parts();
        Account target = store.access(call.caller, partText(parts, "userId"));
        target.avatar = call.baseUrl + saveImage(parts);
        return target;
    }

    private Object uploadImage(Call call) throws IOException {
        String path = saveImage(call.parts());
        return map("url", call.baseUrl + path, "path", path);
    }

    private String saveImage(Map<String, Part> parts) throws IOException {
        Part file = parts.get("file");
        if (file == null || file.data().length == 0) {
            throw new ApiError(ERR, "请选择图片");
        }
        return store.saveUpload("files/avatars", file.fileName(), file.data());
    }

    private Object cancel(Call call) {
        Account target = store.access(call.caller, call.query("userId"));
        if (target != call.caller) {
            throw new ApiError(ERR, "只能注销自己的账号");
        }
        store.removeAccount(target);
        return map("success", true, "userId", target.userId);
    }

    private Object setLocation(Call call) {
        JsonObject req = call.json();
        Account target = store.access(call.caller, requireStr(req, "userId"));
        target.location = req;
        Store.Device device = store.devices.get(String.valueOf(str(req, "deviceId")));
        if (device != null && target.userId.equals(device.ownerId)) {
            device.lastLocation = number(req, "longitude") + "," + number(req, "latitude");
        }
        return true;
    }

    // ---- institution accounts and their patients (shared by the institution's accounts)

    private Account orgAccount(Call call, String accountId) {
        Account account = store.access(call.caller, accountId);
        if (!Store.isOrgAccount(account)) {
            throw new ApiError(ERR, "不是机构账号");
        }
        return account;
    }

    private Account orgPatient(Account org, String userId) {
        Account patient = store.accounts.get(String.valueOf(userId));
        if (patient == null || !patient.patient || !org.orgId.equals(patient.orgId)) {
            throw new ApiError(ERR, "使用者不存在");
        }
        return patient;
    }

    private Object orgUsers(Call call) {
        Account org = orgAccount(call, call.query("userId"));
        List<Account> users = store.accounts.values().stream()
                .filter(a -> a.patient && org.orgId.equals(a.orgId)).collect(Collectors.toList());
        return map("selectId", org.selectedUserId, "users", users);
    }

    private Object orgSelect(Call call) {
        JsonObject req = call.json();
        Account org = orgAccount(call, requireStr(req, "accountId"));
        Account patient = orgPatient(org, str(req, "userId"));
        if (store.accounts.values().stream().anyMatch(a -> a != org && patient.userId.equals(a.selectedUserId))) {
            throw new ApiError(31010, "该使用者正在被其他康复师使用");
        }
        org.selectedUserId = patient.userId;
        return true;
    }

    /** Creates (no userId) or updates a patient of the caller's institution. */
    private Object orgSave(Call call) {
        JsonObject req = call.json();
        Account org = orgAccount(call, requireStr(req, "accountId"));
        Account patient;
        if (str(req, "userId") == null || str(req, "userId").isBlank()) {
            requireStr(req, "name");
            patient = store.newAccount(Store.TYPE_NORMAL, null);
            patient.patient = true;
            patient.orgId = org.orgId;
            patient.region = org.region;
            patient.createdBy = org.name != null ? org.name : org.phone;
        } else {
            patient = orgPatient(org, str(req, "userId"));
        }
        if (str(req, "phone") != null && !str(req, "phone").isBlank()) {
            patient.phone = Store.requirePhone(str(req, "phone"));
        }
        patient.avatar = str(req, "avatar") != null && !str(req, "avatar").isBlank() ? str(req, "avatar") : patient.avatar;
        applyProfile(patient, req);
        return true;
    }

    private Object orgDelete(Call call) {
        JsonObject req = call.json();
        Account patient = orgPatient(orgAccount(call, requireStr(req, "accountId")), str(req, "userId"));
        if (store.accounts.values().stream().anyMatch(a -> patient.userId.equals(a.selectedUserId))) {
            throw new ApiError(31009, "该使用者当前已被选中，请先切换到其他使用者再删除");
        }
        store.removeAccount(patient);
        return true;
    }

    private Object orgEditRt(Call call) {
        JsonObject req = call.json();
        Account org = orgAccount(call, requireStr(req, "userId"));
        org.name = requireStr(req, "name");
        Store.updateCompletion(org);
        return true;
    }
}
