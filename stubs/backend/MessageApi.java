// Part of the travel service's backend stand-in (see BackendStandIn): BaseAPI.baseurl5's message and IM
// paths: the device report (info/exit, kept per guide), the guide's message records (list, received,
// read), and the IM users (register gives an IM token, info gives a user's name and portrait). The
// records are the pushes a run or test then delivers to receiver.MyReceiver.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {
    private final BackendStandIn b;
    /** IM token -> IM user (userChannelId, name, portraitUri). */
    private final Map<String, JsonObject> imUsers = new LinkedHashMap<>();

    MessageApi(BackendStandIn b) {
        this.b = b;
        b.route("POST", "/msg/app/v1.0/r/info", r -> {
            Guide g = b.guides.get(r.str("userId"));
            if (g == null) {
                g = b.guideOfToken(r.token);
            }
            if (g != null) {
                g.device = r.body.deepCopy();
                g.device.addProperty("reportTime", BackendStandIn.time(System.currentTimeMillis()));
            }
            return null;
        });
        b.route("POST", "/msg/app/v1.0/r/exit", r -> {
            for (Guide g : b.guides.values()) {
                boolean sameDevice = g.device != null && !r.str("jiguangRegistrationId").isEmpty()
                        && r.str("jiguangRegistrationId").equals(g.device.has("jiguangRegistrationId")
                        ? g.device.get("jiguangRegistrationId").getAsString() : null);
                if (g == b.guideOfToken(r.token) || sameDevice) {
                    g.device = r.body.deepCopy();
                    g.device.addProperty("status", "0");
                    g.device.addProperty("reportTime", BackendStandIn.time(System.currentTimeMillis()));
                }
            }
            return null;
        });
        b.route("POST", "/msg/app/v1.0/mrr/list", r -> {
            List<JsonObject> list = new ArrayList<>(r.guide().messages);
            Collections.reverse(list);
            return b.page(list, r.integer("currentPage", 1), r.integer("pageSize", 10));
        });
        b.route("POST", "/msg/app/v1.0/mrr/update", r -> {
            JsonObject record = find(r.guide(), "recordId", r.str("recordId"));
            record.addProperty("messageStatus", r.integer("messageStatus", 1));
            return null;
        });
        b.route("POST", "/msg/app/v1.0/mrr/received", r -> {
            JsonObject record = find(r.guide(), "jpushMsgId", r.str("jpushMsgId"));
            record.addProperty("_receivedTime", BackendStandIn.time(System.currentTimeMillis()));
            return null;
        });
        b.route("POST", "/mcenter/im/v1.0/a/user/register", r -> {
            Guide g = r.guide();
            if (g.imToken == null) {
                g.imToken = b.randomHex(24);
            }
            imUsers.put(g.imToken, b.obj("userChannelId", "g" + g.id, "name", r.str("userName"), "portraitUri", r.str("userPortrait")));
            return b.obj("token", g.imToken);
        });
        b.route("POST", "/mcenter/im/v1.0/a/user/info", r -> {
            JsonObject user = user(r.str("userId"), r.str("userChannelId"));
            if (user == null) {
                throw new BackendStandIn.Fail(404, "用户不存在");
            }
            return user;
        });
    }

    /** A passenger by userId (when given), an IM user by userChannelId, or with neither the customer service. */
    JsonObject user(String userId, String userChannelId) {
        JsonObject service = b.seed.getAsJsonObject("customerService");
        if (userId.isEmpty() && (userChannelId.isEmpty() || service.get("userChannelId").getAsString().equals(userChannelId))) {
            return service.deepCopy();
        }
        for (JsonElement e : b.seed.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.isEmpty() ? p.get("userChannelId").getAsString().equals(userChannelId) : p.get("userId").getAsString().equals(userId)) {
                return b.obj("userChannelId", p.get("userChannelId"), "name", p.get("name"), "portraitUri", p.get("portraitUri"));
            }
        }
        for (JsonObject u : imUsers.values()) {
            if (userId.isEmpty() && u.get("userChannelId").getAsString().equals(userChannelId)) {
                return u;
            }
        }
        return null;
    }

    /** Makes a message record (PushMessageListBean plus its push id) for the guide and logs it. */
    JsonObject record(Guide g, String route, String subroute, String orderId, String subject, String content) {
        long now = System.currentTimeMillis();
        String msgId = String.valueOf(b.nextId());
        JsonObject extras = b.obj("ROUTE", route, "SUBROUTE", subroute, "MSGID", msgId, "MSGTYPE", "1",
                "CREATETIME", BackendStandIn.time(now), "orderId", orderId);
        JsonObject record = b.obj("recordId", b.nextId(), "jpushMsgId", msgId, "messageStatus", 0, "subject", subject,
                "content", content, "pushTime", now, "extrasValue", b.gson.toJson(extras));
        g.messages.add(record);
        b.log("message record for guide " + g.id + ": " + subject + " " + route + subroute + (orderId == null ? "" : " " + orderId));
        return record;
    }

    private static JsonObject find(Guide g, String key, String value) {
        for (JsonObject m : g.messages) {
            if (m.get(key).getAsString().equals(value)) {
                return m;
            }
        }
        throw new BackendStandIn.Fail(404, "消息不存在");
    }
}
