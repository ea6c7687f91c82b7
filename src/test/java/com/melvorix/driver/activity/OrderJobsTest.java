/*
 * Drives the guide's order screens through the real activities under Robolectric: the home page's
 * order hall, the grab list, order detail with accept and decline, the my-orders tabs, missed
 * orders, cancelling, and the arrival-photo upload. Each check looks at what the screen shows and
 * at what the backend recorded. Every test starts from loginAsSeededGuide() and reaches each later
 * screen through next() after the tap that opens it, so steps follow the app's own navigation.
 * Within a test, backend state carries over: accepting, declining or cancelling changes the seeded
 * orders that later counts rely on. Private helpers read list rows through their adapters and
 * simulate drags, push notifications and gallery picks.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.fragment.ServiceCanceFragment;
import com.melvorix.driver.fragment.ServiceFinishFragment;
import com.melvorix.driver.fragment.ServiceNoStarFragment;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order jobs from the home page, logged in as the seeded guide. */
public class OrderJobsTest extends AppTestCase {

    @Test
    public void orderHallShowsEachTypeRefreshesPagesAndReloadsOnPush() {
        HomePageActivity home = loginAsSeededGuide();
        ListView hall = home.findViewById(R.id.order_list_view);
        assertTrue(titles(hall).containsAll(Arrays.asList("送机", "接机", "单次接送", "包车游", "线路包车", "组合包车游")));
        // The seeded hall starts with eight rows, and every later count in this test is measured
        // from that eight.
        assertEquals(8, hall.getCount());

        setTasks(home);
        // pushNewOrder both adds the order on the backend and delivers its push, so the hall grows
        // from 8 to 9 with no pull, showing that the push alone reloads the list.
        pushNewOrder(backend.addHallOrder("H1000-1"));
        assertEquals(9, hall.getCount());

        // These two orders get no push, so only the pull-down below (a positive dy) can fetch
        // them.
        backend.addHallOrder("H1002-1");
        backend.addHallOrder("H2000-2");
        drag(home.findViewById(R.id.refreshLayout), 600);
        // Only one of the two new orders appears (9 → 10), so the first page holds ten rows and
        // the eleventh must come from page 2.
        assertEquals(10, hall.getCount());

        // Scrolling to the last row first makes the upward drag a load-more at the list's end
        // rather than a plain scroll.
        hall.setSelection(hall.getCount() - 1);
        settle();
        drag(home.findViewById(R.id.refreshLayout), -600);
        assertEquals(11, hall.getCount());
        assertTrue(requested("/orderTakings?page=2"));
        // A second load-more after the last page keeps 11 rows and sends no page=3 request, so the
        // hall stops paging once a page comes back short.
        drag(home.findViewById(R.id.refreshLayout), -600);
        assertEquals(11, hall.getCount());
        assertFalse(requested("/orderTakings?page=3"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgainAndAFailedRefreshEmptiesTheHall() throws Exception {
        HomePageActivity home = loginAsSeededGuide();
        ListView hall = home.findViewById(R.id.order_list_view);
        backend.addHallOrder("H1000-1");
        backend.addHallOrder("H1002-1");
        backend.addHallOrder("H2000-2");
        drag(home.findViewById(R.id.refreshLayout), 600);
        hall.setSelection(hall.getCount() - 1);
        settle();
        // The port is kept so the backend can be restarted at the address the app already uses.
        int port = backend.getPort();
        backend.stop();
        // This load-more fails while the backend is down. The retry below still asks for page=2
        // and reaches 11 rows, so a failed load must not advance the page number.
        drag(home.findViewById(R.id.refreshLayout), -600);
        backend.start(port);
        drag(home.findViewById(R.id.refreshLayout), -600);
        assertTrue(requested("/orderTakings?page=2"));
        assertEquals(11, hall.getCount());

        // Back at the top, the downward drag is a refresh instead of a load-more.
        hall.setSelection(0);
        settle();
        backend.stop();
        drag(home.findViewById(R.id.refreshLayout), 600);
        // Both the adapter count and the laid-out children drop to zero, so a failed refresh
        // clears the rows rather than keeping the old ones.
        assertEquals(0, hall.getCount());
        assertEquals(0, hall.getChildCount());
        // The backend is restarted on the same port before the test ends.
        backend.start(port);
    }

    @Test
    public void grabListShowsTheOrdersWaitingForATaker() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.rl_grab_order_layout);
        GrabOrderActivity grab = next();
        ListView list = grab.findViewById(R.id.order_list_view);
        // Exactly two orders wait for a taker, in this order.
        assertEquals(Arrays.asList("接机", "包车游"), titles(list));
        // No row view is passed; position 0 also serves as the item id.
        list.performItemClick(null, 0, 0);
        // next() is the order detail the row opened; tapping receive grabs that first order.
        click(next(), R.id.tv_receive_order);
        // Reopened while the grab awaits dispatch, the order's page leaves on the back key.
        list.performItemClick(null, 0, 0);
        OrderDetailActivity grabbed = next();
        grabbed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(grabbed.isFinishing());
    }

    @Test
    public void orderDetailShowsTheOrderAndItsFirstCarAndAcceptTakesIt() {
        HomePageActivity home = loginAsSeededGuide();
        OrderDetailActivity detail = openFromHall(home, "接机");
        assertEquals("H1000-1", text(detail, R.id.tv_order_number));
        // Before any car is chosen, the detail shows the plate of the guide's first car.
        assertEquals("车牌号：品川300あ1234", text(detail, R.id.tv_car_platnum2));
        assertEquals("我要接单", text(detail, R.id.tv_receive_order));
        assertTrue(detail.findViewById(R.id.tv_receive_order).isEnabled());

        click(detail, R.id.tv_receive_order);
        assertEquals("抢单成功!", toast());
        // Accepting starts the service detail directly, carrying the order id in the "orderid"
        // extra.
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("H1000-1", service.getStringExtra("orderid"));
        JsonObject order = backend.order("H1000-1");
        // After acceptance the backend holds status 5100, the logged-in guide's id, and the
        // default car's plate.
        assertEquals(5100, order.get("orderStatus").getAsInt());
        assertEquals(backend.guideIdOf(AREA, PHONE), order.get("_guideId").getAsString());
        assertEquals("品川300あ1234", order.get("carPlateNumber").getAsString());
    }

    @Test
    public void aCarChosenBeforeAcceptingIsShownAndSentOnAccept() {
        HomePageActivity home = loginAsSeededGuide();
        OrderDetailActivity detail = openFromHall(home, "接机");
        click(detail, R.id.change_car);
        CarChooseActivity chooser = next();
        RecyclerView cars = chooser.findViewById(R.id.rv_cars);
        // The chooser lists a single car, and its first row is the one tapped.
        assertEquals(1, cars.getAdapter().getItemCount());
        click(cars.findViewHolderForAdapterPosition(0).itemView);
        // Picking a car finishes the chooser and the detail shows the new plate at once, before
        // any accept.
        assertTrue(chooser.isFinishing());
        assertEquals("品川500い5678", text(detail, R.id.tv_car_platnum));

        click(detail, R.id.tv_receive_order);
        // The plate sent on accept is the chosen one, not the default shown earlier.
        assertEquals("品川500い5678", backend.order("H1000-1").get("carPlateNumber").getAsString());
    }

    @Test
    public void decliningSendsTheReasonAndTheOrderLeavesTheHallAndTheGrabList() {
        HomePageActivity home = loginAsSeededGuide();
        ListView hall = home.findViewById(R.id.order_list_view);
        OrderDetailActivity detail = openFromHall(home, "接机");
        // The back button does not leave; it fills ll_dialog_layout with decline reasons.
        click(detail, R.id.back_btn);
        assertEquals(Arrays.asList("再看看", "不接此单", "时间冲突"), reasons(detail).subList(0, 3));
        // Declining finishes the detail and the hall drops from 8 to 7 rows. The backend records
        // the reason under _declines with declareId "-2".
        chooseReason(detail, "不接此单");
        assertTrue(detail.isFinishing());
        assertEquals(7, hall.getCount());
        assertTrue(backend.order("H1000-1").get("_declines").toString().contains("\"declareId\":\"-2\""));

        click(home, R.id.rl_grab_order_layout);
        GrabOrderActivity grab = next();
        ListView list = grab.findViewById(R.id.order_list_view);
        // The first grab row opens its detail, and declining it there leaves one row in the same
        // grab list object.
        list.performItemClick(null, 0, 0);
        OrderDetailActivity grabDetail = next();
        click(grabDetail, R.id.back_btn);
        chooseReason(grabDetail, "不接此单");
        assertEquals(Arrays.asList("包车游"), titles(list));
    }

    @Test
    public void myOrdersListAcceptedFinishedAndCancelledOrdersAndARowOpensTheServiceDetail() {
        HomePageActivity home = loginAsSeededGuide();
        // Both accepts go through the hall. The passenger then cancels H1001-1, which is the "送机"
        // order, so it should land in the cancelled tab.
        click(openFromHall(home, "接机"), R.id.tv_receive_order);
        click(openFromHall(home, "送机"), R.id.tv_receive_order);
        backend.cancelByPassenger("H1001-1");
        // Switching to the orders tab is what brings the three list fragments into the fragment
        // manager for fragment() to find.
        click(home, R.id.tv_tab_order);
        List<String> lists = new ArrayList<>();
        for (Class<?> type : Arrays.asList(ServiceNoStarFragment.class, ServiceFinishFragment.class, ServiceCanceFragment.class)) {
            View page = fragment(home, type).getView();
            // Each tab is pulled down before reading so its list is loaded from the backend.
            drag(page.findViewById(R.id.refreshLayout), 600);
            lists.add(titles(page.findViewById(R.id.order_list_view)).toString());
        }
        assertEquals(Arrays.asList("[接机]", "[接机]", "[送机]"), lists);

        ListView notStarted = fragment(home, ServiceNoStarFragment.class).getView().findViewById(R.id.order_list_view);
        // The not-started row opens the service detail with the same "orderid" extra the accept
        // path uses.
        notStarted.performItemClick(null, 0, 0);
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("H1000-1", service.getStringExtra("orderid"));
    }

    @Test
    public void missedOrdersShowTheirCountAmountAndList() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.rl_grab_order_layout);
        GrabOrderActivity grab = next();
        // The grab page and the missed-orders page show the same count.
        assertEquals("3单", text(grab, R.id.tv_miss_order_count));
        click(grab, R.id.rl_miss_order_layout);
        MissOrderActivity missed = next();
        assertEquals("3单", text(missed, R.id.tv_miss_order_count));
        assertEquals("JPY 49200.00", text(missed, R.id.tv_miss_order_price));
        ListView list = missed.findViewById(R.id.miss_order_list_view);
        List<String> places = new ArrayList<>();
        // Rows are inflated through the adapter, so every missed order is read even if it is not
        // laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            places.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_miss_order_place)).getText().toString());
        }
        assertEquals(Arrays.asList("[ 线路包车 ]", "[ 送机 ]", "[ 接机 ]"), places);
    }

    @Test
    public void cancellingMovesTheOrderToCancelledAndUsesUpTheRemainingCancels() {
        HomePageActivity home = loginAsSeededGuide();
        // Visiting the orders tab once creates its fragments, so the cancelled list can be looked
        // up after the loop.
        click(home, R.id.tv_tab_order);
        click(home, R.id.tv_tab_home);
        String guideId = backend.guideIdOf(AREA, PHONE);
        // openFromHall takes the first row with a title. The repeated "接机" therefore relies on the
        // refreshed hall offering such a row again on the fourth pass.
        String[] titles = {"接机", "送机", "单次接送", "接机"};
        for (int i = 0; i < titles.length; i++) {
            drag(home.findViewById(R.id.refreshLayout), 600);
            click(openFromHall(home, titles[i]), R.id.tv_receive_order);
            ServiceDetailActivity service = next();
            click(service, R.id.iv_show_more);
            CancelOrderActivity cancel = next();
            // Passes i = 0, 1, 2 expect 3, 2 and 1 cancels left and cancel each order. On i = 3
            // the screen shows 0, the confirm button is disabled, and the loop breaks before
            // cancelling.
            int left = 3 - i;
            assertEquals("可取消次数(本自然月）" + left + "次", text(cancel, R.id.tv_remainingTimes));
            assertEquals(left > 0, cancel.findViewById(R.id.tv_cancel_confirm).isEnabled());
            if (left == 0) {
                break;
            }
            String orderId = text(cancel, R.id.tv_order_number);
            click(cancel, R.id.tv_cancel_confirm);
            // The double-button dialog confirms the cancel. The single-button dialog that follows
            // reports success and closes the cancel screen.
            dialogButton(R.id.alertdialog_no_title_double_btn_confirm);
            assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消行程成功"));
            dialogButton(R.id.alertdialog_no_title_single_btn_confirm);
            assertTrue(cancel.isFinishing());
            // A guide cancel leaves the order at status 9002 and lowers the backend's cancelsLeft
            // by one, matching the count the screen showed.
            assertEquals(9002, backend.order(orderId).get("orderStatus").getAsInt());
            assertEquals(left - 1, backend.guideState(guideId).get("cancelsLeft").getAsInt());
        }
        ListView cancelled = fragment(home, ServiceCanceFragment.class).getView().findViewById(R.id.order_list_view);
        // The three orders cancelled in the loop are what the cancelled tab lists.
        assertEquals(3, cancelled.getAdapter().getCount());
    }

    @Test
    public void arrivalPhotosAndRemarkAreUploadedBeforeTheArrival() throws Exception {
        HomePageActivity home = loginAsSeededGuide();
        click(openFromHall(home, "接机"), R.id.tv_receive_order);
        ServiceDetailActivity service = next();
        // Confirming contact first is needed; without it the slide control that reports arrival is
        // not shown.
        click(service, R.id.tv_service_order_state);
        dialogButton(R.id.alertdialog_confirm);
        slide(service.findViewById(R.id.slide_right));
        AppointedBoardingLocationActivity photos = next();

        // Leaving by back and confirming returns upload_pic_success false. The default passed is
        // true, so the extra must be present and false.
        click(photos, R.id.back_btn);
        dialogButton(R.id.alertdialog_no_title_double_btn_confirm);
        assertFalse(shadowOf(photos).getResultIntent().getBooleanExtra("upload_pic_success", true));
        returnTo(service, photos);
        // Abandoning the screen uploads nothing, so the order has no _arrival yet.
        assertFalse(backend.order("H1000-1").has("_arrival"));

        slide(service.findViewById(R.id.slide_right));
        photos = next();
        // Send stays disabled until photos are picked and a remark is typed.
        assertFalse(photos.findViewById(R.id.tv_send_pic).isEnabled());
        pickPhotos(photos, 2);
        type(photos, R.id.edt_feed_back_content, "在B出口等候");
        assertTrue(photos.findViewById(R.id.tv_send_pic).isEnabled());
        click(photos, R.id.tv_send_pic);
        // The upload runs off the main thread, so this polls up to 200 × 20 ms, settling the
        // looper each round, until the screen finishes.
        for (int i = 0; i < 200 && !photos.isFinishing(); i++) {
            Thread.sleep(20);
            settle();
        }
        JsonObject arrival = backend.order("H1000-1").getAsJsonObject("_arrival");
        assertEquals("在B出口等候", arrival.get("remark").getAsString());
        for (String photo : Arrays.asList("photo1", "photo2")) {
            // Everything up to "/v1/melvorix/" is stripped to get the object key, and the backend
            // must hold non-empty bytes for each photo.
            String key = arrival.get(photo).getAsString().replaceFirst(".*/v1/melvorix/", "");
            assertTrue(backend.object("melvorix", key).length > 0);
        }
        returnTo(service, photos);
        // Only after the photo screen returns does the order reach 5200.
        assertEquals(5200, backend.order("H1000-1").get("orderStatus").getAsInt());
    }

    /** The new-order push the stand-in recorded for the guide, delivered as the push service would. */
    private void pushNewOrder(String orderId) {
        // The first message record of the guide is used, and it must mention the new order id.
        JsonObject record = backend.messageRecords(backend.guideIdOf(AREA, PHONE)).get(0);
        assertTrue(record.toString().contains(orderId));
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MSG_ID, record.get("jpushMsgId").getAsString());
        // JSONObject.quote escapes the recorded value into a JSON string literal, so extras stays
        // valid JSON whatever the value holds.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"extrasKey\":" + JSONObject.quote(record.get("extrasValue").getAsString()) + "}");
        extras.putString(JPushInterface.EXTRA_ALERT, record.get("content").getAsString());
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras);
        settle();
    }

    /** Opens the first hall row of that title. */
    private OrderDetailActivity openFromHall(HomePageActivity home, String title) {
        ListView hall = home.findViewById(R.id.order_list_view);
        // The row position is also passed as the item id.
        int row = titles(hall).indexOf(title);
        hall.performItemClick(null, row, row);
        return next();
    }

    /**
     * Collects the text of each dialog row that has a tv_increase_price1 title, skipping children
     * without one, in display order.
     */
    private static List<String> reasons(OrderDetailActivity detail) {
        List<String> reasons = new ArrayList<>();
        ViewGroup rows = detail.findViewById(R.id.ll_dialog_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_increase_price1);
            if (title != null) {
                reasons.add(title.getText().toString());
            }
        }
        return reasons;
    }

    /**
     * Clicks every row whose title equals the reason; when none matches, nothing is clicked.
     */
    private static void chooseReason(OrderDetailActivity detail, String reason) {
        ViewGroup rows = detail.findViewById(R.id.ll_dialog_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_increase_price1);
            if (title != null && title.getText().toString().equals(reason)) {
                click(rows.getChildAt(i));
            }
        }
    }

    /**
     * Returns the first attached fragment of the given class and fails the test with an
     * AssertionError when none is attached.
     */
    private static Fragment fragment(HomePageActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Always acts on the most recently shown dialog.
     */
    private static void dialogButton(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Taps the add tile and answers the picker with n photos, as the gallery would. */
    private void pickPhotos(Activity photos, int n) throws IOException {
        RecyclerView grid = photos.findViewById(R.id.rv_show_pic);
        // As on a device, the public picture folders lie on the mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Adapter position 0 is the add tile.
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        // The captured pick intent is what the result below answers.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Intent result = new Intent();
        for (int i = 0; i < n; i++) {
            // Each photo is a 4×4 PNG in the cache dir, the first red and the rest blue, so the
            // files differ.
            File file = new File(app.getCacheDir(), "arrival" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData with an image/png type and later files are
            // appended to it, giving a multi-select result like a gallery's.
            if (result.getClipData() == null) {
                result.setClipData(new ClipData("photos", new String[]{"image/png"}, item));
            } else {
                result.getClipData().addItem(item);
            }
        }
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
    }

    /**
     * Returns true if any logged request contains the fragment as a substring.
     */
    private boolean requested(String part) {
        for (String line : backend.requestLog()) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The title of each row as its adapter draws it. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** A finger drag of dy pixels over the refresh layout (down pulls to refresh, up loads more). */
    private static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        touch(layout, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(layout, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(layout, t, MotionEvent.ACTION_UP, x, y + dy);
        settle();
    }

}
