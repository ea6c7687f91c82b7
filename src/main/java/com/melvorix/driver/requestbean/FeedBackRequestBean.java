package com.melvorix.driver.requestbean;

import java.util.List;

/**
 * 反馈界面数据
 */

public class FeedBackRequestBean {


    /**
     * contact : string
     * feedback : string
     * feedbackPhotos : ["string"]
     * type : 0
     */

    public String contact;
    public String feedback;
    public int type;
    /**
     * A list of photo strings, matching the feedbackPhotos array in the sample above.
     */
    public List<String> feedbackPhotos;
}
