/*
 * One share target in the row. bind stores the target's package and activity names, and a tap
 * sends the activity's image path straight to that component. Any exception while building or
 * starting the intent is caught and printed, so a failed share leaves the screen unchanged.
 */
package com.prisario.photoeditor.puzzle.share;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.R;

import java.io.File;

class ShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	final PuzzleShareActivity mActivity;
	private String mActivityName;
	private ImageView mImageView;
	private String mPackageName;
	private TextView mTextView;

	public ShareHolder(PuzzleShareActivity activity, View itemView)
	{
		super(itemView);
		mActivity = activity;
		mImageView = (ImageView) itemView.findViewById(R.id.item_puzzle_popup_image);
		mTextView = (TextView) itemView.findViewById(R.id.item_puzzle_popup_name);
		itemView.setOnClickListener(this);
	}

	public void bind(Drawable drawable, String appName, String packageName, String activityName)
	{
		mImageView.setImageDrawable(drawable);
		mTextView.setText(appName);
		mPackageName = packageName;
		mActivityName = activityName;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName(mPackageName, mActivityName));
			// new File throws NullPointerException when mImagePath is null, and the catch below
			// absorbs it.
			Uri uri = Uri.fromFile(new File(mActivity.mImagePath));
			intent.setDataAndType(uri, "image/*");
			// The URI is set both as data and as EXTRA_STREAM, so a target reading either one
			// finds the file.
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// Starts the chosen app in its own task rather than on top of this screen's task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
