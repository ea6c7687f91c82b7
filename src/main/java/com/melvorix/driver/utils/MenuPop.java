/*
 * Wraps a PopupWindow that holds an inflated menu layout, shows it just below an anchor view, and
 * closes it on touches outside it. A click on the cancel_order item is passed to an optional
 * listener together with the popup's root view. The listener field is read when the click happens,
 * so setOnMenuItemClickListener can be called before or after show.
 */
package com.melvorix.driver.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvorix.driver.R;

public class MenuPop {
    private Context mContext;
    private final PopupWindow popupWindow;
    onMenuItemClickListener onMenuItemClickListener;

    private final View mView;

    public MenuPop(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(mContext).
                inflate(R.layout.item_menu_show_more, null, false);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with setOutsideTouchable, lets a touch outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        mView.findViewById(R.id.cancel_order).setOnClickListener(view -> {
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuSelected(mView);
            }
        });
    }

    public void show(View anchor) {
        // On API 24 and above, the popup is placed at explicit screen coordinates: x is 0 and y is
        // the anchor's bottom edge. For example, an anchor whose top is at 200 px with a height of
        // 120 px gives y = 320. Older versions fall back to showAsDropDown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int y = location[1] + anchor.getHeight();
            // Only on API 25, the height is set to the space left below the anchor. With a 1920 px
            // screen and y = 320, the popup is 1600 px tall.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                popupWindow.setHeight(screenHeight - y);
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void setOnMenuItemClickListener(onMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public interface onMenuItemClickListener {
        void onMenuSelected(View view);
    }


}
