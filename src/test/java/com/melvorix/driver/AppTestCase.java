package com.melvorix.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.melvorix.driver.activity.HomePageActivity;
import com.melvorix.driver.activity.IMChatActivity;
import com.melvorix.driver.activity.LoginPageActivity;
import com.melvorix.driver.activity.MineCouponActivity;
import com.melvorix.driver.activity.SplashPageActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.bean.CounryResponseBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.view.MyGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/**
 * Runs the app as Android would (the application from the manifest, activities from their intents)
 * against the backend stand-in on 127.0.0.1, and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seeded approved guide (stubs/backend/seed.json). */
    public static final String AREA = "86";
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc12345";

    protected BackendStandIn backend;
    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        freshProcess();
        backend = new BackendStandIn().start(0);
        pointAt(backend);
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it resolved for the process, while each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO",
                "android.permission.SEND_SMS");
    }

    /** Each test starts like a new process: the app's static state, kept by the class loader, is cleared. */
    private static void freshProcess() {
        GuideDetailInfo.mCurrentGuideDetailInfo = null;
        AppUtil.activityList.clear();
        AppUtil.closeHomeActivityList.clear();
        CounryResponseBean.mCountryBeans = null;
        IMChatActivity.imChatAdapter = null;
        IMChatActivity.userChannelId = null;
        IMChatActivity.chatBeanList.clear();
        MineCouponActivity.imChatAdapter = null;
        MineCouponActivity.chatBeanList = null;
        ReflectionHelpers.setStaticField(MelvorixDriverApplication.class, "appCount", 0);
    }

    /** Ends the test as the process ends: every screen is destroyed (their timers stop), then the stand-in. */
    @After
    public void stopBackend() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.destroy();
            } catch (RuntimeException alreadyDestroyed) {
                // the test destroyed it itself
            }
        }
        backend.stop();
    }

    /** Points the app's base addresses, its flag images and its object store at the stand-in. */
    public static void pointAt(BackendStandIn backend) {
        String url = backend.baseUrl();
        BaseAPI.baseUrl = url;
        BaseAPI.baseurl2 = url;
        BaseAPI.baseurl3 = url + "/";
        BaseAPI.baseurl4 = url;
        BaseAPI.baseurl5 = url;
        BaseAPI.baseurl6 = url;
        BaseAPI.baseurl7 = url;
        BaseAPI.baseCountryFlagsUrl = url + "/v1/basedata/countryFlags%2F";
        BaseAPI.bankNameFlagsUrl = url + "/v1/basedata/bangkNameFlags%2F";
        BosUpLoadImageUtil.endpoint = url;
    }

    /**
     * Runs the main looper, with its delayed tasks up to a second ahead, until no request is in flight
     * twice in a row: a reply that lands at a second's end may post a task for the next second.
     */
    public static void settle() {
        boolean quiet = false;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            boolean wasQuiet = quiet;
            quiet = OkGo.pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            if (quiet && wasQuiet) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        settle();
        return screen.get();
    }

    /** Starts the activity the app asked for last, as Android would; null when none was asked for. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher through the first-run guide pages to the login screen, as a new install starts. */
    public LoginPageActivity firstRunToLogin() {
        SplashPageActivity splash = launch(SplashPageActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MyGallery pages = splash.findViewById(R.id.guide_gallery);
        pages.performItemClick(null, pages.getAdapter().getCount() - 1, 0);
        settle();
        return next();
    }

    /** Opens the country list from the screen's row, picks the country of the area code and hands it back. */
    public void pickCountry(Activity screen, int row, String areaCode) {
        click(screen, row);
        Activity countries = next();
        ListView list = countries.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (areaCode.equals(((CountryBean) list.getAdapter().getItem(i)).getArea_code())) {
                list.performItemClick(null, i, i);
            }
        }
        returnTo(screen, countries);
    }

    /** Logs in with +86 and returns the screen the login opens (null when it opens none). */
    public <T extends Activity> T logIn(LoginPageActivity login, String phone, String password) {
        pickCountry(login, R.id.rl_select_country_layout, AREA);
        type(login, R.id.edt_phone_number, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.tv_login);
        return next();
    }

    public HomePageActivity loginAsSeededGuide() {
        return logIn(launch(LoginPageActivity.class), PHONE, PASSWORD);
    }

    /** What the Home key does: every screen of the app is paused and stopped. */
    public void toBackground() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop();
        }
        settle();
    }

    /** Drags the slider's handle all the way to the right, after the frames that let it settle back. */
    public static void slide(ViewGroup slider) {
        View root = slider.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        View handle = slider.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = handle.getTop() + handle.getHeight() / 2f;
        float x = handle.getLeft() + handle.getWidth() / 2f;
        touch(slider, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(slider, t, MotionEvent.ACTION_MOVE, x + (slider.getWidth() - x) * i / 10, y);
        }
        touch(slider, t, MotionEvent.ACTION_UP, slider.getWidth(), y);
        settle();
    }

    public static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What Android reports as the running tasks: one task of the app with these screens, or none. */
    public void setTasks(Activity... screens) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (screens.length > 0) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(app, screens[0].getClass());
            task.topActivity = new ComponentName(app, screens[screens.length - 1].getClass());
            task.numActivities = screens.length;
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Hands what the child screen set as its result back to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the view as a person would: only one that is shown and enabled. */
    public static void click(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not tappable: " + view);
        }
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
