/*
 * Drives the account screens through their views, as a user would, on top of the harness in
 * AppTestCase, with a fresh backend for each test. SMS codes are read back from the backend's
 * state and typed in. Each test then checks the latest toast, the screen that next() starts, the
 * saved preferences, the backend's request log and its stored guide data. The private helpers log
 * in as the seeded guide and open settings or feedback. They also feed a gallery pick and wait for
 * its upload, and check that an information row opens the expected page.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.utils.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/**
 * The account jobs from the login screen and the settings: register, forgotten password, settings
 * and logout, password and phone change, feedback with photos, the information pages and the
 * photo viewer.
 */
public class AccountJobsTest extends AppTestCase {

    /**
     * This number differs from PHONE, the seeded guide's number; the registration and phone-change
     * tests use it.
     */
    private static final String NEW_PHONE = "13900000001";
    /**
     * assertPage appends a page file name to this prefix and compares the result with the
     * WebView's last loaded URL.
     */
    private static final String PAGES = "https://html.driverportal.example/desc/";

    @Test
    public void registerWithTheSmsCodeOpensTheAuditFirstStep() {
        LoginPageActivity login = launch(LoginPageActivity.class);
        click(login, R.id.ll_register_layout);
        RegisterActivity register = next();
        pickCountry(register, R.id.rl_select_country_layout, AREA);
        type(register, R.id.edt_phone_number, NEW_PHONE);
        click(register, R.id.tv_get_vcode);
        // This toast confirms the send succeeded before the code is read back.
        assertEquals("短信验证码发送成功", toast());
        // The backend keeps the code it generated for this area and phone, so the test types what
        // the SMS would have carried.
        type(register, R.id.edt_vCode, backend.lastCaptcha(AREA, NEW_PHONE));
        type(register, R.id.edt_password, "new12345");
        click(register, R.id.ll_agree_layout);
        click(register, R.id.tv_next_step);

        Activity stepOne = next();
        assertTrue(stepOne instanceof StepOneInformationActivity);
        // The phone number travels to the first audit step as an intent extra.
        assertEquals(NEW_PHONE, stepOne.getIntent().getStringExtra("phoneNumber"));
        String guideId = backend.guideIdOf(AREA, NEW_PHONE);
        assertNotNull(guideId);
        // Registration saves the backend's new guide id as melvorixUid, together with a non-empty
        // token.
        assertEquals(guideId, AppUtil.getString(app, "melvorixUid", ""));
        assertFalse(AppUtil.getString(app, "userToken", "").isEmpty());
    }

    @Test
    public void afterTheCountdownCompletingTheInfoRegistersWithTheTypedSmsCode() {
        RegisterActivity register = launch(RegisterActivity.class);
        pickCountry(register, R.id.rl_select_country_layout, AREA);
        type(register, R.id.edt_phone_number, NEW_PHONE);
        click(register, R.id.tv_get_vcode);
        // This advances the main looper's clock by 61 seconds, so the countdown started by the
        // code request has run out before the form is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(register, R.id.edt_vCode, backend.lastCaptcha(AREA, NEW_PHONE));
        type(register, R.id.edt_password, "new12345");
        click(register, R.id.ll_agree_layout);
        // This finishes through the complete-info button rather than the next-step button.
        click(register, R.id.tv_complete_info);
        assertTrue(next() instanceof StepOneInformationActivity);
        assertNotNull(backend.guideIdOf(AREA, NEW_PHONE));
    }

    @Test
    public void registerRefusesANumberThatDoesNotFitTheAreaCode() {
        RegisterActivity register = launch(RegisterActivity.class);
        pickCountry(register, R.id.rl_select_country_layout, AREA);
        type(register, R.id.edt_phone_number, "12345");
        click(register, R.id.tv_get_vcode);
        assertEquals("输入号码与归属地不匹配", toast());
        // Neither a stored code nor a send request shows the number was refused locally.
        assertNull(backend.lastCaptcha(AREA, "12345"));
        assertFalse(backend.requestLog().toString().contains("/gcenter/captcha/send"));
    }

    @Test
    public void registerWithARegisteredPhoneReturnsToLoginWithThePhone() {
        LoginPageActivity login = launch(LoginPageActivity.class);
        // The login screen starts on area 81, so the +86 checked after the return can only have
        // come back from the register screen.
        pickCountry(login, R.id.rl_select_country_layout, "81");
        click(login, R.id.ll_register_layout);
        RegisterActivity register = next();
        pickCountry(register, R.id.rl_select_country_layout, AREA);
        type(register, R.id.edt_phone_number, PHONE);
        click(register, R.id.tv_get_vcode);
        type(register, R.id.edt_vCode, backend.lastCaptcha(AREA, PHONE));
        type(register, R.id.edt_password, "new12345");
        click(register, R.id.ll_agree_layout);
        click(register, R.id.tv_next_step);

        assertEquals("该手机号已注册，请直接登录", toast());
        assertTrue(register.isFinishing());
        // Delivers the register screen's result intent to login, as Android would after the screen
        // finishes.
        returnTo(login, register);
        assertEquals(PHONE, text(login, R.id.edt_phone_number));
        assertEquals("+" + AREA, text(login, R.id.tv_country_code));
        // The forgotten-password page gets the country that came back.
        click(login, R.id.ll_forge_password_layout);
        assertEquals("+" + AREA, text(next(), R.id.tv_country_code));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginPageActivity login = launch(LoginPageActivity.class);
        pickCountry(login, R.id.rl_select_country_layout, AREA);
        type(login, R.id.edt_phone_number, PHONE);
        click(login, R.id.ll_forge_password_layout);
        ForgetPasswordActivity forget = next();
        // The phone typed on the login screen is carried into the forgotten-password form.
        assertEquals(PHONE, text(forget, R.id.edt_phone_number));
        click(forget, R.id.tv_get_vcode);
        type(forget, R.id.edt_vCode, backend.lastCaptcha(AREA, PHONE));
        type(forget, R.id.edt_password, "reset123");
        click(forget, R.id.tv_finish_reset_password);

        assertEquals("重置密码成功", toast());
        assertTrue(forget.isFinishing());
        assertTrue(logIn(login, PHONE, "reset123") instanceof HomePageActivity);
    }

    @Test
    public void settingsShowTheAccountAndLogOut() {
        SettingActivity settings = openSettings();
        assertEquals("+" + AREA + " " + PHONE, text(settings, R.id.tv_phone_number));
        assertEquals("版本 v" + AppUtil.getVersion(app), text(settings, R.id.tv_version_code));
        // This expects the seeded guide's account status as the settings screen shows it.
        assertEquals("启用", text(settings, R.id.tv_account_status));

        click(settings, R.id.tv_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This confirms the logout dialog; its cancel button would leave the session in place.
        click(dialog.findViewById(R.id.alertdialog_no_title_double_btn_confirm));

        // The exit call must reach the backend before the login screen is opened.
        assertTrue(backend.requestLog().toString().contains("POST /msg/app/v1.0/r/exit"));
        assertTrue(next() instanceof LoginPageActivity);
        assertTrue(settings.isFinishing());
        // The default "x" would come back if the key were missing, so equality with the empty
        // string proves the token was written empty.
        assertEquals("", AppUtil.getString(app, "userToken", "x"));
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_change_password_layout);
        ChangePasswordActivity change = next();
        type(change, R.id.edt_old_password, PASSWORD);
        type(change, R.id.edt_new_password, "next1234");
        type(change, R.id.edt_confim_new_password, "next1234");
        click(change, R.id.tv_finish_reset_password);

        LoginPageActivity login = next();
        assertEquals("", AppUtil.getString(app, "userToken", "x"));
        // logIn returns null because a refused login starts no screen.
        assertNull(logIn(login, PHONE, PASSWORD));
        assertEquals("手机号或密码错误", toast());
        assertTrue(logIn(login, PHONE, "next1234") instanceof HomePageActivity);
    }

    @Test
    public void changePasswordRefusesTwoDifferentNewPasswords() {
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_change_password_layout);
        ChangePasswordActivity change = next();
        type(change, R.id.edt_old_password, PASSWORD);
        type(change, R.id.edt_new_password, "next1234");
        type(change, R.id.edt_confim_new_password, "next5678");
        click(change, R.id.tv_finish_reset_password);

        assertEquals("请确认两次输入密码是否相同", toast());
        // The mismatch is caught on the device: no password-update request is sent and the screen
        // stays open.
        assertFalse(backend.requestLog().toString().contains("/gcenter/updatepwd"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void changedPhoneLogsOutAndTheNewPhoneLogsIn() {
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_change_phone_layout);
        ChangePhoneActivity change = next();
        // On this screen the country list opens from the country-code view itself.
        pickCountry(change, R.id.tv_country_code, AREA);
        type(change, R.id.edt_phone_number, NEW_PHONE);
        click(change, R.id.tv_get_vcode);
        assertEquals("验证码发送成功", toast());
        type(change, R.id.edt_vCode, backend.lastCaptcha(AREA, NEW_PHONE));
        type(change, R.id.edt_password, PASSWORD);
        click(change, R.id.tv_finish_reset_password);

        LoginPageActivity login = next();
        assertEquals("", AppUtil.getString(app, "userToken", "x"));
        assertTrue(logIn(login, NEW_PHONE, PASSWORD) instanceof HomePageActivity);
    }

    @Test
    public void feedbackWithFourPhotosIsStoredWithTheirAddresses() throws IOException {
        FeedBackActivity feedback = openFeedback();
        type(feedback, R.id.edt_feed_back, "wechat driver01");
        type(feedback, R.id.edt_feed_back_content, "接单页面偶尔不刷新");
        File photo = photo();
        // Four picks fill every photo slot, after which the add button is hidden.
        for (int i = 0; i < 4; i++) {
            pickPhoto(feedback, photo);
        }
        assertFalse(feedback.findViewById(R.id.iv_add_feed_back_btn).isShown());
        click(feedback, R.id.tv_finish_feed_back);

        assertEquals("提交成功", toast());
        assertTrue(feedback.isFinishing());
        // Feedbacks are stored per guide, and this one is the first.
        JsonObject sent = feedbacks().get(0).getAsJsonObject();
        assertEquals("接单页面偶尔不刷新", sent.get("feedback").getAsString());
        assertEquals("wechat driver01", sent.get("contact").getAsString());
        JsonArray photos = sent.getAsJsonArray("feedbackPhotos");
        assertEquals(4, photos.size());
        byte[] bytes = Files.readAllBytes(photo.toPath());
        for (int i = 0; i < 4; i++) {
            String url = photos.get(i).getAsString();
            // The object key is whatever follows the bucket segment of the returned address; it
            // must start with the guide id followed by the feedback-photo prefix.
            String key = url.substring(url.indexOf("/westripdriver/") + "/westripdriver/".length());
            assertTrue(key.startsWith(backend.guideIdOf(AREA, PHONE) + "feed_back_photo"));
            // The stored bytes must equal the file's bytes, so each upload carried the whole
            // picture.
            assertArrayEquals(bytes, backend.object("westripdriver", key));
        }
    }

    @Test
    public void feedbackWithoutTextIsNotSent() {
        FeedBackActivity feedback = openFeedback();
        type(feedback, R.id.edt_feed_back, "wechat driver01");
        // Content of spaces only counts as empty.
        type(feedback, R.id.edt_feed_back_content, "   ");
        click(feedback, R.id.tv_finish_feed_back);

        assertFalse(feedback.isFinishing());
        // Nothing is sent or stored, and the screen stays open.
        assertFalse(backend.requestLog().toString().contains("/gcenter/feedback"));
        assertEquals(0, feedbacks().size());
    }

    @Test
    public void informationPagesLoadTheirAddresses() {
        HomePageActivity home = logIn(launch(LoginPageActivity.class), PHONE, PASSWORD);
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_guide_college_layout);
        GuideCollegeActivity college = next();
        assertPage(college, R.id.rl_common_layout, "常见问题", "problem.html");

        // Every row below opens ProtocolActivity; assertPage checks the title it shows and the
        // address it loads.
        click(college, R.id.rl_service_stander_layout);
        Activity standard = next();
        assertPage(standard, R.id.rl_cost_composition_layout, "司导个人标准", "standard.html");
        assertPage(standard, R.id.rl_cash_withdrawal_rules_layout, "司导服务标准", "standardTwo.html");
        assertPage(standard, R.id.rl_process_standards_layout, "服务流程标准", "flow.html");

        click(college, R.id.rl_money_layout);
        Activity expense = next();
        assertPage(expense, R.id.rl_cost_composition_layout, "费用构成", "expense_detail.html");
        assertPage(expense, R.id.rl_change_compensation_layout, "退改补偿", "expense_compensation.html");

        click(college, R.id.rl_platform_rule_layout);
        Activity rules = next();
        assertPage(rules, R.id.rl_cost_composition_layout, "司导奖惩", "award.html");
        assertPage(rules, R.id.rl_cash_withdrawal_rules_layout, "派单系统介绍", "send_orders.html");
        // This third rules row uses the id with a trailing underscore, distinct from the
        // withdrawal-rules id used above.
        assertPage(rules, R.id.rl_cash_withdrawal_rules_layout_, "提现规则", "withdraw_deposit.html");

        // The settings row is tapped again on home to reach the about page.
        click(home, R.id.rl_setting_layout);
        assertPage(next(), R.id.rl_about_layout, "关于我们", "about.html");
    }

    @Test
    public void aFeedbackPhotoOpensTheViewerAtThatPhoto() throws IOException {
        FeedBackActivity feedback = openFeedback();
        File photo = photo();
        pickPhoto(feedback, photo);
        pickPhoto(feedback, photo);
        // The second photo's view opens the viewer on that photo.
        click(feedback, R.id.iv_feed_back_photo2);

        CardPhotoDetailActivity viewer = next();
        // The title shows position over total, and the pager index is zero-based, so the second of
        // two photos reads 2/2 at item 1.
        assertEquals("2/2", text(viewer, R.id.title_tv));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.gallery_view_pager)).getCurrentItem());
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private SettingActivity openSettings() {
        // Each call logs in again and opens settings from the Mine tab.
        HomePageActivity home = logIn(launch(LoginPageActivity.class), PHONE, PASSWORD);
        click(home, R.id.tv_tab_mine);
        click(home, R.id.rl_setting_layout);
        return next();
    }

    private FeedBackActivity openFeedback() {
        click(openSettings(), R.id.rl_feedback_layout);
        return next();
    }

    /** A small picture on the device's storage, as the gallery would hand it over. */
    private File photo() throws IOException {
        // External storage is separate for each test; AppTestCase clears FileProvider's cached
        // roots so paths under it resolve.
        File file = new File(app.getExternalFilesDir(null), "feedback.png");
        // An 8 by 8 bitmap of one colour, PNG-encoded, is enough for the upload to carry real
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Adds a photo from the gallery and waits for its upload to end. */
    private void pickPhoto(FeedBackActivity feedback, File photo) {
        // The number of PUTs logged before the pick lets the wait below notice the new upload.
        int stored = puts();
        click(feedback, R.id.iv_add_feed_back_btn);
        // Choosing the picture option must start a gallery pick; the test then answers it in place
        // of the gallery.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.diolog_picture));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries the file URI, as a gallery would return it.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits at most 500 × 10 ms = 5 s, stopping once a new PUT is logged and no upload thread
        // is still running; settle then runs the main-thread callbacks the upload posted.
        for (int i = 0; i < 500 && (puts() == stored || uploading()); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    private int puts() {
        int n = 0;
        for (String line : backend.requestLog()) {
            // Every request line beginning with "PUT " counts, whatever its path.
            n += line.startsWith("PUT ") ? 1 : 0;
        }
        return n;
    }

    /** Whether an upload thread of BosUpLoadImageUtil is still running. */
    private static boolean uploading() {
        // Stack frames are matched by class-name prefix, so the class's nested and anonymous
        // classes (named with $) also count as uploading.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.melvorix.driver.utils.BosUpLoadImageUtil")) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonArray feedbacks() {
        // Reads the feedbacks array from the seeded guide's state on the backend.
        return backend.guideState(backend.guideIdOf(AREA, PHONE)).getAsJsonArray("feedbacks");
    }

    /** Taps the row and checks the information page it opens: its title and requested address. */
    private void assertPage(Activity from, int rowId, String title, String page) {
        click(from, rowId);
        ProtocolActivity protocol = next();
        assertEquals(title, text(protocol, R.id.title_tv));
        WebView web = protocol.findViewById(R.id.web_protocol);
        // The shadow reports the last URL passed to loadUrl, which must be the prefix plus this
        // page's file name.
        assertEquals(PAGES + page, shadowOf(web).getLastLoadedUrl());
    }
}
