/*
 * Shows a star's history rankings as one tab and one pager page per month. loadData hides the
 * content, shows a spinner and asks the star logic for the month list. The reply comes back
 * through onAction: a non-empty list builds radio-button tabs plus a HistoryRankFragment per
 * month, and anything else shows a no-data panel whose text depends on the error code. Tabs and
 * pager drive each other. Checking a tab moves an animated indicator, scrolls the tab strip and
 * switches the page, while swiping clicks the matching tab and has that page load its list. The
 * event-bus registration made in initContent is undone in onDestroy.
 */
package com.caltetia.yaya.module.star.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.common.base.IFragmentPagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.SelectHistory;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.star.fragment.HistoryRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HistoryRankActivity
 * @Description: 历史榜单
 */
public class HistoryRankActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ServiceListener, ActionListener {
    private HorizontalScrollView scrollView;
    private ImageView indicatorImage;
    private ViewPager viewPager = null;
    private IFragmentPagerAdapter pagerAdapter = null;
    private RadioGroup radioGroup = null;
    /**
     * Starts at 8 but showMonths replaces it with the month count; tabIds stays null until
     * showMonths runs, and the tab listener is only attached there.
     */
    private int pageCount = 8;
    private int[] tabIds;
    /**
     * Tab width in dp, so tab i begins at i * width dp; for example, tab 3 begins at 300 dp before
     * conversion to pixels.
     */
    private float width = 100F;
    /**
     * Pixel offset where the indicator currently rests; it is the start point of the next slide
     * animation.
     */
    private float indicatorX;
    private View noDataLayout;
    private TextView noDataText;
    private LinearLayout rootLayout;
    private View loadingView;
    /**
     * Stays 0 when the launching intent carries no "starId" extra.
     */
    private long starId = 0;

    /**
     * Passes the star id under the same "starId" key that initContent reads back.
     */
    public static void start(Context context, long starId) {
        Intent intent = new Intent(context, HistoryRankActivity.class);
        intent.putExtra("starId", starId);
        context.startActivity(intent);
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_history_rank);
        Intent intent = getIntent();
        if (intent != null) {
            starId = intent.getLongExtra("starId", 0);
        }
        // Paired with the unregister call in onDestroy.
        appContext.getEventBus().register(this);
    }

    @Override
    public void initViews() {
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView title = (TextView) this.findViewById(R.id.title_txt);
        title.setText(getString(R.string.history_rank_list));

        TextView tvAddEvent = (TextView) this.findViewById(R.id.right_txt);
        tvAddEvent.setVisibility(View.GONE);

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        indicatorImage = (ImageView) findViewById(R.id.img1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        noDataLayout = findViewById(R.id.no_data_layout);
        // Tapping the no-data panel retries the fetch through onClick.
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        loadingView = findViewById(R.id.loading);
        rootLayout = (LinearLayout) findViewById(R.id.root);
    }

    @Override
    public void loadData() {
        rootLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // This activity is the listener; the result arrives in the data or error form of onAction
        // with TYPE_GET_MONTH_INFO.
        appContext.getStarLogic().fetchMonths(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.getEventBus().unregister(this);
    }

    /**
     * Expects a non-empty list, since the first tab is fetched and checked unconditionally;
     * onAction only calls it when size is greater than 0.
     */
    private void showMonths(List<SelectHistory.SelectMonth> selectMonthList) {
        noDataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
        pageCount = selectMonthList.size();
        tabIds = new int[pageCount];
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        for (int i = 0; i < pageCount; i++) {
            // Each tab's id equals its index, so a checked id maps straight to a page; for
            // example, tab id 2 selects page 2.
            tabIds[i] = i;
            SelectHistory.SelectMonth selectMonth = selectMonthList.get(i);
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.history_rank_radio_button, null);
            radioButton.setId(tabIds[i]);
            radioButton.setTextColor(this.getResources().getColorStateList(R.color.pick_tab_textcolor_selector));
            radioButton.setText(selectMonth.getMonthStr());
            radioButton.setWidth(ScreenUtil.dpToPx(context, width));
            radioGroup.addView(radioButton);

            HistoryRankFragment fragment = new HistoryRankFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its month's year, month and the star id as arguments.
            bundle.putInt("year", selectMonth.year);
            bundle.putInt("month", selectMonth.month);
            bundle.putLong("starId", starId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        pagerAdapter = new IFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every month's page retained instead of destroyed
        // when it leaves view.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // Clicking the matching tab fires onCheckedChanged, which moves the indicator and
                // scrolls the strip to follow the swipe.
                radioGroup.getChildAt(pageIndex).performClick();

                // Each newly selected page is asked to load its rank list.
                if (pagerAdapter != null) {
                    BaseFragment fragment = pagerAdapter.getFragment(pageIndex);
                    if (fragment != null && fragment instanceof HistoryRankFragment) {
                        ((HistoryRankFragment) fragment).loadRankList();
                    }
                }
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        viewPager.setCurrentItem(0);
        // The first tab is now checked, so this yields 0 px, the indicator's starting place.
        indicatorX = getCheckedOffset(radioGroup);

        // Later page switches are handled by the page-selected listener, but the first month's
        // list is requested here directly.
        if (pagerAdapter != null) {
            BaseFragment fragment = pagerAdapter.getFragment(0);
            if (fragment != null && fragment instanceof HistoryRankFragment) {
                ((HistoryRankFragment) fragment).loadRankList();
            }
        }
    }

    /**
     * Error code 9000 shows the no-network text, 0 (used for an empty month list) shows the
     * no-content text, and any other code shows the server text.
     */
    private void showError(int errorCode) {
        loadingView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        if (errorCode == 9000) {
            noDataText.setText(getResources().getString(R.string.no_net_tip));
        } else if (errorCode == 0) {
            noDataText.setText(getResources().getString(R.string.no_content_tip));
        } else {
            noDataText.setText(getResources().getString(R.string.no_server_tip));
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped.
        if (!ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.no_data_layout:
                    noDataLayout.setVisibility(View.GONE);
                    // loadData shows the spinner again and refetches the months.
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The loop finds the page whose tab id matches, then slides the indicator from indicatorX
        // to i * width dp; for example, going from tab 1 to tab 3 animates from px(100) to
        // px(300).
        AnimationSet animationSet = new AnimationSet(true);
        int pagerIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            System.out.println("checkedId:" + checkedId + "--iDs[i]:" + tabIds[i] + "PagerCount:" + pageCount);
            if (checkedId == tabIds[i]) {
                pagerIndex = i;
                TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, ScreenUtil.dpToPx(context, width * i), 0, 0);
                animationSet.addAnimation(translateAnimation);
                // fillAfter leaves the indicator at its end position once the 300 ms animation
                // finishes.
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                indicatorImage.startAnimation(animationSet);
                viewPager.setCurrentItem(pagerIndex);
            }
        }
        // The stored offset becomes the start of the next animation. The strip is then scrolled so
        // the checked tab sits the rdo2 dimension from the left edge.
        indicatorX = getCheckedOffset(radioGroup);
        scrollView.smoothScrollTo((int) indicatorX - (int) getResources().getDimension(R.dimen.rdo2), 0);
    }

    /**
     * Returns the checked tab's left edge in pixels (index times width in dp, converted), or 0 if
     * no tab is checked.
     */
    private float getCheckedOffset(RadioGroup group) {
        float offset = 0;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton child = (RadioButton) (group.getChildAt(i));
            // A child counts only when its id equals its index, as set in showMonths.
            if (child.getId() == tabIds[i]) {
                if (child.isChecked()) {
                    offset = ScreenUtil.dpToPx(context, i * width);
                    break;
                }
            }
        }
        return offset;
    }

    @Override
    public void onAction(ActionTypes types, Object params) {

    }

    @Override
    public void onAction(final ActionTypes types, final Object sender, final Object data) {
        // Replies that arrive after the activity has begun finishing are ignored.
        if (isFinishing()) {
            return;
        }

        switch (types) {
            case TYPE_GET_MONTH_INFO:
                // A null or empty list falls through to showError(0), the no-content text.
                if (data != null) {
                    List<SelectHistory.SelectMonth> selectMonthList = (List<SelectHistory.SelectMonth>) data;
                    if (selectMonthList != null && selectMonthList.size() > 0) {
                        showMonths(selectMonthList);
                        break;
                    }
                }
                showError(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAction(ActionTypes types, int errorCode, String description, Object sender) {
        if (isFinishing()) {
            return;
        }

        switch (types) {
            case TYPE_GET_MONTH_INFO:
                // The service's error code picks the message shown.
                showError(errorCode);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAction(String actionCode, Object sender, Object data) {
        if (isFinishing()) {
            return;
        }

        // The sender carries a star id as a Long, and only the currently visible page's fragment
        // is told to update that star.
        if ("ACTION_REWARD_BUTTON_CHANGED".equals(actionCode) && sender != null && sender instanceof Long) {
            long starId = (Long) sender;
            if (viewPager != null && pagerAdapter != null) {
                int pageIndex = viewPager.getCurrentItem();
                BaseFragment fragment = pagerAdapter.getFragment(pageIndex);
                if (fragment != null && fragment instanceof HistoryRankFragment) {
                    ((HistoryRankFragment) fragment).updateStarItem(starId);
                }
            }
        }
    }
}
