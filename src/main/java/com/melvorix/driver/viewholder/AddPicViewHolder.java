package com.melvorix.driver.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The add tile of the picture grid (layout vh_add_pic); the whole tile is the button.
 */
public class AddPicViewHolder extends RecyclerView.ViewHolder {

    public AddPicViewHolder(View itemView) {
        super(itemView);
    }
}
