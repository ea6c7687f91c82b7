// Part of the travel service's backend stand-in (see BackendStandIn): the guide's wallet under
// "/transaction/..." (BaseAPI.baseurl4, baseurl6 and baseUrl): withdraw accounts (bank card, Payoneer,
// overseas CAS account), balance and journal (a settled order credits the guide), journal details,
// withdraw applies (password and amount checked, then debited), the withdraw password and its SMS
// reset, bank card lookup by card prefix (seed "bankCardBins"), card binding by SMS or by a
// micro-deposit, the USD quote, and the rewards and punishments records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class WalletApi {
    private static final long DAY = 24 * 3600 * 1000L;
    private final BackendStandIn b;

    WalletApi(BackendStandIn b) {
        this.b = b;
        b.route("GET", "/transaction/withdraw/v1.0/g/accounts", r -> {
            Guide g = r.guide();
            return b.obj("withdrawPwdInitialized", g.withdrawPassword != null, "payoneerAccount", g.payoneer,
                    "bankAccount", visible(g.bankAccount));
        });
        b.route("GET", "/transaction/fundacc/v1.0/g/fund/checkAccountBalance", r -> balance(r.guide()));
        b.route("GET", "/transaction/withdraw/v1.0/g/usd", r -> {
            double amount = r.number("withdrawAmount");
            double rate = b.seed.get("usdRate").getAsDouble();
            return b.obj("currency", "USD", "withdrawAmountCNY", BackendStandIn.money(amount),
                    "withdrawAmountUSD", BackendStandIn.money(amount / rate), "handlingCostUSD", b.seed.get("payoneerFeeUSD").getAsString());
        });
        b.route("POST", "/transaction/withdraw/v1.0/g/apply", r -> apply(r.guide(), r));
        b.route("GET", "/transaction/withdraw/v1.0/g/applies", r -> newestFirst(r, r.guide().applies));
        b.route("GET", "/transaction/fundacc/v1.0/g/fund/checkAccountJournal", r -> newestFirst(r, r.guide().journal));
        b.route("GET", "/transaction/fundacc/v1.0/g/fund/accountJournalDetails/*", r -> details(r.guide(), r.params.get(0)));
        b.route("GET", "/transaction/withdraw/v1.0/g/rewardsAndPunishRecord", r -> newestFirst(r, r.guide().rewards));
        b.route("POST", "/transaction/withdraw/v1.0/g/password/init", r -> {
            Guide g = r.guide();
            if (g.withdrawPassword != null) {
                throw new BackendStandIn.Fail(403, "提现密码已设置");
            }
            g.withdrawPassword = sixDigits(r.str("withdrawPassword"));
            return null;
        });
        b.route("POST", "/transaction/withdraw/v1.0/g/password/verify",
                r -> r.str("withdrawPassword").equals(r.guide().withdrawPassword));
        b.route("POST", "/transaction/withdraw/v1.0/g/password/update", r -> {
            Guide g = r.guide();
            if (g.withdrawPassword == null || !g.withdrawPassword.equals(r.str("oldPassword"))) {
                throw new BackendStandIn.Fail(403, "原提现密码错误");
            }
            g.withdrawPassword = sixDigits(r.str("newPassword"));
            return null;
        });
        b.route("POST", "/transaction/withdraw/v1.0/g/password/reset", r -> {
            Guide g = ownPhone(r);
            b.accounts.checkCaptcha(r.str("areaCode"), r.str("mobile"), "sm4", r.str("smCode"));
            g.withdrawPassword = sixDigits(r.str("password"));
            b.messages.record(g, "/transaction/v1.0", "/pwd/reset", null, "提现密码已重置", "您的提现密码已重置");
            return null;
        });
        b.route("POST", "/transaction/sm/v1.0/g/captcha/send", r -> {
            Guide g = r.guide();
            String type = r.str("captchaType");
            if (type.equals("4")) {
                ownPhone(r);
            } else if (g.pendingCard == null || !r.str("bankCardNo").equals(g.pendingCard.get("accountNo").getAsString())) {
                throw new BackendStandIn.Fail(403, "请先验证银行卡信息");
            }
            b.accounts.sendCaptcha(r.str("areaCode"), r.str("mobile"), "sm" + type);
            return null;
        });
        b.route("POST", "/transaction/sm/v1.0/g/captcha/withdraw/pwdreset/verify", r -> {
            ownPhone(r);
            try {
                b.accounts.checkCaptcha(r.str("areaCode"), r.str("mobile"), "sm4", r.str("smCode"));
                return true;
            } catch (BackendStandIn.Fail wrong) {
                return false;
            }
        });
        b.route("GET", "/transaction/bankacc/v1.0/g/accounts", r -> {
            JsonArray list = new JsonArray();
            if (r.guide().bankAccount != null) {
                list.add(visible(r.guide().bankAccount));
            }
            return list;
        });
        b.route("GET", "/transaction/payeco/v1.0/bankcard/info", r -> cardInfo(r.str("bankAccount")));
        b.route("POST", "/transaction/payeco/v1.0/bankaccount/verify", r -> {
            Guide g = r.guide();
            JsonObject card = cardInfo(r.str("accountNo"));
            if (card.get("bankName").getAsString().equals("其他银行")) {
                throw new BackendStandIn.Fail(403, "该卡号不支持");
            }
            if (r.str("idCardName").trim().isEmpty() || r.str("idCardNo").trim().isEmpty()) {
                throw new BackendStandIn.Fail(400, "请填写持卡人姓名和证件号");
            }
            if (!r.str("reservedMobile").matches("1\\d{10}")) {
                throw new BackendStandIn.Fail(400, "预留手机号格式不正确");
            }
            g.pendingCard = r.body.deepCopy();
            return null;
        });
        b.route("POST", "/transaction/bankacc/v1.0/g/account/add", r -> {
            Guide g = r.guide();
            if (g.pendingCard == null || !r.str("bankCardNo").equals(g.pendingCard.get("accountNo").getAsString())) {
                throw new BackendStandIn.Fail(403, "请先验证银行卡信息");
            }
            b.accounts.checkCaptcha("86", r.str("reservedMobile"), "sm1", r.str("smCode"));
            bind(g, r.str("bankCardNo"), r.str("bankName"), r.str("bankCardType"), true);
            g.pendingCard = null;
            return b.obj("accountNo", g.bankAccount.get("accountNo"), "withdrawPwdInitialized", g.withdrawPassword != null);
        });
        b.route("POST", "/transaction/bankacc/v1.0/g/account/add2", r -> {
            Guide g = r.guide();
            JsonObject card = cardInfo(r.str("bankCardNo"));
            if (card.get("bankName").getAsString().equals("其他银行")) {
                throw new BackendStandIn.Fail(403, "该卡号不支持");
            }
            if (r.str("idCardName").trim().isEmpty()) {
                throw new BackendStandIn.Fail(400, "请填写持卡人姓名");
            }
            bind(g, r.str("bankCardNo"), card.get("bankName").getAsString(), r.str("bankCardType"), false);
            return b.obj("withdrawPwdInitialized", g.withdrawPassword != null, "bankAccount", visible(g.bankAccount));
        });
        b.route("POST", "/transaction/bankacc/v1.0/g/account/verify", r -> {
            Guide g = r.guide();
            JsonObject acc = g.bankAccount;
            if (acc == null || !acc.get("accountNo").getAsString().equals(r.str("accountId")) || !acc.has("_deposit")) {
                throw new BackendStandIn.Fail(404, "没有待验证的银行卡");
            }
            if (Math.abs(r.number("amount") - acc.get("_deposit").getAsDouble()) > 0.001) {
                throw new BackendStandIn.Fail(403, "打款金额不正确");
            }
            acc.remove("_deposit");
            acc.addProperty("active", true);
            acc.addProperty("verifyMsg", "");
            b.messages.record(g, "/transaction/v1.0", "/bankcard/bind/success", null, "银行卡绑定成功", "尾号" + last4(acc) + "的银行卡已绑定");
            return null;
        });
        b.route("POST", "/transaction/bankacc/v1.0/g/account/del", r -> {
            Guide g = r.guide();
            if (g.bankAccount == null || !g.bankAccount.get("accountNo").getAsString().equals(r.str("accountNo"))) {
                throw new BackendStandIn.Fail(404, "银行卡不存在");
            }
            b.messages.record(g, "/transaction/v1.0", "/bankcard/unbind/success", null, "银行卡已解绑", "尾号" + last4(g.bankAccount) + "的银行卡已解绑");
            g.bankAccount = null;
            return null;
        });
        b.route("POST", "/transaction/casacc/v1.0/g/account/add", r -> {
            Guide g = r.guide();
            String account = r.str("accountNumber").isEmpty() ? r.str("iban") : r.str("accountNumber");
            if (r.str("country").isEmpty() || account.trim().isEmpty() || r.str("beneficiaryName").trim().isEmpty()) {
                throw new BackendStandIn.Fail(400, "请填写完整的账户信息");
            }
            JsonObject cas = r.body.deepCopy();
            cas.addProperty("accountId", b.nextId());
            g.casAccounts.add(cas);
            return b.obj("withdrawPwdInitialized", g.withdrawPassword != null);
        });
        b.route("GET", "/transaction/payoneer/v1.0/g/account/bind", r -> {
            Guide g = r.guide();
            if (g.payoneer == null) {
                g.payoneer = b.obj("payoneerAccountId", "PY" + b.nextId(), "accountEmail", "", "bound", false);
            }
            return b.obj("url", b.baseUrl() + "/payoneer/" + (r.str("bindType").equals("1") ? "login" : "register")
                    + "?account=" + g.payoneer.get("payoneerAccountId").getAsString());
        });
        b.route("POST", "/transaction/payoneer/v1.0/g/account/del", r -> {
            Guide g = r.guide();
            if (g.payoneer == null || !g.payoneer.get("payoneerAccountId").getAsString().equals(r.str("payoneerAccountId"))) {
                throw new BackendStandIn.Fail(404, "Payoneer账户不存在");
            }
            g.payoneer = null;
            return null;
        });
    }

    // ---- hooks and order side ----------------------------------------------------------------------

    /** An order's income into the guide's journal (type 101). */
    void credit(Guide g, JsonObject order, double amount, long when) {
        g.journal.add(b.obj("id", b.nextId(), "createTime", BackendStandIn.time(when), "accountJournalType", 101,
                "accountJournalTypeName", "订单收入", "accountJournalSubject", "订单收入",
                "accountJournalAmountChangeValue", amount, "_orderId", OrderApi.id(order)));
        b.log("guide " + g.id + " credited " + BackendStandIn.money(amount) + " for order " + OrderApi.id(order));
    }

    /** A guide's cancellation: a punishment record, and the fine (if any) debited and 2 points off. */
    void punish(Guide g, JsonObject order, double fine) {
        String now = BackendStandIn.time(System.currentTimeMillis());
        JsonArray tags = new JsonArray();
        tags.add(b.obj("superiorTagName", "订单服务", "tagName", "司导取消"));
        g.rewards.add(b.obj("auditId", String.valueOf(b.nextId()), "operateType", 2, "auditTypeName", "司导取消订单",
                "adjustAmount", BackendStandIn.money(fine), "adjustDeductScore", fine > 0 ? "2" : "0", "executeTime", now,
                "createRemark", "取消订单" + OrderApi.id(order),
                "tagRecord", tags, "superiorTagName", "订单服务", "tagName", "司导取消"));
        if (fine > 0) {
            g.journal.add(b.obj("id", b.nextId(), "createTime", now, "accountJournalType", 30002,
                    "accountJournalTypeName", "取消订单违约金", "accountJournalSubject", "违约金", "accountJournalAmountChangeValue", -fine,
                    "_orderId", OrderApi.id(order)));
            g.guide.addProperty("guideScore", String.valueOf(g.guide.get("guideScore").getAsInt() - 2));
        }
    }

    String microDeposit(Guide g) {
        if (g.bankAccount == null || !g.bankAccount.has("_deposit")) {
            return null;
        }
        return g.bankAccount.get("_deposit").getAsString();
    }

    void approvePayoneer(Guide g, String email) {
        if (g.payoneer == null) {
            throw new IllegalStateException("guide " + g.id + " never asked for a Payoneer bind address");
        }
        g.payoneer.addProperty("accountEmail", email);
        g.payoneer.addProperty("bound", true);
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private JsonObject balance(Guide g) {
        double withdrawable = 0, income = 0, frozen = 0;
        for (JsonObject j : g.journal) {
            double v = j.get("accountJournalAmountChangeValue").getAsDouble();
            withdrawable += v;
            income += v > 0 ? v : 0;
        }
        for (JsonObject a : g.applies) {
            frozen += a.get("withdrawAmount").getAsDouble();
        }
        return b.obj("accountAmount", round(withdrawable + frozen), "accountAmountWithdrawable", round(withdrawable),
                "accountAmountFrozen", round(frozen), "accountAmountUndepositable", 0, "accountAmountWithdrawed", 0,
                "accountIncome", round(income), "accountName", g.guide.get("name"), "accountStatus", 1);
    }

    private Object apply(Guide g, BackendStandIn.Req r) {
        if (g.withdrawPassword == null) {
            throw new BackendStandIn.Fail(403, "请先设置提现密码");
        }
        if (!g.withdrawPassword.equals(r.str("withdrawPwd"))) {
            throw new BackendStandIn.Fail(403, "提现密码错误");
        }
        double amount = r.number("amount");
        if (amount <= 0) {
            throw new BackendStandIn.Fail(400, "提现金额必须大于0");
        }
        if (amount > balance(g).get("accountAmountWithdrawable").getAsDouble() + 0.001) {
            throw new BackendStandIn.Fail(403, "提现金额超出可提现余额");
        }
        boolean payoneer = r.str("withdrawType").equals("3");
        JsonObject account = payoneer ? g.payoneer : g.bankAccount;
        String idKey = payoneer ? "payoneerAccountId" : "accountNo";
        if (account == null || !account.get(idKey).getAsString().equals(r.str("accountNo"))
                || !account.get(payoneer ? "bound" : "active").getAsBoolean()) {
            throw new BackendStandIn.Fail(404, "提现账户不可用");
        }
        long now = System.currentTimeMillis();
        String payDate = BackendStandIn.date(now + 3 * DAY);
        double fee = payoneer ? b.seed.get("payoneerFeeUSD").getAsDouble() * b.seed.get("usdRate").getAsDouble()
                : b.seed.get("bankWithdrawFee").getAsDouble();
        JsonObject a = b.obj("serialNumber", "W" + b.nextId(), "withdrawAmount", BackendStandIn.money(amount),
                "handlingCost", BackendStandIn.money(fee), "progressDesc", "提现申请已提交，等待打款",
                "applyDate", BackendStandIn.time(now), "payScheduleDate", payDate,
                "payDate", payDate,
                payoneer ? "payoneerInfo" : "bankInfo", payoneer ? b.obj("accountEmail", account.get("accountEmail"))
                        : b.obj("bankName", account.get("bankName"), "bankCardNo", account.get("bankCardNo")));
        g.applies.add(a);
        g.journal.add(b.obj("id", b.nextId(), "createTime", BackendStandIn.time(now), "accountJournalType", 100,
                "accountJournalTypeName", "提现", "accountJournalSubject", payoneer ? "提现至Payoneer" : "提现至银行卡",
                "accountJournalAmountChangeValue", -amount));
        b.messages.record(g, "/transaction/v1.0", "/withdraw/apply", null, "提现申请已提交",
                "您申请提现" + BackendStandIn.money(amount) + "元，预计" + a.get("payScheduleDate").getAsString() + "到账");
        return a;
    }

    private JsonObject details(Guide g, String id) {
        for (JsonObject j : g.journal) {
            if (j.get("id").getAsString().equals(id)) {
                double amount = j.get("accountJournalAmountChangeValue").getAsDouble();
                JsonObject d = b.obj("totalIncome", amount, "transactionDate", j.get("createTime"));
                JsonObject o = j.has("_orderId") ? b.orders.find(j.get("_orderId").getAsString()) : null;
                if (o != null && j.get("accountJournalType").getAsInt() == 101) {
                    d.addProperty("orderName", (o.has("tourCityInfo") ? o.get("tourCityInfo").getAsString() : o.get("_city").getAsString())
                            + "-" + OrderApi.id(o));
                    d.addProperty("orderDesc", describe(o));
                    d.addProperty("orderDate", BackendStandIn.time(o.get("_startAt").getAsLong()));
                    d.add("orderDistance", o.get("serviceDistance"));
                    d.addProperty("orderPrice", OrderApi.price(o));
                    d.addProperty("orderAdditionalFee", Math.max(0, round(amount - OrderApi.price(o))));
                }
                return d;
            }
        }
        throw new BackendStandIn.Fail(404, "账单不存在");
    }

    private static String describe(JsonObject o) {
        switch (o.get("orderType").getAsInt()) {
            case 1000:
                return o.get("pickupAirportName").getAsString() + " → " + o.get("destinationName").getAsString();
            case 1001:
                return o.get("dropoffServiceAddress").getAsString() + " → " + o.get("dropoffAirportName").getAsString();
            case 1002:
                return o.get("singleTripOriginAddress").getAsString() + " → " + o.get("singleTripDestAddress").getAsString();
            default:
                return o.get("tourCityInfo").getAsString() + " " + o.get("tourDay").getAsString() + "天包车";
        }
    }

    /** The card's bank from the longest matching seed prefix; unknown cards answer "其他银行". */
    private JsonObject cardInfo(String cardNo) {
        String no = cardNo.replace(" ", "");
        if (!no.matches("\\d{12,19}")) {
            throw new BackendStandIn.Fail(400, "银行卡号格式不正确");
        }
        JsonObject best = null;
        for (JsonElement e : b.seed.getAsJsonArray("bankCardBins")) {
            String prefix = e.getAsJsonObject().get("prefix").getAsString();
            if (no.startsWith(prefix) && (best == null || prefix.length() > best.get("prefix").getAsString().length())) {
                best = e.getAsJsonObject();
            }
        }
        return best == null ? b.obj("accountNo", no, "bankName", "其他银行", "accountType", "", "accountTypeCN", "")
                : b.obj("accountNo", no, "bankName", best.get("bankName"), "accountType", best.get("accountType"),
                "accountTypeCN", best.get("accountTypeCN"));
    }

    private void bind(Guide g, String cardNo, String bankName, String cardType, boolean active) {
        g.bankAccount = b.obj("accountNo", "BA" + b.nextId(), "bankCardNo", cardNo.replace(" ", ""), "bankName", bankName,
                "bankCardType", cardType, "active", active, "verifyMsg", active ? "" : "请输入银行卡收到的打款金额完成验证");
        if (active) {
            b.messages.record(g, "/transaction/v1.0", "/bankcard/bind/success", null, "银行卡绑定成功", "尾号" + last4(g.bankAccount) + "的银行卡已绑定");
        } else {
            String deposit = BackendStandIn.money((1 + b.random.nextInt(99)) / 100.0);
            g.bankAccount.addProperty("_deposit", deposit);
            b.log("micro-deposit of " + deposit + " yuan sent to card " + cardNo + " of guide " + g.id);
        }
    }

    private Guide ownPhone(BackendStandIn.Req r) {
        Guide g = r.guide();
        if (!g.areaCode().equals(r.str("areaCode")) || !g.mobile().equals(r.str("mobile"))) {
            throw new BackendStandIn.Fail(403, "手机号与账号绑定的手机号不一致");
        }
        return g;
    }

    private JsonObject newestFirst(BackendStandIn.Req r, List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            list.add(visible(item));
        }
        Collections.reverse(list);
        return b.page(list, r.integer("page", 1), r.integer("pageSize", 10));
    }

    private static JsonObject visible(JsonObject o) {
        if (o == null) {
            return null;
        }
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                v.add(e.getKey(), e.getValue());
            }
        }
        return v;
    }

    private static String sixDigits(String password) {
        if (!password.matches("\\d{6}")) {
            throw new BackendStandIn.Fail(400, "提现密码须为6位数字");
        }
        return password;
    }

    private static String last4(JsonObject acc) {
        String no = acc.get("bankCardNo").getAsString();
        return no.substring(Math.max(0, no.length() - 4));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
