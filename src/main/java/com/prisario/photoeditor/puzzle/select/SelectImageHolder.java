/*
 * Owns the ordered list of chosen images. getSelectImages returns this same list rather than a
 * copy, so the controller and the PuzzleActivity extra work on the shared objects. The nine-image
 * cap is only reported by isOutOfRange; the add methods never check it.
 */
package com.prisario.photoeditor.puzzle.select;

import com.lb.library.RemovalFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectImageHolder
{

	private static final int MAX_SIZE = 9;
	private final ArrayList<SelectImage> mSelectImages;

	public SelectImageHolder()
	{
		mSelectImages = new ArrayList<SelectImage>();
	}

	public void addSelectImage(String path)
	{
		mSelectImages.add(new SelectImage(path));
	}

	public void addSelectImages(List<String> paths)
	{
		for (String path : paths)
		{
			mSelectImages.add(new SelectImage(path));
		}
	}

	public String getSelectImageAt(int position)
	{
		return mSelectImages.get(position).path;
	}

	public int getSelectImageCount()
	{
		return mSelectImages.size();
	}

	public ArrayList<SelectImage> getSelectImages()
	{
		return mSelectImages;
	}

	public boolean isImageSelected(String path)
	{
		for (SelectImage selectImage : mSelectImages)
		{
			// The argument must not be null, or equals throws NullPointerException. A stored entry
			// with a null path simply never matches.
			if (path.equals(selectImage.path))
			{
				return true;
			}
		}
		return false;
	}

	public boolean isOutOfRange()
	{
		// Returns true from nine images up. For example, size 9 gives true and size 8 gives false.
		return mSelectImages.size() >= MAX_SIZE;
	}

	public void removeSelectImage(int index)
	{
		mSelectImages.remove(index);
	}

	public void removeSelectImage(final SelectImage selectImage)
	{
		// Removes every entry equal to the argument, not just the first. Two images added with the
		// same path both have position 0, so removing one removes both.
		RemovalFilter filter = new RemovalFilter()
		{
			@Override
			public boolean canRemove(Object o)
			{
				return selectImage.equals(o);
			}
		};
		Iterator iterator = mSelectImages.iterator();
		while (iterator.hasNext())
		{
			if (filter.canRemove(iterator.next()))
			{
				iterator.remove();
			}
		}
	}

	public void replaceSelectImage(SelectImage toReplaceImage, String pickedImage)
	{
		// Like removal, this rewrites the path of every equal entry and leaves each position
		// unchanged.
		for (SelectImage selectImage : mSelectImages)
		{
			if (selectImage.equals(toReplaceImage))
				selectImage.path = pickedImage;
		}
	}

	public void setSelectImages(List<String> paths)
	{
		// Clears and refills the list in place, so anyone already holding the list from
		// getSelectImages sees the new entries.
		mSelectImages.clear();
		addSelectImages(paths);

	}
}
