/*
 * Groups one Comment with a Video and a ContentBean as a plain Serializable holder, set through
 * the constructor or the public fields; it declares no parse of its own.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.Video;

import java.io.Serializable;

/**
 * 我的  评论 ，回复   的集合
 */
public class CommentReplaySummary extends BaseBean implements Serializable {
    public Comment comment;
    public Video video;
    public ContentBean contentBean;

    public CommentReplaySummary() {
    }

    public CommentReplaySummary(Comment comment, Video video, ContentBean contentBean) {
        this.comment = comment;
        this.video = video;
        this.contentBean = contentBean;
    }
}
