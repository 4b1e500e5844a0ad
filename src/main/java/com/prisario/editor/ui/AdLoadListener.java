package com.prisario.editor.ui;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener{
	
	final ImagePagerActivity activity;
	AdLoadListener(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// A loaded ad is shown only in selection mode.
		if (activity.selectMode)
			activity.showAdvIfAllowed();
	}
}
