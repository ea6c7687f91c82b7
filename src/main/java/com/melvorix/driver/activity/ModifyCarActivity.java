/*
 * Lets a driver edit a stored car record and save it to the server. onCreate reads the CarBean
 * passed under "TRANS_KEY", copies it into a CarParam through initParam and fills the form. The
 * pickers for country code, brand, model and seat count, plus the camera and gallery, all report
 * back through onActivityResult, which writes each choice into carParam. A photo is uploaded as
 * soon as it is chosen, and the two Handlers store the returned object key in carParam. Each
 * change ends in refreshSaveStatus, which enables the next-step button only when every required
 * value is present, and saveCarInfo posts carParam as JSON.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarBean;
import com.melvorix.driver.bean.CarBrandsBean;
import com.melvorix.driver.bean.CarModelBean;
import com.melvorix.driver.bean.CarParam;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher itself, so the owner name, phone and plate fields share one watcher, and
 * any edit to them re-checks the save button.
 */
public class ModifyCarActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    /**
     * The request codes 1 to 6 are all distinct, so onActivityResult can tell the country, brand,
     * model, seat, gallery and camera results apart.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 1;
    private final int REQUEST_CODE_CAR_BRAND = 2;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.rl_car_brand)
    RelativeLayout rlCarBrand;
    @BindView(R.id.rl_car_type)
    RelativeLayout rlCarType;
    @BindView(R.id.ll_country_code)
    LinearLayout llCountryCode;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.rl_seat_numb)
    RelativeLayout rlSeatNumb;
    @BindView(R.id.et_owner_name)
    EditText etOwnerName;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.edt_phone_number)
    TextView edtPhoneNumber;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.et_car_numb)
    TextView etCarNumb;
    @BindView(R.id.tv_seat_numb)
    TextView tvSeatNumb;
    @BindView(R.id.iv_car1)
    ImageView ivCar1;
    @BindView(R.id.iv_car2)
    ImageView ivCar2;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.iv_car1_hint)
    ImageView ivCar1Hint;
    @BindView(R.id.iv_car2_hint)
    ImageView ivCar2Hint;
    @BindView(R.id.tv_no_pass_reason)
    TextView tvNoPassReason;
    @BindView(R.id.layout_tips)
    LinearLayout layoutTips;
    @BindView(R.id.iv_mc)
    ImageView ivMc;
    private CarBrandsBean carBrandsBean;
    private final int REQUEST_CODE_CAR_TYPE = 3;
    private CarModelBean carModelBean;
    private final int REQUEST_CODE_CAR_SEAT = 4;
    private int seatNumber;
    private final int PHOTORESOULT = 5;
    private final int REQUEST_CODE_TAKE_PHOTO = 6;
    private CarParam carParam;

    private Dialog dialog;
    /**
     * mCurrentPhotoPath and file are set just before the camera starts and read when its result
     * arrives. The path is also written to the saved state, so it survives the activity being
     * recreated while the camera is open.
     */
    private String mCurrentPhotoPath;
    private File file;
    private CarBean carBean;
    /**
     * The brand whose models the model picker lists. It starts as the stored brand and is replaced
     * by each brand pick; a value of 0 blocks the model picker.
     */
    private int currentBrandId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target and the chosen photo slot. Without them, a result arriving
        // after recreation would have no file to show or upload, and no slot to put it in.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
            SHOW_WHICH_PIC = savedInstanceState.getInt("showWhichPic", SHOW_WHICH_PIC);
        }
        setContentView(R.layout.activity_modify_car);
        ButterKnife.bind(this);
        // The car to edit must be passed as a Serializable extra under "TRANS_KEY", because the
        // lines below read it directly.
        carBean = (CarBean) getIntent().getSerializableExtra("TRANS_KEY");
        // The overlay image is shown only when the caller asks for it; tapping it hides it again.
        boolean isShowMC = getIntent().getBooleanExtra("KEY_SHOW_MC", false);
        if (isShowMC) {
            Glide.with(this).load(R.mipmap.ic_mengceng).into(ivMc);
            ivMc.setVisibility(View.VISIBLE);
        }
        // carParam must exist before initParam copies the stored values into it. The
        // refreshSaveStatus call at the end of initParam runs while the text fields are still
        // empty, so the button starts out disabled.
        carParam = new CarParam();
        initParam();
        // When auditStatus is 2, the stored audit description is shown in the tips layout; for any
        // other value the tips stay hidden.
        if (carBean.getAuditStatus() == 2) {
            tvNoPassReason.setText(carBean.getAuditDesc());
            layoutTips.setVisibility(View.VISIBLE);
        } else {
            layoutTips.setVisibility(View.GONE);
        }
        // The listeners are registered before the fields are filled, so each setText below fires
        // afterTextChanged. The button state is then re-checked once the fields hold the stored
        // values.
        etCarNumb.addTextChangedListener(this);
        edtPhoneNumber.addTextChangedListener(this);
        etOwnerName.addTextChangedListener(this);
        currentBrandId = carBean.getBrandId();
        etOwnerName.setText(carBean.getName());
        // The area code is shown with a "+" prefix, so tvCountryCode is never empty here, even
        // when the stored code is.
        tvCountryCode.setText("+" + carBean.getAreaCode());
        tvCarBrand.setText(carBean.getBrandName());
        tvCarType.setText(carBean.getCarModelName());
        edtPhoneNumber.setText(carBean.getMobile());
        etCarNumb.setText(carBean.getPlateNum());
        tvSeatNumb.setText(carBean.getSeatingCapacity() + "座");
        etOwnerName.requestFocus();
        // When a photo URL is stored, its hint icon becomes visible only if the image actually
        // loads, and stays hidden if loading fails. Returning false lets Glide go on to show the
        // result or the error as usual.
        if (!TextUtils.isEmpty(carBean.getAnnualInspectPhoto())) {
            Glide.with(this)
                    .load(carBean.getAnnualInspectPhoto())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ivCar1Hint.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ivCar1Hint.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })

                    .placeholder(R.mipmap.image_nianjian).into(ivCar1);
        } else {
            // With no stored URL, only the placeholder appears, and the hint is hidden straight
            // away because no listener will run.
            Glide.with(this).load(carBean.getAnnualInspectPhoto()).placeholder(R.mipmap.image_nianjian).into(ivCar1);
            ivCar1Hint.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(carBean.getInsuranceCertificatePhoto())) {
            Glide.with(this)
                    .load(carBean.getInsuranceCertificatePhoto())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ivCar2Hint.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ivCar2Hint.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).placeholder(R.mipmap.image_baoxian).into(ivCar2);
        } else {
            Glide.with(this).load(carBean.getInsuranceCertificatePhoto()).placeholder(R.mipmap.image_baoxian).into(ivCar2);
            ivCar2Hint.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every field the save request sends. carModelId is taken from the stored car here and
     * changed by the model picker below.
     */
    private void initParam() {
        carParam.carId = carBean.getId();
        carParam.areaCode = carBean.getAreaCode();
        carParam.insuranceCertificatePhoto = carBean.getInsuranceCertificatePhoto();
        carParam.annualInspectPhoto = carBean.getAnnualInspectPhoto();
        carParam.plateNum = carBean.getPlateNum();
        carParam.mobile = carBean.getMobile();
        carParam.name = carBean.getName();
        carParam.seatingCapacity = carBean.getSeatingCapacity();
        carParam.brandId = carBean.getBrandId();
        carParam.brandName = carBean.getBrandName();
        carParam.carModelId = carBean.getCarModelId();
        carParam.carModelName = carBean.getCarModelName();
        refreshSaveStatus();
    }

    /**
     * One handler covers every listed view. For the two photos it records the slot in
     * SHOW_WHICH_PIC before opening the dialog, because the picked image only arrives later in
     * onActivityResult.
     */
    @OnClick({R.id.back_btn, R.id.iv_car1, R.id.iv_car2, R.id.ll_country_code, R.id.iv_mc, R.id.rl_car_brand, R.id.rl_car_type, R.id.rl_seat_numb})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_car1_hint:
            case R.id.iv_car1:
                SHOW_WHICH_PIC = 1;
                showPhotoDialog();
                break;
            case R.id.iv_car2:
            case R.id.iv_car2_hint:
                SHOW_WHICH_PIC = 2;
                showPhotoDialog();
                break;
            case R.id.iv_mc:
                ivMc.setVisibility(View.GONE);
                break;
            case R.id.ll_country_code:
                intent = new Intent(this, SelectCountryActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_COUNTRY_CODE);
                break;
            case R.id.rl_car_brand:
                intent = new Intent(this, SelectCarBrandsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CAR_BRAND);
                break;
            case R.id.rl_car_type:
                // The model list depends on a brand, so the picker is refused while no brand id is
                // set.
                if (currentBrandId == 0) {
                    Toast.makeText(this, "请选择车辆品牌", 1).show();
                    return;
                }
                intent = new Intent(this, SelectCarModelActivity.class);
                // The brand id is passed as a String extra, built by concatenating it onto an
                // empty string.
                intent.putExtra("carbrandId", "" + currentBrandId);
                startActivityForResult(intent, REQUEST_CODE_CAR_TYPE);
                break;
            case R.id.rl_seat_numb:
                intent = new Intent(this, SelectCarSeatNumberActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CAR_SEAT);
                break;
        }
    }

    /**
     * Saves the camera target path and the photo slot, which onCreate restores if the activity is
     * rebuilt while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putInt("showWhichPic", SHOW_WHICH_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is checked before the null-data test. The photo was written to
        // EXTRA_OUTPUT, so the returned Intent may be null, and the image is read from
        // mCurrentPhotoPath and file instead.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            if (SHOW_WHICH_PIC == 1) {
                // Skipping both the memory and disk caches makes Glide read the new file rather
                // than an image cached earlier.
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar1);
                startUpLoadImage(file, "android_car_annualInspectPhoto");
            } else if (SHOW_WHICH_PIC == 2) {
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar2);
                startUpLoadImage(file, "android_car_insuranceCertificatePhoto");
            }
        }
        // All the remaining results carry their value in the returned Intent, so they are handled
        // only when data is non-null.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_COUNTRY_CODE:
                    CountryBean countryCode = (CountryBean) data.getSerializableExtra("countryCode");
                    if (countryCode != null) {
                        tvCountryCode.setText("+" + countryCode.getArea_code());
                        carParam.areaCode = countryCode.getArea_code();
                    }
                    break;
                case REQUEST_CODE_CAR_BRAND:
                    // The brand picker returns its CarBrandsBean under the key "countryCode", the
                    // same key the country picker uses.
                    carBrandsBean = (CarBrandsBean) data.getSerializableExtra("countryCode");
                    if (carBrandsBean != null) {
                        // Picking a different brand clears the shown model and
                        // carParam.carModelName. refreshSaveStatus then disables the button until
                        // a model of the new brand is chosen. Re-picking the same brand keeps the
                        // model.
                        if (carBrandsBean.getCarBrandId() != currentBrandId) {
                            tvCarType.setText("");
                            carParam.carModelName = null;
                        }
                        currentBrandId = carBrandsBean.getCarBrandId();
                        tvCarBrand.setText(carBrandsBean.getCarBrandName());
                        carParam.brandName = carBrandsBean.getCarBrandName();
                        carParam.brandId = carBrandsBean.getCarBrandId();
                    }
                    break;
                case REQUEST_CODE_CAR_TYPE:
                    // The model picker also returns its result under "countryCode". Both
                    // carModelName and carModelId are taken from the returned CarModelBean.
                    carModelBean = (CarModelBean) data.getSerializableExtra("countryCode");
                    if (carModelBean != null) {
                        tvCarType.setText(carModelBean.getCarModel());
                        carParam.carModelName = carModelBean.getCarModel();
                        carParam.carModelId = carModelBean.getCarBrandId();
                    }
                    break;
                case REQUEST_CODE_CAR_SEAT:
                    // The seat count defaults to 0 when the extra is missing, and 0 is ignored, so
                    // an earlier count is kept. For example, 7 shows "7座" and sets seatingCapacity
                    // to 7.
                    seatNumber = data.getIntExtra("SEAT_NUMBER", 0);
                    if (seatNumber != 0) {
                        tvSeatNumb.setText(seatNumber + "座");
                        carParam.seatingCapacity = seatNumber;
                    }
                    break;
                // A gallery pick shows the returned content Uri directly, then turns it into a
                // File through AppUtil.uri2File for the upload.
                case PHOTORESOULT:
                    if (SHOW_WHICH_PIC == 1) {
                        Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar1);
                        // This local file hides the field of the same name, so a gallery pick
                        // leaves the camera's file untouched.
                        File file = AppUtil.uri2File(data, this);
                        startUpLoadImage(file, "android_car_annualInspectPhoto");
                    } else if (SHOW_WHICH_PIC == 2) {
                        Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar2);
                        File file = AppUtil.uri2File(data, this);
                        startUpLoadImage(file, "android_car_insuranceCertificatePhoto");
                    }
                    break;
            }
        }
        // Runs after every result, including cancelled ones, so the button always reflects the
        // latest carParam.
        refreshSaveStatus();
    }

    /**
     * The object name is the guide id, then the key name, then a random UUID, so each upload gets
     * its own name. For example, guide 42 gives "42android_car_annualInspectPhoto" followed by the
     * UUID. If no guide detail is loaded yet, the stored "melvorixUid" is used instead of the guide
     * id.
     */
    private void startUpLoadImage(File file, String upLoadKeyName) {
        // uploadBuakName is the object name passed to the upload.
        String uploadBuakName;
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            String melvorixUid = AppUtil.getString(this, "melvorixUid", "");
            uploadBuakName = melvorixUid + upLoadKeyName + UUID.randomUUID();
        } else {
            uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKeyName + UUID.randomUUID();
        }
        // A new uploader is made for each photo. Slot 1 reports to upLoadImageHandler1 and slot 2
        // to upLoadImageHandler2, and latestOnly gets the slot number together with the shared
        // upLoadSerials array. If SHOW_WHICH_PIC is neither 1 nor 2, init is not called before
        // upLoadImage.
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        if (SHOW_WHICH_PIC == 1) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1), 1, file, uploadBuakName, this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 2) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2), 2, file, uploadBuakName, this, "westripdriver");
        }
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[3];

    /**
     * @Description 设置下一步按钮的状态
     */
    private void refreshSaveStatus() {
        // The two photo tests use the object keys held in carParam. A stored photo counts from the
        // start, while a newly taken one counts only after its upload handler stores the returned
        // key. Phone, plate and owner name are read from the views, with whitespace trimmed.
        if (carParam.seatingCapacity == 0 ||
                TextUtils.isEmpty(etOwnerName.getText().toString().trim()) ||
                TextUtils.isEmpty(carParam.brandName) ||
                TextUtils.isEmpty(carParam.carModelName) ||
                TextUtils.isEmpty(carParam.areaCode) ||
                TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) ||
                TextUtils.isEmpty(etCarNumb.getText().toString().trim()) ||
                TextUtils.isEmpty(tvCountryCode.getText().toString().trim()) ||
                TextUtils.isEmpty(carParam.insuranceCertificatePhoto) ||
                TextUtils.isEmpty(carParam.annualInspectPhoto)) {
            tvNextStep.setEnabled(false);
        } else {
            tvNextStep.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshSaveStatus();
    }

    /**
     * The trimmed text fields are copied into carParam only here, at save time. Before that, edits
     * reach carParam only through the checks in refreshSaveStatus, not as stored values.
     */
    @OnClick(R.id.tv_next_step)
    public void saveCarInfo() {
        carParam.name=etOwnerName.getText().toString().trim();
        carParam.mobile=edtPhoneNumber.getText().toString().trim();
        carParam.plateNum=etCarNumb.getText().toString().trim();
        // Posts the whole carParam as a JSON body, with the stored "userToken" sent as a Bearer
        // token.
        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/modefyGuidecar")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(new Gson().toJson(carParam))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An unsuccessful HTTP response is ignored. A body that is not valid JSON
                        // is only logged, so the screen stays open without a message.
                        if (response.isSuccessful()) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                // A body code of 200 closes the screen; any other code shows the
                                // server's "desc" text as a toast.
                                if (code == 200) {
                                    finish();
                                } else {
                                    Toast.makeText(ModifyCarActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //年检证明照片上传结果处理
    private Handler upLoadImageHandler1 = new Handler() {
        // Handles the result of the annual inspection photo upload. what 0 carries the object key,
        // which becomes carParam.annualInspectPhoto and hides the hint; what 1 carries an int that
        // is read but not used; what 2 shows a failure toast. Every message then re-checks the
        // button.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String objectKey = (String) msg.obj;
                    carParam.annualInspectPhoto = objectKey;
                    ivCar1Hint.setVisibility(View.GONE);
                    Toast.makeText(ModifyCarActivity.this, "上传年检证明成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    int code = (int) msg.obj;
                    break;
                case 2:
                    Toast.makeText(ModifyCarActivity.this, "上传年检证明失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            refreshSaveStatus();
        }
    };

    //保险证明照片上传结果处理
    private Handler upLoadImageHandler2 = new Handler() {
        // Handles the insurance photo upload with the same message codes as upLoadImageHandler1. A
        // what of 0 stores the key in carParam.insuranceCertificatePhoto.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String objectKey = (String) msg.obj;
                    carParam.insuranceCertificatePhoto = objectKey;
                    Toast.makeText(ModifyCarActivity.this, "上传保险证明成功", Toast.LENGTH_SHORT).show();
                    ivCar2Hint.setVisibility(View.GONE);
                    break;
                case 1:
                    int code = (int) msg.obj;
                    break;
                case 2:
                    Toast.makeText(ModifyCarActivity.this, "上传保险证明失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            refreshSaveStatus();
        }
    };

    /**
     * The photo slot being filled: 1 is the annual inspection photo in ivCar1, and 2 is the
     * insurance photo in ivCar2. It stays 0 until a photo is tapped or a saved value is restored.
     */
    private int SHOW_WHICH_PIC;

    /**
     * Builds a new dialog on each call and stores it in the dialog field, which the three button
     * listeners use to close it.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection opens a gallery chooser; its
                // result comes back under PHOTORESOULT.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ModifyCarActivity.this.startActivityForResult(intent, PHOTORESOULT);
                dialog.cancel();
            }
        });
        diolog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        diolog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera starts only after the permission check grants access. The dialog is
                // cancelled at once, without waiting for that result.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        // The dialog takes the full width and wraps its height, with the menu animation style
        // applied to its window.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window's y offset is set to the display height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);

        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 检测拍照权限
     */
    private void checkCameraPerssiom() {
        // Asks for the CAMERA runtime permission through AndPermission. takePhotoNoCompress runs
        // only when it is granted, and a denial does nothing.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        takePhotoNoCompress();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    /**
     * 拍照，照片不压缩
     */
    public void takePhotoNoCompress() {
        // Nothing happens when no activity can handle the capture intent.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The photo is named after the current time in milliseconds and placed at the root of
            // external storage, for example "1700000000000.jpg".
            File photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            file = photoFile;
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // The camera gets a Uri from FileProvider7 for the file as EXTRA_OUTPUT, so it writes
            // the full-size image there, and onActivityResult reads it back through file and
            // mCurrentPhotoPath.
            Uri imageUri = FileProvider7.getUriForFile(ModifyCarActivity.this, photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

}
