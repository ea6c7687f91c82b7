/*
 * Builds a fixed set of form pickers for one Activity. Some are option lists (gender, education,
 * car owner, local ID type, seat count, bank certificate type) and some are year-month-day date
 * pickers. All of them are created in the constructor and opened later through the show methods.
 * Every selection is reported through the single onPreViewListener as a text value, an index and
 * one of the int type constants, so the caller routes each result by type. Date pickers pass index
 * 0 and a yyyy-MM-dd string.
 */
package com.melvorix.driver.utils;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickerViewUtils {
    /**
     * Type codes are sent as the third argument of onPreviewBack so one listener can tell which
     * picker fired; the codes that are passed must stay distinct from each other.
     */
    public static final int EDUCATION_LEVEL = 3;
    public static final int BIRTHDAY = 14;
    public static final int STARTLIVE = 16;
    public static final int VALIDITYDATE = 17;
    public static final int FIRSTAPPLYDATE = 18;
    public static final int CAR_OWEN_TYPE = 19;
    public static final int DRIVING_LICENSE = 20;
    public static final int ressidence_start_date = 21;
    public static final int CAROWEREN = 26;
    public static final int LOCALCARD = 27;
    public static final int SEAT_NUMBER = 28;
    public static final int BANK_CERTIFICATE_TYPE = 29;
    public static final int SEX = 25;
    /**
     * Labels for the education picker; the index reported on selection is the position in this
     * list, from 0 for the first label to 3 for the last.
     */
    public ArrayList<String> mArrayEducationLevel = new ArrayList<String>();
    private String mBirthday;
    private Activity mActivity;
    private TimePickerView mPvTime;
    private TimePickerView pvStartLive;
    private TimePickerView pvValidity;
    private TimePickerView pvFirstApplyDate;
    private TimePickerView pvResidenceStartDate;
    private TimePickerView pvDrivingLicense;
    private TimePickerView pvTime;
    private OptionsPickerView mPvSex;
    private ArrayList<String> mArraySex = new ArrayList<>();
    private OptionsPickerView mPvCarOwner;
    private ArrayList<String> mArrayCarOwenr = new ArrayList<>();
    private OptionsPickerView mPvLocalId;
    private ArrayList<String> mArrayLocalId = new ArrayList<>();
    private OptionsPickerView mPvEducationLevel;
    private OptionsPickerView mPvBankCertificate;
    private ArrayList<String> mArrayBankCertificate = new ArrayList<>();
    private OptionsPickerView mPvSeatNumber;
    private ArrayList<String> mArraySeatNumber = new ArrayList<>();
    /**
     * Final and called without a null check in every selection callback, so the constructor must
     * receive a non-null listener.
     */
    private final onPreViewListener mOnPreViewListener;

    /**
     * Each init method fills only its own list and picker fields, so their order here does not
     * affect the results.
     */
    public PickerViewUtils(Activity activity, onPreViewListener onPreViewListener) {
        this.mActivity = activity;
        this.mOnPreViewListener = onPreViewListener;
        initEducationLevel();
        initBirthday();
        initSex();
        initLocalIdCard();
        initCarOwenr();
        initStartLive();
        initValidity();
        initFirstApplyDate();
        initSeatNumber();
        initDrivingLicense();
        initResidenceStartDate();
        initBankCertificatetype();
    }

    /**
     * The six labels are added once, in the order that fixes their reported indexes 0 through 5.
     */
    private void initBankCertificatetype() {
        mArrayBankCertificate.add("身份证");
        mArrayBankCertificate.add("护照");
        mArrayBankCertificate.add("军人证");
        mArrayBankCertificate.add("台胞证");
        mArrayBankCertificate.add("回乡证");
        mArrayBankCertificate.add("港澳通行证");
        // Only one wheel column is set, so options1 is both the lookup into the list and the
        // reported index, and the other two indexes are ignored. Non-cyclic wheels stop at the
        // ends, and a tap outside cancels without a callback.
        mPvBankCertificate = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArrayBankCertificate.get(options1), options1, BANK_CERTIFICATE_TYPE);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvBankCertificate.setPicker(mArrayBankCertificate);
    }

    /**
     * Date picker limited to years from 100 years ago through the current year.
     */
    private void initResidenceStartDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvResidenceStartDate = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, ressidence_start_date);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year - 100, year).build();
        // The Calendar is shifted only after the current year has been read for the range. The
        // range stays current-100 to current, while the wheel opens 30 years back on today's month
        // and day.
        instance.add(Calendar.YEAR, -30);
        pvResidenceStartDate.setDate(instance);
    }

    /**
     * Date picker for the current year through 50 years ahead, opening on today, so years before
     * the current one cannot be chosen.
     */
    private void initDrivingLicense() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvDrivingLicense = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, DRIVING_LICENSE);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year, year + 50).build();
        pvDrivingLicense.setDate(instance);
    }

    private void initSeatNumber() {
        // i runs from 2 to 20, which gives 19 entries from "2座" to "20座". The reported index is
        // therefore the seat count minus 2; for example, index 3 means 5 seats.
        for (int i = 2; i < 21; i++) {
            mArraySeatNumber.add(i + "座");
        }
        mPvSeatNumber = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArraySeatNumber.get(options1), options1, SEAT_NUMBER);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvSeatNumber.setPicker(mArraySeatNumber);
    }

    /**
     * Five local ID document labels; the reported index follows the order in which they are added.
     */
    private void initLocalIdCard() {
        mArrayLocalId.add("当地身份证件");
        mArrayLocalId.add("护照");
        mArrayLocalId.add("驾照");
        mArrayLocalId.add("居住证");
        mArrayLocalId.add("其他");
        mPvLocalId = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArrayLocalId.get(options1), options1, LOCALCARD);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvLocalId.setPicker(mArrayLocalId);
    }

    /**
     * Two owner labels, so the reported index is 0 or 1.
     */
    private void initCarOwenr() {
        mArrayCarOwenr.add("本人");
        mArrayCarOwenr.add("他人");
        mPvCarOwner = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArrayCarOwenr.get(options1), options1, CAROWEREN);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvCarOwner.setPicker(mArrayCarOwenr);
    }

    /**
     * Same setup as the driving licence picker: current year through 50 years ahead, opening on
     * today.
     */
    private void initFirstApplyDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvFirstApplyDate = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, FIRSTAPPLYDATE);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year, year + 50).build();
        pvFirstApplyDate.setDate(instance);
    }

    /**
     * Validity date picker that also covers the current year through 50 years ahead and opens on
     * today.
     */
    private void initValidity() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvValidity = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, VALIDITYDATE);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year, year + 50).build();
        pvValidity.setDate(instance);
    }

    /**
     * Two gender labels, reported as index 0 or 1.
     */
    private void initSex() {
        mArraySex.add("男");
        mArraySex.add("女");
        mPvSex = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArraySex.get(options1), options1, SEX);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvSex.setPicker(mArraySex);
    }

    /**
     * Four education labels, filled into the public list that the callback reads from.
     */
    private void initEducationLevel() {
        mArrayEducationLevel.add("大专以下");
        mArrayEducationLevel.add("大专");
        mArrayEducationLevel.add("本科");
        mArrayEducationLevel.add("硕士及以上");
        mPvEducationLevel = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mOnPreViewListener.onPreviewBack(mArrayEducationLevel.get(options1), options1, EDUCATION_LEVEL);
            }
        }).setCyclic(false, false, false).setOutSideCancelable(true).setLineSpacingMultiplier(2f).build();
        mPvEducationLevel.setPicker(mArrayEducationLevel);
    }

    /**
     * A new SimpleDateFormat is built on each call, using the device's default locale and time
     * zone. Month and day are zero-padded, so month 3, day 7 ends in "-03-07".
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Birthday picker: the year range is 100 years back through the current year, and the wheel
     * opens 30 years back, as in initResidenceStartDate.
     */
    private void initBirthday() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvTime = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, BIRTHDAY);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year - 100, year).build();
        instance.add(Calendar.YEAR, -30);
        pvTime.setDate(instance);
    }

    /**
     * Picker for a start date: current year through 50 years ahead, opening on today.
     */
    private void initStartLive() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        pvStartLive = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mOnPreViewListener.onPreviewBack(getTime(date), 0, STARTLIVE);
            }
        }).setLineSpacingMultiplier(2f).setType(new boolean[]{true, true, true, false, false, false})
                .setRange(year, year + 50).build();
        pvStartLive.setDate(instance);
    }

    /**
     * Each show method opens a picker that is already built. The chosen value arrives later
     * through onPreviewBack, not as a return value.
     */
    public void showSex() {
        mPvSex.show();
    }

    public void showStartLive() {
        pvStartLive.show();
    }

    public void showBirthDay() {
        pvTime.show();
    }

    public void showEducationPop() {
        mPvEducationLevel.show();
    }

    public void showValidityDate() {
        pvValidity.show();
    }

    public void showFirstApplyDate() {
        pvFirstApplyDate.show();
    }

    public void showCarOwner() {
        mPvCarOwner.show();
    }

    public void showLocalCard() {
        mPvLocalId.show();
    }

    public void showSeatNumber() {
        mPvSeatNumber.show();
    }

    public void showDrivingLicens() {
        pvDrivingLicense.show();
    }

    public void showResidenceStartDate() {
        pvResidenceStartDate.show();
    }

    public void showBankCertificateType() {
        mPvBankCertificate.show();
    }

    /**
     * value is the chosen label or formatted date. index is the list position, or 0 for date
     * pickers. type is one of the class constants.
     */
    public interface onPreViewListener {
        void onPreviewBack(String value, int index, int type);
    }
}
