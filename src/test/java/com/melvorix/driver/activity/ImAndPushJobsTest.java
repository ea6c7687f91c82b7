/*
 * Drives the IM chats, the customer-service chat, the system message list and push delivery
 * through Robolectric, logged in as the seeded guide. Chat messages come in through
 * RongIMClient.simulateIncoming and are read back as the screen draws them (rows, pictureColours)
 * and as the IM client stores them (history). For pushes, the backend creates a message record,
 * latestRecord reads the newest one, pushExtras turns it into the push extras, and receive or tap
 * deliver it as a received or opened notification. Every login passes through running(), which
 * reports the home task to the system, while setTasks() with no task makes the app look not
 * running.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.fragment.ServiceCanceFragment;
import com.melvorix.driver.fragment.ServiceFinishFragment;
import com.melvorix.driver.fragment.ServiceNoStarFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** IM chats, the customer service, the system messages and the pushes, logged in as the seeded guide. */
public class ImAndPushJobsTest extends AppTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatWithThePassengerOfAnOrderInService() throws Exception {
        HomePageActivity home = loginAsSeededGuide();
        ServiceDetailActivity service = acceptFromHall(home, "接机");
        // Twelve earlier messages arrive before the chat opens. The chat then shows messages 3 to
        // 12 (ten rows) and appends the order card, giving eleven rows with the card at index 10.
        for (int i = 1; i <= 12; i++) {
            RongIMClient.simulateIncoming(Conversation.ConversationType.PRIVATE, "u30001", TextMessage.obtain("早先的消息" + i));
        }
        settle();

        click(service, R.id.ll_send_im_message_layout);
        IMChatActivity chat = next();
        assertEquals("王先生", text(chat, R.id.tv_other_user_name));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_fuction_layout).getVisibility());
        List<String> rows = rows(chat);
        assertEquals(11, rows.size());
        assertEquals("早先的消息3", rows.get(0));
        assertEquals("sent 订单号：H1000-1", rows.get(10));
        ListView list = chat.findViewById(R.id.message_list_view);
        View card = list.getAdapter().getView(10, null, list);
        assertEquals("¥ 360.00", ((TextView) card.findViewById(R.id.tv_im_chat_order_price)).getText().toString());

        type(chat, R.id.chat_text_et, "您好，我是司导张伟");
        click(chat, R.id.chat_text_send_tv);
        sendPicture(chat, Color.GREEN);
        sendPicture(chat, Color.RED);
        rows = rows(chat);
        // The guide's text and two pictures follow the card at 11, 12 and 13, each marked sent.
        assertEquals("sent 您好，我是司导张伟", rows.get(11));
        assertEquals("sent [图片]", rows.get(12));
        assertEquals("sent [图片]", rows.get(13));
        assertEquals(Arrays.asList("green", "red"), pictureColours(chat));
        // history returns newest first, so index 0 is the red picture, sent last.
        List<Message> stored = history(Conversation.ConversationType.PRIVATE, "u30001");
        assertTrue(stored.get(0).getContent() instanceof ImageMessage);
        assertEquals(Message.SentStatus.SENT, stored.get(0).getSentStatus());

        RongIMClient.simulateIncoming(Conversation.ConversationType.PRIVATE, "u30001", TextMessage.obtain("好的，我在B出口"));
        settle();
        rows = rows(chat);
        assertEquals("好的，我在B出口", rows.get(rows.size() - 1));

        // The guide scrolls to the first message and pulls down.
        list.setSelection(0);
        settle();
        // Pulling down loads the two held-back messages. The count is 12 earlier messages, the
        // card, the text, 2 pictures and the reply, which gives 17, with message 1 now at the top.
        pullDown(chat.findViewById(R.id.swipe_reflush));
        rows = rows(chat);
        assertEquals(17, rows.size());
        assertEquals("早先的消息1", rows.get(0));

        // A new chat screen shows the pictures again in the same order.
        chat.finish();
        click(service, R.id.ll_send_im_message_layout);
        chat = next();
        assertEquals(Arrays.asList("green", "red"), pictureColours(chat));
    }

    @Test
    public void aChatWithNoOrderInServiceBlocksTheInput() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_order);
        // Opening a finished order's chat: with no order in service, the input is replaced by a
        // notice and no history is shown.
        Fragment finished = fragment(home, ServiceFinishFragment.class);
        ListView list = finished.getView().findViewById(R.id.order_list_view);
        list.performItemClick(null, 0, 0);
        ServiceDetailActivity service = next();
        click(service, R.id.ll_send_im_message_layout);
        IMChatActivity chat = next();
        assertEquals("王先生", text(chat, R.id.tv_other_user_name));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_can_not_send_msg_layout).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.rl_fuction_layout).getVisibility());
        assertTrue(rows(chat).isEmpty());
    }

    @Test
    public void aMessageWhileTheChatIsClosedIsNotifiedAndTheTapOpensTheChat() {
        loginAsSeededGuide();
        // With the app in the background, an incoming message is stored with the passenger's name
        // and raises one notification.
        toBackground();
        RongIMClient.simulateIncoming(Conversation.ConversationType.PRIVATE, "u30002", TextMessage.obtain("师傅您好，明天见"));
        settle();

        assertEquals("李女士", MelvorixDriverApplication.conversationDbService.getConverSationByTargtId("u30002").getConversationUserName());
        Notification notification = onlyNotification();
        assertEquals("西游计司导端", shadowOf(notification).getContentTitle().toString());
        assertEquals("您收到一条新消息：师傅您好，明天见", shadowOf(notification).getContentText().toString());
        // getSavedIntent is the intent the notification's tap would fire; launching the chat with
        // it opens that conversation.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        IMChatActivity chat = launch(IMChatActivity.class, tap);
        assertEquals("李女士", text(chat, R.id.tv_other_user_name));
        assertEquals(Collections.singletonList("师傅您好，明天见"), rows(chat));
    }

    @Test
    public void aCustomerServiceMessageArrivesInItsChatAndTheGuideReplies() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_mine_coupon_layout);
        MineCouponActivity service = next();
        // The static userChannelId is the customer-service target, used both for the incoming
        // message and for reading the stored history.
        String keFu = MineCouponActivity.userChannelId;
        assertEquals(backend.imUser(keFu).get("name").getAsString(), text(service, R.id.tv_other_user_name));

        RongIMClient.simulateIncoming(Conversation.ConversationType.CUSTOMER_SERVICE, keFu, TextMessage.obtain("您好，请问有什么可以帮您？"));
        settle();
        assertEquals(Collections.singletonList("您好，请问有什么可以帮您？"), rows(service));

        type(service, R.id.chat_text_et, "订单H1000-1的乘客联系不上");
        click(service, R.id.chat_text_send_tv);
        assertEquals(Arrays.asList("您好，请问有什么可以帮您？", "sent 订单H1000-1的乘客联系不上"), rows(service));
        // history is newest first, so index 0 is the guide's reply, stored as sent.
        Message reply = history(Conversation.ConversationType.CUSTOMER_SERVICE, keFu).get(0);
        assertEquals(Message.MessageDirection.SEND, reply.getMessageDirection());
        assertEquals("订单H1000-1的乘客联系不上", ((TextMessage) reply.getContent()).getContent());
    }

    @Test
    public void systemMessagesShowTheRecordsAndOpeningOneMarksItReadAndOpensItsTarget() {
        loginAsSeededGuide();
        String guideId = backend.guideIdOf(AREA, PHONE);
        backend.pushMessage(guideId, "/transaction/v1.0", "/redirect/wallet", "F1000-1", "收款成功", "订单F1000-1的收入已计入钱包");
        backend.pushMessage(guideId, "/order/v1.0", "/redirect/orderDetail", "F1000-1", "服务提醒", "订单F1000-1已完成");
        backend.pushMessage(guideId, "/dispatch/v1.0", "/pickup/notify", "G1000-1", "您有新的订单", "您有新的订单，快去抢单吧");
        SysMgActivity messages = launch(SysMgActivity.class);
        ListView list = messages.findViewById(R.id.message_list_view);
        // The list shows the newest record first, the reverse of the order of the three
        // pushMessage calls.
        assertEquals(Arrays.asList("您有新的订单", "服务提醒", "收款成功"), titles(list, R.id.msg_title_tv));
        assertTrue(unread(list, 0) && unread(list, 1) && unread(list, 2));

        // targets and orders are parallel to the list rows: the dispatch push opens the order with
        // its id, the order push opens the service detail, and the wallet push carries no order
        // id.
        Class<?>[] targets = {OrderDetailActivity.class, ServiceDetailActivity.class, MyWallteActivity.class};
        String[] orders = {"G1000-1", "F1000-1", null};
        for (int i = 0; i < targets.length; i++) {
            // Clicks the laid-out child, because unread() reads the dot on child views.
            list.performItemClick(list.getChildAt(i), i, i);
            settle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertEquals(orders[i], opened.getStringExtra("orderid"));
            assertFalse(unread(list, i));
            // messageRecords is newest first, the same order as the list, so index i is the record
            // just opened, now stored with status 1.
            assertEquals(1, backend.messageRecords(guideId).get(i).get("messageStatus").getAsInt());
        }
    }

    @Test
    public void aNewOrderPushReloadsTheHallAndItsNotificationOpensTheOrder() {
        HomePageActivity home = loginAsSeededGuide();
        ListView hall = home.findViewById(R.id.order_list_view);
        int before = hall.getCount();
        String orderId = backend.addHallOrder("H1002-1");
        // The new-order push reloads the hall, raising its count by one, and its one notification
        // opens that order.
        receive(latestRecord());
        assertEquals(before + 1, hall.getCount());

        Notification notification = onlyNotification();
        assertEquals("您有新的西游计订单啦", shadowOf(notification).getContentText().toString());
        OrderDetailActivity detail = launch(OrderDetailActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(orderId, text(detail, R.id.tv_order_number));
    }

    @Test
    public void aGrabSuccessPushRefreshesTheListsAndItsDialogOpensTheOrder() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.rl_grab_order_layout);
        GrabOrderActivity grab = next();
        ListView grabList = grab.findViewById(R.id.order_list_view);
        grabList.performItemClick(null, 0, 0);
        OrderDetailActivity detail = next();
        click(detail, R.id.tv_receive_order);
        click(home, R.id.tv_tab_order);
        // After grabbing, the backend dispatches the order; its push fills the not-started list
        // and shows the 抢单成功 dialog, whose button opens the service detail.
        backend.dispatch("G1000-1");
        receive(latestRecord());

        ListView notStarted = fragment(home, ServiceNoStarFragment.class).getView().findViewById(R.id.order_list_view);
        assertEquals(Collections.singletonList("接机"), titles(notStarted, R.id.tv_title));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抢单成功"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_single_cancle));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("G1000-1", opened.getStringExtra("orderid"));
    }

    @Test
    public void aCancellationPushClosesTheOpenServiceDetailAndRefreshesTheLists() {
        HomePageActivity home = loginAsSeededGuide();
        ServiceDetailActivity service = acceptFromHall(home, "接机");
        click(home, R.id.tv_tab_order);
        backend.cancelByPassenger("H1000-1");
        // The cancellation push finishes the open service detail, moves the order to the cancelled
        // list and empties the not-started list.
        receive(latestRecord());

        assertTrue(service.isFinishing());
        ListView cancelled = fragment(home, ServiceCanceFragment.class).getView().findViewById(R.id.order_list_view);
        assertEquals(Collections.singletonList("接机"), titles(cancelled, R.id.tv_title));
        ListView notStarted = fragment(home, ServiceNoStarFragment.class).getView().findViewById(R.id.order_list_view);
        assertEquals(0, notStarted.getAdapter().getCount());
    }

    @Test
    public void tappingAWalletAuditOrWithdrawPushOpensItsScreen() {
        loginAsSeededGuide();
        String guideId = backend.guideIdOf(AREA, PHONE);
        // Each row gives the push's service path, its action path and the screen the tap must
        // start.
        String[][] pushes = {
                {"/transaction/v1.0", "/redirect/wallet", MyWallteActivity.class.getName()},
                {"/gcenter/v1.0", "/audit/pass", SysMgActivity.class.getName()},
                {"/transaction/v1.0", "/withdraw/apply", SysMgActivity.class.getName()}};
        for (String[] push : pushes) {
            tap(backend.pushMessage(guideId, push[0], push[1], null, "通知", "通知"));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(push[2], opened.getComponent().getClassName());
            // The tap starts the screen with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aTapWhileTheAppIsNotRunningStartsTheLauncherAndTheHomePageOpensTheScreen() {
        loginFromTheStart();
        String guideId = backend.guideIdOf(AREA, PHONE);
        // No task is reported, so the tap starts the launcher, and the splash then passes through
        // home on its way to the wallet.
        setTasks();
        tap(backend.pushMessage(guideId, "/transaction/v1.0", "/redirect/wallet", null, "收款成功", "收入已计入钱包"));
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashPageActivity.class.getName(), launcher.getComponent().getClassName());
        launch(SplashPageActivity.class, launcher);
        assertTrue(next() instanceof HomePageActivity);
        assertTrue(next() instanceof MyWallteActivity);
    }

    // ---- helpers -------------------------------------------------------------------------------

    @Override
    public HomePageActivity loginAsSeededGuide() {
        // Every login in this class reports the home task as running, which the notification
        // handling checks.
        return running(super.loginAsSeededGuide());
    }

    /** The program's start as on a new phone: the guide pages, then login. */
    private HomePageActivity loginFromTheStart() {
        return running(logIn(firstRunToLogin(), PHONE, PASSWORD));
    }

    /** The app's task, as the system reports it to AppUtil.isRunningApp. */
    private HomePageActivity running(HomePageActivity home) {
        setTasks(home);
        return home;
    }

    private ServiceDetailActivity acceptFromHall(HomePageActivity home, String title) {
        ListView hall = home.findViewById(R.id.order_list_view);
        // Clicks only the first hall row whose title matches, then accepts that order from its
        // detail screen.
        for (int i = 0; i < hall.getAdapter().getCount(); i++) {
            TextView row = hall.getAdapter().getView(i, null, hall).findViewById(R.id.tv_title);
            if (row.getText().toString().equals(title)) {
                hall.performItemClick(null, i, i);
                break;
            }
        }
        OrderDetailActivity detail = next();
        click(detail, R.id.tv_receive_order);
        return next();
    }

    private JsonObject latestRecord() {
        // Index 0 is the newest record, the one the last backend action created.
        return backend.messageRecords(backend.guideIdOf(AREA, PHONE)).get(0);
    }

    /** The record delivered as the push service would: received, and with the app's notification. */
    private void receive(JsonObject record) {
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, pushExtras(record));
        settle();
    }

    /** The guide taps the record's push in the notification bar. */
    private void tap(JsonObject record) {
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, pushExtras(record));
        settle();
    }

    private static Bundle pushExtras(JsonObject record) {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MSG_ID, record.get("jpushMsgId").getAsString());
        // JSONObject.quote escapes the record's extras value, so it can sit inside the extras JSON
        // as a string.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"extrasKey\":" + JSONObject.quote(record.get("extrasValue").getAsString()) + "}");
        extras.putString(JPushInterface.EXTRA_ALERT, record.get("content").getAsString());
        return extras;
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must exist; any other count fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Each chat row as the guide sees it: "sent " before what the guide sent and has gone out. */
    private static List<String> rows(IMChatActivity chat) {
        ListView list = chat.findViewById(R.id.message_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String shown = "";
            // A row shows text, a picture or an order card, checked in that order; a row with none
            // reads as an empty string.
            if (row.findViewById(R.id.tv_im_chat_text).getVisibility() == View.VISIBLE) {
                shown = ((TextView) row.findViewById(R.id.tv_im_chat_text)).getText().toString();
            } else if (row.findViewById(R.id.iv_im_chat_image).getVisibility() == View.VISIBLE) {
                shown = "[图片]";
            } else if (row.findViewById(R.id.ll_im_chat_order).getVisibility() == View.VISIBLE) {
                shown = ((TextView) row.findViewById(R.id.tv_im_chat_order_id)).getText().toString();
            }
            View sending = row.findViewById(R.id.pb_im_chat_sending);
            // Rows without a sending spinner get no prefix. A row is marked sent only when its
            // spinner and its resend button are both hidden.
            if (sending != null && sending.getVisibility() != View.VISIBLE
                    && row.findViewById(R.id.tv_im_chat_resend).getVisibility() != View.VISIBLE) {
                shown = "sent " + shown;
            }
            rows.add(shown);
        }
        return rows;
    }

    /** The IM service's stored messages of a conversation, newest first. */
    private static List<Message> history(Conversation.ConversationType type, String targetId) {
        final List<Message> found = new ArrayList<>();
        // The latest 50 messages come through a callback; settle lets it run before the list is
        // returned, and an error leaves the list empty.
        RongIMClient.getInstance().getLatestMessages(type, targetId, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                found.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        settle();
        return found;
    }

    /** Picks a picture of one colour through 更多 and the album. */
    private void sendPicture(IMChatActivity chat, int colour) throws Exception {
        // 更多 opens the extra panel, and the album entry starts the pick intent that the result
        // below answers.
        click(chat, R.id.chat_text_add_iv);
        click(chat, R.id.ll_album_layout);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("chat", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The colour each picture row on the screen draws, top to bottom, once the pictures have loaded. */
    private static List<String> pictureColours(IMChatActivity chat) throws Exception {
        ListView list = chat.findViewById(R.id.message_list_view);
        List<String> colours = new ArrayList<>();
        // Retries up to 100 times, 100 ms apart, until at least one picture shows and every one
        // reads red or green; the last try's list is returned either way.
        for (int tries = 0; tries < 100; tries++) {
            colours.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView image = list.getChildAt(i).findViewById(R.id.iv_im_chat_image);
                if (image.isShown()) {
                    Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                    image.draw(new Canvas(drawn));
                    int c = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
                    // The centre pixel is red when red is above 200 and green below 80, green the
                    // other way round, and otherwise none, meaning not loaded yet.
                    colours.add(Color.red(c) > 200 && Color.green(c) < 80 ? "red" : Color.green(c) > 200 && Color.red(c) < 80 ? "green" : "none");
                }
            }
            if (!colours.isEmpty() && !colours.contains("none")) {
                break;
            }
            Thread.sleep(100);
            settle();
        }
        return colours;
    }

    /** The text of view id in each row as the list's adapter draws it. */
    private static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return titles;
    }

    private static boolean unread(ListView list, int i) {
        // Reads a child view, so the row must be laid out on screen.
        return list.getChildAt(i).findViewById(R.id.msg_point_1).getVisibility() == View.VISIBLE;
    }

    private static Fragment fragment(HomePageActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // No fragment of that type fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger drag of dy pixels (down pulls to refresh). */
    private static void drag(View layout, float dy) {
        // All events share one down time t. Ten moves of dy/10 each, 80 px for 800, end at y + dy,
        // where the finger lifts.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 10;
        touch(layout, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(layout, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(layout, t, MotionEvent.ACTION_UP, x, y + dy);
        settle();
    }

    /**
     * A finger pulls the layout down; the display then draws frames 100 ms apart, so that the
     * spinner's view animation runs to its end as on a phone (it needs real view animations).
     */
    private static void pullDown(View layout) throws Exception {
        // Real view animations are turned back off in finally, so later tests keep the default.
        ShadowView.setUseRealViewAnimations(true);
        try {
            drag(layout, 800);
            for (int i = 0; i < 6; i++) {
                // Each screenshot makes the display draw a frame, and each idle advances the clock
                // 100 ms, so six rounds give the spinner 600 ms.
                InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            settle();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

}

