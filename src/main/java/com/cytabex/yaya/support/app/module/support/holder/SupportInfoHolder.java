/*
 * Shows a support item's details and keeps its remaining-time text ticking once a second while the
 * row is on screen. The constructor registers for attach and detach events of the root view and
 * builds one CountdownTask. Attaching schedules the task after 1000 ms, and detaching cancels it.
 * Each run reads the SupportDetail from the binding, rewrites the remaining-time view, marks the
 * detail as over once the end time has passed, and reposts itself. Tapping the member portrait
 * opens the fan group page when the member type is 1.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.config.ViewBindings;
import app.binding.SupportInfoBinding;
import app.page.PageFactory;
import app.datetime.DateUtils;
import com.jaltato.log.AppLog;

import java.lang.ref.WeakReference;

public class SupportInfoHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {

    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * holder, so the task runs on that thread.
     */
    private Handler mHandler = new Handler();
    private CountdownTask countdownTask;

    public SupportInfoHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_info, parent);
        ((SupportInfoBinding) binding).getRoot().addOnAttachStateChangeListener(this);
        // Created once per holder and reused, so removeCallbacks with this same instance cancels
        // any pending run.
        countdownTask = new CountdownTask(this);
    }

    private View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Member types other than 1 make the tap do nothing.
            if (((SupportInfoBinding) binding).getSupportDetail().getMemberType() == 1) {
                PageFactory.newFanGroupPage().with(mContext)
                        .id(((SupportInfoBinding) binding).getSupportDetail().getMemberId())
                        .name(((SupportInfoBinding) binding).getSupportDetail().getMemberNickName())
                        .start();
            }
        }
    };

    @Override
    public void bindItem(int position, Object data) {
        bindInfo(position, (ViewType) data);
    }

    public void bindInfo(int position, ViewType data) {
        if (data.getT() != null && data.getT() instanceof SupportDetail) {
            SupportDetail detail = (SupportDetail) data.getT();
            ((SupportInfoBinding) binding).setSupportDetail(detail);
            ((SupportInfoBinding) binding).executePendingBindings();
            ((SupportInfoBinding) binding).memberPortrait.setOnClickListener(memberClickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing first keeps a repeated attach from queuing a second copy of the task, which
        // would double the tick rate.
        mHandler.removeCallbacks(countdownTask);
        mHandler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Stops the loop while the row is off screen. It restarts on the next attach.
        mHandler.removeCallbacks(countdownTask);
    }

    // Refreshes the remaining time once a second while the holder is alive and bound.
    private static class CountdownTask implements Runnable {

        /**
         * Held weakly, so a pending post does not keep a discarded holder and its views reachable.
         */
        private WeakReference<SupportInfoHolder> holderRef;

        public CountdownTask(SupportInfoHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void run() {
            SupportInfoHolder holder = holderRef.get();
            // If the holder is gone or nothing is bound yet, the task neither updates nor reposts,
            // and only a later attach starts it again.
            if (holder != null && holder.binding != null && ((SupportInfoBinding) holder.binding).getSupportDetail() != null) {
                AppLog.debug("count time");
                SupportDetail detail = ((SupportInfoBinding) holder.binding).getSupportDetail();
                ViewBindings.setHtmlText(((SupportInfoBinding) holder.binding).remainingTimeView, Support.getRemainingTime(detail.getEndTime()));
                // With an end time 3000 ms ahead, the difference is 3000 and the status is
                // untouched. At 0 or below, the status is set to Support.getOverStatus on every
                // tick.
                long timeMillis = detail.getEndTime() - DateUtils.getTimeMillis();
                if (timeMillis <= 0) {
                    detail.setStatus(Support.getOverStatus());
                }

                // Reposting from inside the task is what makes the one-second loop.
                holder.mHandler.postDelayed(this, 1000);
            }
        }
    }
}
