/*
 * Drives a RecyclerView for one asked question and its answers. The question takes position 0 when
 * one is set, and the answers follow it. setQuestion and setAnswers may come in either order,
 * because item counting and binding both shift answer positions by questionCount. All rows use one
 * layout and holder, and the question row shows its stored answer text only when marked answered.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.AskQuestion;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Question detail list: the question first, then its answers page by page.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ItemHolder> {

    public interface AdapterListener {
        /** Told after each page of answers is applied, with the number of answers in that page. */
        void onAnswersLoaded(int count);
    }

    private final Context mContext;
    private AdapterListener mListener;
    private AskQuestion mQuestion;
    /**
     * Whether the question row shows answerBak in its content line; false leaves that line empty.
     */
    private boolean mAnswered;
    private final List<AskQuestion> mAnswers = new ArrayList<AskQuestion>();

    public AnswerAdapter(Context context) {
        mContext = context;
    }

    public void setListener(AdapterListener listener) {
        mListener = listener;
    }

    public void setQuestion(AskQuestion question, boolean answered) {
        mQuestion = question;
        mAnswered = answered;
        notifyDataSetChanged();
    }

    /**
     * A refresh replaces the answers, otherwise the page is appended.
     */
    public void setAnswers(List<AskQuestion> answers, boolean byRefresh) {
        // Even a refresh with a null or empty page clears the answers, and it still reports 0 to
        // the listener.
        if (byRefresh) {
            mAnswers.clear();
        }
        // The count reported is the size of this page, not the total. Appending 10 answers to 20
        // already loaded reports 10, while getOffset becomes 30.
        final int count = answers == null ? 0 : answers.size();
        if (count > 0) {
            mAnswers.addAll(answers);
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onAnswersLoaded(count);
        }
    }

    public void removeAll() {
        mQuestion = null;
        mAnswered = false;
        mAnswers.clear();
        notifyDataSetChanged();
    }

    /**
     * @return the number of answers loaded, where the next page starts
     */
    public int getOffset() {
        // Counts answers only, so the question row never shifts the paging offset.
        return mAnswers.size();
    }

    private int questionCount() {
        return mQuestion == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return questionCount() + mAnswers.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_star_simple_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // questionCount is 0 or 1. With a question set, position p binds mAnswers[p - 1]; without
        // one, position p binds mAnswers[p].
        if (position < questionCount()) {
            holder.title.setText(mQuestion.subject);
            holder.content.setText(mAnswered ? mQuestion.answerBak : null);
            // The icon is hidden when the question has no image. Answer rows set it visible again
            // because holders are reused.
            holder.icon.setVisibility(TextUtils.isEmpty(mQuestion.imageUrl) ? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(holder.icon, mQuestion.imageUrl);
        } else {
            AskQuestion answer = mAnswers.get(position - questionCount());
            holder.title.setText(answer.nickName);
            holder.content.setText(answer.answer);
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.icon, answer.portrait);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        ItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
