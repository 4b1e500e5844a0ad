/*
 * Lists every activity that PackageManager reports as accepting an image through ACTION_SEND, and
 * binds each one's icon, label, package and class name into a ShareHolder. The list is queried
 * once in the constructor, so apps installed while the screen is open appear only when the adapter
 * is built again.
 */
package com.prisario.photoeditor.puzzle.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;

import java.util.List;

class ShareAdapter extends RecyclerView.Adapter<ShareHolder>
{
	final PuzzleShareActivity mActivity;
	private List<ResolveInfo> mAppInfos;
	private LayoutInflater mLayoutInflater;
	private PackageManager mPackageManager;

	public ShareAdapter(PuzzleShareActivity activity, LayoutInflater layoutInflater)
	{
		mActivity = activity;
		mLayoutInflater = layoutInflater;
		mPackageManager = activity.getPackageManager();
		mAppInfos = getShareApps();
	}

	@Override
	public int getItemCount()
	{
		// Guards against a missing list by returning 0 instead of throwing.
		return mAppInfos != null ? mAppInfos.size() : 0;
	}

	public List<ResolveInfo> getShareApps()
	{
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		// With flags 0 the query adds no extra match restrictions. An empty result simply gives an
		// empty strip.
		return mPackageManager.queryIntentActivities(intent, 0);
	}

	@Override
	public void onBindViewHolder(ShareHolder holder, int position)
	{
		ResolveInfo resolveInfo = mAppInfos.get(position);
		// Icon and label are loaded from PackageManager on every bind rather than cached, so
		// scrolling rows back into view loads them again.
		holder.bind(resolveInfo.loadIcon(mPackageManager),
				resolveInfo.loadLabel(mPackageManager).toString(),
				resolveInfo.activityInfo.packageName,
				resolveInfo.activityInfo.name);
	}

	@Override
	public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ShareHolder(mActivity, mLayoutInflater.inflate(R.layout.item_puzzle_popup_share, parent, false));
	}
}
