/*
 * Drives the app's start-up path end to end under Robolectric: guide pages on a first run, login
 * with the default country fetched from the backend, the screen chosen after login by the guide's
 * state, token reuse on a second launch, the update dialog, and forced logout when the messaging
 * client reports a login elsewhere. Each test begins at a fresh first run through firstRunToLogin
 * or launch. Results are read back from screens, toasts, the preferences behind AppUtil and the
 * backend's request log. Changes to the backend's guide or version (register, reject,
 * applyCaptain, publishVersion) are made before the launch or login that is expected to see them.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.MyGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import io.rong.imlib.RongIMClient;

public class StartTest extends AppTestCase {

    private static final String NEW_PHONE = "13600002222";

    @Test
    public void firstRunShowsTheGuidePagesAndTheLastOneOpensLogin() {
        SplashPageActivity splash = launch(SplashPageActivity.class);
        MyGallery pages = splash.findViewById(R.id.guide_gallery);
        assertTrue(pages.isShown());
        // Clicks the final guide page, so with 3 pages the position is 2; this click is expected
        // to write the install flag and open login.
        int last = pages.getAdapter().getCount() - 1;
        pages.performItemClick(null, last, 0);
        settle();
        // The flag stores its own key as its value, while the default "" would mean it was never
        // written.
        assertEquals("firstInstall", AppUtil.getString(app, "firstInstall", ""));
        assertTrue(next() instanceof LoginPageActivity);
    }

    @Test
    public void loginWithPlus86OpensTheHomePageWithTheOrderHall() {
        LoginPageActivity login = firstRunToLogin();
        HomePageActivity home = logIn(login, PHONE, PASSWORD);
        // The country list has to come from the backend before the login screen can show the
        // default country name and code checked next.
        assertTrue(backend.requestLog().toString().contains("GET /basicdata/v1.0/p/countries"));
        assertEquals("中国", text(login, R.id.tv_country_name));
        assertEquals("+86", text(login, R.id.tv_country_code));
        assertTrue(login.isFinishing());
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("抢单大厅"));
        ListView hall = home.findViewById(R.id.order_list_view);
        assertTrue(hall.isShown() && hall.getAdapter().getCount() > 0);
        assertFalse(AppUtil.getString(app, "userToken", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersDescAndStays() {
        LoginPageActivity login = firstRunToLogin();
        // A null result means no screen followed the attempt, so the wrong password keeps the
        // guide on login and only the server's message appears.
        assertNull(logIn(login, PHONE, "abc54321"));
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        // An empty token with the "" default shows that the failed login stored nothing.
        assertEquals("", AppUtil.getString(app, "userToken", ""));
    }

    @Test
    public void lettersOnlyPasswordIsRefusedAndNothingIsSent() {
        LoginPageActivity login = firstRunToLogin();
        assertNull(logIn(login, PHONE, "abcdefgh"));
        assertEquals("请输入6~16位数字与字母组合", toast());
        // The format check runs on the device: a password of letters without digits is refused
        // before any login request reaches the backend log.
        assertFalse(backend.requestLog().toString().contains("/gcenter/login"));
    }

    @Test
    public void newGuideIsLedToTheFirstInformationStep() {
        backend.register(AREA, NEW_PHONE, "new12345");
        assertTrue(logIn(firstRunToLogin(), NEW_PHONE, "new12345") instanceof StepOneInformationActivity);
    }

    @Test
    public void rejectedGuideIsLedToTheApplyState() {
        // The rejection is recorded on the backend first, so this login already sees the guide in
        // the state that opens the apply-state screen with auditStatus "2".
        backend.reject(backend.guideIdOf(AREA, PHONE), "1:头像不清晰");
        LoginPageActivity login = firstRunToLogin();
        ApplyStateActivity state = logIn(login, PHONE, PASSWORD);
        assertEquals("2", state.getIntent().getStringExtra("auditStatus"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void unconfirmedCaptainIsLedToTheCaptainApplyState() throws Exception {
        backend.applyCaptain(backend.guideIdOf(AREA, PHONE), "张伟车队");
        assertTrue(logIn(firstRunToLogin(), PHONE, PASSWORD) instanceof BecomeCarLeaderApplyStateActivity);
    }

    @Test
    public void secondLaunchWithTheStoredTokenGoesStraightToTheHomePage() {
        logIn(firstRunToLogin(), PHONE, PASSWORD);
        // Clearing the in-memory guide details makes the second launch prove that it reloads them:
        // the log slice taken from `before` onward must hold the guideinfo fetch, and the name
        // must be filled again.
        GuideDetailInfo.mCurrentGuideDetailInfo = null;
        int before = backend.requestLog().size();
        launch(SplashPageActivity.class);
        assertTrue(next() instanceof HomePageActivity);
        assertTrue(backend.requestLog().subList(before, backend.requestLog().size()).toString()
                .contains("GET /gcenter/guideinfo"));
        assertEquals("张伟", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name);
    }

    @Test
    public void laterOnAnOptionalUpdateGoesOnToLogin() {
        firstRunToLogin();
        // false publishes an optional version, so the dialog keeps its cancel area, and cancelling
        // goes on to login.
        backend.publishVersion("2.0.0", false, "新版本说明");
        launch(SplashPageActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("新版本说明"));
        click(dialog.findViewById(R.id.rl_cancle_update_layout));
        assertTrue(next() instanceof LoginPageActivity);
    }

    @Test
    public void updateDownloadsTheFileFromTheStandIn() throws Exception {
        firstRunToLogin();
        // true publishes a required version, which hides the cancel area checked below.
        backend.publishVersion("2.0.0", true, "必须更新");
        // Robolectric's package manager is told that the app may request package installs, so the
        // finished download can lead to the install intent checked below.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SplashPageActivity splash = launch(SplashPageActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_cancle_update_layout).getVisibility());
        click(dialog.findViewById(R.id.tv_update));
        // The file name is built from the published version, so "2.0.0" gives
        // westripdriver2.0.0.apk under the download folder.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/westripdriver2.0.0.apk");
        assertArrayEquals(backend.object("app", "driver-2.0.0.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().getPath().endsWith("/download/westripdriver2.0.0.apk"));
        // A required update leaves the splash screen open instead of moving on.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void kickedOfflineShowsTheReasonAndReturnsToLogin() {
        HomePageActivity home = logIn(firstRunToLogin(), PHONE, PASSWORD);
        // Simulates the messaging client reporting that another device took over the account;
        // settle runs the resulting work before the toast, the next screen and the cleared token
        // are read.
        RongIMClient.simulateConnectionStatus(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        settle();
        assertEquals("您的账户已经在其他设备上登录", toast());
        assertTrue(next() instanceof LoginPageActivity);
        assertTrue(home.isFinishing());
        assertEquals("", AppUtil.getString(app, "userToken", ""));
    }
}
