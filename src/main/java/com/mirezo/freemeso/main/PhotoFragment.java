/*
 * Shows one photo full screen. newInstance stores the file path in the fragment arguments.
 * onCreateView then builds a black-backed ImageView in code, tags it with that path and decodes
 * the file into it.
 */
package com.mirezo.freemeso.main;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 照片浏览的一页：全屏显示一张照片
 */
public class PhotoFragment extends Fragment {

    private static final String PATH = "path";

    public static PhotoFragment newInstance(String path) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // Keeping the path in the arguments, not in a field, lets the system recreate the fragment
        // with the same photo.
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setTag(getArguments().getString(PATH));
        // decodeFile returns null for a missing or undecodable file, which leaves the view blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PATH)));
        return imageView;
    }
}
