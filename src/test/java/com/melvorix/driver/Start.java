package com.melvorix.driver;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvorix.driver.activity.LoginPageActivity;
import com.melvorix.driver.activity.SplashPageActivity;
import com.melvorix.driver.view.MyGallery;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start, not a test (surefire runs it only when named): the system, here Robolectric,
 * creates the application from the manifest and launches the launcher activity against the backend
 * stand-in. Each screen reached is written to target/screens as a PNG and its texts are printed.
 * With -Dstart.login=true it goes on as a user would: the guide pages, login as the seeded guide,
 * the home page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

    private int shot;

    @Test
    public void start() throws IOException {
        System.out.println("backend stand-in at " + backend.baseUrl());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(SplashPageActivity.class, launcher);
        show(splash);
        MyGallery pages = splash.findViewById(R.id.guide_gallery);
        if (pages.isShown()) {
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setSelection(i);
                settle();
                show(splash);
            }
            pages.performItemClick(null, pages.getAdapter().getCount() - 1, 0);
            settle();
        }
        Activity screen = next();
        show(screen);
        if (!(screen instanceof LoginPageActivity) || !Boolean.getBoolean("start.login")) {
            return;
        }
        pickCountry(screen, R.id.rl_select_country_layout, AREA);
        type(screen, R.id.edt_phone_number, PHONE);
        type(screen, R.id.edt_password, PASSWORD);
        show(screen);
        click(screen, R.id.tv_login);
        show(next());
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file);
    }
}
