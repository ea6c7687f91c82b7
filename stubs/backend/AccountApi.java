// Part of the travel service's backend stand-in (see BackendStandIn): the guide accounts under
// BaseAPI.baseUrl + "/gcenter/...": SMS captchas, register, login, guide info, the four audit steps,
// passwords and phone change, feedback, arrival photos, cars and the captain application.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

final class AccountApi {
    private static final String[] STEP2_FIELDS = {"certificateType", "certificateNo", "expiredAt", "frontPhoto",
            "licensePhoto", "licenseExpiredAt", "annualInspectPhoto", "annualInspectExpiredAt", "ownerType",
            "operationPhoto", "operationExpiredAt"};
    private static final String[] CAR_DATES = {"exFactoryDate", "licenseExpiredAt", "annualInspectExpiredAt", "operationExpiredAt"};

    private final BackendStandIn b;

    AccountApi(BackendStandIn b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("guides")) {
            load(e.getAsJsonObject());
        }
        b.route("POST", "/gcenter/captcha/send", r -> {
            String purpose = r.str("captchaType");
            boolean known = byPhone(r.str("areaCode"), r.str("mobile")) != null;
            if (purpose.equals("1") && !known) {
                throw new BackendStandIn.Fail(601, "该手机号尚未注册");
            }
            if (purpose.equals("5") && known) {
                throw new BackendStandIn.Fail(602, "该手机号已被使用");
            }
            sendCaptcha(r.str("areaCode"), r.str("mobile"), purpose);
            return null;
        });
        b.route("POST", "/gcenter/captcha/regist", r -> {
            if (byPhone(r.str("areaCode"), r.str("mobile")) != null) {
                throw new BackendStandIn.Fail(600, "该手机号已注册，请直接登录");
            }
            checkCaptcha(r.str("areaCode"), r.str("mobile"), "2", r.str("captcha"));
            Guide g = newGuide(r.str("areaCode"), r.str("mobile"), r.str("password"));
            b.log("registered guide " + g.id + " " + g.areaCode() + " " + g.mobile());
            return b.obj("authinfo", authinfo(b.newToken(g)), "guide", g.guide);
        });
        b.route("POST", "/gcenter/login", r -> {
            Guide g = byPhone(r.str("areaCode"), r.str("mobile"));
            if (g == null || !g.password.equals(r.str("password"))) {
                throw new BackendStandIn.Fail(402, "手机号或密码错误");
            }
            return detail(g, b.newToken(g));
        });
        b.route("GET", "/gcenter/guideinfo", r -> detail(r.guide(), r.token));
        b.route("POST", "/gcenter/guide", r -> {
            Guide g = r.guide();
            JsonObject step1 = step1(g);
            for (String key : new String[]{"wechatAccount", "career", "avatar"}) {
                if (r.body.has(key)) {
                    if (r.str(key).trim().isEmpty()) {
                        throw new BackendStandIn.Fail(400, key.equals("wechatAccount") ? "微信号不能为空" : "内容不能为空");
                    }
                    step1.addProperty(key, r.str(key));
                }
            }
            if (r.body.has("avatar")) {
                g.guide.addProperty("avatar", r.str("avatar"));
            }
            return null;
        });
        b.route("POST", "/gcenter/auditinfo", r -> {
            Guide g = r.guide();
            int step = r.integer("auditInfoStep", 0);
            JsonElement data = r.body.get("step" + step);
            if (step < 1 || step > 4 || data == null || !data.isJsonObject()) {
                throw new BackendStandIn.Fail(400, "资料不完整");
            }
            if (g.auditStatus() == 1 || g.auditStatus() == 3) {
                throw new BackendStandIn.Fail(403, g.auditStatus() == 1 ? "资料审核中，暂不能修改" : "资料已审核通过");
            }
            submitStep(g, step, data.getAsJsonObject());
            return null;
        });
        b.route("POST", "/gcenter/updatepwd", r -> {
            Guide g = r.guide();
            if (!g.password.equals(r.str("password"))) {
                throw new BackendStandIn.Fail(403, "原密码错误");
            }
            g.password = r.str("newPassword");
            return null;
        });
        b.route("POST", "/gcenter/resetpwd", r -> {
            Guide g = byPhone(r.str("areaCode"), r.str("mobile"));
            if (g == null) {
                throw new BackendStandIn.Fail(601, "该手机号尚未注册");
            }
            checkCaptcha(r.str("areaCode"), r.str("mobile"), "1", r.str("captcha"));
            g.password = r.str("password");
            return null;
        });
        b.route("POST", "/gcenter/mobilechange", r -> {
            Guide g = r.guide();
            if (!g.password.equals(r.str("password"))) {
                throw new BackendStandIn.Fail(403, "密码错误");
            }
            if (byPhone(r.str("areaCode"), r.str("mobile")) != null) {
                throw new BackendStandIn.Fail(602, "该手机号已被使用");
            }
            checkCaptcha(r.str("areaCode"), r.str("mobile"), "5", r.str("captcha"));
            g.guide.addProperty("areaCode", r.str("areaCode"));
            g.guide.addProperty("mobile", r.str("mobile"));
            return null;
        });
        b.route("POST", "/gcenter/feedback", r -> {
            Guide g = r.guide();
            if (r.str("feedback").trim().isEmpty()) {
                throw new BackendStandIn.Fail(400, "反馈内容不能为空");
            }
            JsonObject f = r.body.deepCopy();
            f.addProperty("createTime", BackendStandIn.time(System.currentTimeMillis()));
            g.feedbacks.add(f);
            return null;
        });
        b.route("POST", "/gcenter/arrival/v1.0/g/upload", r -> {
            b.orders.arrival(r.guide(), r);
            return null;
        });
        b.route("POST", "/gcenter/addCars", r -> {
            Guide g = r.guide();
            if (!isCaptain(g) && g.cars.size() >= 5) {
                throw new BackendStandIn.Fail(403, "最多只能添加5辆车");
            }
            JsonObject car = newCar(g);
            updateCar(g, car, r.body);
            g.cars.add(car);
            return carView(car);
        });
        b.route("POST", "/gcenter/modefyGuidecar", r -> {
            Guide g = r.guide();
            JsonObject car = car(g, r.integer("carId", -1));
            updateCar(g, car, r.body);
            car.addProperty("auditStatus", 1);
            car.remove("auditDesc");
            return carView(car);
        });
        b.route("GET", "/gcenter/showGuidecars", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject car : r.guide().cars) {
                list.add(carView(car));
            }
            return list;
        });
        b.route("POST", "/gcenter/service/carList", r -> {
            Guide g = r.guide();
            JsonObject order = b.orders.find(r.str("orderId"));
            int adults = order == null || !order.has("adultNumber") ? 0 : order.get("adultNumber").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject car : g.cars) {
                int seats = car.get("seatingCapacity").getAsInt();
                if (car.get("auditStatus").getAsInt() == 3 && (seats == 0 || seats > adults)) {
                    list.add(b.obj("guideCarId", car.get("id"), "plateNum", car.get("plateNum"), "brandName", car.get("brandName"),
                            "carModelName", car.get("carModelName"), "carTypeName", car.get("carTypeName"),
                            "guideMobile", car.has("mobile") ? car.get("mobile") : g.guide.get("mobile")));
                }
            }
            return list;
        });
        b.route("POST", "/gcenter/v1.0/g/captain/apply", r -> {
            Guide g = r.guide();
            if (b.orders.unfinished(g) > 0) {
                throw new BackendStandIn.Fail(403, "当前账户尚有未完成订单，请在服务完成后重试");
            }
            if (r.str("fleetName").trim().isEmpty()) {
                throw new BackendStandIn.Fail(400, "车队名称不能为空");
            }
            g.captain = b.obj("captainId", String.valueOf(b.nextId()), "guideId", g.id, "guideName", r.str("guideName"),
                    "fleetName", r.str("fleetName"), "fleetRemark", r.str("fleetRemark"), "fleetSize", r.integer("fleetSize", 0),
                    "businessLicensePhoto", r.str("businessLicensePhoto"), "otherLicensePhoto", r.str("otherLicensePhoto"),
                    "captainAuditStatus", "1", "captainStatus", "1", "captainConfirm", false,
                    "createTime", BackendStandIn.time(System.currentTimeMillis()));
            return null;
        });
        b.route("GET", "/gcenter/v1.0/g/captain/confirm", r -> {
            Guide g = r.guide();
            if (g.captain == null || !"3".equals(g.captain.get("captainAuditStatus").getAsString())) {
                throw new BackendStandIn.Fail(403, "车队长申请尚未通过");
            }
            g.captain.addProperty("captainConfirm", true);
            return null;
        });
    }

    // ---- captchas (shared with the wallet's SMS codes) ---------------------------------------------

    void sendCaptcha(String areaCode, String mobile, String purpose) {
        if (areaCode.isEmpty() || mobile.isEmpty()) {
            throw new BackendStandIn.Fail(400, "手机号不能为空");
        }
        String code = String.format("%06d", b.random.nextInt(1000000));
        b.captchas.remove(areaCode + "|" + mobile + "|" + purpose);
        b.captchas.put(areaCode + "|" + mobile + "|" + purpose, code);
        b.log("SMS to +" + areaCode + " " + mobile + " (purpose " + purpose + "): captcha " + code);
    }

    /** Checks a captcha; it stays valid for the next check until consume(). */
    void checkCaptcha(String areaCode, String mobile, String purpose, String code) {
        String sent = b.captchas.get(areaCode + "|" + mobile + "|" + purpose);
        if (sent == null || !sent.equals(code.trim())) {
            throw new BackendStandIn.Fail(405, "验证码错误");
        }
    }

    // ---- guides ------------------------------------------------------------------------------------

    Guide byPhone(String areaCode, String mobile) {
        for (Guide g : b.guides.values()) {
            if (g.areaCode().equals(areaCode.replace("+", "")) && g.mobile().equals(mobile)) {
                return g;
            }
        }
        return null;
    }

    Guide newGuide(String areaCode, String mobile, String password) {
        Guide g = new Guide(String.valueOf(b.nextId()));
        g.password = password;
        g.guide = b.obj("guideId", Long.parseLong(g.id), "areaCode", areaCode, "mobile", mobile, "name", "",
                "avatar", "", "status", 1, "guideScore", b.seed.get("newGuideScore").getAsString());
        g.auditInfo = b.obj("auditInfoStep", 0, "auditStatus", 0, "rejectTips", new JsonArray());
        g.cancelsLeft = b.seed.get("cancelTimesPerMonth").getAsInt();
        b.guides.put(g.id, g);
        return g;
    }

    private void load(JsonObject s) {
        Guide g = newGuide(s.get("areaCode").getAsString(), s.get("mobile").getAsString(), s.get("password").getAsString());
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("guide").entrySet()) {
            g.guide.add(e.getKey(), e.getValue().deepCopy());
        }
        for (int step = 1; step <= 4; step++) {
            submitStep(g, step, s.getAsJsonObject("audit").getAsJsonObject("step" + step));
        }
        audit(g, true, null);
        g.messages.clear();
        for (JsonElement c : s.getAsJsonArray("moreCars")) {
            JsonObject car = newCar(g);
            updateCar(g, car, c.getAsJsonObject());
            car.addProperty("auditStatus", 3);
            g.cars.add(car);
        }
        for (JsonElement rp : s.getAsJsonArray("rewards")) {
            g.rewards.add(rp.getAsJsonObject().deepCopy());
        }
    }

    private JsonObject authinfo(String token) {
        return b.obj("token", token, "randomKey", b.randomHex(8));
    }

    /** The guideinfo/login data: GuideDetailInfoBean. */
    JsonObject detail(Guide g, String token) {
        JsonArray cars = new JsonArray();
        for (JsonObject car : g.cars) {
            JsonObject step1 = car.deepCopy();
            step1.remove("_audit");
            JsonObject step2 = new JsonObject();
            for (String k : STEP2_FIELDS) {
                if (car.has(k)) {
                    step2.add(k, car.get(k));
                    step1.remove(k);
                }
            }
            step2.add("annualInspectExpiredAuut", car.get("annualInspectExpiredAt"));
            int status = car.get("auditStatus").getAsInt();
            cars.add(b.obj("carId", car.get("id"), "auditStatus", status == 3 ? 2 : status == 2 ? 3 : status,
                    "step1", step1, "step2", step2));
        }
        JsonObject step1 = g.auditInfo.getAsJsonObject("step1");
        JsonObject city = step1 == null || !step1.has("liveCityId") ? null : b.basicData.city(step1.get("liveCityId").getAsInt());
        boolean captainOpen = city != null && city.has("captainOpen") && city.get("captainOpen").getAsBoolean();
        return b.obj("authinfo", authinfo(token), "guide", g.guide, "auditInfo", g.auditInfo, "captain", g.captain,
                "captainCityOpen", captainOpen, "guideCars", cars);
    }

    private JsonObject step1(Guide g) {
        if (!g.auditInfo.has("step1")) {
            g.auditInfo.add("step1", new JsonObject());
        }
        return g.auditInfo.getAsJsonObject("step1");
    }

    private void submitStep(Guide g, int step, JsonObject data) {
        data = data.deepCopy();
        if (step == 1) {
            for (String k : new String[]{"name", "avatar", "birthday"}) {
                if (data.has(k)) {
                    g.guide.add(k, data.get(k));
                }
            }
            g.guide.addProperty("gender", data.has("gender") ? data.get("gender").getAsString() : "");
            // The app sends no phone with step 1; the record carries the account's.
            data.addProperty("mobile", g.mobile());
            data.addProperty("areaCode", g.areaCode());
        }
        if (step == 3) {
            data.addProperty("seatingCapacity", intOf(data.get("seatingCapacity")));
            JsonObject car = auditCar(g);
            if (car == null) {
                car = newCar(g);
                car.addProperty("mainCar", 1);
                car.addProperty("_audit", true);
                g.cars.add(0, car);
            }
            updateCar(g, car, data);
        }
        if (step == 4) {
            JsonObject car = auditCar(g);
            if (car == null) {
                throw new BackendStandIn.Fail(400, "请先填写车辆信息");
            }
            for (String k : STEP2_FIELDS) {
                if (data.has(k)) {
                    car.add(k, data.get(k));
                }
            }
            car.addProperty("auditStatus", 1);
            g.auditInfo.addProperty("auditStatus", 1);
            b.log("guide " + g.id + " audit submitted, waiting for approve/reject");
        }
        g.auditInfo.add("step" + step, data);
        g.auditInfo.addProperty("auditInfoStep", step);
    }

    void audit(Guide g, boolean approve, String[] reasons) {
        JsonArray tips = new JsonArray();
        StringBuilder carReasons = new StringBuilder();
        for (String reason : reasons == null ? new String[0] : reasons) {
            int colon = reason.indexOf(':');
            int step = colon > 0 ? Integer.parseInt(reason.substring(0, colon).trim()) : 1;
            String text = colon > 0 ? reason.substring(colon + 1) : reason;
            tips.add(b.obj("guideId", g.id, "auditInfoStep", step, "rejectTip", text));
            if (step >= 3) {
                carReasons.append(carReasons.length() == 0 ? "" : "；").append(text);
            }
        }
        g.auditInfo.addProperty("auditStatus", approve ? 3 : 2);
        g.auditInfo.add("rejectTips", tips);
        JsonObject car = auditCar(g);
        if (car != null) {
            car.addProperty("auditStatus", approve || carReasons.length() == 0 ? 3 : 2);
            if (!approve && carReasons.length() > 0) {
                car.addProperty("auditDesc", carReasons.toString());
            }
        }
        b.messages.record(g, "/gcenter/v1.0", approve ? "/audit/pass" : "/audit/reject", null,
                approve ? "审核通过" : "审核未通过", approve ? "您提交的资料已审核通过，欢迎加入" : "您提交的资料未通过审核，请修改后重新提交");
    }

    void decideCaptain(Guide g, boolean approve, String reason) {
        if (g.captain == null) {
            throw new IllegalStateException("guide " + g.id + " has no captain application");
        }
        g.captain.addProperty("captainAuditStatus", approve ? "3" : "2");
        if (!approve) {
            g.captain.addProperty("auditRejectReason", reason);
        }
        b.messages.record(g, "/gcenter/v1.0", "/gcenterGuideFeet/apply", null, approve ? "车队长申请已通过" : "车队长申请未通过",
                approve ? "您的车队长申请已通过审核，请重新登录" : "您的车队长申请未通过：" + reason);
    }

    boolean isCaptain(Guide g) {
        return g.captain != null && g.captain.get("captainConfirm").getAsBoolean();
    }

    // ---- cars --------------------------------------------------------------------------------------

    private JsonObject auditCar(Guide g) {
        for (JsonObject car : g.cars) {
            if (car.has("_audit")) {
                return car;
            }
        }
        return null;
    }

    private JsonObject newCar(Guide g) {
        long now = System.currentTimeMillis();
        return b.obj("id", (int) b.nextId(), "guideId", g.id, "auditStatus", 1, "mainCar", 0, "seatingCapacity", 0,
                "brandId", 0, "carModelId", 0, "createAt", now, "updateAt", now, "forceEdit", false);
    }

    JsonObject car(Guide g, int carId) {
        for (JsonObject car : g.cars) {
            if (car.get("id").getAsInt() == carId) {
                return car;
            }
        }
        throw new BackendStandIn.Fail(404, "车辆不存在");
    }

    void decideCar(int carId, boolean approve, String reason) {
        for (Guide g : b.guides.values()) {
            for (JsonObject car : g.cars) {
                if (car.get("id").getAsInt() == carId) {
                    car.addProperty("auditStatus", approve ? 3 : 2);
                    if (!approve) {
                        car.addProperty("auditDesc", reason);
                    }
                    b.messages.record(g, "/gcenter/v1.0", "/", null, approve ? "车辆审核通过" : "车辆审核未通过",
                            car.get("plateNum").getAsString() + (approve ? " 已通过审核" : " 未通过审核：" + reason));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no car " + carId);
    }

    /** Copies the sent car fields (CarParam or audit step 3) and fills the type from the model; a refused change keeps nothing. */
    private void updateCar(Guide g, JsonObject car, JsonObject sent) {
        JsonObject changed = car.deepCopy();
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (!e.getKey().equals("carId") && !e.getValue().isJsonNull()) {
                changed.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        changed.addProperty("seatingCapacity", intOf(changed.get("seatingCapacity")));
        String plate = changed.has("plateNum") ? changed.get("plateNum").getAsString().trim() : "";
        if (plate.isEmpty() || !changed.has("brandName") || !changed.has("carModelName")) {
            throw new BackendStandIn.Fail(400, "车辆信息不完整");
        }
        for (JsonObject other : g.cars) {
            if (other != car && other.get("plateNum").getAsString().equalsIgnoreCase(plate)) {
                throw new BackendStandIn.Fail(409, "该车牌号已存在");
            }
        }
        JsonObject model = b.basicData.model(changed.get("brandName").getAsString(), changed.get("carModelId").getAsInt(),
                changed.get("carModelName").getAsString());
        if (model != null) {
            changed.add("carModelId", model.get("carModelId"));
            changed.add("carClass", model.get("carClass"));
            changed.addProperty("carTypeId", model.get("carClass").getAsInt());
            changed.add("carTypeName", b.basicData.carTypeName(model.get("carClass").getAsInt()));
        }
        changed.addProperty("updateAt", System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            car.add(e.getKey(), e.getValue());
        }
    }

    /** A car as CarBean reads it: its dates as milliseconds. */
    private JsonObject carView(JsonObject car) {
        JsonObject v = car.deepCopy();
        v.remove("_audit");
        for (String k : CAR_DATES) {
            if (v.has(k)) {
                v.addProperty(k, millis(v.get(k).getAsString()));
            }
        }
        return v;
    }

    private static long millis(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy-MM"}) {
            try {
                return new SimpleDateFormat(pattern).parse(date).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return date.matches("\\d+") ? Long.parseLong(date) : 0;
    }

    private static int intOf(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
