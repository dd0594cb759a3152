/*
 * Models a star with id, name, portrait, focus and selection state, plus a list of images. Its
 * getters are marked for data binding. The nested types wrap it for list and info responses, and
 * describe each image's size, fan count and timestamps.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 明星
 */
public class Star extends Model {

	/**
	 * Reads the star list through ResponseList's "list" key or any of its alternates.
	 */
	public static class Response extends ResponseList<Star> {
	}

	public static class InfoResponse extends Model {

		/**
		 * The star object is read from the "starPlanetBo" key.
		 */
		@SerializedName("starPlanetBo")
		private Star star;

		public Star getStar() {
			return star;
		}

	}

	/**
	 * Unlike the other types here, StarImage does not extend Model. It is a plain holder with a
	 * getter and setter for each field.
	 */
	public static class StarImage {

		/**
		 * Row id of the image. It is separate from fansClubId.
		 */
		private long id;
		/** 明星id */
		private long fansClubId;
		/** 图片地址 */
		private String imageUrl;

		/** 图片宽度 */
		private int imageWidth;
		/** 图片高度 */
		private int imageHeight;
		/**
		 * Fan count stored with the image, using a long to allow large totals.
		 */
		private long totalFans;
		/** 发布时间 */
		private long publishTime;
		/** 开始时间 */
		private long startIndex;
		/** 创建时间 */
		private long createTime;
		/** 更新时间 */
		private long updateTime;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getFansClubId() {
			return fansClubId;
		}

		public void setFansClubId(long fansClubId) {
			this.fansClubId = fansClubId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getImageWidth() {
			return imageWidth;
		}

		public void setImageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
		}

		public long getTotalFans() {
			return totalFans;
		}

		public void setTotalFans(long totalFans) {
			this.totalFans = totalFans;
		}

		public long getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(long publishTime) {
			this.publishTime = publishTime;
		}

		public long getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(long startIndex) {
			this.startIndex = startIndex;
		}

		public int getImageHeight() {
			return imageHeight;
		}

		public void setImageHeight(int imageHeight) {
			this.imageHeight = imageHeight;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

	}

	/** 明星id */
	private long starId;
	
	/** 明星姓名 */
	@SerializedName(value = "starName", alternate = "realName")
	private String starName;
	/** 头像 */
	private String portrait;
	/** 是否关注 */
	private boolean isFocus;
	/** 明星列表选择 */
	private boolean isSelected;

	/** image list */
	private List<StarImage> imagesList;

	/**
	 * The name can be read from either "starName" or "realName" in JSON. Fields not set by a
	 * constructor keep Java defaults: 0, false or null.
	 */
	public Star() {
		super();
	}

	/**
	 * portrait stays null with this constructor.
	 */
	public Star(long starId, String starName) {
		super();
		this.starId = starId;
		this.starName = starName;
	}

	/**
	 * starId stays 0 with this constructor, which getStarId then reports.
	 */
	public Star(String starName, String portrait) {
		super();
		this.starName = starName;
		this.portrait = portrait;
	}

	public Star(long starId, String starName, String portrait) {
		super();
		this.starId = starId;
		this.starName = starName;
		this.portrait = portrait;
	}

	/**
	 * The setters in this class call no notifyPropertyChanged, unlike Support.setStatus.
	 */
	@Bindable
	public long getStarId() {
		return starId;
	}

	public void setStarId(long starId) {
		this.starId = starId;
	}

	@Bindable
	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	@Bindable
	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	@Bindable
	public boolean isFocus() {
		return isFocus;
	}

	/**
	 * Sets only the local flag; it sends nothing to the server.
	 */
	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	@Bindable
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Used to mark a star as chosen in a list. It is not read from JSON under any other name.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Returns the stored list itself, which may be null when no images were sent.
	 */
	public List<StarImage> getImagesList() {
		return imagesList;
	}

	public void setImagesList(List<StarImage> imagesList) {
		this.imagesList = imagesList;
	}

}
