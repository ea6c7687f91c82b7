/*
 * Holds one adjustment audit record, made of amounts, audit details, a remark, an operate type and
 * a list of nested tag entries, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order, so the two must change together. CREATOR is the hook the framework calls to
 * rebuild instances. TagRecordBean follows the same pattern for its two strings.
 */
package com.melvorix.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RpRecordItem implements Parcelable {

    private String adjustAmount;
    private String adjustDeductScore;
    private String auditId;
    private String auditReason;
    private String auditTypeName;
    private String executeTime;
    /**
     * Set as given, so it may be null before parceling; after unparceling it is never null,
     * because the Parcel constructor always allocates a list first.
     */
    private List<TagRecordBean> tagRecord;
    private String createRemark;
    /**
     * Primitive, so it reads 0 until set and is carried with writeInt rather than as a string.
     */
    private int operateType;

    public String getAdjustAmount() {
        return adjustAmount;
    }

    public void setAdjustAmount(String adjustAmount) {
        this.adjustAmount = adjustAmount;
    }

    public String getAdjustDeductScore() {
        return adjustDeductScore;
    }

    public void setAdjustDeductScore(String adjustDeductScore) {
        this.adjustDeductScore = adjustDeductScore;
    }

    public String getAuditId() {
        return auditId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getAuditTypeName() {
        return auditTypeName;
    }

    public void setAuditTypeName(String auditTypeName) {
        this.auditTypeName = auditTypeName;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public List<TagRecordBean> getTagRecord() {
        return tagRecord;
    }

    public void setTagRecord(List<TagRecordBean> tagRecord) {
        this.tagRecord = tagRecord;
    }

    public String getCreateRemark() {
        return createRemark;
    }

    public void setCreateRemark(String createRemark) {
        this.createRemark = createRemark;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true since only strings, ints
        // and the tag list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: each write must have a matching read at the same
        // position in the Parcel constructor, or every later field shifts.
        dest.writeString(this.adjustAmount);
        dest.writeString(this.adjustDeductScore);
        dest.writeString(this.auditId);
        dest.writeString(this.auditReason);
        dest.writeString(this.auditTypeName);
        dest.writeString(this.executeTime);
        // writeList stores each TagRecordBean as a typed value, so reading it back needs a class
        // loader that can find that class.
        dest.writeList(this.tagRecord);
        dest.writeString(this.createRemark);
        dest.writeInt(this.operateType);
    }

    public RpRecordItem() {
    }

    protected RpRecordItem(Parcel in) {
        this.adjustAmount = in.readString();
        this.adjustDeductScore = in.readString();
        this.auditId = in.readString();
        this.auditReason = in.readString();
        this.auditTypeName = in.readString();
        this.executeTime = in.readString();
        this.tagRecord = new ArrayList<TagRecordBean>();
        // readList fills the list allocated just above, and the class loader lets Parcel resolve
        // the nested bean class by name.
        in.readList(this.tagRecord, TagRecordBean.class.getClassLoader());
        this.createRemark = in.readString();
        this.operateType = in.readInt();
    }

    /**
     * The framework looks this field up by the exact name CREATOR, so it must stay public, static
     * and named this way.
     */
    public static final Creator<RpRecordItem> CREATOR = new Creator<RpRecordItem>() {
        @Override
        public RpRecordItem createFromParcel(Parcel source) {
            return new RpRecordItem(source);
        }

        @Override
        public RpRecordItem[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills when
            // reading typed arrays.
            return new RpRecordItem[size];
        }
    };

    /**
     * A parent tag name and a tag name for each entry in tagRecord, parceled the same way as the
     * outer record.
     */
    public static class TagRecordBean implements Parcelable {

        private String superiorTagName;
        private String tagName;

        public String getSuperiorTagName() {
            return superiorTagName;
        }

        public void setSuperiorTagName(String superiorTagName) {
            this.superiorTagName = superiorTagName;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // superiorTagName is written before tagName, and the constructor below must read them
            // in that order.
            dest.writeString(this.superiorTagName);
            dest.writeString(this.tagName);
        }

        public TagRecordBean() {
        }

        protected TagRecordBean(Parcel in) {
            this.superiorTagName = in.readString();
            this.tagName = in.readString();
        }

        public static final Creator<TagRecordBean> CREATOR = new Creator<TagRecordBean>() {
            @Override
            public TagRecordBean createFromParcel(Parcel source) {
                return new TagRecordBean(source);
            }

            @Override
            public TagRecordBean[] newArray(int size) {
                return new TagRecordBean[size];
            }
        };
    }
}
