/*
 * Feeds a RecyclerView from a shared list of picture items, showing either a picture tile or an
 * add tile for each entry according to the entry's item type. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either loads the picture
 * with Glide or wires up the add tile's click. Both a delete tap on a picture tile and a tap on
 * the add tile pass the bound position and its item to one registered listener.
 */
package com.melvorix.driver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.melvorix.driver.R;
import com.melvorix.driver.viewholder.AddPicViewHolder;
import com.melvorix.driver.viewholder.PicItem;
import com.melvorix.driver.viewholder.ShowPicViewHolder;

import java.util.List;

public class PickPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied, so the caller's later edits show up once the
     * adapter is notified, and getItemCount follows its size.
     */
    private final List<PicItem> mUris;
    private final Context mContext;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public PickPictureAdapter(Context mContext, List<PicItem> mUris) {
        this.mContext = mContext;
        this.mUris = mUris;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return mUris.get(position).itemType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the picture tile, and every other value gets the add tile.
        return viewType == 0 ? new ShowPicViewHolder(mInflater.inflate(R.layout.vh_show_pic, parent, false)) :
                new AddPicViewHolder(mInflater.inflate(R.layout.vh_add_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShowPicViewHolder) {//显示图片样式
            ((ShowPicViewHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete taps are ignored while no listener is registered.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mUris.get(position));
                    }
                }
            });
            // centerCrop fills the tile and trims any overflow, and the item's url is handed to
            // Glide unchanged.
            Glide.with(mContext).load(mUris.get(position).url).centerCrop().into(((ShowPicViewHolder) holder).ivShow);
        } else {//添加图片样式
            // The whole item view of the add tile takes the click and reports the same position
            // and item pair that a delete tap would.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, mUris.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mUris.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PicItem item);
    }
}
