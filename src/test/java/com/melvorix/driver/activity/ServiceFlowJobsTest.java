/*
 * Serves accepted orders on the service detail screen: contacting the passenger, arriving with a
 * boarding-spot photo, starting and ending tours, and settling. Settlement covers fee edits,
 * payment by QR code or cash, calls, chat, navigation and car changes. Each test accepts its order
 * by launching OrderDetailActivity directly with the order id, independent of the hall list. The
 * label on tv_service_order_state and the orderStatus the backend holds are checked together after
 * each step. backend.passTime shifts an order's clock to make overtime and next-day cases.
 * Background uploads and payment polling are awaited with waitFor, which keeps settling the main
 * looper.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Serving accepted orders through to settlement and payment, logged in as the seeded guide. */
public class ServiceFlowJobsTest extends AppTestCase {

    @Test
    public void serviceDetailShowsEachTypeWithPricesContactsAndStatus() {
        loginAsSeededGuide();
        // A pickup order's screen shows its prices, flight, places, contact actions and order
        // number. The charter day layout stays hidden for it.
        ServiceDetailActivity pickup = accept("H1000-1");
        assertTrue(screen(pickup).containsAll(Arrays.asList("接机", "CNY 360.00", "JPY 7200.00", "举牌接机", "CNY 30.00",
                "成田国际机场", "航班CA925", "新宿京王广场酒店", "王先生", "到达大厅B出口", "打电话", "发短信", "发消息", "H1000-1", "已联系乘客")));
        assertFalse(pickup.findViewById(R.id.ll_chartered_car_layout).isShown());
        assertTrue(screen(accept("H1001-1")).containsAll(Arrays.asList("送机", "CNY 420.00", "协助登机check-in", "CNY 50.00",
                "大阪希尔顿酒店", "关西国际机场", "陈先生", "已联系乘客")));
        assertTrue(screen(accept("H1002-1")).containsAll(Arrays.asList("单次接送", "CNY 600.00", "东京站", "箱根汤本温泉",
                "预计路程: 95km", "刘女士", "已联系乘客")));
        ServiceDetailActivity charter = accept("H2000-1");
        assertTrue(screen(charter).containsAll(Arrays.asList("包车游", "CNY 1600.00", "JPY 32000.00", "王先生", "已联系乘客")));
        // For a charter, each day row reads date, route, state in that order, using the backend's
        // own service dates.
        assertEquals(Arrays.asList(day("H2000-1", 0), "新宿 - 浅草寺 - 东京塔", "未开始", day("H2000-1", 1), "镰仓 - 江之岛", "未开始"),
                visibleTexts(charter.findViewById(R.id.ll_chartered_car_day_layout)));
        ServiceDetailActivity combined = accept("H2020-1");
        assertTrue(screen(combined).containsAll(Arrays.asList("组合包车游", "CNY 1300.00", "陈先生", "已联系乘客")));
        assertTrue(visibleTexts(combined.findViewById(R.id.ll_chartered_car_day_layout)).containsAll(Arrays.asList(
                "第一天", "接机", day("H2020-1", 0), "CA925", "第二天", "包车游", day("H2020-1", 1), "东京迪士尼乐园")));
        ServiceDetailActivity line = accept("H3000-1");
        assertTrue(screen(line).containsAll(Arrays.asList("线路包车", "CNY 1800.00", "查看行程路线", "刘女士", "已联系乘客")));
        // A line charter shows the charter layout, unlike the pickup above.
        assertTrue(line.findViewById(R.id.ll_chartered_car_layout).isShown());
        assertEquals(Arrays.asList(day("H3000-1", 0), "线路第一天：东京 - 日光", "未开始", day("H3000-1", 1), "线路第二天：日光 - 东京", "未开始"),
                visibleTexts(line.findViewById(R.id.ll_chartered_car_day_layout)));
    }

    @Test
    public void contactArriveStartAndFinishMoveTheOrderOn() throws Exception {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1000-1");
        // The slide control is hidden until the passenger is contacted.
        assertFalse(service.findViewById(R.id.slide_right).isShown());
        contact(service);
        // Contacting moves the order to 5101 and shows the slide control for arrival.
        assertEquals(5101, status("H1000-1"));
        assertEquals("我已到达", text(service, R.id.tv_service_order_state));
        assertTrue(service.findViewById(R.id.slide_right).isShown());

        arrive(service);
        // Arrival uploads the photo as _arrival, moves the order to 5200, and hides the top tip.
        assertEquals(5200, status("H1000-1"));
        assertTrue(backend.order("H1000-1").has("_arrival"));
        assertEquals("行程开始", text(service, R.id.tv_service_order_state));
        assertFalse(service.findViewById(R.id.tv_top_tips).isShown());

        // The first slide after arrival starts the trip (5300); the next one asks for confirmation
        // before ending it.
        slide(service.findViewById(R.id.slide_right));
        assertEquals(5300, status("H1000-1"));
        assertEquals("行程结束", text(service, R.id.tv_service_order_state));

        slide(service.findViewById(R.id.slide_right));
        assertTrue(dialogTexts().contains("确认后将进入订单结算，请确认是否已经完成所有行程"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        // Confirming the end moves the order to 5400 and removes the slide control, leaving only
        // the bill action.
        assertEquals(5400, status("H1000-1"));
        assertEquals("确认并发送账单给乘客", text(service, R.id.tv_service_order_state));
        assertFalse(service.findViewById(R.id.slide_right).isShown());
    }

    @Test
    public void aCharterDaysTourStartsAndEndsThenWaitsForTheNextDay() throws Exception {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H2000-1");
        contact(service);
        arrive(service);
        String today = day("H2000-1", 0);
        // For charters, the label is prefixed with the day's date.
        assertEquals(today + "行程开始", text(service, R.id.tv_service_order_state));

        slide(service.findViewById(R.id.slide_right));
        assertEquals(today + "行程结束", text(service, R.id.tv_service_order_state));
        assertTrue(row(service, 0).contains("进行中"));
        assertEquals(5300, status("H2000-1"));
        // The running day's tourState becomes 1 while the order stays at 5300.
        assertEquals(1, tourState("H2000-1", 0));

        slide(service.findViewById(R.id.slide_right));
        assertTrue(dialogTexts().contains("请确认是否已经完成当前行程"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        // Ending a non-final day marks it 2, leaves the next day at 0, and waits for that date
        // with the slide control hidden. The order does not move past 5300.
        assertEquals("等待" + day("H2000-1", 1) + "行程开始", text(service, R.id.tv_service_order_state));
        assertFalse(service.findViewById(R.id.slide_right).isShown());
        assertTrue(row(service, 0).contains("已结束"));
        assertEquals(5300, status("H2000-1"));
        assertEquals(2, tourState("H2000-1", 0));
        assertEquals(0, tourState("H2000-1", 1));
    }

    @Test
    public void aCombinedChartersLastDayTourStartsAndItsEndFinishesTheService() throws Exception {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H2020-1");
        contact(service);
        arrive(service);
        slide(service.findViewById(R.id.slide_right));
        slide(service.findViewById(R.id.slide_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        assertEquals(2, tourState("H2020-1", 0));

        // 24 × 60 = 1440 minutes moves the order's clock one day ahead, so its second day can
        // start.
        backend.passTime("H2020-1", 24 * 60);
        // A fresh service detail is opened the way a my-orders row would open it.
        service = open("H2020-1");
        assertEquals(day("H2020-1", 1) + "行程开始", text(service, R.id.tv_service_order_state));
        slide(service.findViewById(R.id.slide_right));
        // On the last day the labels carry no date prefix, and confirming its end sends the whole
        // order to 5400.
        assertEquals("行程结束", text(service, R.id.tv_service_order_state));
        assertEquals(1, tourState("H2020-1", 1));
        assertEquals(5300, status("H2020-1"));

        slide(service.findViewById(R.id.slide_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        assertEquals("确认并发送账单给乘客", text(service, R.id.tv_service_order_state));
        assertEquals(5400, status("H2020-1"));
        assertEquals(2, tourState("H2020-1", 1));
    }

    @Test
    public void settlementCollectsTheFeesByQrCodeAndFinishesTheOrderWhenPaid() throws Exception {
        loginAsSeededGuide();
        // The clock is moved 230 minutes before accepting, and serveAndSettle adds 150 more during
        // the service.
        backend.passTime("H1000-2", 230);
        ServiceDetailActivity service = accept("H1000-2");
        SettlementOrderActivity settlement = serveAndSettle(service, "H1000-2", 150);
        assertEquals("380.00", text(settlement, R.id.tv_oder_price));
        assertTrue(screen(settlement).containsAll(Arrays.asList("儿童座椅", "JPY40.00", "JPY30.00")));
        assertEquals("举牌接机", text(settlement, R.id.tv_contain_tips).trim());
        assertEquals("接机等待超时费", text(settlement, R.id.tv_over_time_tips));
        assertEquals("100.00", text(settlement, R.id.tv_postpay_price5));
        // The total is the 380.00 fare plus the 100.00 overtime fee.
        assertEquals("480.00", text(settlement, R.id.tv_total_free));
        assertFalse(settlement.findViewById(R.id.rl_delete_cost_layout).isShown());

        assertTrue(settlement.findViewById(R.id.rl_change_cost_layout).isShown());
        click(settlement, R.id.rl_change_cost_layout);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edt_guide_info)).setText("60");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        assertEquals("60.00", text(settlement, R.id.tv_postpay_price5));
        // Editing the overtime fee to 60 gives 380 + 60 = 440.
        assertEquals("440.00", text(settlement, R.id.tv_total_free));

        click(settlement, R.id.tv_add_finish_money);
        AddPostPayActivity fee = next();
        type(fee, R.id.edt_post_pay, "50");
        type(fee, R.id.edt_post_note, "停车费");
        click(fee, R.id.tv_confim);
        returnTo(settlement, fee);
        assertTrue(screen(settlement).containsAll(Arrays.asList("停车费", "50.00")));
        // A 50 parking fee raises the total to 490. Deleting it drops the total back to 440 and
        // hides the delete control.
        assertEquals("490.00", text(settlement, R.id.tv_total_free));
        assertTrue(settlement.findViewById(R.id.rl_delete_cost_layout).isShown());
        click(settlement, R.id.rl_delete_cost_layout);
        assertFalse(screen(settlement).contains("停车费"));
        assertFalse(settlement.findViewById(R.id.rl_delete_cost_layout).isShown());
        assertEquals("440.00", text(settlement, R.id.tv_total_free));

        click(settlement, R.id.tv_confim_and_send);
        assertEquals("发起收款", text(settlement, R.id.tv_send_price));
        click(settlement, R.id.tv_send_price);
        // After sending, the backend's additionFeeTotalStr is only the 60.00 fee to collect, not
        // the 440 total.
        assertEquals("60.00", backend.order("H1000-2").get("additionFeeTotalStr").getAsString());
        click(settlement, R.id.ll_qcode_layout);
        QCodeActivity qr = next();
        // The QR code holds the backend base URL, the payment path and the order's _payId, decoded
        // from the displayed image.
        assertEquals(backend.baseUrl() + "/transaction/wechat/v1.0/qr/" + backend.order("H1000-2").get("_payId").getAsString(), qrText(qr));
        assertEquals("60.00", text(qr, R.id.tv_oder_price));
        // Waits until the app has polled the payment status at least once; until then the add
        // button reads "等待支付".
        waitFor(() -> requests("/payStatus/H1000-2") > 0);
        assertEquals("等待支付", text(settlement, R.id.tv_add_finish_money));

        // Once the backend marks the payment, the next poll toasts success and finishes all three
        // screens. The journal credits 440 for the order.
        backend.markPaid("H1000-2");
        waitFor(() -> "收款成功".equals(toast()));
        assertEquals("收款成功", toast());
        assertTrue(qr.isFinishing() && settlement.isFinishing() && service.isFinishing());
        assertEquals(7100, status("H1000-2"));
        assertEquals(440.0, credited("H1000-2"), 0.001);
    }

    @Test
    public void settlementWithoutFeesFinishesTheOrderOnConfirm() throws Exception {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1001-1");
        // Zero service minutes means no overtime, so no fee rows and no change-cost control.
        SettlementOrderActivity settlement = serveAndSettle(service, "H1001-1", 0);
        assertEquals("420.00", text(settlement, R.id.tv_total_free));
        assertFalse(settlement.findViewById(R.id.rl_addtional_fee_layout).isShown());
        assertFalse(settlement.findViewById(R.id.rl_change_cost_layout).isShown());
        click(settlement, R.id.tv_confim_and_send);
        // With nothing to collect, the send button finishes the order directly (7100), crediting
        // the 420 fare.
        assertEquals("完成订单", text(settlement, R.id.tv_send_price));
        click(settlement, R.id.tv_send_price);
        assertTrue(settlement.isFinishing() && service.isFinishing());
        assertEquals(7100, status("H1001-1"));
        assertEquals(420.0, credited("H1001-1"), 0.001);
    }

    @Test
    public void anOvertimeOnlyBillGoesOutWithItsQrCodeAndCashReceivedConfirmsTheCost() throws Exception {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1001-1");
        SettlementOrderActivity settlement = serveAndSettle(service, "H1001-1", 150);
        assertEquals("送机等待超时费", text(settlement, R.id.tv_over_time_tips));
        // 150 service minutes give one hour of overtime with a 100.00 fee. The post-price block
        // appears only after confirming.
        assertEquals("超时1小时", text(settlement, R.id.tv_over_time));
        assertFalse(settlement.findViewById(R.id.ll_post_price_layout).isShown());
        click(settlement, R.id.tv_confim_and_send);
        assertTrue(settlement.findViewById(R.id.ll_post_price_layout).isShown());
        assertEquals("¥100.00", text(settlement, R.id.tv_last_sevice_free));
        click(settlement, R.id.tv_send_price);
        assertEquals("等待支付", text(settlement, R.id.tv_add_finish_money));
        assertEquals("100.00", backend.order("H1001-1").get("additionFeeTotalStr").getAsString());
        click(settlement, R.id.ll_qcode_layout);
        QCodeActivity qr = next();
        assertEquals(backend.baseUrl() + "/transaction/wechat/v1.0/qr/" + backend.order("H1001-1").get("_payId").getAsString(), qrText(qr));

        // Choosing cash instead of the QR code asks to confirm receipt. Confirming finishes the
        // order, and the journal credits 420, the 100.00 overtime not included.
        click(settlement, R.id.tv_for_paid);
        assertTrue(dialogTexts().contains("请您确认已收到钱款"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm));
        assertTrue(settlement.isFinishing());
        assertEquals(7100, status("H1001-1"));
        assertEquals(420.0, credited("H1001-1"), 0.001);
    }

    @Test
    public void callTextAndChatReachThePassenger() {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1000-1");
        click(service, R.id.rl_call_layout3);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dial and SMS intents carry the passenger number the backend seeded, with no extra
        // formatting by the app.
        assertEquals("tel:008613700000001", dial.getDataString());
        click(service, R.id.ll_send_message_layout);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:008613700000001", sms.getDataString());
        click(service, R.id.ll_send_im_message_layout);
        IMChatActivity chat = next();
        // The chat receives the passenger's user id as the "userId" extra and shows the name and
        // order number.
        assertEquals("30001", chat.getIntent().getStringExtra("userId"));
        assertTrue(screen(chat).containsAll(Arrays.asList("王先生", "订单号：H1000-1")));
    }

    @Test
    public void onlineCustomerServiceOpensItsChatAndNavigationAsksForTheMapApp() {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1000-1");
        click(service, R.id.rl_contact_custom_layout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_online_contact_layout));
        // The online option of the customer-service dialog starts MineCouponActivity.
        assertEquals(MineCouponActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(service, R.id.tv_see_map);
        // Without the maps package installed, the app only toasts. After installPackage,
        // navigation is sent to that package with a google.navigation:q= query of the pickup
        // place.
        assertEquals("没有安装Google地图", toast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        click(service, R.id.tv_see_map);
        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        assertEquals("google.navigation:q=成田国际机场", navigation.getDataString());
    }

    @Test
    public void changingTheCarOfAnOrderNotYetStartedShowsTheNewCar() {
        loginAsSeededGuide();
        ServiceDetailActivity service = accept("H1000-2");
        // An accepted order not yet started still allows changing its car from the service screen.
        assertEquals("车牌号：品川300あ1234", text(service, R.id.tv_car_platnum));
        click(service, R.id.change_car);
        CarChooseActivity chooser = next();
        RecyclerView cars = chooser.findViewById(R.id.rv_cars);
        click(cars.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(chooser.isFinishing());
        assertEquals("车牌号：品川500い5678", text(service, R.id.tv_car_platnum));
        // The chooser's pick updates both the label and the backend's carPlateNumber.
        assertEquals("品川500い5678", backend.order("H1000-2").get("carPlateNumber").getAsString());
    }

    /** Serves the order from contacting to the end, the service taking that many minutes, and opens its settlement. */
    private SettlementOrderActivity serveAndSettle(ServiceDetailActivity service, String orderId, int minutes) throws Exception {
        contact(service);
        arrive(service);
        slide(service.findViewById(R.id.slide_right));
        // Time passes between starting and ending the trip, so the minutes count as service time.
        // For example, 150 minutes gives the one-hour overtime checked above.
        backend.passTime(orderId, minutes);
        slide(service.findViewById(R.id.slide_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        // In the bill state, tapping the status label opens settlement, which next() returns.
        click(service, R.id.tv_service_order_state);
        return next();
    }

    /** Lets the app's background work (uploads, payment polling every 5 seconds) run until done, for at most 10 seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms with a settle each. It returns quietly on timeout, so the
        // caller's next assert reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            settle();
        }
    }

    /** Opens the service detail as a row of my orders does. */
    private ServiceDetailActivity open(String orderId) {
        // Launches with the same "orderid" extra the other entry paths use.
        return launch(ServiceDetailActivity.class, new Intent(app, ServiceDetailActivity.class).putExtra("orderid", orderId));
    }

    private static List<String> row(ServiceDetailActivity service, int i) {
        // Visible texts of the i-th day row inside the charter day layout.
        return visibleTexts(((ViewGroup) service.findViewById(R.id.ll_chartered_car_day_layout)).getChildAt(i));
    }

    private int tourState(String orderId, int i) {
        // Reads tourState of day i from the order's orderTourDetailOVList.
        return backend.order(orderId).getAsJsonArray("orderTourDetailOVList").get(i).getAsJsonObject().get("tourState").getAsInt();
    }

    /** What the guide's wallet journal credits for the order. */
    private double credited(String orderId) {
        // Sums accountJournalAmountChangeValue over the journal lines whose _orderId matches.
        // Lines without _orderId are skipped, and the result is 0 when none match.
        double sum = 0;
        for (JsonElement e : backend.guideState(backend.guideIdOf(AREA, PHONE)).getAsJsonArray("journal")) {
            JsonObject line = e.getAsJsonObject();
            if (line.has("_orderId") && orderId.equals(line.get("_orderId").getAsString())) {
                sum += line.get("accountJournalAmountChangeValue").getAsDouble();
            }
        }
        return sum;
    }

    private int requests(String part) {
        // Counts each log line containing the fragment once.
        int n = 0;
        for (String line : backend.requestLog()) {
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    /** The text a scanner reads from the QR code on the screen. */
    private static String qrText(QCodeActivity qr) throws Exception {
        // Copies the drawable's pixels row by row with a stride of the bitmap width, the layout
        // RGBLuminanceSource expects. The PURE_BARCODE hint lets the reader treat the image as
        // just the code. decode throws if no code is found, failing the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private int status(String orderId) {
        // Reads the current orderStatus from the backend on each call, never a cached value.
        return backend.order(orderId).get("orderStatus").getAsInt();
    }

    /** The date the stand-in gives the order's tour day i ("MM月dd日"). */
    private String day(String orderId, int i) {
        return backend.order(orderId).getAsJsonArray("orderTourDetailOVList").get(i).getAsJsonObject().get("serviceDate").getAsString();
    }

    private static List<String> screen(Activity activity) {
        // Collects every visible text under the activity's decor view.
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> dialogTexts() {
        // Same as screen, for the most recently shown dialog.
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Opens the order from the hall as its row would and takes it; the app then shows its service detail. */
    private ServiceDetailActivity accept(String orderId) {
        // Launching directly skips the hall, so any seeded order id can be accepted whatever the
        // hall lists.
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("orderid", orderId));
        click(detail, R.id.tv_receive_order);
        return next();
    }

    /** Taps the status label and confirms that the passenger was contacted. */
    private static void contact(ServiceDetailActivity service) {
        // The status label opens a confirm dialog, and confirming it records that the passenger
        // was contacted.
        click(service, R.id.tv_service_order_state);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm));
    }

    /** Slides to report arrival and sends one photo of the boarding spot from the screen the app opens. */
    private void arrive(ServiceDetailActivity service) throws Exception {
        // The slide opens the photo screen, answered like a gallery pick with one red 4×4 PNG.
        slide(service.findViewById(R.id.slide_right));
        AppointedBoardingLocationActivity photos = next();
        RecyclerView grid = photos.findViewById(R.id.rv_show_pic);
        // As on a device, the public picture folders lie on the mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent pick = shadowOf(app).getNextStartedActivity();
        File file = new File(app.getCacheDir(), "arrival.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent();
        result.setClipData(new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(file))));
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
        click(photos, R.id.tv_send_pic);
        // The upload finishes the photo screen in the background, and returnTo then brings the
        // service detail back with the order at arrival.
        waitFor(photos::isFinishing);
        returnTo(service, photos);
    }

}
