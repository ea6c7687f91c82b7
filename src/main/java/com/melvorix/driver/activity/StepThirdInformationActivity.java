/*
 * Collects and submits the vehicle step of a driver's registration: brand, model, seat count,
 * plate number, first factory date and six photos. onCreate restores the pending photo path and
 * slot, binds views and listeners in initView, then initData fetches the saved guide record and
 * prefills any step-3 values. Brand and model come back from child activities through
 * onActivityResult, date and seats from the PickerViewUtils callback, and photos from the camera
 * or gallery. Each photo is uploaded through BosUpLoadImageUtil, which reports to a per-slot
 * Handler that stores the returned URL. checkNextBtn recomputes the isNext flag after every
 * change, and the next-step click validates, posts the step as JSON and opens step four.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarBrandsBean;
import com.melvorix.driver.bean.CarModelBean;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.requestbean.StepThirdInfoRequestBean;
import com.melvorix.driver.requestbean.StepThirdRequestBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.PickerViewUtils;
import com.melvorix.driver.view.ObservableScrollView;
import com.white.progressview.HorizontalProgressView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//司机详细信息第三步--车辆信息

public class StepThirdInformationActivity extends BaseActivity {
	/**
	 * These four flags record whether the factory date, seat count, brand and model hold real
	 * values. They are set by the server prefill, the picker callback or onActivityResult, and are
	 * read by checkNextBtn and by the next-step checks.
	 */
	private boolean isSelectBirthday = false;
	private boolean isSelectSeatNumber = false;
	private boolean isSelectBrands = false;
	private boolean isSelectCarMode = false;
	private PickerViewUtils pickerViewUtils;// 日期，座位数
	private TextView tvNextStep;	//下一步
	private RelativeLayout rlVehicleBrandsLayout;	//车辆品牌
	private RelativeLayout rlCarModeLayout;	//车型
	private RelativeLayout rlCarFactoryLayout;	//首次出厂
	private RelativeLayout rlFailShadeLayout1;	//上传失败的遮罩
	private RelativeLayout rlFailShadeLayout2;	//上传失败的遮罩
	private RelativeLayout rlFailShadeLayout3;	//上传失败的遮罩
	private RelativeLayout rlFailShadeLayout4;	//上传失败的遮罩
	private RelativeLayout rlFailShadeLayout5;	//上传失败的遮罩
	private RelativeLayout rlFailShadeLayout6;	//上传失败的遮罩
	private TextView tvVehicleBrandsName;
	private TextView tvCarModeName;
	private TextView tvCarFactoryName;
	private TextView tvSeatNumberName;
	private EditText edtNumberPlate;	//车牌号
	/**
	 * Compared by brand id when a new brand comes back, so that a changed brand resets the model
	 * and seat fields to their prompts.
	 */
	private CarBrandsBean mPreviousBrandsBean;//先前选择的Bean对象
	/**
	 * Non-null whenever isSelectBrands is true. Its id is passed to the model picker and is sent
	 * as brandId on submit.
	 */
	private CarBrandsBean carBrandsBean;
	/**
	 * Holds the model id through setCarBrandId/getCarBrandId. The prefill builds it with only that
	 * id, and the model picker returns a full bean that also supplies carClass.
	 */
	private CarModelBean carModelBean;

	/**
	 * Request codes 10 and 11 are distinct from PHOTORESOULT (3) and REQUEST_CODE_TAKE_PHOTO
	 * (0x110), so onActivityResult can tell the four results apart.
	 */
	private static final int REQUEST_CODE_CAR_TYPE = 0X000A;//Brands
	private static final int REQUEST_CODE_CAR_MODE = 0X000b;//carModel

	/**
	 * Request code for the gallery pick started in showPhotoDialog.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Success overlay for each slot. It is shown when a slot has a finished upload, from the
	 * prefill or handler case 0, and hidden as soon as a new image is chosen or an upload fails.
	 */
	private RelativeLayout rlShadeLayout1;
	private RelativeLayout rlShadeLayout2;
	private RelativeLayout rlShadeLayout3;
	private RelativeLayout rlShadeLayout4;
	private RelativeLayout rlShadeLayout5;
	private RelativeLayout rlShadeLayout6;
	private HorizontalProgressView progress1; //进度条
	private HorizontalProgressView progress2; //进度条
	private HorizontalProgressView progress3; //进度条
	private HorizontalProgressView progress4; //进度条
	private HorizontalProgressView progress5; //进度条
	private HorizontalProgressView progress6; //进度条
	/**
	 * Uploaded URL per slot, in order: main, passenger area, trunk, service area, back and
	 * purchase proof. The field is set to empty when a new image is picked and refilled by that
	 * slot's handler on success. Every one must be non-empty before submit.
	 */
	private String upLoadImageUrl1;
	private String upLoadImageUrl2;
	private String upLoadImageUrl3;
	private String upLoadImageUrl4;
	private String upLoadImageUrl5;
	private String upLoadImageUrl6;

	/**
	 * Tapping one of these sets SHOW_WHICH_PIC to its slot and opens the photo chooser.
	 */
	private ImageView ivCarPhoto1;
	private ImageView ivCarPhoto2;
	private ImageView ivCarPhoto3;
	private ImageView ivCarPhoto4;
	private ImageView ivCarPhoto5;
	private ImageView ivCarPhoto6;


	/**
	 * Empty-slot hint layouts, hidden once a slot shows an image. Slot 6 has no such layout.
	 */
	private LinearLayout llPhotoLayout11;
	private LinearLayout llPhotoLayout12;
	private LinearLayout llPhotoLayout13;
	private LinearLayout llPhotoLayout14;
	private LinearLayout llPhotoLayout15;
	/**
	 * Last result of checkNextBtn. The submit request is sent only while this is true.
	 */
	private boolean isNext = false;
	/**
	 * Static, so it is shared by every instance of this activity. It names the slot (1 to 6) that
	 * the pending camera or gallery result belongs to, and it is also saved in the instance state
	 * so the result still reaches the right slot after recreation.
	 */
	private static int SHOW_WHICH_PIC = 1;

	private LoadingDialogUtil loadingDialogUtil;

	/**
	 * Non-empty when the caller marks a rejected audit. It enables the reject-tip panels and
	 * scroll toggling, and is forwarded to step four.
	 */
	private String auditNotPassed;
	private LinearLayout llAuditNotPassLayout;
	/**
	 * Height in pixels of the inline reject panel, measured once after layout. It stays 0 until
	 * then, and it is the scroll threshold for showing the top copy.
	 */
	public int llAuditNotPassLayoutHeight;
	private LinearLayout llAuditNotPassTopLayout;
	/**
	 * Passed through unchanged to step four when present.
	 */
	private String liViCityId;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may write its file while this activity is destroyed, so the path and slot are
		// restored before anything else. The File is rebuilt from the path so the camera branch of
		// onActivityResult can upload it.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			if (mCurrentPhotoPath != null) {
				file = new File(mCurrentPhotoPath);
			}
			SHOW_WHICH_PIC = savedInstanceState.getInt("showWhichPic", SHOW_WHICH_PIC);
		}

		setContentView(R.layout.activity_step_third_information_page);
		// Keeps the keyboard closed on entry, even though the plate field can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loadingDialogUtil = new LoadingDialogUtil(this);

		auditNotPassed = getIntent().getStringExtra("auditNotPassed");
		liViCityId = getIntent().getStringExtra("liViCityId");
		// Created here and used only when the next-step click serializes the request.
		gson = new Gson();

		// initView must run before initData, because the network callback writes into views that
		// initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only what the camera round trip needs. Picker choices and upload URLs are not
		// saved here.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		outState.putInt("showWhichPic", SHOW_WHICH_PIC);
	}

	/**
	 * Sends a GET for the guide record with the stored bearer token and prefills this step from
	 * auditInfo.step3. Only onSuccess is handled. A reply whose code is not 200, or one missing
	 * step3, leaves the form untouched, and a JSON error is only printed.
	 */
	private void initData() {
		// Defaults to an empty token if none was stored, which still sends "Bearer " as the
		// header.
		String userToken = AppUtil.getString( StepThirdInformationActivity.this, "userToken", "");
		GetRequest<String> getRequest = OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
				.headers("Authorization", "Bearer " + userToken);
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String body = response.body();
				try {
					JSONObject jsonObject1 = new JSONObject(body);

					// getInt and getString throw JSONException when the key is missing, which
					// lands in the catch below.
					int code = jsonObject1.getInt("code");
					String desc = jsonObject1.getString("desc");
					if (code == 200) {
						//查询向导详细信息
						GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);

						if(guideDetailInfoBean != null && guideDetailInfoBean.auditInfo !=null){
							// Replaces the shared static record. startUpLoadImage uses it for
							// upload key prefixes, and initView reads it on later creations.
							// initView has already run for this instance, so its reject panels use
							// the record cached before this response.
							GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;

							if(GuideDetailInfo.mCurrentGuideDetailInfo!=null&& GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo!=null
									&&GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3!=null){

								// A saved brand also becomes mPreviousBrandsBean. Picking a
								// different brand id later therefore resets the model and seats,
								// while picking the same brand keeps them.
								if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.brandName)){
									isSelectBrands = true;
									carBrandsBean = new CarBrandsBean();
									carBrandsBean.setCarBrandName(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.brandName);
									carBrandsBean.setCarBrandId(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.brandId);

									//先前选择的对象也
									mPreviousBrandsBean=carBrandsBean;
								}

								// Seats count as set only when the stored value is above 0. The
								// text gets a one-character suffix, for example 7 becomes "7座".
								// The submit code strips the last character again, so it sends
								// "7".
								if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.seatingCapacity >0){
									//座位数
									isSelectSeatNumber = true;
									tvSeatNumberName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.seatingCapacity+"座");
									tvSeatNumberName.setTextColor(getResources().getColor( R.color.colorBlack1));

								}
								if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.brandName)){
									//品牌名
									tvVehicleBrandsName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.brandName);
									tvVehicleBrandsName.setTextColor(getResources().getColor( R.color.colorBlack1));
								}
								// The model bean is created with only the id. carClass stays
								// unset, and it is sent as whatever CarModelBean holds by default.
								if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.carModelName)){
									//设置车型
									isSelectCarMode = true;
									tvCarModeName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.carModelName);
									tvCarModeName.setTextColor(getResources().getColor( R.color.colorBlack1));

									carModelBean = new CarModelBean();
									carModelBean.setCarBrandId(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.carModelId);
								}
								if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.exFactoryDate)){
									//设置首次岀库日期
									isSelectBirthday = true;
									tvCarFactoryName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.exFactoryDate);
									tvCarFactoryName.setTextColor(getResources().getColor( R.color.colorBlack1));
								}
								//车牌号
								edtNumberPlate.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.plateNum);
								edtNumberPlate.setSelection(edtNumberPlate.getText().length());
								// A prefilled slot counts as complete. The URL is stored, a
								// thumbnail variant from AppUtil.getThumbnailUrl is shown with
								// Glide memory and disk caching off, the hint is hidden and the
								// success overlay is shown.
								upLoadImageUrl1 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.majorPhoto;
								if (!TextUtils.isEmpty(upLoadImageUrl1)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl1, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto1);
									llPhotoLayout11.setVisibility(View.GONE);
									rlShadeLayout1.setVisibility(View.VISIBLE);
								}
								upLoadImageUrl2 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.innerPassengerPhoto;
								if (!TextUtils.isEmpty(upLoadImageUrl2)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl2, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto2);
									llPhotoLayout12.setVisibility(View.GONE);
									rlShadeLayout2.setVisibility(View.VISIBLE);
								}
								upLoadImageUrl3 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.trunkPhoto;
								if (!TextUtils.isEmpty(upLoadImageUrl3)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl3, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto3);
									llPhotoLayout13.setVisibility(View.GONE);
									rlShadeLayout3.setVisibility(View.VISIBLE);
								}
								upLoadImageUrl4 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.innerServicePhoto;
								if (!TextUtils.isEmpty(upLoadImageUrl4)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl4, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto4);
									llPhotoLayout14.setVisibility(View.GONE);
									rlShadeLayout4.setVisibility(View.VISIBLE);
								}
								upLoadImageUrl5 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.backPhoto;
								if (!TextUtils.isEmpty(upLoadImageUrl5)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl5, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto5);
									llPhotoLayout15.setVisibility(View.GONE);
									rlShadeLayout5.setVisibility(View.VISIBLE);
								}
								// Slot 6 has no hint layout, so only its overlay changes.
								upLoadImageUrl6 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step3.purchaseProof;
								if (!TextUtils.isEmpty(upLoadImageUrl6)) {
									String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl6, "@h_460");
									Glide.with(StepThirdInformationActivity.this).load(photoThumbnail).placeholder(R.mipmap.place_personal_information).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto6);
									rlShadeLayout6.setVisibility(View.VISIBLE);
								}
								// Runs once after all prefill so the button colour and isNext
								// match the restored state.
								checkNextBtn();

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds every view, builds the reject-tip panels when this is a resubmission, and wires all
	 * click, scroll, picker and text listeners. Photo slots, pickers and submit all work only
	 * through the fields assigned here.
	 */
	private void initView() {
		rlFailShadeLayout5 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout5);
		rlFailShadeLayout4 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout4);
		rlFailShadeLayout3 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout3);
		rlFailShadeLayout2 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout2);
		rlFailShadeLayout1 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout1);
		rlFailShadeLayout6 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout6);

		llAuditNotPassTopLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_top_layout);
		llAuditNotPassLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_layout);
		// Tips are built only when a guide record was already cached with rejectTips and the
		// caller passed auditNotPassed. Only tips whose auditInfoStep is 3 are used.
		if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null
				&& GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips != null && !TextUtils.isEmpty(auditNotPassed)){
			// For each step-3 tip this adds two inflated rows: a fixed header row, then a row
			// holding the tip text. The inline panel becomes visible only if at least one matching
			// tip exists.
			for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); i++) {
				if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 3 ){
					View view1 = View.inflate(StepThirdInformationActivity.this, R.layout.item_step_not_pass_layout, null);
					TextView tvAuditNotPassReson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
					tvAuditNotPassReson.setText("审核不通过原因：");
					llAuditNotPassLayout.addView(view1);

					view1 = View.inflate(StepThirdInformationActivity.this, R.layout.item_step_not_pass_layout, null);
					tvAuditNotPassReson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);

					// The cast requires the tip TextView's parent in item_step_not_pass_layout to
					// be a RelativeLayout. The reason row is indented 25dp and spaced 2dp from the
					// header.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditNotPassReson.getLayoutParams();
					layoutParams.leftMargin = AppUtil.dip2px(StepThirdInformationActivity.this, 25f);
					layoutParams.topMargin = AppUtil.dip2px(StepThirdInformationActivity.this, 2f);
					tvAuditNotPassReson.setLayoutParams(layoutParams);

					tvAuditNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip);
					llAuditNotPassLayout.addView(view1);
					llAuditNotPassLayout.setVisibility(View.VISIBLE);
				}
			}

			// Builds an identical second set of rows for the sticky top panel, because one
			// inflated view can have only one parent.
			for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); i++) {
				if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 3 ){
					View view1 = View.inflate(StepThirdInformationActivity.this, R.layout.item_step_not_pass_layout, null);
					TextView tvAuditNotPassReson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
					tvAuditNotPassReson.setText("审核不通过原因：");
					llAuditNotPassTopLayout.addView(view1);

					view1 = View.inflate(StepThirdInformationActivity.this, R.layout.item_step_not_pass_layout, null);
					tvAuditNotPassReson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditNotPassReson.getLayoutParams();
					layoutParams.leftMargin = AppUtil.dip2px(StepThirdInformationActivity.this, 25f);
					layoutParams.topMargin = AppUtil.dip2px(StepThirdInformationActivity.this, 2f);
					tvAuditNotPassReson.setLayoutParams(layoutParams);

					tvAuditNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip);
					llAuditNotPassTopLayout.addView(view1);
				}
			}

			// The height is only known after layout. The listener removes itself so the height is
			// captured exactly once.
			llAuditNotPassLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					llAuditNotPassLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					llAuditNotPassLayoutHeight = llAuditNotPassLayout.getHeight();
					System.out.println("ObservableScrollView stepone::  " + llAuditNotPassLayoutHeight);
				}
			});
		}

		ObservableScrollView myScroll = (ObservableScrollView) findViewById(R.id.my_scroll);
		// When this is a resubmission, the top copy appears once the scroll offset reaches the
		// inline panel's height and the inline panel is visible. With a 300px panel, y = 299 hides
		// it and y = 300 shows it.
		myScroll.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				if(!TextUtils.isEmpty(auditNotPassed)){
					if ((y) >= llAuditNotPassLayoutHeight && llAuditNotPassLayout.getVisibility() == View.VISIBLE) {
						llAuditNotPassTopLayout.setVisibility(View.VISIBLE);
					} else{
						llAuditNotPassTopLayout.setVisibility(View.GONE);
					}
				}
			}
		});

		rlShadeLayout1 = (RelativeLayout) findViewById(R.id.rl_shade_layout1);
		rlShadeLayout2 = (RelativeLayout) findViewById(R.id.rl_shade_layout2);
		rlShadeLayout3 = (RelativeLayout) findViewById(R.id.rl_shade_layout3);
		rlShadeLayout4 = (RelativeLayout) findViewById(R.id.rl_shade_layout4);
		rlShadeLayout5 = (RelativeLayout) findViewById(R.id.rl_shade_layout5);
		rlShadeLayout6 = (RelativeLayout) findViewById(R.id.rl_shade_layout6);


		progress1 = (HorizontalProgressView) findViewById(R.id.progress1);
		progress2 = (HorizontalProgressView) findViewById(R.id.progress2);
		progress3 = (HorizontalProgressView) findViewById(R.id.progress3);
		progress4 = (HorizontalProgressView) findViewById(R.id.progress4);
		progress5 = (HorizontalProgressView) findViewById(R.id.progress5);
		progress6 = (HorizontalProgressView) findViewById(R.id.progress6);

		llPhotoLayout11 = (LinearLayout) findViewById(R.id.ll_photo_layout1);
		llPhotoLayout12 = (LinearLayout) findViewById(R.id.ll_photo_layout2);
		llPhotoLayout13 = (LinearLayout) findViewById(R.id.ll_photo_layout3);
		llPhotoLayout14 = (LinearLayout) findViewById(R.id.ll_photo_layout4);
		llPhotoLayout15 = (LinearLayout) findViewById(R.id.ll_photo_layout5);

		// Picker results arrive here. Type 14 fills the factory date and type 28 fills the seat
		// count, while any other type changes no field. The button state is recomputed in every
		// case.
		pickerViewUtils = new PickerViewUtils(this, new PickerViewUtils.onPreViewListener() {
			@Override
			public void onPreviewBack(String name, int categoryId, int type) {
				//判断出厂日期时间
				if (type == 14) {
					isSelectBirthday = true;
					tvCarFactoryName.setText(name);
					tvCarFactoryName.setTextColor(getResources().getColor(R.color.colorBlack1));
				}
				//判断座位数
				if (type == 28) {
					isSelectSeatNumber = true;
					tvSeatNumberName.setText(name);
					tvSeatNumberName.setTextColor(getResources().getColor(R.color.colorBlack1));
				}

				checkNextBtn();

			}
		});


		RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				AppUtil.hideKeyBoard(StepThirdInformationActivity.this);
				finish();
			}
		});

		rlVehicleBrandsLayout = (RelativeLayout) findViewById(R.id.rl_vehicle_brands_layout);

		// The brand is picked in a separate activity, and the chosen bean returns under
		// REQUEST_CODE_CAR_TYPE.
		rlVehicleBrandsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				AppUtil.hideKeyBoard(StepThirdInformationActivity.this);
				// 选择车辆品牌页面
				Intent intent = new Intent(StepThirdInformationActivity.this, SelectCarBrandsActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CAR_TYPE);
			}
		});

		tvVehicleBrandsName = (TextView) findViewById(R.id.tv_vehicle_brands_name);

		rlCarModeLayout = (RelativeLayout) findViewById(R.id.rl_car_mode_layout);

		rlCarModeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				AppUtil.hideKeyBoard(StepThirdInformationActivity.this);
				// 选择车型页面，需先选择品牌
				if (!isSelectBrands) {
					Toast.makeText(StepThirdInformationActivity.this, "请选择车辆品牌", Toast.LENGTH_LONG).show();
				} else {
					//去车型
					Intent intent = new Intent(StepThirdInformationActivity.this, SelectCarModelActivity.class);
					intent.putExtra("carbrandId", carBrandsBean.getCarBrandId() + "");
					startActivityForResult(intent, REQUEST_CODE_CAR_MODE);
				}
			}
		});

		tvCarModeName = (TextView) findViewById(R.id.tv_car_mode_name);

		rlCarFactoryLayout = (RelativeLayout) findViewById(R.id.rl_car_factory_layout);

		rlCarFactoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The factory date uses the picker's showBirthDay dialog, and the result comes
				// back as type 14 in the callback above.
				pickerViewUtils.showBirthDay();
			}
		});

		tvCarFactoryName = (TextView) findViewById(R.id.tv_car_factory_name);

		edtNumberPlate = (EditText) findViewById(R.id.edt_number_plate);

		edtNumberPlate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke recomputes the button state, so clearing the plate turns the
				// button grey immediately.
				checkNextBtn();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		RelativeLayout rlSeatNumberLayout = (RelativeLayout) findViewById(R.id.rl_seat_number_layout);

		rlSeatNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerViewUtils.showSeatNumber();
			}
		});
		tvSeatNumberName = (TextView) findViewById(R.id.tv_seat_number_name);

		ivCarPhoto1 = (ImageView) findViewById(R.id.iv_car_photo1);
		ivCarPhoto2 = (ImageView) findViewById(R.id.iv_car_photo2);
		ivCarPhoto3 = (ImageView) findViewById(R.id.iv_car_photo3);
		ivCarPhoto4 = (ImageView) findViewById(R.id.iv_car_photo4);
		ivCarPhoto5 = (ImageView) findViewById(R.id.iv_car_photo5);
		ivCarPhoto6 = (ImageView) findViewById(R.id.iv_car_photo6);

		// Each photo slot only records its number in SHOW_WHICH_PIC before the shared chooser
		// opens. The result handler and startUpLoadImage both read that number to pick the slot.
		ivCarPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 1;
				showPhotoDialog();
			}
		});

		ivCarPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 2;
				showPhotoDialog();
			}
		});

		ivCarPhoto3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 3;
				showPhotoDialog();
			}
		});

		ivCarPhoto4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 4;
				showPhotoDialog();
			}
		});

		ivCarPhoto5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 5;
				showPhotoDialog();
			}
		});

		ivCarPhoto6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SHOW_WHICH_PIC = 6;
				showPhotoDialog();
			}
		});

		tvNextStep = (TextView) findViewById(R.id.tv_next_step);

		tvNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in a fixed order, and the first missing item shows a toast and
				// stops. Photo URLs are tested in slot order 1 to 6, so an upload still in
				// progress counts as missing.
				if (!isSelectBrands) {
					Toast.makeText(StepThirdInformationActivity.this, "请选择车辆品牌", Toast.LENGTH_LONG).show();
					return;
				}

				if (!isSelectCarMode) {
					Toast.makeText(StepThirdInformationActivity.this, "请选择车型", Toast.LENGTH_LONG).show();
					return;
				}

				if (!isSelectSeatNumber) {
					Toast.makeText(StepThirdInformationActivity.this, "请选择座位数", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(edtNumberPlate.getText().toString().trim())) {
					Toast.makeText(StepThirdInformationActivity.this, "请填写车牌号", Toast.LENGTH_LONG).show();
					return;
				}

				if (!isSelectBirthday) {
					Toast.makeText(StepThirdInformationActivity.this, "请选择首次出厂日期", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl1)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传购车发票", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl2)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传车辆照片", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl3)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传车内乘客区域照片", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl4)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传后备箱照片", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl5)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传车内服务区域照片", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(upLoadImageUrl6)) {
					Toast.makeText(StepThirdInformationActivity.this, "请上传车后照片", Toast.LENGTH_LONG).show();
					return;
				}

				// isNext comes from checkNextBtn, which tests the same eleven conditions, so the
				// request goes out only when that flag agrees.
				if (isNext) {
					//显示加载框
					loadingDialogUtil.show();

					// The server takes the step number together with a nested step3 object.
					StepThirdRequestBean stepThirdRequestBean = new StepThirdRequestBean();
					stepThirdRequestBean.auditInfoStep = 3;

					StepThirdInfoRequestBean stepThirdInfoRequestBean = new StepThirdInfoRequestBean();
					stepThirdInfoRequestBean.brandId = carBrandsBean.getCarBrandId();
					stepThirdInfoRequestBean.brandName = tvVehicleBrandsName.getText().toString();
					stepThirdInfoRequestBean.carModelId = carModelBean.getCarBrandId();
					stepThirdInfoRequestBean.carModelName = tvCarModeName.getText().toString();
					stepThirdInfoRequestBean.exFactoryDate = tvCarFactoryName.getText().toString();
					// The plate is sent as typed, without trimming. Only the emptiness checks trim
					// it.
					stepThirdInfoRequestBean.plateNum = edtNumberPlate.getText().toString();
					stepThirdInfoRequestBean.majorPhoto = upLoadImageUrl1;
					stepThirdInfoRequestBean.innerPassengerPhoto = upLoadImageUrl2;
					stepThirdInfoRequestBean.trunkPhoto = upLoadImageUrl3;
					stepThirdInfoRequestBean.innerServicePhoto = upLoadImageUrl4;
					stepThirdInfoRequestBean.backPhoto = upLoadImageUrl5;

					// carClass is copied only when a model bean exists.
					if(carModelBean!=null){
						stepThirdInfoRequestBean.carClass = carModelBean.getCarClass();
					}
					// 去掉末尾的“座”字
					stepThirdInfoRequestBean.seatingCapacity = tvSeatNumberName.getText().toString().substring(0, tvSeatNumberName.getText().toString().length() - 1);
					stepThirdInfoRequestBean.purchaseProof = upLoadImageUrl6;

					stepThirdRequestBean.step3 = stepThirdInfoRequestBean;
					String stepOneRequestBeanJson = gson.toJson(stepThirdRequestBean);
					//提交认证信息过程第三步信息
					PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/auditinfo")
							.headers("Authorization", "Bearer " + AppUtil.getString( StepThirdInformationActivity.this, "userToken", ""))
							.upJson(stepOneRequestBeanJson);
					postRequest.execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							String body = response.body();
							try {
								JSONObject jsonObject1 = new JSONObject(body);

								int code = jsonObject1.getInt("code");
								String desc = jsonObject1.getString("desc");
								// On code 200, step four opens with the audit and city extras
								// passed on. This activity is not finished, so back returns here
								// with the form intact.
								if (code == 200) {
									Intent intent = new Intent(StepThirdInformationActivity.this, StepFouthInformationActivity.class);
									if(!TextUtils.isEmpty(auditNotPassed)){
										intent.putExtra("auditNotPassed", "auditNotPassed");
									}
									if(!TextUtils.isEmpty(liViCityId)){
										intent.putExtra("liViCityId", liViCityId);
									}
									startActivity(intent);
								} else {
									// For any other code, the server's desc text is shown as the
									// toast.
									Toast.makeText(StepThirdInformationActivity.this, desc, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(StepThirdInformationActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
							}
							// Reached after both the success and failure branches above, so the
							// loading dialog always closes after a parsed reply.
							loadingDialogUtil.dismiss();
						}

						@Override
						public void onError(Response<String> response) {
							loadingDialogUtil.dismiss();
							// The dialog closes on any error, but only response code -1 produces a
							// connection toast. Other errors close silently.
							if (response.code() == -1) {
								Toast.makeText(StepThirdInformationActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}
		});
	}

	private Gson gson;

	/**
	 * Rebuilt on every showPhotoDialog call. Each button cancels it after starting its action.
	 */
	private Dialog dialog;
	private String mCurrentPhotoPath; // 拍照的照片路径
	/**
	 * Target file of the current camera capture. It is rebuilt from mCurrentPhotoPath after
	 * recreation, and the camera branch of onActivityResult uploads it.
	 */
	private File file;
	private static final int REQUEST_CODE_TAKE_PHOTO = 0x110; // 拍照的请求码

	/**
	 * Builds a chooser dialog offering gallery, camera or cancel, with a custom style and
	 * animation. The window is set to full width and wrap height, with x 0 and y equal to the
	 * display height, and a touch outside cancels it.
	 */
	private void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
		Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
		Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
		// 相册
		diolog_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images collection, restricted to image types. The
				// result returns under PHOTORESOULT.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTORESOULT);
				dialog.cancel();
			}
		});
		// 取消
		diolog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// 拍照
		diolog_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera always goes through the permission check first. The dialog is
				// cancelled without waiting for the permission answer.
				checkCameraPerssiom();
				dialog.cancel();
			}
		});

		// 自定义样式
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置显示位置
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// 获取屏幕高度
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示
		wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 检测是否有拍摄权限
	 */
	private void checkCameraPerssiom() {
		// Requests the CAMERA runtime permission. Only the granted callback continues to capture,
		// and a denial does nothing.
		AndPermission.with(StepThirdInformationActivity.this)
				.runtime()
				.permission(Manifest.permission.CAMERA)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// 权限获取成功的回调。
						takePhotoNoCompress();
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// 权限获取失败的回调。
					}
				})
				.start();
	}

	/**
	 * 拍照图片不压缩
	 */
	public void takePhotoNoCompress() {
		// Capture starts only if some app can handle ACTION_IMAGE_CAPTURE. Otherwise the tap does
		// nothing. The photo is written to a millisecond-named .jpg in external storage through a
		// FileProvider7 URI. The absolute path is kept so the result handler and saved state can
		// find it.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) { // 判断是否有可用的相机应用
			file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
			mCurrentPhotoPath = file.getAbsolutePath();
			Uri fileUri = FileProvider7.getUriForFile(this, file);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 意图附件写入路劲
			startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO); // 开启意图，完毕回传上面路劲值mCurrentPhotoPath
		}
	}

	// 接收回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes results by request code. Camera results need RESULT_OK, because the image lives
		// only in the preset file. Gallery results need a data URI with a scheme. Brand and model
		// results need non-null data, which a cancelled picker does not return.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {  //拍照
			// For the chosen slot: the local image is shown, the upload starts, the slot's URL is
			// emptied so the button turns grey until success, and both the hint and the success
			// overlay are hidden.
			if (SHOW_WHICH_PIC == 1) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto1);
				startUpLoadImage(file, "android_cra_basic1");
				upLoadImageUrl1 = "";
				checkNextBtn();
				llPhotoLayout11.setVisibility(View.GONE);
				rlShadeLayout1.setVisibility(View.GONE);
			} else if (SHOW_WHICH_PIC == 2) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto2);
				startUpLoadImage(file, "android_cra_basic2");
				upLoadImageUrl2 = "";
				checkNextBtn();
				llPhotoLayout12.setVisibility(View.GONE);
				rlShadeLayout2.setVisibility(View.GONE);
			} else if (SHOW_WHICH_PIC == 3) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto3);
				startUpLoadImage(file, "android_cra_basic3");
				upLoadImageUrl3 = "";
				checkNextBtn();
				llPhotoLayout13.setVisibility(View.GONE);
				rlShadeLayout3.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 4) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto4);
				startUpLoadImage(file, "android_cra_basic4");
				upLoadImageUrl4 = "";
				checkNextBtn();
				llPhotoLayout14.setVisibility(View.GONE);
				rlShadeLayout4.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 5) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto5);
				startUpLoadImage(file, "android_cra_basic5");
				upLoadImageUrl5 = "";
				checkNextBtn();
				llPhotoLayout15.setVisibility(View.GONE);
				rlShadeLayout5.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 6) {
				Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto6);
				startUpLoadImage(file, "android_cra_basic6");
				upLoadImageUrl6 = "";
				checkNextBtn();
				rlShadeLayout6.setVisibility(View.GONE);
			}
		} else if (requestCode == PHOTORESOULT && data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getScheme())) { //从相册选择
			if (SHOW_WHICH_PIC == 1) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto1);
				// uri2File turns the picked URI into a File for upload. This local variable hides
				// the camera file field inside this branch.
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic1");
				upLoadImageUrl1 = "";
				checkNextBtn();
				llPhotoLayout11.setVisibility(View.GONE);
				rlShadeLayout1.setVisibility(View.GONE);
			} else if (SHOW_WHICH_PIC == 2) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto2);
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic2");
				upLoadImageUrl2 = "";
				checkNextBtn();
				llPhotoLayout12.setVisibility(View.GONE);
				rlShadeLayout2.setVisibility(View.GONE);
			} else if (SHOW_WHICH_PIC == 3) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto3);
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic3");
				upLoadImageUrl3 = "";
				checkNextBtn();
				llPhotoLayout13.setVisibility(View.GONE);
				rlShadeLayout3.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 4) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto4);
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic4");
				upLoadImageUrl4 = "";
				checkNextBtn();
				llPhotoLayout14.setVisibility(View.GONE);
				rlShadeLayout4.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 5) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto5);
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic5");
				upLoadImageUrl5 = "";
				checkNextBtn();
				llPhotoLayout15.setVisibility(View.GONE);
				rlShadeLayout5.setVisibility(View.GONE);
			}else if (SHOW_WHICH_PIC == 6) {
				Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCarPhoto6);
				File file = AppUtil.uri2File(data, StepThirdInformationActivity.this);
				startUpLoadImage(file, "android_cra_basic6");
				upLoadImageUrl6 = "";
				checkNextBtn();
				rlShadeLayout6.setVisibility(View.GONE);
			}
		}else if(requestCode==REQUEST_CODE_CAR_TYPE && data != null) { //bean对象值传递  选择品牌
			// The brand bean comes back under the extra key "countryCode".
			carBrandsBean = (CarBrandsBean) data.getSerializableExtra("countryCode");
			if (mPreviousBrandsBean != null) {
				// A different brand id resets the model and seat text and flags, because they
				// belonged to the old brand. On the first pick, with no previous bean, nothing is
				// reset.
				if(mPreviousBrandsBean.getCarBrandId() != carBrandsBean.getCarBrandId()) {
					//将车型和座位数置成默认提示
					tvCarModeName.setText("请选择车型");
					tvCarModeName.setTextColor(getResources().getColor(R.color.colorGary4));
					isSelectCarMode = false;

					tvSeatNumberName.setText("请选择座位数");
					tvSeatNumberName.setTextColor(getResources().getColor(R.color.colorGary4));
					isSelectSeatNumber = false;
				}
			}

			// Remembered so the next brand result can be compared with this one.
			mPreviousBrandsBean = carBrandsBean;

			tvVehicleBrandsName.setText(carBrandsBean.getCarBrandName());
			tvVehicleBrandsName.setTextColor(getResources().getColor(R.color.colorBlack1));
			isSelectBrands = true;
			checkNextBtn();
		}else if(requestCode==REQUEST_CODE_CAR_MODE && data != null) { //bean对象值传递  车型
			// The model picker uses the same "countryCode" key. This bean supplies the model id
			// and carClass on submit.
			carModelBean = (CarModelBean) data.getSerializableExtra("countryCode");

			tvCarModeName.setText(carModelBean.getCarModel());
			tvCarModeName.setTextColor(getResources().getColor(R.color.colorBlack1));
			isSelectCarMode = true;
			checkNextBtn();
		}
	}

	/**
	 * Starts an upload for the slot in SHOW_WHICH_PIC. The key name is built from a prefix, the
	 * slot key and a random UUID. The prefix is the cached guide id, or the stored uid when no
	 * record is cached. For guide 42 and slot 3 the name is 42android_cra_basic3 followed by the
	 * UUID, so each upload of a slot gets a distinct name.
	 */
	private void startUpLoadImage(File file, String upLoadKeyName) {
		String uploadBuakName;
		if(GuideDetailInfo.mCurrentGuideDetailInfo == null) {
			String melvorixUid = AppUtil.getString( StepThirdInformationActivity.this, "melvorixUid", "");
			uploadBuakName = melvorixUid + upLoadKeyName + UUID.randomUUID();
		}else {
			uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKeyName + UUID.randomUUID();
		}

		BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
		// Picks the slot's handler and wraps it with latestOnly, together with upLoadSerials and
		// the slot number. Each slot's progress and result therefore reach only that slot's views
		// and URL field.
		if (SHOW_WHICH_PIC == 1) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1), 1, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		} else if (SHOW_WHICH_PIC == 2) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2), 2, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		} else if (SHOW_WHICH_PIC == 3) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler3, upLoadSerials, 3), 3, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		}else if (SHOW_WHICH_PIC == 4) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler4, upLoadSerials, 4), 4, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		}else if (SHOW_WHICH_PIC == 5) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler5, upLoadSerials, 5), 5, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		}else if (SHOW_WHICH_PIC == 6) {
			bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler6, upLoadSerials, 6), 6, file, uploadBuakName, StepThirdInformationActivity.this, "westripdriver");
		}
		// Called after init so the util already has its handler, file and key.
		bosUpLoadImageUtil.upLoadImage();
	}

	/**
	 * Latest upload number per slot, indexed by slot.
	 */
	private final int[] upLoadSerials = new int[7];

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					// Only here does the slot get a URL again, so checkNextBtn runs right after
					// the overlay shows success.
					upLoadImageUrl1 = (String) msg.obj;
					//隐藏进度
					progress1.setVisibility(View.GONE);

					System.out.println("输出11  " + upLoadImageUrl1);
					rlShadeLayout1.setVisibility(View.VISIBLE);
					rlFailShadeLayout1.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					// The unboxing cast requires msg.obj to be an Integer for progress messages.
					int kk = (int) msg.obj;
					//设置上传进度
					progress1.setProgress(kk);
					//显示进度
					progress1.setVisibility(View.VISIBLE);
					rlFailShadeLayout1.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					// On failure the URL stays empty from when the image was chosen, so the button
					// stays grey until a new pick uploads.
					rlFailShadeLayout1.setVisibility(View.VISIBLE);
					//隐藏进度
					progress1.setVisibility(View.GONE);
					rlShadeLayout1.setVisibility(View.GONE);
					break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					upLoadImageUrl2 = (String) msg.obj;
					//隐藏进度
					progress2.setVisibility(View.GONE);

					System.out.println("输出22  " + upLoadImageUrl2);
					rlShadeLayout2.setVisibility(View.VISIBLE);
					rlFailShadeLayout2.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					int kk = (int) msg.obj;
					//设置上传进度
					progress2.setProgress(kk);
					//显示进度
					progress2.setVisibility(View.VISIBLE);
					rlFailShadeLayout2.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					rlFailShadeLayout2.setVisibility(View.VISIBLE);
					//隐藏进度
					progress2.setVisibility(View.GONE);
					rlShadeLayout2.setVisibility(View.GONE);
					break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					upLoadImageUrl3 = (String) msg.obj;
					//隐藏进度
					progress3.setVisibility(View.GONE);

					System.out.println("输出33  " + upLoadImageUrl3);
					rlShadeLayout3.setVisibility(View.VISIBLE);
					rlFailShadeLayout3.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					int kk = (int) msg.obj;
					//设置上传进度
					progress3.setProgress(kk);
					//显示进度
					progress3.setVisibility(View.VISIBLE);
					rlFailShadeLayout3.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					rlFailShadeLayout3.setVisibility(View.VISIBLE);
					//隐藏进度
					progress3.setVisibility(View.GONE);
					rlShadeLayout3.setVisibility(View.GONE);
					break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler4 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					upLoadImageUrl4 = (String) msg.obj;
					//隐藏进度
					progress4.setVisibility(View.GONE);

					System.out.println("输出44  " + upLoadImageUrl4);
					rlShadeLayout4.setVisibility(View.VISIBLE);
					rlFailShadeLayout4.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					int kk = (int) msg.obj;
					//设置上传进度
					progress4.setProgress(kk);
					//显示进度
					progress4.setVisibility(View.VISIBLE);
					rlFailShadeLayout4.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					rlFailShadeLayout4.setVisibility(View.VISIBLE);
					//隐藏进度
					progress4.setVisibility(View.GONE);
					rlShadeLayout4.setVisibility(View.GONE);
					break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler5 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					upLoadImageUrl5 = (String) msg.obj;
					//隐藏进度
					progress5.setVisibility(View.GONE);

					System.out.println("输出55  " + upLoadImageUrl5);
					rlShadeLayout5.setVisibility(View.VISIBLE);
					rlFailShadeLayout5.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					int kk = (int) msg.obj;
					//设置上传进度
					progress5.setProgress(kk);
					//显示进度
					progress5.setVisibility(View.VISIBLE);
					rlFailShadeLayout5.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					rlFailShadeLayout5.setVisibility(View.VISIBLE);
					//隐藏进度
					progress5.setVisibility(View.GONE);
					rlShadeLayout5.setVisibility(View.GONE);
					break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler upLoadImageHandler6 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					upLoadImageUrl6 = (String) msg.obj;
					//隐藏进度
					progress6.setVisibility(View.GONE);

					rlShadeLayout6.setVisibility(View.VISIBLE);
					rlFailShadeLayout6.setVisibility(View.GONE);
					checkNextBtn();

					break;
				case 1:// 上传中
					int kk = (int) msg.obj;
					//设置上传进度
					progress6.setProgress(kk);
					//显示进度
					progress6.setVisibility(View.VISIBLE);
					rlFailShadeLayout6.setVisibility(View.GONE);
					break;
				case 2:// 上传失败
					rlFailShadeLayout6.setVisibility(View.VISIBLE);
					//隐藏进度
					progress6.setVisibility(View.GONE);
					rlShadeLayout6.setVisibility(View.GONE);
					break;
			}
		}

	};

	/**
	 * Sets isNext to true only when all eleven conditions hold: six non-empty photo URLs, a date,
	 * a non-blank plate, a brand, a model and a seat count. It then swaps the button background
	 * between the black and grey shapes. It never blocks a click itself, because the click handler
	 * repeats the checks with toasts.
	 */
	private void checkNextBtn() {
		if (!TextUtils.isEmpty(upLoadImageUrl1) && !TextUtils.isEmpty(upLoadImageUrl2) && (isSelectBirthday) && !TextUtils.isEmpty(upLoadImageUrl3)
				&& !TextUtils.isEmpty(upLoadImageUrl4) && !TextUtils.isEmpty(upLoadImageUrl5) && !TextUtils.isEmpty(edtNumberPlate.getText().toString().trim())
				&& isSelectBrands && isSelectCarMode && !TextUtils.isEmpty(upLoadImageUrl6) && isSelectSeatNumber) {
			isNext = true;
			tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
		} else {
			isNext = false;
			tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
		}
	}
}
