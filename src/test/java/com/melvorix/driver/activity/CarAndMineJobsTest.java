/*
 * Drives the Mine tab, the guide's car list, the add and modify car forms with their brand, model
 * and seat pickers, the guide score records and the captain application through Robolectric,
 * checking both the screens and what the test backend stores. Each test logs in as the seeded
 * guide, clicks through screens that next() hands back in start order, and reads the stored guide
 * state through guideState, cars and carIds. Photos are fed to a form as activity results by
 * choosePhotoFromGallery and takePhoto, and await keeps settling the main looper while uploads and
 * permission checks run on other threads. postAsGuide sets up extra state over HTTP, using the
 * token that login saved.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Mine tab, the guide's cars, the brand and model pickers, the guide score and the captain application. */
public class CarAndMineJobsTest extends AppTestCase {

    @Test
    public void mineTabShowsTheGuideAndEachRowOpensItsScreen() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        assertEquals("张伟", text(home, R.id.tv_user_name));
        assertEquals("  东京  大阪", text(home, R.id.tv_user_place));
        assertEquals("12分", text(home, R.id.tv_guide_score));
        assertNotNull(((ImageView) home.findViewById(R.id.iv_user_head)).getDrawable());
        // Counts the guide-info reads before the event, so the later comparison shows that posting
        // CancleOrderMessage makes the Mine tab fetch guide info again; settle lets the subscriber
        // and its request finish.
        long reads = guideInfoReads();
        EventBus.getDefault().post(new CancleOrderMessage());
        settle();
        assertTrue(guideInfoReads() > reads);
        // rows and screens are parallel arrays: the row at index i must open the screen at the
        // same index, so a new row needs its screen added at the same position.
        int[] rows = {R.id.rl_mine_wallet_layout, R.id.rl_mine_car_layout, R.id.rl_guide_college_layout,
                R.id.ll_edit_mine_layout, R.id.rl_guide_score_layout, R.id.rl_setting_layout, R.id.rl_mine_coupon_layout};
        Class<?>[] screens = {MyWallteActivity.class, MyCarActivity.class, GuideCollegeActivity.class,
                EditorGuideActivity.class, RewardsAndPunishmentsActivity.class, SettingActivity.class, MineCouponActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the intent that click started.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myCarsShowTheAuditStatesAndARowOpensTheDetailOrTheForm() {
        HomePageActivity home = loginAsSeededGuide();
        // Index 1 is the second seeded car; rejecting it with a reason makes its row read 审核未通过
        // and gives the modify form a reason to show.
        int rejected = carIds().get(1);
        backend.decideCar(rejected, false, "车牌照片不清晰");
        MyCarActivity cars = openMyCars(home);
        RecyclerView list = cars.findViewById(R.id.rv_cars);
        // Each row gives four texts in order: brand, model, seat label and audit state, so two
        // rows give eight.
        assertEquals(Arrays.asList("丰田", "埃尔法", "豪华7座", "审核通过", "本田", "奥德赛", "商务7座", "审核未通过"),
                visibleTexts(list));
        // An approved row opens NewCarDetailActivity, while the rejected row opens
        // ModifyCarActivity, filled in with the car's plate and the rejection reason.
        click(row(list, 0));
        NewCarDetailActivity detail = next();
        assertEquals("品川300あ1234", text(detail, R.id.et_car_numb));
        click(row(list, 1));
        ModifyCarActivity form = next();
        assertEquals("品川500い5678", text(form, R.id.et_car_numb));
        assertEquals("车牌照片不清晰", text(form, R.id.tv_no_pass_reason));
    }

    @Test
    public void withFiveCarsAGuideWhoIsNotACaptainCannotAddMore() {
        HomePageActivity home = loginAsSeededGuide();
        // With only the two seeded cars, the add row is shown.
        assertTrue(openMyCars(home).findViewById(R.id.rl_add_car).isShown());
        // Three posts for i = 3, 4, 5 raise the count from two to five. The suffix i keeps each
        // plate distinct, because the backend refuses a plate that already exists (see the 该车牌号已存在
        // toast in the modify test).
        for (int i = 3; i <= 5; i++) {
            postAsGuide("/gcenter/addCars", "{\"brandId\":1,\"brandName\":\"丰田\",\"carModelId\":101,\"carModelName\":\"凯美瑞\","
                    + "\"plateNum\":\"品川300あ000" + i + "\",\"seatingCapacity\":5}");
        }
        // A new MyCarActivity reloads the list; at five cars the add row is hidden for a guide who
        // is not a captain.
        assertFalse(openMyCars(home).findViewById(R.id.rl_add_car).isShown());
    }

    @Test
    public void anAddedCarIsSavedAtTheStandInAndListedAsUnderAudit() throws IOException {
        HomePageActivity home = loginAsSeededGuide();
        MyCarActivity cars = openMyCars(home);
        click(cars, R.id.tv_add_car);
        AddCarActivity form = next();
        type(form, R.id.et_owner_name, "李四");
        // The area code chosen here comes back as the stored car's areaCode, checked below.
        pickCountry(form, R.id.ll_country_code, "81");
        type(form, R.id.edt_phone_number, "9012345678");
        type(form, R.id.et_car_numb, "品川300う7777");
        click(form, R.id.rl_car_brand);
        pick(form, "日产");
        click(form, R.id.rl_car_type);
        pick(form, "天籁");
        click(form, R.id.rl_seat_numb);
        SelectCarSeatNumberActivity seats = next();
        ListView seatList = seats.findViewById(R.id.lv_list);
        // Position 0 of the seat list is the 5-seat choice that tv_seat_numb then shows.
        seatList.performItemClick(null, 0, 0);
        returnTo(form, seats);
        assertEquals("5座", text(form, R.id.tv_seat_numb));
        choosePhotoFromGallery(form, R.id.iv_car1);
        takePhoto(form, R.id.iv_car2);
        // The next-step button only enables after both uploads finish off the main thread, so the
        // test polls for it rather than clicking at once.
        await(() -> form.findViewById(R.id.tv_next_step).isEnabled());
        click(form, R.id.tv_next_step);
        assertTrue(form.isFinishing());
        // Index 2 is the new car, after the two seeded ones.
        JsonObject car = cars().get(2).getAsJsonObject();
        assertEquals("品川300う7777", car.get("plateNum").getAsString());
        // 301 is the model id the picker returned for the chosen model, which shows the form sent
        // the picked model and not only its name.
        assertEquals(301, car.get("carModelId").getAsInt());
        assertEquals("81", car.get("areaCode").getAsString());
        // Audit status 1 is the state the list shows as 审核中, checked on the row below.
        assertEquals(1, car.get("auditStatus").getAsInt());
        // key() turns each stored photo URL into its object key, so finding the object in the
        // westripdriver bucket proves the photo reached storage.
        assertNotNull(backend.object("westripdriver", key(car.get("annualInspectPhoto").getAsString())));
        assertNotNull(backend.object("westripdriver", key(car.get("insuranceCertificatePhoto").getAsString())));
        View added = row(openMyCars(home).findViewById(R.id.rv_cars), 2);
        assertEquals(Arrays.asList("日产", "天籁", "舒适5座", "审核中"), visibleTexts(added));
    }

    @Test
    public void aRejectedCarIsModifiedAndTheStandInHoldsTheChange() {
        HomePageActivity home = loginAsSeededGuide();
        // The third car is created directly with owner, area code, phone and photo names, so the
        // modify form has every field filled in when it opens.
        postAsGuide("/gcenter/addCars", "{\"brandId\":2,\"brandName\":\"本田\",\"carModelId\":201,\"carModelName\":\"雅阁\","
                + "\"plateNum\":\"品川300え1111\",\"seatingCapacity\":5,\"name\":\"王五\",\"areaCode\":\"81\",\"mobile\":\"9011112222\","
                + "\"annualInspectPhoto\":\"a.jpg\",\"insuranceCertificatePhoto\":\"b.jpg\"}");
        int carId = carIds().get(2);
        backend.decideCar(carId, false, "车型与照片不符");
        click(row(openMyCars(home).findViewById(R.id.rv_cars), 2));
        ModifyCarActivity form = next();
        assertEquals("王五", text(form, R.id.et_owner_name));
        assertEquals("+81", text(form, R.id.tv_country_code));
        assertEquals("本田", text(form, R.id.tv_car_brand));
        assertEquals("雅阁", text(form, R.id.tv_car_type));
        assertEquals("5座", text(form, R.id.tv_seat_numb));
        assertEquals("车型与照片不符", text(form, R.id.tv_no_pass_reason));
        // Choosing another brand clears the model and disables submit until a model of that brand
        // is picked.
        click(form, R.id.rl_car_brand);
        pick(form, "日产");
        assertEquals("", text(form, R.id.tv_car_type));
        assertFalse(form.findViewById(R.id.tv_next_step).isEnabled());
        click(form, R.id.rl_car_brand);
        pick(form, "本田");
        click(form, R.id.rl_car_type);
        pick(form, "奥德赛");
        click(form, R.id.rl_seat_numb);
        SelectCarSeatNumberActivity seats = next();
        ((ListView) seats.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
        returnTo(form, seats);
        // This plate belongs to the first seeded car. Submitting it must fail with the duplicate
        // toast, keep the form open and leave the stored car unchanged.
        type(form, R.id.et_car_numb, "品川300あ1234");
        click(form, R.id.tv_next_step);
        assertEquals("该车牌号已存在", toast());
        assertFalse(form.isFinishing());
        assertEquals(201, cars().get(2).getAsJsonObject().get("carModelId").getAsInt());
        assertEquals("品川300え1111", cars().get(2).getAsJsonObject().get("plateNum").getAsString());
        // A new plate lets the same submission pass. The stored car then carries model 202 and 7
        // seats, and goes back to audit status 1.
        type(form, R.id.et_car_numb, "品川300え2222");
        click(form, R.id.tv_next_step);
        assertTrue(form.isFinishing());
        JsonObject car = cars().get(2).getAsJsonObject();
        assertEquals("品川300え2222", car.get("plateNum").getAsString());
        assertEquals(202, car.get("carModelId").getAsInt());
        assertEquals(7, car.get("seatingCapacity").getAsInt());
        assertEquals(1, car.get("auditStatus").getAsInt());
    }

    @Test
    public void theBrandAndModelPickersAreSortedByInitialSearchableAndReturnTheChoice() {
        HomePageActivity home = loginAsSeededGuide();
        click(openMyCars(home), R.id.tv_add_car);
        AddCarActivity form = next();
        click(form, R.id.rl_car_brand);
        SelectCarBrandsActivity brands = next();
        ListView list = brands.findViewById(R.id.list_view);
        assertTrue(brands.findViewById(R.id.myletter_view).isShown());
        // rows() puts each letter header before the names under it, so B heads three brands and D,
        // F and R head one each.
        assertEquals(Arrays.asList("B", "奔驰", "本田", "别克", "D", "大众", "F", "丰田", "R", "日产"), rows(list));
        // A search term hides the letter index and keeps only the names that contain the typed
        // character, here the two brands ending in 田.
        type(brands, R.id.search_country_et, "田");
        assertFalse(brands.findViewById(R.id.myletter_view).isShown());
        assertEquals(Arrays.asList("本田", "丰田"), rows(list));
        // Position 0 of the filtered list is the first match, 本田, which the form then shows.
        list.performItemClick(null, 0, 0);
        returnTo(form, brands);
        assertEquals("本田", text(form, R.id.tv_car_brand));
        click(form, R.id.rl_car_type);
        SelectCarModelActivity models = next();
        ListView modelList = models.findViewById(R.id.list_view);
        assertEquals(Arrays.asList("A", "奥德赛", "Y", "雅阁"), rows(modelList));
        // Searching narrows the models to one row, so position 0 is that model.
        type(models, R.id.search_country_et, "雅");
        modelList.performItemClick(null, 0, 0);
        returnTo(form, models);
        assertEquals("雅阁", text(form, R.id.tv_car_type));
        // Another brand's model is not kept for the new brand.
        click(form, R.id.rl_car_brand);
        pick(form, "日产");
        assertEquals("", text(form, R.id.tv_car_type));
    }

    @Test
    public void theGuideScoreRowListsTheRecordsAndARecordOpensItsDetail() {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_guide_score_layout);
        RewardsAndPunishmentsActivity records = next();
        RecyclerView list = records.findViewById(R.id.rv_records);
        List<String> texts = visibleTexts(list);
        // The visible texts are passed as the failure message, so a failed containsAll shows what
        // the list held. Each record shows its month, its title and its signed amount.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2024-06", "迟到处罚", "-¥20.00", "2024-05", "好评奖励", "+¥50.00")));
        click(row(list, 0));
        RAPDetailActivity detail = next();
        // Row 0 is the 2024-06 penalty; its detail shows the point change, the bare amount, the
        // remark and its tags.
        assertEquals("- 1分", text(detail, R.id.tv_score));
        assertEquals("20.00", text(detail, R.id.rap_detail_money));
        assertEquals("接机迟到15分钟", text(detail, R.id.tv_remark));
        assertTrue(visibleTexts(detail.findViewById(R.id.ll_container)).containsAll(Arrays.asList("服务规范", "迟到")));
    }

    @Test
    public void withAnUnfinishedOrderTheCaptainRowOnlyTellsSo() {
        HomePageActivity home = loginAsSeededGuide();
        // Declaring the guide with the first car for an order leaves an unfinished order, which is
        // what blocks the captain row.
        postAsGuide("/ocenter/v1.0/g/order/guideDeclared", "{\"orderId\":\"H1000-1\",\"declareId\":\"0\",\"declareSign\":\"1\","
                + "\"guideCarId\":" + carIds().get(0) + "}");
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_become_car_leader_layout);
        assertEquals("当前账户尚有未完成订单，请在服务完成后重试", toast());
        // Only a toast appears: no screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCaptainApplicationIsRejectedChangedApprovedAndTheNextLoginIsTheCaptains() throws IOException {
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_become_car_leader_layout);
        BecameCarLeaderProtocolActivity protocol = next();
        click(protocol, R.id.tv_agree_protocol);
        BecameCarLeaderActivity apply = next();
        type(apply, R.id.edt_car_leader_name, "东京星光车队");
        type(apply, R.id.edt_note, "五辆埃尔法");
        choosePhotoFromGallery(apply, R.id.iv_become_car_leader_photo1);
        takePhoto(apply, R.id.iv_become_car_leader_photo2);
        // Submit only once both photo slots show their shade layout. await settles the main looper
        // between checks and fails after 500 tries.
        await(() -> apply.findViewById(R.id.rl_shade_layout1).getVisibility() == View.VISIBLE
                && apply.findViewById(R.id.rl_shade_layout2).getVisibility() == View.VISIBLE);
        click(apply, R.id.tv_submit);
        assertEquals("提交成功，等待审核", toast());
        // The application is stored under the guide's captain object, and the uploaded licence
        // photo is found in storage by its key.
        JsonObject captain = backend.guideState(guideId()).getAsJsonObject("captain");
        assertEquals("东京星光车队", captain.get("fleetName").getAsString());
        assertNotNull(backend.object("westripdriver", key(captain.get("otherLicensePhoto").getAsString())));
        // After submitting, the state screen opens in review, without the change button.
        BecomeCarLeaderApplyStateActivity state = next();
        assertFalse(state.findViewById(R.id.tv_change_info).isShown());
        assertEquals("您的车队申请正在审核中，请耐心等待", text(state, R.id.tv_tips));

        // Each decision is followed by a new launch of the state screen, so it reads the new
        // state.
        backend.decideCaptain(guideId(), false, "经营权证明已过期");
        state = launch(BecomeCarLeaderApplyStateActivity.class);
        assertTrue(visibleTexts(state.findViewById(R.id.ll_reason_layout)).contains("经营权证明已过期"));
        assertTrue(state.findViewById(R.id.tv_change_info).isShown());
        click(state, R.id.tv_change_info);
        BecameCarLeaderActivity change = next();
        assertEquals("东京星光车队", text(change, R.id.edt_car_leader_name));
        // On the change form after a rejection, the two photo areas are hidden and the rejection
        // reason is shown.
        assertFalse(change.findViewById(R.id.ll_photo_layout1).isShown() || change.findViewById(R.id.ll_photo_layout2).isShown());
        assertTrue(visibleTexts(change.findViewById(R.id.ll_audit_not_pass_layout)).contains("经营权证明已过期"));

        backend.decideCaptain(guideId(), true, null);
        state = launch(BecomeCarLeaderApplyStateActivity.class);
        assertEquals("返回登录", text(state, R.id.tv_change_info));
        assertTrue(state.findViewById(R.id.tv_change_info).isShown());
        click(state, R.id.tv_change_info);
        // Tapping 返回登录 after approval stores captainConfirm, clears the saved token and starts the
        // login screen.
        assertTrue(backend.guideState(guideId()).getAsJsonObject("captain").get("captainConfirm").getAsBoolean());
        assertEquals("", AppUtil.getString(app, "userToken", ""));
        assertEquals(LoginPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logging in again as the same guide yields the captain's home, whose title ends with
        // -车队版.
        HomePageActivity captainHome = loginAsSeededGuide();
        assertTrue(text(captainHome, R.id.tv_title).endsWith("-车队版"));
    }

    @Test
    public void aCaptainApplicationIsSubmittedWhileNoGuideInfoIsLoaded() {
        loginAsSeededGuide();
        // Clearing the static guide info checks that submitting, with no photos, still succeeds
        // when no guide info is loaded.
        GuideDetailInfo.mCurrentGuideDetailInfo = null;
        BecameCarLeaderActivity apply = launch(BecameCarLeaderActivity.class);
        type(apply, R.id.edt_car_leader_name, "东京星光车队");
        type(apply, R.id.edt_note, "五辆埃尔法");
        click(apply, R.id.tv_submit);
        assertEquals("提交成功，等待审核", toast());
        assertEquals("东京星光车队", backend.guideState(guideId()).getAsJsonObject("captain").get("fleetName").getAsString());
    }

    private MyCarActivity openMyCars(HomePageActivity home) {
        // Clicks the Mine tab first each time, so the helper works whichever tab the home screen
        // last showed.
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_mine_car_layout);
        return next();
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns only positions that are bound, so the row is
        // scrolled to and laid out by settle first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private long guideInfoReads() {
        // The trailing space in the prefix keeps out longer paths that begin with
        // /gcenter/guideinfo.
        return backend.requestLog().stream().filter(line -> line.startsWith("GET /gcenter/guideinfo ")).count();
    }

    private String guideId() {
        return backend.guideIdOf(AREA, PHONE);
    }

    private JsonArray cars() {
        return backend.guideState(guideId()).getAsJsonArray("cars");
    }

    /**
     * Ids come in the backend's stored order, where indexes 0 and 1 are the seeded cars and later
     * cars follow in the order they were added.
     */
    private List<Integer> carIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement car : cars()) {
            ids.add(car.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** The object key of a URL the upload gave back (endpoint/v1/westripdriver/key). */
    private static String key(String url) {
        // Takes everything after the first /westripdriver/, for example x/v1/westripdriver/a/b.jpg
        // gives a/b.jpg.
        return url.substring(url.indexOf("/westripdriver/") + "/westripdriver/".length());
    }

    /** Sends a request to the stand-in as the logged-in guide, for state the test sets up outside these screens. */
    private void postAsGuide(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Sends the token that login saved under userToken, so the backend treats the request
            // as the logged-in guide's.
            c.setRequestProperty("Authorization", "Bearer " + AppUtil.getString(app, "userToken", ""));
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            String reply = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            // A reply without code 200 fails the test at setup, with the reply as the message.
            assertTrue(reply, reply.contains("\"code\":200"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read stops returning bytes, which is -1 at end of
        // stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Picks the row showing name in the picker the parent opened last (brand or model). */
    private void pick(Activity parent, String name) {
        Activity picker = next();
        ListView list = picker.findViewById(R.id.list_view);
        // Renders every adapter row and clicks each one whose name matches, with no break; if none
        // matches, nothing is clicked, but returnTo still runs.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        returnTo(parent, picker);
    }

    /** A picker's rows as a person reads them, each letter header followed by its names. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView alpha = row.findViewById(R.id.alpha);
            // A header is added only where the adapter made its letter visible, so the list reads
            // header, then names.
            if (alpha.getVisibility() == View.VISIBLE) {
                texts.add(alpha.getText().toString());
            }
            texts.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return texts;
    }

    /** A small PNG in the app's cache, as a picked or shot photo. */
    private File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        // An 8 by 8 blue bitmap written as PNG is enough for the forms to accept it as a photo.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the photo slot, chooses the gallery in the dialog and returns a picked image as the gallery would. */
    private void choosePhotoFromGallery(Activity activity, int slot) throws IOException {
        click(activity, slot);
        // The photo slot opens a dialog; diolog_picture is its gallery choice.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.diolog_picture));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file name carries the slot id, so two slots of one form never share a file.
        Intent result = new Intent().setData(Uri.fromFile(photo(new File(app.getCacheDir(), "gallery-" + slot + ".png"))));
        // receiveResult hands the result to the activity as the gallery's answer to its pick
        // intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
    }

    /** Taps the photo slot, chooses the camera, writes a photo where the camera was told to and returns OK without data. */
    private void takePhoto(Activity activity, int slot) throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the app can resolve a camera for the
        // capture intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(activity, slot);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.diolog_photo));
        Intent[] started = new Intent[1];
        // The capture intent is started only after the permission check on another thread, so the
        // test polls until it appears.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent shot = started[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The provider's "external" root (res/xml/file_paths.xml) is external storage.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().startsWith("/external/"));
        // Writes the photo at the file the output URI names under external storage, after
        // stripping the /external/ root.
        photo(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        // Data is null, as from a camera that wrote to EXTRA_OUTPUT, so the activity must read the
        // photo from that file.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        settle();
    }

    /** Runs the main looper until done holds: the photo uploads and the permission check run on their own threads. */
    private static void await(BooleanSupplier done) {
        // 500 tries at 20 ms each give about ten seconds of sleeping before the assertion fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting", i < 500);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
    }
}
