/*
 * Builds and shows the photo menu dialog as soon as it is constructed, with rename, collect and
 * rotate hidden, then routes clicks on slideshow, set-as and details. Slideshow hands the whole
 * items list to the activity. Set-as sends a chooser for an ATTACH_DATA intent on the file path.
 * Details opens a second dialog filled from the ImageEntity fields. Both dialogs are made
 * cancelable and are widened to nine tenths of the screen after show.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.belnovex.photo.os11.album.R;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.common.entity.ImageEntity;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.MediaUtils;
import com.lb.library.DensityUtils;

import java.util.ArrayList;

final class PhotoMenuListener implements View.OnClickListener {

	private MediaEntity item;
	private ArrayList items;
	private LayoutInflater inflater;
	private Dialog dialog;
	private Context context;
	final ImageIntentViewActivity activity;

	public PhotoMenuListener(ImageIntentViewActivity activity,
			Context mContext, MediaEntity item, ArrayList items) {
		super();
		this.activity = activity;
		context = mContext;
		inflater = LayoutInflater.from(context);
		this.item = item;
		this.items = items;
		dialog = new Dialog(context, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
		View view = inflater.inflate(R.layout.dialog_menu, null);
		view.findViewById(R.id.main_slide).setOnClickListener(this);
		
		view.findViewById(R.id.main_rename).setVisibility(View.GONE);
		view.findViewById(R.id.menu_collect).setVisibility(View.GONE);
		view.findViewById(R.id.main_set_up_photos).setOnClickListener(this);
		view.findViewById(R.id.main_exif).setOnClickListener(this);

		
		view.findViewById(R.id.main_rotate).setVisibility(View.GONE);
		
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// show is wrapped so a failing show does not crash the caller, and the width is still set
		// afterwards.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The width is set after show. A 1080 px wide screen gives 1080 * 9 / 10 = 972 px.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width =DensityUtils.getScreenWidth(context)
				* 9 / 10;
		dialog.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// Only the three views given this listener reach here, and any other id does nothing.
		switch (v.getId()) {
		
		case R.id.main_slide:
			try {
				((ImageIntentViewActivity) context).showSlideView(items);
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.main_set_up_photos: {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(Uri.parse("file://" + item.getData()),
					"image/*");
			intent.putExtra("mimeType", "image/*");
			// Read permission lets the chosen app open the URI it receives.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent,
					context.getString(R.string.set_up_photos)));
			dialog.dismiss();
			break;
		}
		case R.id.main_exif: {
			// item must be an ImageEntity here, since this cast sits outside the try blocks.
			ImageEntity image = (ImageEntity) item;
			String size = Formatter.formatFileSize(context, image.getSize());
			final Dialog detailDialog = new Dialog(context, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
			View detailView = inflater.inflate(R.layout.detail_dialog, null);
			TextView close = (TextView) detailView.findViewById(R.id.detail_confirm);
			detailDialog.setContentView(detailView);
			detailDialog.setCancelable(true);
			detailDialog.setCanceledOnTouchOutside(true);
			try {
				detailDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			WindowManager.LayoutParams params = detailDialog.getWindow()
					.getAttributes();
			params.width = DensityUtils.getScreenWidth(context) * 9 / 10;
			detailDialog.getWindow().setAttributes(params);
			try {
				TextView name = (TextView) detailView.findViewById(R.id.detail_name);
				name.setText(image.getTitle());
				TextView time = (TextView) detailView.findViewById(R.id.detail_time);
				time.setText(MediaUtils.formatDate(image.getDateTaken()));
				TextView location = (TextView) detailView.findViewById(R.id.detail_locale);
				// Latitude and longitude are joined with a comma and no further formatting.
				location.setText(image.getLatitude() + ","
						+ image.getLongitude());
				TextView sizeView = (TextView) detailView.findViewById(R.id.detail_size);
				sizeView.setText(size);
				TextView width = (TextView) detailView.findViewById(R.id.detail_width);
				// Appending an empty string turns the int into text. setText with a bare int would
				// be read as a resource id.
				width.setText(image.getWidth() + "");
				TextView height = (TextView) detailView.findViewById(R.id.detail_height);
				height.setText(image.getHeight() + "");
				TextView path = (TextView) detailView.findViewById(R.id.detail_path);
				path.setText(image.getData());
				// The close button is wired last, so if a field lookup throws, the button does
				// nothing and the dialog closes only by back or an outside tap.
				close.setOnClickListener(new MenuDismissListener(this, detailDialog));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The menu closes whether or not the detail fields were filled.
			dialog.dismiss();
		}
			break;
		}
	}
}
