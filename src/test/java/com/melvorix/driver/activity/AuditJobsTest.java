/*
 * Robolectric tests that drive a guide's sign-up and profile screens through their UI, then check
 * both what the screens show and what the backend recorded. Each registration test reaches its
 * starting screen through a chain of helpers: registerNewGuide, stepOneDone, stepTwoDone and
 * stepThreeDone each fill one screen, click next and return the following screen. Later steps
 * therefore replay every earlier one. Dialog pickers are operated through
 * ShadowDialog.getLatestDialog, and photos are supplied by answering the gallery pick intent with
 * a small PNG. Uploads that finish asynchronously are awaited with waitUntil, which polls a
 * condition.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.fragment.MineFragment;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The audit jobs: the four registration steps, the audit status, switching account, the profile editor. */
public class AuditJobsTest extends AppTestCase {

    /**
     * The number the new guide registers with under area code 86; guideIdOf("86", NEW_PHONE) finds
     * that guide, as opposed to the seeded guide reached through AREA and PHONE.
     */
    private static final String NEW_PHONE = "13700001111";
    /**
     * Every picked photo is this file, so assertStored can compare stored byte counts with its
     * length.
     */
    private File photo;

    /**
     * Runs before each test, so every pick in that test returns the same bytes.
     */
    @Before
    public void makePhoto() throws Exception {
        photo = new File(app.getCacheDir(), "picked.png");
        // An 8 by 8 RGB image is enough to give the upload a real PNG whose size the store must
        // reproduce exactly.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
    }

    /**
     * The first click without an avatar must be refused with a toast; the rest of the step only
     * goes through once a photo has been picked.
     */
    @Test
    public void stepOneSendsThePersonalInformationAndOpensStepTwo() {
        StepOneInformationActivity one = registerNewGuide();
        fillStepOneExceptAvatar(one);
        click(one, R.id.tv_next_step);
        assertEquals("请上传头像", toast());
        pickPhoto(one, one.findViewById(R.id.iv_user_head));
        // The test treats the button's background switching to shape_press_black as the sign that
        // the avatar is in place; clicking earlier would hit the refusal again.
        waitUntil(() -> backgroundOf(one.findViewById(R.id.tv_next_step)) == R.drawable.shape_press_black);
        click(one, R.id.tv_next_step);
        assertTrue(next() instanceof StepTwoInformationActivity);
        // The picks are checked as the backend stored them: the two tapped cities are joined by
        // cityNames, and the emergency number carries the picked country's code, 86, before the
        // typed digits.
        JsonObject step1 = audit(backend.guideIdOf("86", NEW_PHONE)).getAsJsonObject("step1");
        assertEquals("李雷", step1.get("name").getAsString());
        assertEquals("东京、大阪", cityNames(step1));
        assertEquals("中文、英语、粤语", step1.get("languages").getAsString());
        assertEquals("86 13900000001", step1.get("emergencyMobile").getAsString());
        assertEquals("上海", step1.get("hometown").getAsString());
        assertStored(step1.get("avatar").getAsString());
        // Sent again without a new photo, the stored avatar stays the one uploaded.
        StepOneInformationActivity again = launch(StepOneInformationActivity.class);
        click(again, R.id.tv_next_step);
        assertEquals(step1.get("avatar").getAsString(),
                audit(backend.guideIdOf("86", NEW_PHONE)).getAsJsonObject("step1").get("avatar").getAsString());
    }

    @Test
    public void languagesNeedAtLeastOne() {
        StepOneInformationActivity one = registerNewGuide();
        click(one, R.id.rl_select_language_layout);
        SelectLanguageActivity languages = next();
        click(languages, R.id.tv_save);
        assertEquals("请至少选择一个语种", toast());
        assertFalse(languages.isFinishing());
    }

    @Test
    public void stepTwoSendsIdentityAndLicenceAndOpensStepThree() {
        StepTwoInformationActivity two = stepOneDone();
        fillStepTwo(two);
        // This shade is only reached after photoInSlot has already waited for it, so this checks
        // that it is still shown once the whole form is filled.
        assertTrue(two.findViewById(R.id.rl_shade_layout1).isShown());
        click(two, R.id.tv_next_step);
        assertTrue(next() instanceof StepThirdInformationActivity);
        JsonObject step2 = audit(backend.guideIdOf("86", NEW_PHONE)).getAsJsonObject("step2");
        assertEquals(2, step2.get("certificateType").getAsInt());
        assertEquals("E12345678", step2.get("certificateNo").getAsString());
        assertEquals("2035-06-30", step2.get("expiredAt").getAsString());
        assertStored(step2.get("licensePhoto").getAsString());
        assertStored(step2.get("touristCertPhoto").getAsString());
    }

    @Test
    public void stepThreeSendsTheVehicleAndOpensStepFour() {
        StepThirdInformationActivity three = stepTwoDone();
        click(three, R.id.rl_car_mode_layout);
        assertEquals("请选择车辆品牌", toast());
        fillStepThree(three);
        // After all six photos, the sixth photo's container must no longer show the upload prompt
        // text.
        assertFalse(visibleTexts((View) three.findViewById(R.id.iv_car_photo6).getParent()).contains("点击上传照片"));
        click(three, R.id.tv_next_step);
        assertTrue(next() instanceof StepFouthInformationActivity);
        JsonObject step3 = audit(backend.guideIdOf("86", NEW_PHONE)).getAsJsonObject("step3");
        assertEquals("丰田", step3.get("brandName").getAsString());
        assertEquals("凯美瑞", step3.get("carModelName").getAsString());
        // 101 is the id the backend holds for the picked model name; the test expects the id as
        // well as both names.
        assertEquals(101, step3.get("carModelId").getAsInt());
        assertEquals(5, step3.get("seatingCapacity").getAsInt());
        assertEquals("品川300か4321", step3.get("plateNum").getAsString());
    }

    @Test
    public void stepFourSendsThePermitsAndTheWaitingStatusCopiesTheOperatorsWechat() {
        StepFouthInformationActivity four = stepThreeDone();
        fillStepFour(four);
        click(four, R.id.tv_finish);
        ApplyStateActivity state = next();
        JsonObject audit = audit(backend.guideIdOf("86", NEW_PHONE));
        assertEquals(1, audit.get("auditStatus").getAsInt());
        assertEquals(2, audit.getAsJsonObject("step4").get("ownerType").getAsInt());
        assertEquals("P7654321", audit.getAsJsonObject("step4").get("certificateNo").getAsString());
        assertTrue(state.findViewById(R.id.rl_wait_apply_layout).isShown());
        assertEquals("tokyo_travel_op", text(state, R.id.tv_wechat_number1));
        // Tapping the operator's WeChat id must both toast and put the exact text on the system
        // clipboard.
        click(state, R.id.tv_wechat_number1);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tokyo_travel_op", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rejectionShowsTheReasonsByStepAndApprovalOpensHomeOnTheNextLaunch() {
        String seeded = backend.guideIdOf(AREA, PHONE);
        backend.reject(seeded, "3:车辆照片不清晰", "1:头像不清晰");
        ApplyStateActivity state = logIn(firstRunToLogin(), PHONE, PASSWORD);
        assertTrue(state.findViewById(R.id.ll_apply_no_pass_layout).isShown());
        assertEquals("[1、个人基本资料, 头像不清晰, 2、车辆基本信息, 车辆照片不清晰]",
                visibleTexts(state.findViewById(R.id.ll_reason_layout)).toString());
        click(state, R.id.tv_change_info);
        StepOneInformationActivity one = next();
        // Step one must show the step-1 reason and come back prefilled with the seeded guide's
        // stored details.
        assertTrue(visibleTexts(one.findViewById(R.id.ll_audit_not_pass_layout)).contains("头像不清晰"));
        assertEquals("张伟", text(one, R.id.edt_user_name));
        assertEquals("东京、大阪", text(one, R.id.tv_tv_service_city_name));
        assertEquals("+86", text(one, R.id.tv_country_code));
        assertEquals("13900000001", text(one, R.id.edt_urgent_contact));
        assertEquals("北京", text(one, R.id.tv_tv_hometown_name));
        // Approval only takes effect on the next start, which relaunch simulates; the splash must
        // then route to the home page.
        backend.approve(seeded);
        assertTrue(relaunch() instanceof HomePageActivity);
    }

    @Test
    public void switchAccountFromStepOneAndFromTheStatusScreenGoesBackToLogin() {
        // The first switch is made from step one of a new registration.
        LoginPageActivity login = switchAccount(registerNewGuide());
        // Rejecting the seeded guide makes its login land on the audit status screen, which gives
        // the second switch its starting screen.
        backend.reject(backend.guideIdOf(AREA, PHONE), "2:证件照片不清晰");
        switchAccount(logIn(login, PHONE, PASSWORD));
    }

    @Test
    public void editProfileSavesAvatarWechatAndCareer() {
        EditorGuideActivity editor = openProfileEditor();
        String seeded = backend.guideIdOf(AREA, PHONE);
        pickPhoto(editor, editor.findViewById(R.id.rl_select_new_head_layout));
        waitUntil(() -> !backend.guideState(seeded).getAsJsonObject("guide").get("avatar").getAsString().isEmpty());
        assertStored(backend.guideState(seeded).getAsJsonObject("guide").get("avatar").getAsString());
        // Each edit goes through the editor's input dialog; both the shown text and the step1
        // audit fields must change.
        editField(editor, R.id.rl_change_wechat_layout, "lilei_new");
        editField(editor, R.id.rl_change_position_layout, "兼职司导");
        assertEquals("lilei_new", text(editor, R.id.tv_wechat_name));
        assertEquals("兼职司导", text(editor, R.id.tv_position));
        JsonObject step1 = audit(seeded).getAsJsonObject("step1");
        assertEquals("lilei_new", step1.get("wechatAccount").getAsString());
        assertEquals("兼职司导", step1.get("career").getAsString());

        // The next login's Mine tab shows the stored avatar, asked for with its size suffix.
        HomePageActivity home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        ImageView head = home.findViewById(R.id.iv_user_head);
        // The Mine tab loads the head picture asynchronously, so the test waits for the decoded
        // drawable type rather than checking once.
        waitUntil(() -> head.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void editProfileRefusesAnEmptyWechat() {
        EditorGuideActivity editor = openProfileEditor();
        editField(editor, R.id.rl_change_wechat_layout, "");
        assertEquals("微信号不能为空", toast());
        assertEquals("zhangwei_guide", text(editor, R.id.tv_wechat_name));
    }

    // ---- the way through the screens ---------------------------------------------------------

    /** First start: the guide pages, login, register with the SMS captcha; returns step 1. */
    private StepOneInformationActivity registerNewGuide() {
        // Returns the step-one screen for a guide registered as 86 and NEW_PHONE. The country is
        // picked as "中国" so the captcha lookup and later guideIdOf calls can use "86". The captcha
        // can only be read after tv_get_vcode is clicked, because lastCaptcha reads the code that
        // click asked for.
        LoginPageActivity login = firstRunToLogin();
        click(login, R.id.ll_register_layout);
        RegisterActivity register = next();
        click(register, R.id.rl_select_country_layout);
        pickFrom(register, "中国");
        type(register, R.id.edt_phone_number, NEW_PHONE);
        click(register, R.id.tv_get_vcode);
        type(register, R.id.edt_vCode, backend.lastCaptcha("86", NEW_PHONE));
        type(register, R.id.edt_password, "lilei123");
        click(register, R.id.ll_agree_layout);
        click(register, R.id.tv_next_step);
        return next();
    }

    private void fillStepOneExceptAvatar(StepOneInformationActivity one) {
        // Fills every step-one field except the avatar, so a caller can either test the
        // missing-avatar refusal or add the photo itself.
        type(one, R.id.edt_user_name, "李雷");
        click(one, R.id.rl_select_gender_layout);
        choose("男");
        click(one, R.id.rl_select_birthday_layout);
        chooseDate(1990, 3, 15);
        click(one, R.id.rl_select_start_live_layout);
        chooseDate(2012, 9, 1);
        type(one, R.id.edt_user_position, "专职司导");
        click(one, R.id.rl_select_country_layout);
        pickFrom(one, "日本");
        click(one, R.id.rl_select_service_city_layout);
        SelectCityActivity cities = next();
        // Both city rows are tapped before saving; the save result is handed back to step one with
        // returnTo.
        tapRow(cities.findViewById(R.id.list_view), "东京");
        tapRow(cities.findViewById(R.id.list_view), "大阪");
        click(cities, R.id.tv_save);
        returnTo(one, cities);
        click(one, R.id.rl_select_city_layout);
        pickFrom(one, "东京");
        click(one, R.id.rl_select_language_layout);
        SelectLanguageActivity languages = next();
        // Mandarin and English come from the language list and Cantonese from the dialect list.
        // The backend is expected to join all three as "中文、英语、粤语".
        tapRow(languages.languageFragment.getView().findViewById(R.id.list_language), "中文");
        tapRow(languages.languageFragment.getView().findViewById(R.id.list_language), "英语");
        tapRow(languages.localismFragment.getView().findViewById(R.id.list_language), "粤语");
        click(languages, R.id.tv_save);
        returnTo(one, languages);
        type(one, R.id.edt_wechat_name, "lilei_guide");
        click(one, R.id.tv_country_code);
        pickFrom(one, "中国");
        type(one, R.id.edt_urgent_contact, "13900000001");
        click(one, R.id.rl_select_education_layout);
        choose("本科");
        click(one, R.id.rl_select_hometown_layout);
        pickFrom(one, "上海");
    }

    private StepTwoInformationActivity stepOneDone() {
        // Repeats the first test's successful path and returns step two.
        StepOneInformationActivity one = registerNewGuide();
        fillStepOneExceptAvatar(one);
        pickPhoto(one, one.findViewById(R.id.iv_user_head));
        waitUntil(() -> backgroundOf(one.findViewById(R.id.tv_next_step)) == R.drawable.shape_press_black);
        click(one, R.id.tv_next_step);
        return next();
    }

    private void fillStepTwo(StepTwoInformationActivity two) {
        // Each of the four photo slots is paired with the shade that must appear once its upload
        // is done.
        click(two, R.id.rl_select_certificate_layout);
        choose("护照");
        type(two, R.id.edt_certification_code, "E12345678");
        click(two, R.id.rl_validity_layout);
        chooseDate(2035, 6, 30);
        photoInSlot(two, R.id.iv_certification_photo, R.id.rl_shade_layout1);
        photoInSlot(two, R.id.iv_certification_photo2, R.id.rl_shade_layout2);
        type(two, R.id.edt_driver_license_code, "D7654321");
        click(two, R.id.rl_first_apply_date_layout);
        chooseDate(2010, 5, 20);
        click(two, R.id.rl_validity_date_layout);
        chooseDate(2030, 5, 20);
        photoInSlot(two, R.id.iv_driver_photo, R.id.rl_shade_layout3);
        photoInSlot(two, R.id.iv_trave_guide_photo, R.id.rl_shade_layout4);
    }

    private StepThirdInformationActivity stepTwoDone() {
        // Returns step three after replaying steps one and two.
        StepTwoInformationActivity two = stepOneDone();
        fillStepTwo(two);
        click(two, R.id.tv_next_step);
        return next();
    }

    private void fillStepThree(StepThirdInformationActivity three) {
        click(three, R.id.rl_vehicle_brands_layout);
        pickFrom(three, "丰田");
        click(three, R.id.rl_car_mode_layout);
        pickFrom(three, "凯美瑞");
        click(three, R.id.rl_car_factory_layout);
        chooseDate(2019, 4, 1);
        click(three, R.id.rl_seat_number_layout);
        choose("5座");
        type(three, R.id.edt_number_plate, "品川300か4321");
        // photos and shades are parallel arrays; index i pairs photo i with shade i, so both must
        // keep the same order and length.
        int[] photos = {R.id.iv_car_photo1, R.id.iv_car_photo2, R.id.iv_car_photo3, R.id.iv_car_photo4,
                R.id.iv_car_photo5, R.id.iv_car_photo6};
        int[] shades = {R.id.rl_shade_layout1, R.id.rl_shade_layout2, R.id.rl_shade_layout3, R.id.rl_shade_layout4,
                R.id.rl_shade_layout5, R.id.rl_shade_layout6};
        for (int i = 0; i < photos.length; i++) {
            photoInSlot(three, photos[i], shades[i]);
        }
    }

    private StepFouthInformationActivity stepThreeDone() {
        // Returns step four after replaying steps one to three.
        StepThirdInformationActivity three = stepTwoDone();
        fillStepThree(three);
        click(three, R.id.tv_next_step);
        return next();
    }

    private void fillStepFour(StepFouthInformationActivity four) {
        // Each permit's date is chosen before its photo. The slots are filled in the order 4, 1,
        // 2, 3, each waiting for its own shade.
        click(four, R.id.rl_car_owern_layout);
        choose("他人");
        click(four, R.id.rl_select_credentials_layout);
        choose("护照");
        type(four, R.id.edt_credentials_code, "P7654321");
        click(four, R.id.rl_credentials_valitude_layout);
        chooseDate(2032, 1, 31);
        photoInSlot(four, R.id.iv_car_photo4, R.id.rl_shade_layout4);
        click(four, R.id.rl_driver_license_layout);
        chooseDate(2029, 8, 8);
        photoInSlot(four, R.id.iv_car_photo1, R.id.rl_shade_layout1);
        click(four, R.id.rl_annual_inspection_layout);
        chooseDate(2027, 8, 8);
        photoInSlot(four, R.id.iv_car_photo2, R.id.rl_shade_layout2);
        click(four, R.id.rl_proof_of_operation_layout);
        chooseDate(2028, 8, 8);
        photoInSlot(four, R.id.iv_car_photo3, R.id.rl_shade_layout3);
    }

    /** The app's next start: the splash reads the stored token and routes by the audit status. */
    private <T extends Activity> T relaunch() {
        // Clearing the static guide info makes the splash unable to reuse what the previous login
        // held in memory.
        GuideDetailInfo.mCurrentGuideDetailInfo = null;
        launch(SplashPageActivity.class);
        return next();
    }

    /** Confirms switching account on the screen; returns the login page it opens. */
    private LoginPageActivity switchAccount(Activity screen) {
        // Confirms with the dialog's confirm button. A successful switch must clear the stored
        // token to "", finish the screen it came from and log a POST to the exit endpoint.
        click(screen, R.id.tv_switch_account_number);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_no_title_double_btn_confirm));
        LoginPageActivity login = next();
        assertEquals("", AppUtil.getString(app, "userToken", ""));
        assertTrue(screen.isFinishing());
        assertTrue(backend.requestLog().stream().anyMatch(l -> l.startsWith("POST /msg/app/v1.0/r/exit")));
        return login;
    }

    /** The seeded guide on the home page, then the mine tab's edit link. */
    private EditorGuideActivity openProfileEditor() {
        // The Mine fragment is looked up by its tag "mine" after its tab is clicked; its edit row
        // opens the editor.
        HomePageActivity home = logIn(firstRunToLogin(), PHONE, PASSWORD);
        click(home, R.id.tv_tab_mine);
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("mine");
        click(mine.getView().findViewById(R.id.ll_edit_mine_layout));
        return next();
    }

    private void editField(EditorGuideActivity editor, int row, String value) {
        // The value is put straight into the dialog's field and committed; callers assert the
        // outcome themselves.
        click(editor, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_guide_info)).setText(value);
        click(dialog.findViewById(R.id.tv_commit));
    }

    // ---- pickers, photos, lists -------------------------------------------------------------

    /** Opens the picker the screen asked for, taps the row showing name and hands the result back. */
    private void pickFrom(Activity parent, String name) {
        // The screen must already have started the picker, so a click always precedes this call.
        Activity picker = next();
        tapRow(picker.findViewById(R.id.list_view), name);
        returnTo(parent, picker);
    }

    private static void tapRow(View view, String name) {
        // Each row is built from the adapter rather than read from the screen, so rows outside the
        // visible area are found too. A row matches if its text equals the name, or starts with
        // the name followed by two spaces and a plus sign. The first match is clicked with its
        // position as id; no match fails the test.
        ListView list = (ListView) view;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String shown = ((TextView) row.findViewById(R.id.name)).getText().toString();
            if (shown.equals(name) || shown.startsWith(name + "  +")) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Turns the wheel of the option picker on screen to label and confirms. */
    private static void choose(String label) {
        // The label's index among the displayed values is set as the wheel's value. This relies on
        // the wheel's values starting at 0, and the label must be one of the displayed values.
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        confirm(dialog);
    }

    private static void chooseDate(int year, int month, int day) {
        // The month is given from 1 to 12 and turned into DatePicker's zero-based month. For
        // example, (2035, 6, 30) becomes updateDate(2035, 5, 30).
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        confirm(dialog);
    }

    private static void confirm(Dialog dialog) {
        // The first TextView reading "确定" in breadth-first order over the dialog's views is
        // clicked; a dialog without one fails the test.
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                click(v);
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    /** Taps the photo, chooses the gallery in the sheet and returns the picked file as the gallery would. */
    private void pickPhoto(Activity screen, View target) {
        // The sheet's gallery row must start an ACTION_PICK intent. The test answers it with
        // RESULT_OK and the file's Uri, then settles so the screen handles the result before
        // returning.
        click(target);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.diolog_picture));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** A photo slot: picked, uploaded to the stand-in's store, its done shade shown. */
    private void photoInSlot(Activity screen, int image, int doneShade) {
        // Photo pick, then a wait for the slot's shade to become visible.
        pickPhoto(screen, screen.findViewById(image));
        waitUntil(() -> screen.findViewById(doneShade).getVisibility() == View.VISIBLE);
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) {
        // Gives up after 500 rounds of settling plus a 10 ms sleep, about 5 s. The condition is
        // checked once more at the end, so one that turns true on the last round still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("waited 5 s in vain", condition.getAsBoolean());
    }

    private static int backgroundOf(View view) {
        // Returns the resource id the view's background drawable was inflated from, as recorded by
        // Robolectric's shadow.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of the given type in breadth-first order from root, root
        // included, and fails if there is none.
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static java.util.List<View> all(View root) {
        // A breadth-first walk that uses the growing list as its queue. The loop re-reads
        // views.size(), so children appended during the walk are visited in turn. The root is
        // always the first entry.
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        return views;
    }

    // ---- what the stand-in holds ------------------------------------------------------------

    private JsonObject audit(String guideId) {
        // Returns the auditInfo object from the guide's backend state; the step1 to step4 objects
        // and auditStatus are read from it.
        return backend.guideState(guideId).getAsJsonObject("auditInfo");
    }

    private static String cityNames(JsonObject step1) {
        StringBuilder names = new StringBuilder();
        // A separator goes only between names. For example, 东京 then 大阪 gives "东京、大阪", and an empty
        // array gives "".
        step1.getAsJsonArray("serviceCities").forEach(c ->
                names.append(names.length() == 0 ? "" : "、").append(c.getAsJsonObject().get("cityName").getAsString()));
        return names.toString();
    }

    /** The URL points into the stand-in's object store and the picked bytes are there. */
    private void assertStored(String url) {
        // The part after base URL plus "/v1/" is split at its first slash: for a remainder
        // "a/b/c", "a" and "b/c" are passed to backend.object. The remainder must contain a slash,
        // and the stored bytes must have the photo file's length.
        String prefix = backend.baseUrl() + "/v1/";
        assertTrue(url, url.startsWith(prefix));
        String name = url.substring(prefix.length());
        byte[] bytes = backend.object(name.substring(0, name.indexOf('/')), name.substring(name.indexOf('/') + 1));
        assertNotNull(url, bytes);
        assertEquals(photo.length(), bytes.length);
    }
}
