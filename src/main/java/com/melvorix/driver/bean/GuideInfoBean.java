package com.melvorix.driver.bean;

/**
 * Status and the two flags read 0 and false when absent, so an unset status looks like stopped
 * (拉黑).
 */
public class GuideInfoBean {
    /**
     * 导游id
     */
    public int guideId;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 状态--0停用（拉黑），1正常，2锁定，3未建档，4暂停
     */
    public int status;
    /**
     * 账户停用——开始时间
     */
    public String disableStartTime;
    /**
     * 账户停用——结束时间
     */
    public String disableEndTime;
    /**
     * 导游-评分
     */
    public String guideScore;
    /**
     * 导游用户名
     */
    public String name;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 性别--M男 F女
     */
    public String gender;
    /**
     * 头像地址URL
     */
    public String avatar;
    /**
     * 微信openid
     */
    public String openid;
    /**
     * 第三方来源
     */
    public String thirdSource;
    /**
     * 区号
     */
    public String areaCode;
    /**
     * 邮箱
     */
    public String email;

    /**
     * 电子签约—是否阅读过
     */
    public boolean electronicProtocolRead;
    /**
     * 手机号—是否绑定
     */
    public boolean mobileBind;
}
