/*
 * Parcels the photo path and then the thumb path, and reads them back in that order.
 */
package cn.finalteam.galleryfinal.model;

// Stands in for GalleryFinal 1.0.x's PhotoInfo: one chosen photo, as a file path.

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoInfo implements Parcelable, Serializable {

	private final String photoPath;
	private final String thumbPath;

	public PhotoInfo(String photoPath, String thumbPath) {
		this.photoPath = photoPath;
		this.thumbPath = thumbPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photoPath);
		dest.writeString(thumbPath);
	}

	public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
		@Override
		public PhotoInfo createFromParcel(Parcel source) {
			return new PhotoInfo(source.readString(), source.readString());
		}

		@Override
		public PhotoInfo[] newArray(int size) {
			return new PhotoInfo[size];
		}
	};
}
