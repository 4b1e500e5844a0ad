/*
 * Drives the strip of chosen images at the bottom of the picker screen. It keeps the chosen paths
 * in a SelectImageHolder, shows them in a horizontal RecyclerView through PuzzleSelectAdapter, and
 * keeps the count label and start button in step with the list. Each public add, remove or replace
 * method updates the holder first, then notifies the adapter, then calls setSelectCount. Clicking
 * start numbers the images in list order and hands them to PuzzleActivity.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.ViewUtils;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;

import java.util.ArrayList;
import java.util.List;

public class PuzzleSelectController implements View.OnClickListener
{
	private PuzzleSelectActivity mActivity;
	private RecyclerView mRecyclerView;
	private View mSelectContainer;
	private TextView mSelectCount;
	private View mSelectStart;

	PuzzleSelectAdapter mAdapter;
	SelectImageHolder mSelectImageHolder;

	public PuzzleSelectController(PuzzleSelectActivity activity, View rootView)
	{
		mActivity = activity;
		// One spacing value, in pixels, is used twice: for the start button's touch expansion and
		// for the white divider between thumbnails.
		int space = activity.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
		mSelectImageHolder = new SelectImageHolder();
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.puzzle_select_recycler);
		mSelectContainer = rootView.findViewById(R.id.puzzle_select_container);
		mSelectCount = (TextView) rootView.findViewById(R.id.puzzle_select_count);
		mSelectStart = rootView.findViewById(R.id.puzzle_select_start);
		mSelectStart.setOnClickListener(this);
		ViewUtils.expandViewTouchDelegate(mSelectStart, space, space, space, space);

		// The adapter receives this controller, and rows reach back through mAdapter and
		// setSelectCount, so the holder and views are set up before it.
		mAdapter = new PuzzleSelectAdapter(this, activity.getLayoutInflater());
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new LinearDivider(Color.WHITE, space, 0));
		mRecyclerView.setAdapter(mAdapter);

		// Runs only after the adapter is attached, because it reads the adapter's item count.
		setSelectCount();
	}

	/**
	 * Puts the item count into the tip string. The start button is enabled and highlighted only
	 * when at least one image is listed, so with zero images it can't be pressed at all.
	 */
	final void setSelectCount()
	{
		int size = mAdapter.getItemCount();
		mSelectCount.setText(mActivity.getString(R.string.puzzle_select_tip, size));
		mSelectStart.setEnabled(size > 0);
		mSelectStart.setSelected(size > 0);
	}

	public void addSelectImage(String path)
	{
		mSelectImageHolder.addSelectImage(path);
		// Notifies and scrolls to the last index, count − 1, so the new thumbnail comes into view.
		// For example, with three images both target index 2.
		mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
	}

	public void addSelectImages(List<String> paths)
	{
		mSelectImageHolder.addSelectImages(paths);
		mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
	}

	public SelectImageHolder getSelectImageHolder()
	{
		return mSelectImageHolder;
	}

	public void hide()
	{
		mRecyclerView.setVisibility(View.GONE);
		mSelectContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		if (mSelectImageHolder.getSelectImageCount() > 0)
		{
			Intent intent = new Intent(mActivity, PuzzleActivity.class);
			// This is the holder's own list, so the positions written here stay on the shared
			// objects. Since SelectImage.equals compares position, a later remove or replace must
			// pass an image carrying that same position.
			ArrayList<SelectImage> images = mSelectImageHolder.getSelectImages();
			for (int i = 0; i < images.size(); i++)
			{
				images.get(i).position = i;
			}
			intent.putParcelableArrayListExtra(PuzzleActivity.KEY_IMAGES, images);
			mRecyclerView.getContext().startActivity(intent);
		}
	}

	public void removeSelectImage(SelectImage selectImage)
	{
		mSelectImageHolder.removeSelectImage(selectImage);
		// Uses a full refresh rather than a single-item notice, because every equal entry is
		// removed and those entries may sit at any index.
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	public void replaceSelectImage(SelectImage toReplaceImage, String pickedImage)
	{
		mSelectImageHolder.replaceSelectImage(toReplaceImage, pickedImage);
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}
}
