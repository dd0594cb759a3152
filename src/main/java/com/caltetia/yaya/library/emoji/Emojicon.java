/*
 * Holds one emoji entry: an icon resource id, the emoji text shown, and a value used as its name
 * label. Parcelable support writes and reads the three fields, and equality depends on the text
 * alone.
 */
package com.caltetia.yaya.library.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable{
	private int icon;
	private String emojiText;
	private String value;

	public int describeContents(){
		return 0;
	}

	/**
	 * Write order is icon, value, emojiText, and the Parcel constructor must read in that same
	 * order or the fields land swapped.
	 */
	public void writeToParcel(Parcel parcel, int i){
		parcel.writeInt(this.icon);
		parcel.writeString(this.value);
		parcel.writeString(this.emojiText);
	}

	public Emojicon(int icon, String value, String emojiText) {
		this.icon = icon;
		this.value = value;
		this.emojiText = emojiText;
	}
	
	public Emojicon(Parcel parcel)
	{
		this.icon = parcel.readInt();
		this.value = parcel.readString();
		this.emojiText = parcel.readString();
	}
	
	/**
	 * Both creator callbacks delegate to helpers that call the Parcel constructor or allocate an
	 * empty array.
	 */
	public static final Parcelable.Creator<Emojicon> CREATOR = new Parcelable.Creator<Emojicon>(){
		public Emojicon newEmojicon(Parcel parcel){
			return new Emojicon(parcel);
		}
		
		public Emojicon[] newEmojiconArray(int size){
			return new Emojicon[size];
		}

		@Override
		public Emojicon createFromParcel(Parcel source) {
			return newEmojicon(source);
		}

		@Override
		public Emojicon[] newArray(int size) {
			return newEmojiconArray(size);
		}
	};
	

	private Emojicon() {
	}
	
	public Emojicon(String emojiText) {
		this.emojiText = emojiText;
	}

	/**
	 * No value is given here, so getValue returns null for these instances, including the delete
	 * marker.
	 */
	public Emojicon(int icon, String emojiText) {
		this.emojiText = emojiText;
		this.icon = icon;
	}

	public String getValue() {
		return value;
	}

	public int getIcon() {
		return icon;
	}

	public String getEmojiText() {
		return emojiText;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		// Two entries with the same text are equal even when their icon or value differ; hashCode
		// uses the same text, so hashed collections agree with equals.
		return o instanceof Emojicon && emojiText.equals(((Emojicon) o).emojiText);
	}

	@Override
	public int hashCode() {
		return emojiText.hashCode();
	}
}
