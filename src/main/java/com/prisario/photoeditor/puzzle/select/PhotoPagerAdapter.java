/*
 * Shows one page for each path in mImagePaths. Each bind asks the select controller's
 * SelectImageHolder whether that path is selected, so the mark is only as current as the page's
 * last bind. setImagePaths and clear swap the list and refresh the pager.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.view.viewpager.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's pages, one picture each, marked when the picture is already selected.
 */
class PhotoPagerAdapter extends BasePagerAdapter<PhotoPagerHolder> {
    final PuzzlePagerController controller;
    private final LayoutInflater mInflater;
    private List<String> mImagePaths = new ArrayList<>();

    PhotoPagerAdapter(PuzzlePagerController controller, LayoutInflater inflater) {
        this.controller = controller;
        mInflater = inflater;
    }

    void setImagePaths(List<String> imagePaths) {
        // The caller's list is kept as it is, so later changes to it show at the next refresh.
        mImagePaths = imagePaths;
        notifyDataSetChanged();
    }

    void clear() {
        // A new empty list rather than clearing the old one, which a caller may still hold.
        mImagePaths = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    protected PhotoPagerHolder onCreateHolder(ViewGroup container) {
        return new PhotoPagerHolder(controller, mInflater.inflate(R.layout.item_puzzle_pager, container, false));
    }

    @Override
    protected void onBindHolder(PhotoPagerHolder holder, int position) {
        String path = mImagePaths.get(position);
        holder.bind(path, controller.mActivity.getPuzzleSelectController().getSelectImageHolder().isImageSelected(path));
    }
}
