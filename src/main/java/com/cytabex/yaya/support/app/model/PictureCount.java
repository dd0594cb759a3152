/*
 * Bindable counts of a user's pictures, namely uploads, likes and collections. They arrive inside
 * Response under the photoUserCount field rather than at the top level.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class PictureCount extends Model {
    private int uploadCount; // 已上传数量
    private int likeCount; // 已点赞数量
    private int collectCount; // 已收藏数量

    @Bindable
    public int getUploadCount() {
        return uploadCount;
    }

    @Bindable
    public int getLikeCount() {
        return likeCount;
    }

    @Bindable
    public int getCollectCount() {
        return collectCount;
    }


    public static class Response extends  Model {
        private  PictureCount photoUserCount;

        public PictureCount getPhotoUserCount() {
            return photoUserCount;
        }
    }
}
