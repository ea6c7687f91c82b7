// Stand-in for SmartRefreshLayout's shared header/footer contract
// (com.scwang.smartrefresh.layout.api): the view the layout shows above or below its content,
// told the layout's colours and each change of state.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    View getView();

    void setPrimaryColors(@ColorInt int... colors);

    void onStateChanged(RefreshState state);
}
