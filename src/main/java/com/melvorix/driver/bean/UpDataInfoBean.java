package com.melvorix.driver.bean;

/**
 * Plain holder with public fields. It is neither Serializable nor Parcelable.
 */
public class UpDataInfoBean {
    public boolean forceUpdate;	//是否强制更新
    public String desc;	// 版本更细描述
    public String updateUrl;	// 更细包下载路径
    public String version;	// 版本名称
    public boolean isUpdate; // 是否需要更新

}
