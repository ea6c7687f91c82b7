package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.view.SlideRightViewDragHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity {
    private SlideRightViewDragHelper slideRight;
    private boolean isArrived = false;//是否处于我已到达状态
    private TextView tvServiceOrderState;
    private Dialog dialog;
    /**
     * Sets the status from minutes until service start: 0 or less, or 1–30, means arrived; 31–59
     * shows minutes; 60–1439 shows hours; 1440 and up shows whole days. A non-numeric value makes
     * Integer.valueOf throw. isArrived is only ever set to true here.
     */
    private void setBottomStatusWhenContactUser(OrderListBean.ListBean orderDetailBean) {
        //当前距离服务开始的时间（分钟）为负数的时候表示已经由开始时间
        int serviceStartMinutes = Integer.valueOf(orderDetailBean.getServiceStartMinutes());
        if (serviceStartMinutes <= 0) {    //服务开始时间已过
            isArrived = true;
            tvServiceOrderState.setText("我已到达");
            //添加右滑组件
            slideRight.setVisibility(View.VISIBLE);
        } else {
            if (serviceStartMinutes >= 60 * 24) { //服务开始时间超过一天的时候显示天数
                // Integer division truncates, so 3000 minutes shows 2 days.
                int days = serviceStartMinutes / (60 * 24);
                tvServiceOrderState.setText("距离服务开始还有" + days + "天");
                tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                slideRight.setVisibility(View.GONE);
            } else {
                int hours = serviceStartMinutes / 60;
                // Only 60–1439 minutes reach here, so hours is 1–23 and this test always passes.
                // For example, 90 minutes shows 1 hour.
                if (hours >= 1 && hours < 24) {  //服务开始时间超过一小时显示小时
                    tvServiceOrderState.setText("距离服务开始还有" + hours + "小时");
                    tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                    slideRight.setVisibility(View.GONE);
                } else {
                    // Only 1–59 minutes reach here. The arrived branch leaves the background and
                    // slideRight visibility as they were, unlike the branch for 0 or less, which
                    // shows the slider.
                    if (serviceStartMinutes <= 30) {   //服务时间在30分钟之内显示我已到达，否则显示分钟数
                        isArrived = true;
                        tvServiceOrderState.setText("我已到达");
                    } else {
                        tvServiceOrderState.setText("距离服务开始还有" + serviceStartMinutes + "分钟");
                        tvServiceOrderState.setBackgroundResource(R.drawable.shape_defalut_gray);
                        slideRight.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Builds a new bottom dialog on every call and overwrites the dialog field.
     */
    private void showContactServiceDialog() {
        View customDialogView = getLayoutInflater().inflate(R.layout.dialog_contact_service_layout, null);
        RelativeLayout rlOnlineContactLayout = (RelativeLayout) customDialogView.findViewById(R.id.rl_online_contact_layout);
        RelativeLayout rlPhontContactLayout = (RelativeLayout) customDialogView.findViewById(R.id.rl_phont_contact_layout);
        RelativeLayout rlCloseContactDialog = (RelativeLayout) customDialogView.findViewById(R.id.rl_close_contact_dialog);

        // 在线联系客服
        rlOnlineContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDetailActivity.this, MineCouponActivity.class));
                dialog.cancel();
            }
        });

        //关闭联系客服对话框
        rlCloseContactDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //电话联系客服
        rlPhontContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(ServiceDetailActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:+861055500100");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                            }
                        })
                        .start();
                // Runs right after start(), so the dialog closes before the permission result. The
                // dial screen opens later from onGranted, and a denial does nothing.
                dialog.cancel();
            }
        });

        // This is assigned after the listeners are attached. They read the field only when
        // clicked, and by then it is set.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(customDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 加动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置显示位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;//确定x轴坐标
        // A y offset of the full display height pushes the window as low as the screen allows.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
