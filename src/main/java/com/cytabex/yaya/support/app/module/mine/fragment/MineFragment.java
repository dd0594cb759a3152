/*
 * Fills the user's own account screen. When logged in, it shows a layout with avatar, nickname and
 * points count; otherwise it shows a layout with login and register buttons, plus entry rows that
 * open other screens. On view creation it reads the points count and points-page URL from per-user
 * values in PreferenceHelper. It then updates them from the network in refreshIntegral whenever
 * the fragment resumes or is shown again while logged in. It subscribes to UserChangeNotifier
 * between onCreateView and onDestroyView to rebind on user changes, and entries that need an
 * account send a logged-out user to LoginActivity instead.
 */
package com.cytabex.yaya.support.app.module.mine.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notify.UserChangeNotifier;
import app.notify.ServiceHolder;
import app.notify.SessionManager;

import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.StringUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.util.InputUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.IntegralResponse;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.fangroup.activity.MyFansGroupActivity;
import com.cytabex.yaya.support.app.module.mine.AboutUsActivity;
import com.cytabex.yaya.support.app.module.mine.FeedBackActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.PersonalCenterActivity;
import com.cytabex.yaya.support.app.module.mine.RegisterActivity;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.jaltato.preference.PreferenceHelper;
import com.wbtech.ums.UmsAgent;

import app.page.PageFactory;

import app.titlebar.TitleModelProvider;

import app.config.ViewBindings;

import app.binding.FragmentMineBinding;

public class MineFragment extends BaseFragment
        implements View.OnClickListener, UserChangeNotifier.UserChangeListener,
        TitleBar.TitleBarListener {

    private FragmentMineBinding binding;
    /**
     * URL of the points page, empty until read from preferences or a refresh; while it is empty, a
     * tap on the points row triggers a refresh instead of opening the page.
     */
    private String integralUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class result is not used; the view returned is the one inflated from
        // fragment_mine below.
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        binding.titleBar.setListener(this);
        // A title model is set only when the host activity implements TitleModelProvider.
        if (getActivity() instanceof TitleModelProvider) {
            binding.titleBar.setTitleModel(((TitleModelProvider) getActivity()).getTitleModel());
        }

        binding.btnImmediatelyLogin.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        binding.settingIntegral.setOnClickListener(this);
        binding.settingFans.setOnClickListener(this);
        binding.settingSupport.setOnClickListener(this);
        binding.settingAboutUs.setOnClickListener(this);
        binding.settingFeedBack.setOnClickListener(this);
        binding.settingWaitStar.setOnClickListener(this);
        binding.headImg.setOnClickListener(this);

        if (SessionManager.getInstance().isLogin()) {
            User user = SessionManager.getInstance().getCurrentUser();
            // Both cached values are keyed by name plus the user's guid, so each account reads its
            // own; a negative cached count is shown as 0, so -1 becomes "0".
            int integral = (Integer) PreferenceHelper.getInstance().get(
                    "integralNum" + user.getGuid(), "Integer");
            if (integral < 0) {
                integral = 0;
            }
            binding.settingIntegral.setTipsTxt(String.valueOf(integral));
            integralUrl = (String) PreferenceHelper.getInstance().get(
                    "integralUrl" + user.getGuid(), "String");
            bindUser(user);
        } else {
            // onUserLogout doubles as the setup for the logged-out layout.
            onUserLogout();
        }
        // Registered here and removed in onDestroyView, so the notifier calls back only while this
        // fragment's view exists.
        UserChangeNotifier.getInstance().addItem(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        UserChangeNotifier.getInstance().removeItem(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on each resume, while onHiddenChanged covers the fragment being shown
        // again by a hide/show transaction without a resume.
        if (SessionManager.getInstance().isLogin()) {
            refreshIntegral();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (SessionManager.getInstance().isLogin()) {
                refreshIntegral();
            }
        }
    }

    private void refreshIntegral() {
        // The request goes through the account API's logout method with this callback, and only an
        // IntegralResponse result is used; failures are ignored, leaving the last shown count and
        // URL.
        ServiceHolder.getInstance().getAccountApi().logout(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask task) {

            }

            @Override
            public void onSuccess(HttpTask task, Object data) {
                if (data instanceof IntegralResponse) {
                    IntegralResponse response = (IntegralResponse) data;

                    // Negative counts are clamped in the response object itself before display, so
                    // -5 shows as "0".
                    if (response.getIntegralNum() < 0) {
                        response.setIntegralNum(0);
                    }
                    binding.settingIntegral.setTipsTxt(String.valueOf(response.getIntegralNum()));
                    integralUrl = response.getIntegralIndexUrl();
                }
            }

            @Override
            public void onFailure(HttpTask task, int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that InputUtil judges repeats on the same view id are dropped.
        if (InputUtil.isRepeatClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.immediately_login_btn:
                LoginActivity.start(getActivity());
                UmsAgent.b(getActivity().getApplication(), "my_login", "2",
                        0L);
                break;

            case R.id.register_btn:
                RegisterActivity.launch(getActivity());
                UmsAgent.b(getActivity().getApplication(), "my_login", "1",
                        0L);
                break;

            case R.id.head_img:
                if (SessionManager.getInstance().isLogin()) {
                    PersonalCenterActivity.start(getActivity());
                    UmsAgent.w(getActivity().getApplication(), "my_info");
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            // With no URL yet, the first tap only starts a refresh and opens nothing; a later tap
            // opens the web page once integralUrl has been set.
            case R.id.integral_view:
                if (SessionManager.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(integralUrl)) {
                        refreshIntegral();
                    } else {
                        InteractWebActivity.start(getActivity(), getString(R.string.my_integral),
                                integralUrl);
                        UmsAgent.b(getActivity().getApplication(), "my_points",
                                "1", 0L);
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.fans_view:
                if (SessionManager.getInstance().isLogin()) {
                    MyFansGroupActivity.start(getActivity());
                    UmsAgent.w(getActivity().getApplication(), "my_fans");
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.support_view:
                if (SessionManager.getInstance().isLogin()) {
                    PageFactory.newSupportPage()
                            .from(getActivity())
                            .start();
                    UmsAgent.w(getActivity().getApplication(), "my_support");
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.about_us_view:
                AboutUsActivity.start(getActivity());
                UmsAgent.w(getActivity().getApplication(), "my_about");
                break;

            case R.id.feed_back_view:
                FeedBackActivity.start(getActivity());
                UmsAgent.w(getActivity().getApplication(), "my_suggest");
                break;

            case R.id.wait_star_view:
                // The market URI names this package's store page; resolveActivity checks that some
                // app handles it, since startActivity would throw ActivityNotFoundException
                // otherwise, and the no_market toast is shown instead.
                Uri uri = Uri.parse("market://details?id=com.cytabex.yaya.support");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToastRes(getActivity(), R.string.no_market);
                }
                // This event is reported whether or not a store app was found.
                UmsAgent.w(getActivity().getApplication(), "my_praise");
                break;
        }
    }

    private void bindUser(User user) {
        // A null user, or one whose isLogin() is false, leaves the current layout untouched.
        if (user == null || !user.isLogin()) {
            return;
        }

        binding.loginLayout.setVisibility(View.VISIBLE);
        binding.unloginLayout.setVisibility(View.GONE);

        ViewBindings.setSrc80(binding.headImg, user.getHeadImage());
        binding.tvUserName.setText(StringUtil.nullToEmpty(user.getNickName()));
    }

    @Override
    public void onUserChanged(User user) {
        bindUser(user);
        // The view is rebound at once, but the points refresh waits 3000 ms on the main thread
        // handler, so the count updates only after that delay.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIntegral();
            }
        }, 3000L);
    }

    @Override
    public void onUserLogout() {
        binding.unloginLayout.setVisibility(View.VISIBLE);
        binding.loginLayout.setVisibility(View.GONE);
        // Only the points text is reset here; integralUrl keeps its last value.
        binding.settingIntegral.setTipsTxt("");
    }

    @Override
    public void onLeftClick() {
        // The message list needs an account, so a logged-out user is sent to LoginActivity
        // instead.
        if (SessionManager.getInstance().isLogin()) {
            PageFactory.newMessageListPage()
                    .from(getActivity())
                    .start();
        } else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onRightClick() {
        // Settings open without any login check.
        SettingActivity.launch(getActivity());
        UmsAgent.b(getActivity().getApplication(), "my_seting", "3", 0L);
    }
}
