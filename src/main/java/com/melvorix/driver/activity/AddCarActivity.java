/*
 * Collects a driver's car details (owner, phone with area code, plate, brand, model, seat count
 * and two document photos) and posts them to the server as one JSON object. Picker screens return
 * brand, model, seat count and country code through onActivityResult, and each photo is taken by
 * camera or gallery and uploaded at once, with the upload result arriving on one of two Handlers.
 * Every input path (text watchers, picker results, upload messages) ends in refreshSaveStatus, so
 * the next-step button is enabled only once all values and both photo references are present.
 * SHOW_WHICH_PIC is the shared state that tells the dialog, result and upload code which photo
 * slot is being filled, and it survives recreation through the saved instance state.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Activity;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarBrandsBean;
import com.melvorix.driver.bean.CarModelBean;
import com.melvorix.driver.bean.CarParam;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_owner_name)
    EditText etOwnerName;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.iv_car1)
    ImageView ivCar1;
    @BindView(R.id.iv_car2)
    ImageView ivCar2;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.et_car_numb)
    EditText etCarNumb;
    @BindView(R.id.rl_car_brand)
    RelativeLayout rlCarBrand;
    @BindView(R.id.rl_car_type)
    RelativeLayout rlCarType;
    @BindView(R.id.rl_seat_numb)
    RelativeLayout rlSeatNumb;
    @BindView(R.id.tv_seat_numb)
    TextView tvSeatNumb;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.ll_country_code)
    LinearLayout llCountryCode;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    /**
     * Request codes are distinct so onActivityResult can route each returned result by its code
     * alone.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 1;
    private final int REQUEST_CODE_CAR_BRAND = 2;
    private final int REQUEST_CODE_CAR_TYPE = 3;
    private final int REQUEST_CODE_CAR_SEAT = 4;
    private final int PHOTORESOULT = 5;
    private final int REQUEST_CODE_TAKE_PHOTO = 6;
    /**
     * Photo slot being filled: 1 is the annual inspection photo shown in ivCar1, 2 is the
     * insurance certificate photo shown in ivCar2. It is set before the dialog opens and read
     * again when the result and upload come back.
     */
    private int SHOW_WHICH_PIC;
    private Dialog dialog;
    /**
     * Absolute path of the file the camera writes into; kept as a string so it can be saved in the
     * Bundle and the file rebuilt after recreation.
     */
    private String mCurrentPhotoPath;
    private File file;
    /**
     * Request body built up step by step: pickers and uploads fill their fields as they return,
     * and saveCarInfo adds the text fields just before sending.
     */
    private CarParam carParam;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    private CarBrandsBean carBrandsBean;
    private CarModelBean carModelBean;
    private int seatNumber;
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;

    /**
     * Receives upload messages for slot 1. A message with what 0 stores its string in
     * carParam.annualInspectPhoto, which refreshSaveStatus needs to be non-empty.
     */
    private Handler upLoadImageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 上传进度
                case 1:
                    int percent = (int) msg.obj;
                    break;
                // 上传成功
                case 0:
                    // Storing the returned string here is what makes this photo count as present
                    // for the enable check below.
                    carParam.annualInspectPhoto = (String) msg.obj;
                    hideLoadingView();
                    break;
                case 2:
                    Toast.makeText(AddCarActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    //上传图片失败
                    hideLoadingView();
                    break;
            }
            // Runs for every message, including progress messages, so the button state always
            // follows the latest photo fields.
            refreshSaveStatus();
        }
    };

    /**
     * Same protocol as upLoadImageHandler1, but success fills carParam.insuranceCertificatePhoto
     * for slot 2.
     */
    private Handler upLoadImageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 上传进度
                case 1:
                    int percent = (int) msg.obj;
                    break;
                // 上传成功
                case 0:
                    carParam.insuranceCertificatePhoto = (String) msg.obj;
                    hideLoadingView();
                    break;
                case 2:
                    Toast.makeText(AddCarActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    //上传图片失败
                    hideLoadingView();
                    break;
            }
            refreshSaveStatus();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be destroyed while the camera app is in front, so the pending photo
        // path and slot are restored here before the camera result arrives.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
            SHOW_WHICH_PIC = savedInstanceState.getInt("showWhichPic", SHOW_WHICH_PIC);
        }
        setContentView(R.layout.activity_add_car);
        ButterKnife.bind(this);
        etOwnerName.addTextChangedListener(this);
        etCarNumb.addTextChangedListener(this);
        edtPhoneNumber.addTextChangedListener(this);
        // A fresh CarParam on every creation, so picker and photo values not kept in the saved
        // Bundle start empty again.
        carParam = new CarParam();
        etOwnerName.requestFocus();
    }

    @OnClick({R.id.back_btn, R.id.iv_car1, R.id.iv_car2, R.id.ll_country_code, R.id.rl_car_brand, R.id.rl_car_type, R.id.rl_seat_numb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_car1:
                SHOW_WHICH_PIC = 1;
                showPhotoDialog();
                break;
            case R.id.iv_car2:
                SHOW_WHICH_PIC = 2;
                showPhotoDialog();
                break;
            case R.id.ll_country_code:
                Intent intent1 = new Intent(this, SelectCountryActivity.class);
                startActivityForResult(intent1, REQUEST_SELECT_COUNTRY_CODE);
                break;
            case R.id.rl_car_brand:
                Intent intent2 = new Intent(this, SelectCarBrandsActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_CAR_BRAND);
                break;
            case R.id.rl_car_type:
                // Models are listed per brand, so the model picker is refused until a brand exists
                // and gets that brand's id as a string extra.
                if (carBrandsBean == null) {
                    Toast.makeText(this, "请选择车辆品牌", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent3 = new Intent(this, SelectCarModelActivity.class);
                intent3.putExtra("carbrandId", "" + carBrandsBean.getCarBrandId());
                startActivityForResult(intent3, REQUEST_CODE_CAR_TYPE);
                break;
            case R.id.rl_seat_numb:
                Intent intent4 = new Intent(this, SelectCarSeatNumberActivity.class);
                startActivityForResult(intent4, REQUEST_CODE_CAR_SEAT);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putInt("showWhichPic", SHOW_WHICH_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked outside the data != null block because a capture started with EXTRA_OUTPUT can
        // finish without a result Intent. The photo is read from mCurrentPhotoPath and file
        // instead. This code has no case in the switch below, so it is never handled twice.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (SHOW_WHICH_PIC == 1) {
                // Memory and disk caching are off so a new photo at a reused path or slot is not
                // replaced by an older cached image.
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar1);
                startUpLoadImage(file, "android_car_annualInspectPhoto");
            } else if (SHOW_WHICH_PIC == 2) {
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar2);
                startUpLoadImage(file, "android_car_insuranceCertificatePhoto");
            }
        }
        if (data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_COUNTRY_CODE:
                    CountryBean countryBean = (CountryBean) data.getSerializableExtra("countryCode");
                    if (countryBean != null) {
                        tvCountryCode.setText("+" + countryBean.getArea_code());
                        carParam.areaCode = countryBean.getArea_code();
                    }
                    break;
                case REQUEST_CODE_CAR_BRAND:
                    // The chosen brand is read from the extra named "countryCode", the same key
                    // the country and model results use.
                    carBrandsBean = (CarBrandsBean) data.getSerializableExtra("countryCode");
                    if (carBrandsBean != null) {
                        tvCarBrand.setText(carBrandsBean.getCarBrandName());
                        carParam.brandName = carBrandsBean.getCarBrandName();
                        carParam.brandId = carBrandsBean.getCarBrandId();
                        // A model belongs to a brand, so a new brand needs a new model choice.
                        carModelBean = null;
                        tvCarType.setText("");
                    }
                    break;
                case REQUEST_CODE_CAR_TYPE:
                    carModelBean = (CarModelBean) data.getSerializableExtra("countryCode");
                    if (carModelBean != null) {
                        tvCarType.setText(carModelBean.getCarModel());
                        carParam.carModelName = carModelBean.getCarModel();
                        // carModelId is taken from getCarBrandId of the model bean, as the code
                        // stands.
                        carParam.carModelId = carModelBean.getCarBrandId();
                    }
                    break;
                case REQUEST_CODE_CAR_SEAT:
                    // Zero is the default when no extra is present, and it is treated as "no seat
                    // count chosen". For example 7 is shown as "7座" and stored as seatingCapacity
                    // 7.
                    seatNumber = data.getIntExtra("SEAT_NUMBER", 0);
                    if (seatNumber != 0) {
                        tvSeatNumb.setText(seatNumber + "座");
                        carParam.seatingCapacity = seatNumber;
                    }
                    break;
                // Gallery result: the image URI comes in data.getData() and is converted to a File
                // for upload.
                case PHOTORESOULT:
                    if (SHOW_WHICH_PIC == 1) {
                        Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCar1);
                        // A local variable that shadows the file field, so the camera file kept in
                        // the field is not replaced by the gallery pick.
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
        // Runs after every result, including cancelled ones, so the button reflects the current
        // state.
        refreshSaveStatus();
    }

    private void startUpLoadImage(File file, String upLoadKey) {
        // The loading view stays up until the matching Handler receives success (0) or failure
        // (2).
        showLoadingView();
        String upLoadImageName;
        // The object name is an id prefix, then the upload key, then a random UUID, so repeated
        // uploads for the same slot get distinct names. For example guideId 42 with the slot 1 key
        // gives "42android_car_annualInspectPhoto" followed by a UUID. Without guide details, the
        // uid stored under "melvorixUid" is used as the prefix.
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            String uid = AppUtil.getString(this, "melvorixUid", "");
            upLoadImageName = uid + upLoadKey + UUID.randomUUID();
        } else {
            upLoadImageName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKey + UUID.randomUUID();
        }

        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        // The slot picks the Handler. latestOnly also receives upLoadSerials and the slot index,
        // so results can be matched to each slot's latest upload.
        if (SHOW_WHICH_PIC == 1) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1), 0, file, upLoadImageName, this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 2) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2), 0, file, upLoadImageName, this, "westripdriver");
        }
        // Uploads start only after init has been given the handler, file and name.
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[3];

    /**
     * Enables the next step only when every required value is present. Text fields are checked
     * after trimming.
     */
    private void refreshSaveStatus() {
        // Required values are the seat count, the brand and model beans, the area code, the
        // trimmed phone, plate, country code and owner name, and both uploaded photo strings. If
        // any one is missing or blank, the button is disabled.
        if (seatNumber == 0 || carBrandsBean == null || carModelBean == null || TextUtils.isEmpty(carParam.areaCode) || TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) || TextUtils.isEmpty(etCarNumb.getText().toString().trim()) || TextUtils.isEmpty(tvCountryCode.getText().toString().trim()) || TextUtils.isEmpty(etOwnerName.getText().toString().trim()) || TextUtils.isEmpty(carParam.insuranceCertificatePhoto) || TextUtils.isEmpty(carParam.annualInspectPhoto)) {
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
        // Called for each of the three watched EditTexts, so typing or clearing any of them
        // re-evaluates the button at once.
        refreshSaveStatus();
    }

    @OnClick(R.id.tv_next_step)
    public void saveCarInfo() {
        // Text fields are copied in only here, trimmed, because the watchers re-check the button
        // but do not write into carParam.
        carParam.name = etOwnerName.getText().toString().trim();
        carParam.mobile = edtPhoneNumber.getText().toString().trim();
        carParam.plateNum = etCarNumb.getText().toString().trim();
        showLoadingView();
        // The user token is read from preferences with an empty default and sent as a Bearer
        // header, and the whole CarParam is serialized to JSON as the body.
        PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/addCars")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", "")).upJson(new Gson().toJson(carParam));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a "code" of 200 in the JSON body closes the screen. Any other code shows
                // the server's "desc" text and keeps the form open.
                if (response.isSuccessful()) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("code") == 200) {
                            finish();
                        } else {
                            Toast.makeText(AddCarActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or lacks "code", is only logged. The user
                        // sees no message, but onFinish still hides the loading view.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(AddCarActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and error, so the loading view shown before the
                // request is always removed.
                hideLoadingView();
            }
        });
    }

    /**
     * 显示选择图片来源的对话框
     */
    private void showPhotoDialog() {
        // A new Dialog is built on every call and kept in the field, so the button listeners
        // cancel the dialog that is currently shown.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                // 设置文件类型
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The gallery result comes back under PHOTORESOULT, where SHOW_WHICH_PIC, set
                // before the dialog opened, picks the slot.
                startActivityForResult(intentFromGallery, PHOTORESOULT);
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
                // The camera starts only after the permission is granted, so the dialog is closed
                // right away and does not wait for the permission result.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height with a full width and wrap_content height places
        // the dialog as a sheet at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void checkCameraPerssiom() {
        // Only the granted branch takes a photo. A denial leaves the form unchanged, with no
        // message to the user.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    // Camera permission is allowed.
                    takePhotoNoCompress();
                })
                .onDenied(permissions -> {
                    // Camera permission is not allowed.
                })
                .start();
    }

    /**
     * 拍摄不压缩照片
     */
    public void takePhotoNoCompress() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机存在
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            //文件对象
            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            mCurrentPhotoPath = file.getAbsolutePath();
            //图片路径对象
            Uri fileUri = FileProvider7.getUriForFile(this, file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

}
