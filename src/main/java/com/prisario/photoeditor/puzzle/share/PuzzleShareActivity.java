/*
 * Shows the finished image, zoomable, above a horizontal row of apps that can receive it. The path
 * arrives as the extra set by open, is kept in mImagePath, and is read by ShareHolder when a share
 * target is tapped. The activity registers with PuzzleMessageHandler in onCreate and unregisters
 * in onDestroy, so those two calls must stay paired.
 */
package com.prisario.photoeditor.puzzle.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.PhotoEditor;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.prisario.photoeditor.view.photoview.PhotoView;

public class PuzzleShareActivity extends Activity implements View.OnClickListener
{
	private static final String KEY_PATH = "path";
	String mImagePath;
	private ShareAdapter mShareAdapter;

	/**
	 * Start the screen through this method so the path travels under the same key that onCreate
	 * reads.
	 */
	public static void open(Context context, String path)
	{
		Intent intent = new Intent(context, PuzzleShareActivity.class);
		intent.putExtra(KEY_PATH, path);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.puzzle_back)
		{
			onBackPressed();
		} else if (v.getId() == R.id.puzzle_exit)
		{
			// Unlike back, exit does not call onBackPressed; it hands the shown path to
			// PuzzleMessageHandler.exitPuzzle.
			PuzzleMessageHandler.exitPuzzle(mImagePath);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_share);
		// Null when the activity starts without the extra. ShareHolder reads this field when
		// sharing.
		mImagePath = getIntent().getStringExtra(KEY_PATH);

		PhotoView imageView = (PhotoView) findViewById(R.id.puzzle_share_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setCheckBounds(true);
		ImageHelper.loadSkin(imageView, mImagePath, null);

		findViewById(R.id.puzzle_back).setOnClickListener(this);
		findViewById(R.id.puzzle_exit).setOnClickListener(this);

		RecyclerView shareRecycler = (RecyclerView) findViewById(R.id.puzzle_popup_share_recycler);
		shareRecycler.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		shareRecycler.setLayoutManager(layoutManager);
		int space = getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
		shareRecycler.addItemDecoration(new LinearDivider(Color.WHITE, space, 0));
		// Sides get the full spacing and top and bottom get half, by integer division. For
		// example, spacing 15 gives 15 left and right and 7 above and below.
		shareRecycler.setPadding(space, space / 2, space, space / 2);
		// The adapter queries the installed share apps in its constructor, so the list is fixed
		// from this point on.
		mShareAdapter = new ShareAdapter(this, getLayoutInflater());
		shareRecycler.setAdapter(mShareAdapter);

		PuzzleMessageHandler.addHandler(this);

		// The banner is shown only when an ad provider has been set on PhotoEditor; otherwise the
		// banner parent stays as inflated.
		if (PhotoEditor.getAdvProvider() != null){
		    PhotoEditor.getAdvProvider().showBannerAd((ViewGroup) findViewById(R.id.puzzle_share_banner_parent));
        }
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy, matching the addHandler call in onCreate.
		PuzzleMessageHandler.removeHandler(this);
		super.onDestroy();
	}
}
