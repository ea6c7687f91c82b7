package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.MyGallery;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuidePagesAndTheLastOneOpensLogin() {
        SplashPageActivity splash = launch(SplashPageActivity.class);
        MyGallery pages = splash.findViewById(R.id.guide_gallery);
        assertTrue(pages.isShown());
        int last = pages.getAdapter().getCount() - 1;
        pages.performItemClick(null, last, 0);
        settle();
        assertEquals("firstInstall", AppUtil.getString(app, "firstInstall", ""));
        assertTrue(next() instanceof LoginPageActivity);
    }
}
