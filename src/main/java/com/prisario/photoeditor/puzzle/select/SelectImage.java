/*
 * A parcelable pair of a file path and its index in the chosen list, sent as an extra to
 * PuzzleActivity. Equality and hash use both fields, so two entries with the same path are equal
 * only when their positions match.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImage implements Parcelable
{
    public int position;

	public String path;

	/**
	 * Reads the fields in the same order writeToParcel writes them, position then path. Changing
	 * one order without the other garbles both values.
	 */
	protected SelectImage(Parcel in) {
		position = in.readInt();
		path = in.readString();
	}

	public SelectImage()
	{
	}

	public SelectImage(String path)
	{
		this.path = path;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(position);
		dest.writeString(path);
	}

	public static final Creator<SelectImage> CREATOR = new Creator<SelectImage>() {
		@Override
		public SelectImage createFromParcel(Parcel in) {
			return new SelectImage(in);
		}

		@Override
		public SelectImage[] newArray(int size) {
			return new SelectImage[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SelectImage that = (SelectImage) o;

		if (position != that.position) return false;
		return path != null ? path.equals(that.path) : that.path == null;

	}

	@Override
	public int hashCode() {
		int result = position;
		result = 31 * result + (path != null ? path.hashCode() : 0);
		return result;
	}
}
