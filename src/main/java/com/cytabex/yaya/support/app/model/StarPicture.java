/*
 * Describes one picture topic whose fields are bound to views, plus two list wrappers.
 * StarPictureResponse carries the topic list under imageTopics next to its inherited Picture list,
 * and Response is a plain list of StarPicture. Nothing here sets the fields, so their values come
 * from deserialization.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import java.util.List;

public class StarPicture extends Model {

    private int id;

    private String topicName;
    private String idolId;
    private String topicDesc;
    private String topicImg;
    private int topicIndex;
    private int collectCount;
    private int collectCountAdd;
    private int isStatus;
    private int isDelete;
    private boolean collect;


    public int getId() {
        return id;
    }

    @Bindable
    public String getTopicName() {
        return topicName;
    }

    public String getIdolId() {
        return idolId;
    }

    public int getIsStatus() {
        return isStatus;
    }

    @Bindable
    public String getTopicDesc() {
        return topicDesc;
    }

    @Bindable
    public String getTopicImg() {
        return topicImg;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCollectCountAdd() {
        return collectCountAdd;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * Both size helpers treat a null imageTopics and an empty one alike, so getStarPicturesSize
     * returns 0 for either instead of throwing.
     */
    public static class StarPictureResponse extends ResponseList<Picture> {
        private List<StarPicture> imageTopics;

        public boolean isStarPicturesEmpty() {
            return imageTopics == null || imageTopics.isEmpty();
        }

        public int getStarPicturesSize() {
            return isStarPicturesEmpty() ? 0 : imageTopics.size();
        }

        /**
         * This may return null when the JSON has no imageTopics key, so check isStarPicturesEmpty
         * first.
         */
        public List<StarPicture> getImageTopics() {
            return imageTopics;
        }
    }

    public static class Response extends ResponseList<StarPicture> {

    }
}
