/*
 * Turns each picture string in a list into one pager page. getItem wraps the string at that
 * position in a new ImagePageFragment through newInstance, which puts it in the fragment's
 * arguments. onCreateView later reads it back and hands it to Glide. getCount treats a null list
 * as zero pages. The list is held by reference, not copied.
 */
package com.melvorix.driver.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pictures, one page per entry: a web URL, a file path or a content URI.
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * May be null; getCount then reports no pages, so the pager never asks getItem for one.
     */
    private final ArrayList<String> imageList;

    public ImageViewPagerAdapter(FragmentManager fm, ArrayList<String> imageList) {
        super(fm);
        this.imageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePageFragment.newInstance(imageList.get(position));
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    /**
     * One picture, fitted into the page.
     */
    public static class ImagePageFragment extends Fragment {
        private static final String KEY_IMAGE = "image";

        /**
         * The string goes into the arguments rather than a field, so it is restored when
         * FragmentStatePagerAdapter recreates the fragment from saved state.
         */
        public static ImagePageFragment newInstance(String image) {
            ImagePageFragment fragment = new ImagePageFragment();
            Bundle args = new Bundle();
            args.putString(KEY_IMAGE, image);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Arguments are absent only when the fragment was built without newInstance; the page
            // is then left empty.
            String image = getArguments() == null ? null : getArguments().getString(KEY_IMAGE);
            if (image != null) {
                // A leading slash marks a local path, e.g. "/sdcard/a.jpg" loads as a File.
                // Strings starting with content: or file: are parsed as URIs. Anything else, such
                // as an http URL, goes to Glide as plain text.
                if (image.startsWith("/")) {
                    Glide.with(this).load(new File(image)).into(imageView);
                } else if (image.startsWith("content:") || image.startsWith("file:")) {
                    Glide.with(this).load(Uri.parse(image)).into(imageView);
                } else {
                    Glide.with(this).load(image).into(imageView);
                }
            }
            return imageView;
        }
    }
}
