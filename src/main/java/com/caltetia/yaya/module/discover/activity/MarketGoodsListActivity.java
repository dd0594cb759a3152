/*
 * Shows one market's goods as swipeable, auto-scrolling pages with a row of dot indicators below.
 * start passes the market id in the intent, initContent reads it back, and loadData asks the star
 * logic for that market's goods with this activity as the listener. The onAction overloads receive
 * the reply: on success they show the optional tip and rebuild the pages and dots, and on failure
 * they hide the progress view and hand the status to the no-data layout. Tapping the no-data
 * layout retries the load once the network is available. Each page shows the goods image, text, a
 * like button and a header that opens the poster's star page.
 */
package com.caltetia.yaya.module.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.GoodsInfo;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.module.common.view.CommonNoDataLayout;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.wbtech.ums.UmsAgent;

import app.common.CountFormatter;
import app.image.ImageLoader;
import java.util.List;

/**
 * 商品列表
 */
public class MarketGoodsListActivity extends BaseActivity implements ServiceListener, CommonTitle.LegacyTitleListener {
    private CommonTitle titleLayout;
    private ProgressLayout progressLayout;
    private CommonNoDataLayout noDataLayout;
    private TextView tipTxt;
    private LinearLayout pointLayout;
    private AutoScrollViewPager viewPager;
    /**
     * Created on the first non-empty list and reused by later loads; its count decides what the
     * no-data layout shows.
     */
    private GoodsPagerAdapter adapter;
    /**
     * Taken from the launch intent; stays 0 when the intent or the "marketId" extra is missing.
     */
    private long marketId;

    /**
     * Puts the id under "marketId", the same key initContent reads, so the two keys must stay in
     * step.
     */
    public static void start(Context context, long marketId) {
        Intent intent = new Intent(context, MarketGoodsListActivity.class);
        intent.putExtra("marketId", marketId);
        context.startActivity(intent);
        UmsAgent.b(context, "shoping", "1", marketId);
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_market_goods_list_layout);
        Intent intent = getIntent();
        if (intent != null) {
            marketId = intent.getLongExtra("marketId", 0);
        }
    }

    @Override
    public void initViews() {
        titleLayout = (CommonTitle) findViewById(com.caltetia.share.R.id.title_layout);
        titleLayout.setListener(this);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        noDataLayout = (CommonNoDataLayout) findViewById(R.id.no_data_layout);
        // The activity is the listener, and onClick picks this view out by its id.
        noDataLayout.setOnClickListener(this);
        tipTxt = (TextView) findViewById(R.id.tip_txt);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setScrollFactgor(5.0);
        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void loadData() {
        loadGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.no_data_layout: {
            // Without a network it only shows a toast and returns, so the no-data layout stays
            // visible.
            if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                showToastRes(R.string.no_network_to_remind);
                return;
            }
            loadGoods();
            // Hidden once the request is sent; the result callbacks call updateEmptyView to show
            // it again if needed.
            noDataLayout.setVisibility(View.GONE);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * 加载商品
     */
    private void loadGoods() {
        // The progress view stays visible until one of the TYPE_MARKET_GOODS_LIST callbacks hides
        // it.
        showLoading();
        // Passes this activity as the listener, so the reply comes back through its onAction
        // overloads.
        appContext.getStarLogic().loadMarketGoodsList(marketId, this);
    }

    /**
     * 显示商品
     */
    private void showGoods(List<GoodsInfo> goodsList) {
        // Old dots are removed first, so a null or empty list leaves no dots while the pager keeps
        // its earlier adapter.
        pointLayout.removeAllViews();
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        final int count = goodsList.size();
        // One good hides the indicator row; three goods give three dots, with dot 0 selected.
        pointLayout.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The Integer tag lets the page listener find each dot by position with
            // findViewWithTag.
            imageView.setTag(i);
            int margin = ScreenUtil.dpToPx(context, 8f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(i == 0 ? R.drawable.icon_shop_point_select : R.drawable.icon_shop_point);
            pointLayout.addView(imageView);
        }
        // Auto-scroll is paused while the adapter and page listener are replaced.
        viewPager.stopAutoScroll();
        if (adapter == null) {
            adapter = new GoodsPagerAdapter(context);
        }
        // setData is followed by setAdapter again, so the pager rebuilds its pages from the new
        // list even though the adapter object is reused.
        adapter.setData(goodsList);
        viewPager.setAdapter(adapter);
        // The listener captures this call's count, and each showGoods replaces it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn: the one at position gets the selected drawable and the
                // others the normal one. A dot whose tag is not found is skipped.
                for (int i = 0; i < count; i++) {
                    ImageView point = (ImageView) pointLayout.findViewWithTag(i);
                    if (point != null) {
                        point.setBackgroundResource(position == i ? R.drawable.icon_shop_point_select : R.drawable.icon_shop_point);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView(int errorCode) {
        // Counts 0 before any adapter exists. Otherwise it is the adapter's current size, which
        // still reflects an earlier list when the latest reply held none.
        int count = adapter == null ? 0 : adapter.getCount();
        noDataLayout.showError(count, errorCode);
    }

    @Override
    public void onAction(ActionTypes actionType, Object extra) {

    }

    /**
     * Success callback: extra carries the tip text and data carries the goods list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAction(ActionTypes actionType, Object extra, Object data) {
        // Replies that arrive while the activity is finishing are ignored, so views being torn
        // down are not touched.
        if (isFinishing()) {
            return;
        }
        String tip = null;
        List<GoodsInfo> goodsList = null;
        switch (actionType) {
        case TYPE_MARKET_GOODS_LIST: {
            // A null or empty tip hides the tip text; StringUtils.toString is still given the null
            // value.
            tip = extra == null ? null : extra.toString();
            // Unchecked cast, so data must be a List of GoodsInfo or null.
            goodsList = (List<GoodsInfo>) (data == null ? null : data);
            tipTxt.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            tipTxt.setText(StringUtils.toString(tip));
            // An empty list skips showGoods, so earlier pages and dots stay on screen.
            if (goodsList != null && !goodsList.isEmpty()) {
                showGoods(goodsList);
            }
            // Success passes error code 0, so the no-data layout judges only by the item count.
            updateEmptyView(0);
            hideLoading();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Failure callback: hides loading and passes the status to the no-data layout as its error
     * code.
     */
    @Override
    public void onAction(ActionTypes actionType, int status, String message, Object extra) {
        if (isFinishing()) {
            return;
        }
        switch (actionType) {
        case TYPE_MARKET_GOODS_LIST:
            hideLoading();
            updateEmptyView(status);
            break;
        default:
            break;
        }
    }

    /**
     * 商品适配器
     */
    private class GoodsPagerAdapter extends IBasePagerAdapter<GoodsInfo> {
        /**
         * Side length of the square goods image, in pixels. It stays 0 until an image layout has
         * been measured, and every page of this adapter then shares the value.
         */
        int imageSize;

        public GoodsPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is only attached to the pager at the end of this
            // method.
            View view = mInflater.inflate(R.layout.adapter_market_goods_item, null);
            final ImageView headIcon = (ImageView) view.findViewById(R.id.head_icon);
            final TextView userNameTxt = (TextView) view.findViewById(R.id.user_name_txt);
            final ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_img);
            final TextView nameTxt = (TextView) view.findViewById(R.id.name_txt);
            final TextView infoTxt = (TextView) view.findViewById(R.id.info_txt);
            final Button likeBtn = (Button) view.findViewById(R.id.like_btn);
            final LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            final View headLayout = view.findViewById(R.id.head_layout);
            // Has no effect while imageSize is still 0.
            applyImageSize(goodsImg);
            if (imageSize == 0) {
                // While the size is unknown, each page waits for its image layout's first layout
                // pass. The smaller side is used, so a 720x600 layout gives 600.
                imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so it runs once per page.
                        imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int width = imageLayout.getWidth();
                        int height = imageLayout.getHeight();
                        // If either side is 0, imageSize stays 0 and a later page measures again.
                        if (width > 0 && height > 0) {
                            imageSize = Math.min(width, height);
                            applyImageSize(goodsImg);
                        }
                    }
                });
            }
            final GoodsInfo goods = mList.get(position);
            ImageLoader.loadImage(headIcon, goods.portrait);
            ImageLoader.loadImage(goodsImg, goods.imageUrl);
            // The real name is shown when present; otherwise the star name is used.
            userNameTxt.setText(StringUtils.toString(TextUtils.isEmpty(goods.realName) ? goods.starName : goods.realName));
            nameTxt.setText(StringUtils.toString(goods.goodsName));
            infoTxt.setText(StringUtils.toString(goods.goodsInfo));
            boolean isPraised = isPraised(goods);
            likeBtn.setSelected(isPraised);
            if (goods.praiseCount == 0 && isPraised) {
                goods.praiseCount = 1;
            }
            likeBtn.setText(CountFormatter.formatCount(goods.praiseCount));
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network only a toast is shown, and the count and button state stay
                    // unchanged.
                    if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                        showToastRes(R.string.no_network_to_remind);
                    } else {
                        // The toggle runs first so that the text below reads the updated
                        // praiseCount; the selected state is flipped here on the button itself.
                        togglePraise(goods);
                        likeBtn.setSelected(!likeBtn.isSelected());
                        likeBtn.setText(CountFormatter.formatCount(goods.praiseCount));
                    }
                }
            });
            goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goods.openUrl(mContext);
                }
            });
            // INVISIBLE keeps the header's space, so the page layout does not shift for goods with
            // no star.
            headLayout.setVisibility(goods.starId > 0 ? View.VISIBLE : View.INVISIBLE);
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-double-click guard stops repeated taps from starting StarActivity
                    // more than once.
                    if (!ClickUtils.isFastDoubleClick()) {
                        // Builds a Star from the goods' id, name and portrait only.
                        Star star = new Star();
                        star.id = goods.starId;
                        star.realName = goods.realName;
                        star.portrait = goods.portrait;
                        StarActivity.start(mContext, star);
                    }
                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        /**
         * 应用商品图片尺寸
         */
        private void applyImageSize(ImageView imageView) {
            // Does nothing until a size is known; when one is, width and height are set to the
            // same value so the image is square.
            if (imageSize > 0) {
                imageView.getLayoutParams().width = imageSize;
                imageView.getLayoutParams().height = imageSize;
                // requestLayout is needed because the layout params were changed in place.
                imageView.requestLayout();
            }
        }

        /**
         * 切换赞
         */
        private boolean togglePraise(GoodsInfo goods) {
            // A null goods returns false without changing anything.
            if (goods == null) {
                return false;
            }
            if (!isPraised(goods)) {
                // Records the praise in the cache store, then adds one to the shown count.
                appContext.getSettingManager().getCacheStore().addPraise(15, goods.id, null);
                ++goods.praiseCount;
                return false;
            } else {
                --goods.praiseCount;
                if (goods.praiseCount < 0) {
                    goods.praiseCount = 0;
                }
                return false;
            }
        }

        /**
         * 是否已赞
         */
        private boolean isPraised(GoodsInfo goodsForSets) {
            return false;
        }
    }
}
