// Part of the travel service's backend stand-in (see BackendStandIn): one guide account as the stand-in
// keeps it in memory. The JsonObjects hold the fields under the names the app's beans read.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Guide {
    final String id;
    String password;
    /** GuideInfoBean: guideId, areaCode, mobile, name, avatar, status, guideScore, ... */
    JsonObject guide;
    /** AuditInfoBean: step1..step4, auditInfoStep, auditStatus (0 new, 1 waiting, 2 rejected, 3 approved), rejectTips. */
    JsonObject auditInfo;
    /** CarCaptainBean, or null before an application. */
    JsonObject captain;
    /** CarBean each (auditStatus 1 in review, 2 rejected, 3 approved). */
    final List<JsonObject> cars = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Set<String> declined = new LinkedHashSet<>();
    final Set<String> readOrders = new LinkedHashSet<>();
    JsonObject device;
    String imToken;
    int cancelsLeft;

    // wallet
    String withdrawPassword;
    /** BankAccountBean plus internal "_deposit" (micro-deposit amount) while not active. */
    JsonObject bankAccount;
    /** Payoneer account: payoneerAccountId, accountEmail, bound. */
    JsonObject payoneer;
    final List<JsonObject> casAccounts = new ArrayList<>();
    /** TransactionBean each, plus internal "_orderId". */
    final List<JsonObject> journal = new ArrayList<>();
    /** WithdrawApplyBean each, plus internal "_paid". */
    final List<JsonObject> applies = new ArrayList<>();
    /** RpRecordItem each. */
    final List<JsonObject> rewards = new ArrayList<>();
    /** The last bank card checked by payeco verify, waiting for its SMS code. */
    JsonObject pendingCard;

    Guide(String id) {
        this.id = id;
    }

    String areaCode() {
        return guide.get("areaCode").getAsString();
    }

    String mobile() {
        return guide.get("mobile").getAsString();
    }

    int auditStatus() {
        return auditInfo.get("auditStatus").getAsInt();
    }
}
