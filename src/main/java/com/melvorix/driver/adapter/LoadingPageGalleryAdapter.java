/*
 * Supplies the pages of a deprecated Gallery widget from a fixed table of three colours. getCount
 * is the table length, getItem the colour value, and getView an ImageView stretched over the page
 * and filled with that colour. isLast lets the caller spot the final page.
 */
package com.melvorix.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The first-run guide pages shown in the splash screen's gallery. Each page is a plain coloured
 * placeholder filling the screen; tapping the last one leaves the guide.
 */
@SuppressWarnings("deprecation")
public class LoadingPageGalleryAdapter extends BaseAdapter {
    /**
     * The page count follows this array, so adding a colour adds a page and moves the position
     * isLast reports.
     */
    private static final int[] PAGE_COLORS = {
            Color.parseColor("#FF9800"), Color.parseColor("#2196F3"), Color.parseColor("#4CAF50")};
    private final Context context;

    public LoadingPageGalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * True only for the final index: with three colours, position 2.
     */
    public boolean isLast(int position) {
        return position == getCount() - 1;
    }

    @Override
    public int getCount() {
        return PAGE_COLORS.length;
    }

    @Override
    public Object getItem(int position) {
        return PAGE_COLORS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is an ImageView and otherwise makes a new one. Layout,
        // FIT_XY scaling and the drawable are set again either way, so a reused view never keeps
        // the previous page's colour.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(new ColorDrawable(PAGE_COLORS[position]));
        return imageView;
    }
}
