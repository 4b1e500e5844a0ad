package com.prisario.editor.ui;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener{
	
	final ImagePagerActivity activity;
	AdLoadListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}
	
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// A loaded ad is shown only while selected is set.
		if (activity.selected)
			activity.showAdvIfAllowed();
	}
}
