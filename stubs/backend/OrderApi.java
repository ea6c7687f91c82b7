// Part of the travel service's backend stand-in (see BackendStandIn): the orders under
// "/ocenter/v1.0/g/order/..." (BaseAPI.baseurl2, baseurl7 and baseUrl): the order hall and grab list,
// my orders by status, missed orders, details, accepting and declining, the service steps
// (5100 accepted, 5101 passenger contacted, 5200 arrived, 5300 in service, per-day tours, 5400 done,
// 7100 settled and credited; 9002 cancelled by the guide, 9100 by the passenger), car change,
// cancelling, the guide's additional fees and their payment (unpaid until a test calls markPaid).
// Seed orders give their service start as "_startInMinutes" from the stand-in's start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OrderApi {
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private final BackendStandIn b;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> seedOrders = new LinkedHashMap<>();

    OrderApi(BackendStandIn b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            seedOrders.put(s.get("orderId").getAsString(), s);
            JsonObject o = create(s, s.get("orderId").getAsString());
            if (s.has("_guideMobile")) {
                Guide g = b.accounts.byPhone("86", s.get("_guideMobile").getAsString());
                if (g != null) {
                    assign(o, g, g.cars.get(0));
                } else {
                    o.addProperty("_guideId", "other");
                }
                o.addProperty("orderStatus", s.get("orderStatus").getAsInt());
                if (g != null && o.get("orderStatus").getAsInt() == 7100) {
                    b.wallet.credit(g, o, price(o), o.get("_startAt").getAsLong() + 4 * HOUR);
                }
            }
        }
        b.route("POST", "/ocenter/v1.0/g/order/orderTakings", r -> {
            Guide g = r.guide();
            return list(r, o -> isOpen(o) && o.get("dispatchStatus").getAsString().equals("100105") && !g.declined.contains(id(o)), g, true);
        });
        b.route("POST", "/ocenter/v1.0/g/order/orderNoTaking", r -> {
            Guide g = r.guide();
            return list(r, o -> isOpen(o) && o.get("dispatchStatus").getAsString().equals("100101") && !g.declined.contains(id(o)), g, true);
        });
        b.route("POST", "/ocenter/v1.0/g/order/orders", r -> {
            Guide g = r.guide();
            String group = r.str("orderStatus");
            JsonObject page = list(r, o -> g.id.equals(owner(o)) && group(o.get("orderStatus").getAsInt()).equals(group), g, group.equals("6"));
            return page.get("total").getAsInt() == 0 ? null : page;
        });
        b.route("POST", "/ocenter/v1.0/g/order/missed", r -> {
            Guide g = r.guide();
            long since = r.str("since").isEmpty() ? 0 : parse(r.str("since"));
            Predicate<JsonObject> missed = o -> owner(o) != null && !g.id.equals(owner(o)) && o.get("_createdAt").getAsLong() >= since;
            JsonObject page = list(r, missed, g, false);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (missed.test(o)) {
                    all.add(o);
                }
            }
            // The amount is in the currency of the list's first (newest) row, as the app shows it.
            String currency = all.stream().max(Comparator.comparingLong(o -> o.get("_startAt").getAsLong()))
                    .map(o -> o.get("currency").getAsString()).orElse("");
            double sum = all.stream().filter(o -> currency.equals(o.get("currency").getAsString()))
                    .mapToDouble(o -> o.get("orderPriceFc").getAsDouble()).sum();
            page.addProperty("missedCount", all.size());
            page.addProperty("missedPrice", BackendStandIn.money(sum));
            return page;
        });
        b.route("GET", "/ocenter/v1.0/g/order/*/details", r -> {
            Guide g = r.guide();
            JsonObject o = get(r.params.get(0));
            g.readOrders.add(id(o));
            return view(o, g);
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideDeclaredInfo", r -> {
            get(r.str("orderId"));
            return b.seed.get("declareReasons");
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideDeclared", r -> declare(r.guide(), r));
        b.route("POST", "/ocenter/v1.0/g/order/update/car", r -> {
            Guide g = r.guide();
            JsonObject car = b.accounts.car(g, r.integer("carId", -1));
            if (car.get("auditStatus").getAsInt() != 3) {
                throw new BackendStandIn.Fail(403, "该车辆未通过审核");
            }
            if (isOpen(get(r.str("orderId")))) {
                return null; // an order not yet taken gets the car its accept sends
            }
            JsonObject o = mine(g, r.str("orderId"), 5100, 5101);
            setCar(o, car);
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideContact", r -> step(r, 5101, 5100));
        b.route("POST", "/ocenter/v1.0/g/order/guideArrived", r -> step(r, 5200, 5101));
        b.route("POST", "/ocenter/v1.0/g/order/guideServiceStarted", r -> {
            // 5300 too: a charter sends this and guideTourStarted at once, in either order.
            step(r, 5300, 5200, 5300);
            JsonObject o = get(r.str("orderId"));
            if (!o.has("_serviceStartedAt")) {
                o.addProperty("_serviceStartedAt", System.currentTimeMillis());
            }
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideTourStarted", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5200, 5300);
            JsonObject tour = tour(o, r.str("tourId"));
            if (tour.get("tourState").getAsInt() == 0) {
                tour.addProperty("tourState", 1);
                tour.addProperty("startDate", BackendStandIn.time(System.currentTimeMillis()));
            }
            o.addProperty("orderStatus", 5300);
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideTourCompleted", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5300, 5400);
            JsonObject tour = r.str("tourId").isEmpty() ? running(o) : tour(o, r.str("tourId"));
            if (tour != null && tour.get("tourState").getAsInt() == 0) {
                throw new BackendStandIn.Fail(409, "该行程尚未开始");
            }
            endTour(tour);
            boolean allDone = true;
            for (JsonElement e : tours(o)) {
                allDone &= e.getAsJsonObject().get("tourState").getAsInt() == 2;
            }
            if (allDone) {
                complete(o);
            }
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideServiceCompleted", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5300, 5400);
            endTour(running(o));
            complete(o);
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guideConfirmCost", r -> {
            Guide g = r.guide();
            JsonObject o = mine(g, r.str("orderId"), 5300, 5400);
            settle(g, o, price(o));
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guide/additionalFee/SysInfo/get", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5400, 7100);
            JsonArray fees = new JsonArray();
            long overtime = overtimeHours(o);
            if (overtime > 0) {
                int type = o.get("orderType").getAsInt();
                fees.add(b.obj("orderId", id(o), "additionalFeeType", type == 1000 ? 6001 : type == 1001 ? 6002 : 6003, "additionalFeeName", "超时" + overtime + "小时",
                        "additionalFeeAmount", overtime * b.seed.get("overtimeFeePerHour").getAsDouble()));
            }
            return fees;
        });
        b.route("POST", "/ocenter/v1.0/g/order/guide/additionalFee", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5400);
            JsonArray fees = new JsonArray();
            double total = 0;
            JsonElement sent = r.body.get("feeDetails");
            for (JsonElement e : sent == null || !sent.isJsonArray() ? new JsonArray() : sent.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                // An entry with no amount (the guide fee's entry when the guide added none) adds nothing.
                double amount = f.has("feeAmount") ? Double.parseDouble(f.get("feeAmount").getAsString()) : 0;
                if (amount > 0) {
                    total += amount;
                    fees.add(b.obj("feeName", f.get("feeName"), "feeType", f.get("feeType"), "feeAmount", BackendStandIn.money(amount),
                            "feeAmountStr", "¥" + BackendStandIn.money(amount)));
                }
            }
            o.add("addtionalFeeDetailList", fees);
            o.addProperty("hasAdditionalFee", fees.size() > 0);
            o.addProperty("additionFeeTotalStr", BackendStandIn.money(total));
            o.addProperty("additionFeeStatus", 1000);
            o.addProperty("additionFeeStatusName", "待支付");
            return null;
        });
        b.route("GET", "/ocenter/v1.0/g/order/guide/additionalFee/details/*", r -> {
            JsonObject o = mine(r.guide(), r.params.get(0), 5400, 7100);
            return b.obj("baseOrderPrice", o.get("orderPrice"), "totalAdditionalFee", o.get("additionFeeTotalStr"),
                    "detailFees", o.get("addtionalFeeDetailList"));
        });
        b.route("POST", "/transaction/wechat/v1.0/g/order/additionalFee/pay", r -> {
            JsonObject o = mine(r.guide(), r.str("orderId"), 5400);
            if (!o.has("additionFeeTotalStr")) {
                throw new BackendStandIn.Fail(403, "该订单没有附加费用");
            }
            if (!o.has("_payId")) {
                o.addProperty("_payId", b.randomHex(8));
            }
            o.addProperty("_payAmount", r.str("additionalFeeAmount"));
            return b.obj("codeUrl", b.baseUrl() + "/transaction/wechat/v1.0/qr/" + o.get("_payId").getAsString());
        });
        b.route("POST", "/ocenter/v1.0/g/order/guide/additionalFee/payStatus/*", r -> {
            JsonObject o = mine(r.guide(), r.params.get(0), 5400, 7100);
            return b.obj("additionalFee", o.has("additionFeeTotalStr") ? o.get("additionFeeTotalStr").getAsDouble() : 0,
                    "additionalFeeStatus", o.has("additionFeeStatus") ? o.get("additionFeeStatus") : null,
                    "additionalFeeName", o.get("additionFeeStatusName"), "additionalFeePaidTime", o.get("additionFeePaidTime"),
                    "additionalFeePaidChannel", o.has("additionFeePaidTime") ? 1 : 0, "additionalFeePayId", o.get("_payId"));
        });
        b.route("POST", "/ocenter/v1.0/g/order/cancel/info", r -> {
            Guide g = r.guide();
            JsonObject o = mine(g, r.str("orderId"), 5100, 5101, 5200);
            return b.obj("remainCancelTimes", g.cancelsLeft, "guideFine", BackendStandIn.money(fine(o)),
                    "orderTypeName", b.seed.getAsJsonObject("orderTypeNames").get(o.get("orderType").getAsString()),
                    "priceGapp", o.get("orderPrice"), "orderId", id(o), "localServiceTime", BackendStandIn.time(o.get("_startAt").getAsLong()));
        });
        b.route("POST", "/ocenter/v1.0/g/order/cancel", r -> {
            Guide g = r.guide();
            JsonObject o = mine(g, r.str("orderId"), 5100, 5101, 5200);
            if (g.cancelsLeft <= 0) {
                throw new BackendStandIn.Fail(403, "本月可取消次数已用完");
            }
            double fine = fine(o);
            g.cancelsLeft--;
            o.addProperty("orderStatus", 9002);
            o.addProperty("orderCancelTime", BackendStandIn.time(System.currentTimeMillis()));
            b.wallet.punish(g, o, fine);
            return null;
        });
        b.route("POST", "/ocenter/v1.0/g/order/onservice", r -> {
            Guide g = r.guide();
            String userId = passengerId(r.str("chatChannelId"));
            // The customer service takes messages at any time.
            boolean on = b.seed.getAsJsonObject("customerService").get("userChannelId").getAsString().equals(r.str("chatChannelId"));
            for (JsonObject o : orders.values()) {
                int s = o.get("orderStatus").getAsInt();
                on |= g.id.equals(owner(o)) && s >= 5100 && s <= 5400 && o.get("userId").getAsString().equals(userId);
            }
            return b.obj("hasOrderOnService", on);
        });
    }

    // ---- hooks -------------------------------------------------------------------------------------

    JsonObject find(String orderId) {
        return orders.get(orderId);
    }

    void markPaid(String orderId) {
        JsonObject o = get(orderId);
        if (!o.has("additionFeeTotalStr") || o.get("orderStatus").getAsInt() != 5400) {
            throw new IllegalStateException("order " + orderId + " has no additional fee waiting for payment");
        }
        o.addProperty("additionFeeStatus", 2000);
        o.addProperty("additionFeeStatusName", "已支付");
        o.addProperty("additionFeePaidTime", BackendStandIn.time(System.currentTimeMillis()));
        o.addProperty("additionFeePaidChannelName", "微信支付");
        Guide g = b.guide(owner(o));
        settle(g, o, price(o) + o.get("additionFeeTotalStr").getAsDouble());
        b.messages.record(g, "/transaction/v1.0", "/redirect/wallet", id(o), "收款成功",
                "订单" + id(o) + "的附加费用已支付，收入已计入钱包");
    }

    /** Moves the order's times, planned and recorded, that many minutes earlier: as if the time had passed. */
    void passTime(String orderId, long minutes) {
        JsonObject o = get(orderId);
        long d = minutes * MINUTE;
        for (String key : new String[]{"_createdAt", "_acceptedAt", "_serviceStartedAt", "_serviceCompletedAt"}) {
            if (o.has(key)) {
                o.addProperty(key, o.get(key).getAsLong() - d);
            }
        }
        for (JsonElement e : tours(o)) {
            for (String key : new String[]{"startDate", "endDate"}) {
                if (e.getAsJsonObject().has(key)) {
                    e.getAsJsonObject().addProperty(key, BackendStandIn.time(parse(e.getAsJsonObject().get(key).getAsString()) - d));
                }
            }
        }
        schedule(o, o.get("_startAt").getAsLong() - d);
    }

    void dispatch(String orderId) {
        JsonObject o = get(orderId);
        JsonArray grabbers = o.has("_grabbers") ? o.getAsJsonArray("_grabbers") : new JsonArray();
        if (!isOpen(o) || grabbers.size() == 0) {
            throw new IllegalStateException("order " + orderId + " has no grabbers waiting");
        }
        for (int i = 0; i < grabbers.size(); i++) {
            JsonObject grab = grabbers.get(i).getAsJsonObject();
            Guide g = b.guide(grab.get("guideId").getAsString());
            if (i == 0) {
                assign(o, g, b.accounts.car(g, grab.get("carId").getAsInt()));
                o.addProperty("dispatchStatus", "100100");
                b.messages.record(g, "/dispatch/v1.0", subroute(o) + "/success", id(o), "抢单成功", "抢单成功，请及时联系乘客");
            } else {
                b.messages.record(g, "/dispatch/v1.0", subroute(o) + "/fail", id(o), "抢单失败", "很遗憾，订单" + id(o) + "已被其他司导抢到");
            }
        }
    }

    void cancelByPassenger(String orderId) {
        JsonObject o = get(orderId);
        o.addProperty("orderStatus", 9100);
        o.addProperty("orderCancelTime", BackendStandIn.time(System.currentTimeMillis()));
        Guide g = b.guides.get(owner(o));
        if (g != null) {
            b.messages.record(g, "/order/v1.0", "/redirect/orderDetail", id(o), "订单已取消", "乘客已取消订单" + id(o));
        }
    }

    String addHallOrder(String seedOrderId) {
        JsonObject s = seedOrders.get(seedOrderId);
        if (s == null) {
            throw new IllegalArgumentException("no seed order " + seedOrderId);
        }
        JsonObject o = create(s, seedOrderId + "-" + b.nextId());
        for (Guide g : b.guides.values()) {
            if (g.auditStatus() == 3) {
                b.messages.record(g, "/dispatch/v1.0", subroute(o) + "/notify", id(o), "您有新的订单", "您有新的订单，快去抢单吧");
            }
        }
        return id(o);
    }

    void arrival(Guide g, BackendStandIn.Req r) {
        JsonObject o = mine(g, r.str("orderId"), 5101, 5200);
        if (r.str("photo1").isEmpty()) {
            throw new BackendStandIn.Fail(400, "请上传到达位置照片");
        }
        o.add("_arrival", r.body.deepCopy());
    }

    int unfinished(Guide g) {
        int n = 0;
        for (JsonObject o : orders.values()) {
            int s = o.get("orderStatus").getAsInt();
            n += g.id.equals(owner(o)) && s >= 5100 && s <= 5400 ? 1 : 0;
        }
        return n;
    }

    // ---- state ---------------------------------------------------------------------------------------

    /** A new order from a seed entry: its times computed from "_startInMinutes" and "_days". */
    private JsonObject create(JsonObject s, String orderId) {
        JsonObject o = s.deepCopy();
        long now = System.currentTimeMillis();
        long start = now + s.get("_startInMinutes").getAsLong() * MINUTE;
        o.addProperty("orderId", orderId);
        o.addProperty("orderStatus", 5000);
        o.addProperty("_createdAt", Math.min(now, start));
        o.addProperty("orderPriceStr", o.get("orderPrice").getAsString());
        JsonArray days = tours(o);
        for (int i = 0; i < days.size(); i++) {
            days.get(i).getAsJsonObject().addProperty("tourId", orderId + "-" + (i + 1));
            days.get(i).getAsJsonObject().addProperty("tourState", 0);
        }
        schedule(o, start);
        orders.put(orderId, o);
        return o;
    }

    /** Sets the order's service times from its start: the transfer's time, or each tour day's dates. */
    private static void schedule(JsonObject o, long start) {
        o.addProperty("_startAt", start);
        String time = BackendStandIn.time(start);
        switch (o.get("orderType").getAsInt()) {
            case 1000:
                o.addProperty("pickupServiceTime", time);
                break;
            case 1001:
                o.addProperty("dropoffServiceTime", time);
                break;
            case 1002:
                o.addProperty("singleTripServiceTime", time);
                break;
            default:
                JsonArray tours = o.getAsJsonArray("orderTourDetailOVList");
                for (int i = 0; i < tours.size(); i++) {
                    JsonObject t = tours.get(i).getAsJsonObject();
                    long day = start + i * DAY;
                    t.addProperty("serviceDate", new SimpleDateFormat("MM月dd日").format(new Date(day)));
                    t.addProperty("serviceDateValue", BackendStandIn.date(day));
                    if (t.get("tourOrderType").getAsInt() == 1000) {
                        t.addProperty("pickupServiceTime", BackendStandIn.time(day));
                        t.addProperty("pickupServiceTimeSt", new SimpleDateFormat("HH:mm").format(new Date(day)));
                    } else if (t.get("tourOrderType").getAsInt() == 1001) {
                        t.addProperty("dropoffServiceTime", BackendStandIn.time(day));
                    }
                }
                o.addProperty("tourDay", String.valueOf(tours.size()));
                o.addProperty("dailyServiceStartDate", BackendStandIn.date(start));
                o.addProperty("dailyServiceEndDate", BackendStandIn.date(start + (tours.size() - 1) * DAY));
                o.addProperty("dailyServiceTime", time);
        }
    }

    private Object declare(Guide g, BackendStandIn.Req r) {
        JsonObject o = get(r.str("orderId"));
        if (!(r.str("declareId").equals("0") && r.str("declareSign").equals("1"))) {
            g.declined.add(id(o));
            o.add("_declines", o.has("_declines") ? o.get("_declines") : new JsonArray());
            o.getAsJsonArray("_declines").add(b.obj("guideId", g.id, "declareId", r.str("declareId"), "declareSign", r.str("declareSign")));
            return null;
        }
        if (!isOpen(o)) {
            throw new BackendStandIn.Fail(-5, "手慢了，订单已被其他司导接走");
        }
        if (g.auditStatus() != 3 || g.guide.get("status").getAsInt() != 1) {
            throw new BackendStandIn.Fail(403, "账号不可接单");
        }
        JsonObject car = b.accounts.car(g, r.integer("guideCarId", -1));
        if (car.get("auditStatus").getAsInt() != 3) {
            throw new BackendStandIn.Fail(403, "该车辆未通过审核");
        }
        if (o.get("dispatchStatus").getAsString().equals("100105")) {
            assign(o, g, car);
            b.messages.record(g, "/dispatch/v1.0", subroute(o) + "/success", id(o), "抢单成功", "抢单成功，请及时联系乘客");
        } else {
            JsonArray grabbers = o.has("_grabbers") ? o.getAsJsonArray("_grabbers") : new JsonArray();
            grabbers.add(b.obj("guideId", g.id, "carId", car.get("id")));
            o.add("_grabbers", grabbers);
        }
        return null;
    }

    private void assign(JsonObject o, Guide g, JsonObject car) {
        o.addProperty("_guideId", g.id);
        o.addProperty("orderStatus", 5100);
        o.addProperty("guideName", g.guide.get("name").getAsString());
        o.addProperty("guideMobilePhone", g.mobile());
        o.addProperty("guideRoleId", b.accounts.isCaptain(g) ? "21" : "11");
        o.addProperty("_acceptedAt", System.currentTimeMillis());
        setCar(o, car);
        b.log("order " + id(o) + " taken by guide " + g.id);
    }

    private static void setCar(JsonObject o, JsonObject car) {
        o.add("_carId", car.get("id"));
        o.addProperty("carName", car.get("brandName").getAsString() + car.get("carModelName").getAsString());
        o.add("carPlateNumber", car.get("plateNum"));
        if (car.has("carTypeName")) {
            o.add("carTypeName", car.get("carTypeName"));
        }
    }

    /** Moves the caller's order from one of the statuses `from` to `to`. */
    private Object step(BackendStandIn.Req r, int to, int... from) {
        mine(r.guide(), r.str("orderId"), from).addProperty("orderStatus", to);
        return null;
    }

    private void complete(JsonObject o) {
        o.addProperty("orderStatus", 5400);
        if (!o.has("_serviceCompletedAt")) {
            o.addProperty("_serviceCompletedAt", System.currentTimeMillis());
        }
    }

    private void settle(Guide g, JsonObject o, double amount) {
        o.addProperty("orderStatus", 7100);
        b.wallet.credit(g, o, amount, System.currentTimeMillis());
    }

    /** The started hours beyond the booked ones ("_bookedHours", or the tours' tourHour). */
    private long overtimeHours(JsonObject o) {
        long worked = 0;
        double booked = o.has("_bookedHours") ? o.get("_bookedHours").getAsDouble() : 0;
        if (o.has("orderTourDetailOVList")) {
            for (JsonElement e : o.getAsJsonArray("orderTourDetailOVList")) {
                JsonObject t = e.getAsJsonObject();
                booked += t.has("tourHour") ? t.get("tourHour").getAsDouble() : 0;
                if (t.has("startDate") && t.has("endDate")) {
                    worked += parse(t.get("endDate").getAsString()) - parse(t.get("startDate").getAsString());
                }
            }
        } else if (o.has("_serviceStartedAt") && o.has("_serviceCompletedAt")) {
            worked = o.get("_serviceCompletedAt").getAsLong() - o.get("_serviceStartedAt").getAsLong();
        }
        double extra = worked - booked * HOUR;
        return extra > 0 ? (long) Math.ceil(extra / HOUR) : 0;
    }

    /** A cancel within 24 hours of the service start costs the seed's share of the price. */
    private double fine(JsonObject o) {
        boolean late = o.get("_startAt").getAsLong() - System.currentTimeMillis() < DAY;
        return late ? Math.round(price(o) * b.seed.get("lateCancelFineRate").getAsDouble() * 100) / 100.0 : 0;
    }

    private JsonObject tour(JsonObject o, String tourId) {
        for (JsonElement e : tours(o)) {
            if (e.getAsJsonObject().get("tourId").getAsString().equals(tourId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendStandIn.Fail(404, "行程不存在");
    }

    /** The tour in progress (tourState 1), or null. */
    private static JsonObject running(JsonObject o) {
        for (JsonElement e : tours(o)) {
            if (e.getAsJsonObject().get("tourState").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray tours(JsonObject o) {
        return o.has("orderTourDetailOVList") ? o.getAsJsonArray("orderTourDetailOVList") : new JsonArray();
    }

    private static void endTour(JsonObject tour) {
        if (tour != null && tour.get("tourState").getAsInt() == 1) {
            tour.addProperty("tourState", 2);
            tour.addProperty("endDate", BackendStandIn.time(System.currentTimeMillis()));
        }
    }

    private JsonObject get(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) {
            throw new BackendStandIn.Fail(404, "订单不存在");
        }
        return o;
    }

    /** The guide's own order in one of the given statuses (any status when none given). */
    private JsonObject mine(Guide g, String orderId, int... statuses) {
        JsonObject o = get(orderId);
        if (!g.id.equals(owner(o))) {
            throw new BackendStandIn.Fail(403, "这不是您的订单");
        }
        int s = o.get("orderStatus").getAsInt();
        for (int allowed : statuses) {
            if (s == allowed) {
                return o;
            }
        }
        throw new BackendStandIn.Fail(409, "订单状态已变更，请刷新");
    }

    private JsonObject list(BackendStandIn.Req r, Predicate<JsonObject> filter, Guide g, boolean soonestFirst) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (filter.test(o)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong(o -> (soonestFirst ? 1 : -1) * o.get("_startAt").getAsLong()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : found) {
            views.add(view(o, g));
        }
        return b.page(views, r.integer("page", 1), r.integer("pageSize", 10));
    }

    /** The order as this guide reads it: no internal fields, its minutes to start, read flag and grab state. */
    private JsonObject view(JsonObject o, Guide g) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        v.addProperty("serviceStartMinutes", String.valueOf((o.get("_startAt").getAsLong() - System.currentTimeMillis()) / MINUTE));
        v.addProperty("orderRead", g.readOrders.contains(id(o)));
        v.addProperty("showFinishedButton", "21".equals(str(o, "guideRoleId")) && o.get("orderStatus").getAsInt() == 5300);
        if (o.has("_grabbers") && o.get("_grabbers").toString().contains("\"" + g.id + "\"") && !g.id.equals(owner(o))) {
            v.addProperty("dispatchStatus", owner(o) == null ? "100102" : "100103");
        }
        return v;
    }

    private static boolean isOpen(JsonObject o) {
        return o.get("orderStatus").getAsInt() == 5000 && owner(o) == null;
    }

    private static String group(int status) {
        return status >= 5100 && status <= 6002 ? "6" : status == 7100 || status == 7200 ? "7" : status >= 8001 ? "8" : "";
    }

    private static String subroute(JsonObject o) {
        switch (o.get("orderType").getAsInt()) {
            case 1000:
                return "/pickup";
            case 1001:
                return "/dropoff";
            case 1002:
                return "/ptp";
            default:
                return "/daily";
        }
    }

    private String passengerId(String userChannelId) {
        for (JsonElement e : b.seed.getAsJsonArray("passengers")) {
            if (e.getAsJsonObject().get("userChannelId").getAsString().equals(userChannelId)) {
                return e.getAsJsonObject().get("userId").getAsString();
            }
        }
        return "";
    }

    static String owner(JsonObject o) {
        return o.has("_guideId") ? o.get("_guideId").getAsString() : null;
    }

    static String id(JsonObject o) {
        return o.get("orderId").getAsString();
    }

    static double price(JsonObject o) {
        return o.get("orderPrice").getAsDouble();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static long parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }
}
