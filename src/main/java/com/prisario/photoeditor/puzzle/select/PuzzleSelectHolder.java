/*
 * A row in the chosen-image strip that shows one thumbnail. Tapping its remove button asks the
 * controller's adapter to drop the entry at this row's index and then refreshes the count label.
 */
package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;

class PuzzleSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	final PuzzleSelectController mController;
	private ImageView mImage;
	private ImageView mRemove;

	PuzzleSelectHolder(PuzzleSelectController controller, View itemView)
	{
		super(itemView);
		mController = controller;
		mImage = (ImageView) itemView.findViewById(R.id.item_puzzle_bottom_image);
		mRemove = (ImageView) itemView.findViewById(R.id.item_puzzle_bottom_remove);
		mRemove.setOnClickListener(this);
	}

	void bindData(String path)
	{
		ImageHelper.loadThumbnail(mImage, path);
	}

	@Override
	public void onClick(View v)
	{
		// getAdapterPosition gives the row's index as it stands now, not as it was when bound, so
		// this stays right after earlier rows are removed.
		mController.mAdapter.removeImage(getAdapterPosition());
		mController.setSelectCount();
	}
}
