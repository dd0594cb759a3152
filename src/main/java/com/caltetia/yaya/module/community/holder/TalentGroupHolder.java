/*
 * Renders the header row of a user group. Three Param constructors cover the talent and
 * active-user groups, the fan-leader ranking and the monthly active ranking. A Param holds the
 * icon, the title and whether the fan-leader request button is hidden. bind passes the Param and
 * the click listener to the data binding. A click passes a login check, then asks
 * FanLeaderPresenter to request the fan leader for the Param's ring id. Only the message and URL
 * callbacks from that presenter do anything here.
 */
package com.caltetia.yaya.module.community.holder;

import android.content.Context;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseHolder;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import callback.FanLeaderCallback;
import presenter.FanLeaderPresenter;

import java.util.List;

/**
 * 头衔：家族英豪、活跃用户列表和扇主排行三合一
 */
public class TalentGroupHolder extends BaseHolder {
    /**
     * One presenter per holder, reused across rebinds.
     */
    private FanLeaderPresenter presenter;

    /**
     * Last bound Param; the click listener reads its ringId, so a click acts on whatever row the
     * holder shows now.
     */
    private Param param;

    public static class Param extends BaseBean {
        private boolean isHideRequestFanLeader;//是否隐藏请求扇主
        /**
         * Set only by the fan-leader constructor; other Params keep 0.
         */
        private long ringId;
        private String title;
        private Drawable flag;
        private int monthNum;

        //家族英豪、活跃用户列表
        public Param(@DrawableRes int iconId, @StringRes int titleId) {
            // Icon and title are resolved once from the application context and fixed for the
            // Param's life.
            Context context = YaYaApliction.getAppContext();
            flag = context.getResources().getDrawable(iconId);
            title = context.getResources().getString(titleId);

            // Group headers for talent and active users keep the request button hidden.
            isHideRequestFanLeader = true;
        }

        //扇主排行
        public Param(long ringId, boolean isHideRequestFanLeader) {
            this.ringId = ringId;
            this.isHideRequestFanLeader = false;

            Context context = YaYaApliction.getAppContext();
            flag = context.getResources().getDrawable(R.drawable.king);
            title = context.getString(R.string.fan_leader);
        }

        //按月活跃排行
        public Param(int monthNum) {
            this.monthNum = monthNum;

            Context context = YaYaApliction.getAppContext();
            flag = context.getResources().getDrawable(R.drawable.active_top);
            // The month number fills the format's placeholder, e.g. monthNum 3 puts 3 into the
            // title.
            title = String.format(context.getString(R.string.active_top_format), this.monthNum);

            isHideRequestFanLeader = true;
        }

        @Bindable
        public boolean isHideRequestFanLeader() {
            return isHideRequestFanLeader;
        }

        @Bindable
        public Drawable getFlag() {
            return flag;
        }

        @Bindable
        public String getTitle() {
            return title;
        }
    }

    public TalentGroupHolder(Context context, ViewGroup parent) {
        super(context, R.layout.adapter_talent_group, parent);

        // Field initializers run right after super(), so listener is already set when it is handed
        // to the presenter.
        this.presenter = new FanLeaderPresenter(listener);
    }

    @Override
    public void bindData(int position, Object item) {
        bind(position, (ViewTypeBean) item);
    }

    public void bind(int position, ViewTypeBean data) {
        // data.data must be a Param, or the cast throws ClassCastException.
        param = (Param) data.data;
        binding.setVariable(9, clickListener);
        binding.setVariable(113, param);
        // Applies the binding variables at once, so a recycled row never shows the previous row's
        // header.
        binding.executePendingBindings();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a logged-in user the click stops here and no request is sent.
            if (!checkLogin(true)) {
                return;
            }

            presenter.requestFanLeader(param.ringId);
        }
    };

    private FanLeaderCallback listener = new FanLeaderCallback() {
        @Override
        public void onShowMessage(String str) {
            showToast(str);
        }

        @Override
        public void onOpenUrl(String url) {
            // The URL is opened only if the user is logged in.
            if (!checkLogin(false)) {
                return;
            }

            // Opens the URL with an empty title.
            InteractWebActivity.start(mContext, "", url);
        }

        // The list callbacks from here on do nothing in this holder.
        @Override
        public void onUserListFailed() {

        }

        @Override
        public void onUserListLoaded(List<User> list) {

        }

        @Override
        public void onMoreUsersFailed() {

        }

        @Override
        public void onMoreUsersLoaded(List<User> list) {

        }

        @Override
        public void onMoreUsersEmpty() {

        }

        @Override
        public void onListResult(int errCode, List<User> list) {

        }

        @Override
        public void onRequestFinished() {

        }
    };
}
