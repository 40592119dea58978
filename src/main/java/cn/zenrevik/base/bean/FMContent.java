/*
 * Holds the text fields of one FM content item and moves them through Android parcels.
 * writeToParcel writes eleven strings in a fixed order, and the Parcel constructor reads them back
 * in that same order; CREATOR calls that constructor. Only these eleven fields travel in the
 * parcel, since neither method touches anything held by BaseQukuItem. getName, from IContent,
 * returns title2, so title2 is the name shown for the item.
 */
package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

public class FMContent extends BaseQukuItem implements Parcelable, IContent {
	private String title2;
	private String artist;
	private String image;
	private String desc;
	private String url;
	private String shareUrl2;
	private String playUrl2;
	private String startTime;
	private String endTime;
	private String time;
	private String extra2;

	public FMContent() {
		super();
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field in one method but not the other shifts every later value into the wrong
	 * field.
	 */
	public FMContent(Parcel p) {
		this.title2 = p.readString();
		this.artist = p.readString();
		this.image = p.readString();
		this.desc = p.readString();
		this.url = p.readString();
		this.shareUrl2 = p.readString();
		this.playUrl2 = p.readString();
		this.startTime = p.readString();
		this.endTime = p.readString();
		this.time = p.readString();
		this.extra2 = p.readString();
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl2() {
		return shareUrl2;
	}

	public void setShareUrl2(String shareUrl2) {
		this.shareUrl2 = shareUrl2;
	}

	public String getPlayUrl2() {
		return playUrl2;
	}

	public void setPlayUrl2(String playUrl2) {
		this.playUrl2 = playUrl2;
	}

	/**
	 * Anything that reads this item through IContent gets title2 as its name.
	 */
	@Override
	public String getName() {
		return title2;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The getExtra and setExtra accessors are backed by the field extra2.
	 */
	public String getExtra() {
		return extra2;
	}

	public void setExtra(String extra) {
		this.extra2 = extra;
	}

	/**
	 * Parcel.writeString accepts null, so unset fields come back as null after the round trip.
	 */
	@Override
	public void writeToParcel(Parcel p, int i) {
		p.writeString(this.title2);
		p.writeString(this.artist);
		p.writeString(this.image);
		p.writeString(this.desc);
		p.writeString(this.url);
		p.writeString(this.shareUrl2);
		p.writeString(this.playUrl2);
		p.writeString(this.startTime);
		p.writeString(this.endTime);
		p.writeString(this.time);
		p.writeString(this.extra2);
	}

	/**
	 * createFromParcel builds an item through the Parcel constructor, and newArray returns an
	 * array of the given size whose slots are all null.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public FMContent createFromParcel(Parcel source) {
			return new FMContent(source);
		}

		@Override
		public FMContent[] newArray(int size) {
			return new FMContent[size];
		}
	};
	
}
