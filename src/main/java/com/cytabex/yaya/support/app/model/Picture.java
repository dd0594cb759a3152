/*
 * Data model for an uploaded picture: uploader and star details, an image URL, its size, a like
 * count and an audit status. It is Parcelable so it can travel in an Intent or Bundle, and the
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. Nested types add
 * a list response with upload counters and a topic, a bindable topic model, and static helpers for
 * aspect ratio and audit labels.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;

public class Picture extends Model implements Parcelable {
    private long id;
    private long starId;
    private String portrait;
    private int isAudit; // 审核未通过:3, 等待中:1
    /**
     * Filled from the JSON key realName rather than from starName.
     */
    @SerializedName("realName")
    private String starName;
    private String starPortrait;
    private String nickName;
    private String url;
    private long startIndex;
    private long likeCount;
    private int width;
    private int length;

    public long getId() {
        return id;
    }

    public long getStarId() {
        return starId;
    }

    @Bindable
    public String getStarName() {
        return starName;
    }

    @Bindable
    public String getStarPortrait() {
        return starPortrait;
    }

    @Bindable
    public String getPortrait() {
        return portrait;
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    @Bindable
    public String getUrl() {
        return url;
    }

    @Bindable
    public long getLikeCount() {
        return likeCount;
    }

    /**
     * Negative values are clamped to zero: a decrement from 0 that gives -1 is stored as 0. Bound
     * views are then notified with the fixed field id.
     */
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
        if (this.likeCount < 0L) {
            this.likeCount = 0L;
        }
        notifyPropertyChanged(89);
    }

    @Bindable
    public long getStartIndex() {
        return startIndex;
    }

    @Bindable
    public int getWidth() {
        return width;
    }

    @Bindable
    public int getLength() {
        return length;
    }

    @Bindable
    public int getIsAudit() {
        return isAudit;
    }


    /**
     * List response that also carries two upload counters and the ImageTopic for the pictures.
     */
    public static class Response extends ResponseList<Picture> {
        private int uploadCount;
        private int dayMaxUploadPhotos;
        private ImageTopic imageTopic;

        public int getUploadCount() {
            return uploadCount;
        }

        public ImageTopic getImageTopic() {
            return imageTopic;
        }

        public int getDayMaxUploadPhotos() {
            return dayMaxUploadPhotos;
        }
    }

    public static class PictureAuditHelper {
        /**
         * Width over height as a float: 1080 by 720 gives 1.5, where integer division would give
         * 1. A zero or negative side returns 0 instead of dividing by zero or producing a negative
         * ratio.
         */
        public static float computeRatio(int width, int height) {
            return width > 0 && height > 0 ? width / (float) height :
                    0f;
        }

        /**
         * True only for codes 1 and 3, the waiting and rejected values named in the isAudit field
         * comment.
         */
        public static boolean isPendingOrRejected(int auditStatus) {
            return auditStatus == 1 || auditStatus == 3;
        }

        /**
         * Maps the same two codes to resource strings. Any other code returns an empty string, so
         * callers get blank text for it.
         */
        public static String getAuditStatusText(int auditStatus) {
            String auditText = "";
            switch (auditStatus) {
                case 1:
                    auditText = ResourceUtils.getString(R.string.check_waiting);
                    break;
                case 3:
                    auditText = ResourceUtils.getString(R.string.check_not_pass);
                    break;
            }
            return auditText;
        }
    }
    /**
     * 图片话题
     *
     */
    public static class ImageTopic extends Model {
        public String topicName;
        public String topicDesc;
        public int collectCount;
        public boolean collect;

        @Bindable
        public String getTopicDesc() {
            return topicDesc;
        }

        @Bindable
        public int getCollectCount() {
            return collectCount;
        }

        @Bindable
        public boolean getCollect() {
            return collect;
        }

        @Bindable
        public String getTopicName() {
            return topicName;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields. The Parcel constructor must read the same types in the same order, so a
     * new field has to be added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.starId);
        dest.writeString(this.portrait);
        dest.writeString(this.nickName);
        dest.writeString(this.url);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.startIndex);
        dest.writeInt(this.width);
        dest.writeInt(this.length);
        dest.writeInt(this.isAudit);
    }

    /**
     * Plain no-argument constructor, kept next to the Parcel constructor so the class can still be
     * created without a Parcel.
     */
    public Picture() {
    }

    protected Picture(Parcel in) {
        this.id = in.readLong();
        this.starId = in.readLong();
        this.portrait = in.readString();
        this.nickName = in.readString();
        this.url = in.readString();
        this.likeCount = in.readLong();
        this.startIndex = in.readLong();
        this.width = in.readInt();
        this.length = in.readInt();
        this.isAudit = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field, as the Parcelable contract requires, to rebuild
     * single instances and arrays.
     */
    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
