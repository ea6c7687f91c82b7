package com.melvorix.driver.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melvorix.driver.R;

/**
 * A picked picture in the grid (layout vh_show_pic) with its delete icon.
 */
public class ShowPicViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivShow;
    public View ivDelete;

    public ShowPicViewHolder(View itemView) {
        super(itemView);
        ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
        ivDelete = itemView.findViewById(R.id.iv_delete);
    }
}
