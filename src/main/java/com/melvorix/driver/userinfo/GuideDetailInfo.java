/*
 * Static slot shared across the whole process for the current guide detail bean; it stays null
 * until something assigns it.
 */
package com.melvorix.driver.userinfo;

import com.melvorix.driver.bean.GuideDetailInfoBean;

/**
 * 导游个人信息
 */

public class GuideDetailInfo {
    public static GuideDetailInfoBean mCurrentGuideDetailInfo = null;
}
