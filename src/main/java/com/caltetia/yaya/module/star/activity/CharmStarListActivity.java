/*
 * Shows a monthly charm ranking of stars in a pull-to-refresh list, with a blank spacer, an ad row
 * and a champion header above the rows and an empty-state footer below them. loadData shows the
 * progress layout, makes a cache-store request and starts the list load; results come back through
 * the ServiceListener onAction callbacks, which fill the adapter, header and footer. setupContent
 * registers the activity on the event bus and onDestroy unregisters it, so login and star-focus
 * events reach it only in between. The right text toggles the adapter's share mode, and sharing
 * uses the share URL of the last list response.
 */
package com.caltetia.yaya.module.star.activity;

import app.image.ScrollPauseListener;
import com.caltetia.share.ShareDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.CharmStarListResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.common.holder.EmptyStateHolder;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.star.adapter.StarListAdapter;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * 星魅票账榜
 */
public class CharmStarListActivity extends CommonDialogFragmentActivity implements
		PullToRefreshBase.OnRefreshListener, ServiceListener, callback.OnShareStarListener, LoginStateListener ,ActionListener {
	private PullToRefreshRecyclerView refreshList;
	private StarListAdapter adapter;
	private ad.view.AdCloseItem adHeader;
	private EmptyStateHolder footerView;
	private ProgressLayout progressLayout;

	private View topLayout;
	private ImageView headIcon;
	private TextView nameText;
	private TextView descText;
	private View ruleText;
	private TextView rightText;

	/**
	 * Last list response with list data; it stays null until then, which blocks head clicks, rule
	 * clicks and sharing.
	 */
	private CharmStarListResponse charmResponse;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, CharmStarListActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void setupContent() {
		setContentView(R.layout.activity_starlist_charm_layout);
        // Each cast picks the listener type this activity is registered under; onDestroy
        // unregisters with the same two casts so the bus drops both registrations.
        appContext.getEventBus().register((LoginStateListener) this);
	    appContext.getEventBus().register((ActionListener) this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        appContext.getEventBus().unregister((LoginStateListener) this);
        appContext.getEventBus().unregister((ActionListener) this);
	}

	@Override
	public void initViews() {
		findViewById(R.id.left_btn).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right_txt);
		rightText.setOnClickListener(this);
		// Selected marks the normal state, so the first tap calls setEditMode(false) and turns the
		// adapter's share mode on.
		rightText.setSelected(true);

		refreshList = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshList.setOnRefreshListener(this);
		RecyclerView recyclerView = refreshList.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		adapter = new StarListAdapter(mContext);
		adapter.setOnShareStarListener(this);
		recyclerView.setAdapter(adapter.getWrapperAdapter());
		recyclerView.addOnScrollListener(new ScrollPauseListener());

		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

		// 单独增加一个默认的header
		TextView emptyView = new TextView(mContext);
		// One-pixel-high, full-width spacer that always sits first among the headers.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		adapter.addHeaderView(emptyView);

		// 广告
		adHeader = new ad.view.AdCloseItem(mContext, mInflater,
				refreshList);
		adHeader.initViews();
		adapter.addHeaderView(adHeader.itemView);

		// Top Header
		View view = mInflater.inflate(R.layout.activity_starlist_charmtop_header_layout,
				recyclerView, false);
		topLayout = view.findViewById(R.id.top_layout);
		// Integer division runs first, so a 1080 px wide screen gives 1080 / 75 = 14, then 14 * 26
		// = 364 px rather than 374.
		topLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(mContext) / 75
				* 26;
		View topBgLayout = view.findViewById(R.id.top_bg_layout);
		IImageUtil.loadBackground(mContext, R.drawable.starlist_top_bg, (LinearLayout) topBgLayout);
		headIcon = (ImageView) view.findViewById(R.id.head_icon);
		headIcon.setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.name_txt);
		descText = (TextView) view.findViewById(R.id.desc_txt);
		ruleText = view.findViewById(R.id.rule_txt);
		ruleText.setOnClickListener(this);
		// Kept hidden until a response arrives; updateFooter reads this visibility to decide
		// whether the footer fills the screen.
		topLayout.setVisibility(View.GONE);
		ruleText.setVisibility(View.GONE);
		adapter.addHeaderView(view);

		// 添加一个footer
		footerView = new EmptyStateHolder(mContext, mInflater,
        		refreshList);
		footerView.setOnClickListener(this);
		footerView.setVisibility(View.GONE);
		adapter.addFooterView(footerView.rootView);
	}
	
	@Override
	public void loadData() {
		showProgress();
		// The cache-store request passes this activity as listener, so its result is handled by
		// the onAction callbacks below.
		appContext.getSettingManager().getCacheStore().request(22, this);
		// The first load goes through the same path as a pull-down refresh.
		onPullDownToRefresh(refreshList);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.no_data_layout:
			if (!NetworkUtils.getInstance().isNetworkAvailable()) {
				showToast(R.string.no_network_to_remind);
				return;
			}
			loadData();
			// The footer is hidden while reloading; updateFooter shows a state again once the list
			// callback arrives.
			footerView.setVisibility(View.GONE);
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_txt:
				UmsAgent.b(mContext, "m_star", "2", 0L);
				setEditMode(!rightText.isSelected());
			break;
		case R.id.head_icon:
			// A head tap opens the star page only when a response holds a positive star id.
			if (charmResponse != null && charmResponse.starId > 0) {
				Star star = new Star();
				star.portrait = charmResponse.portrait;
				star.realName = charmResponse.realName;
				star.id = charmResponse.starId;
				StarActivity.start(mContext, star);
			}
			break;
		case R.id.rule_txt:
			if (charmResponse != null && !TextUtils.isEmpty(charmResponse.starInstruction)) {	
				UmsAgent.b(mContext, "m_star", "3", 0L);		
				InteractWebActivity.start(mContext, "", charmResponse.starInstruction);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * show true restores the normal state (share icon, canvass text, share mode off); show false
	 * shows the cancel text with no icon and turns share mode on.
	 */
	private void setEditMode(boolean show) {
		rightText.setSelected(show);
		Drawable drawable = null;
		if (show) {
			// setCompoundDrawables draws with the drawable's bounds, so without setBounds the icon
			// would have zero size.
			drawable = getResources().getDrawable(R.drawable.share);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		rightText.setCompoundDrawables(null, null, drawable, null);
		rightText.setText(show ? R.string.canvass : com.caltetia.share.R.string.cancel);
		
		if (adapter != null) {
			// Share mode is the inverse of the selected state.
			adapter.setShareMode(refreshList.getRefreshableView(), !show);
		}
	}

	public void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	public void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void updateFooter(int code) {
		// The toggle is hidden when the adapter reports no items, so share mode cannot be offered
		// on an empty list.
		int count = (adapter == null ? 0 : adapter.getItemCount());
		rightText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

		// With no champion header shown, the footer expands to fill the screen.
		boolean fullScreen = (topLayout.getVisibility() == View.GONE);
		footerView.setFullScreen(fullScreen);
		footerView.setExpand(fullScreen);
		// Successful loads pass 0 here; failures pass the service error code.
		footerView.showState(count, code);
	}
	
	private void showTopInfo(CharmStarListResponse response) {
		if (response != null) {
			topLayout.setVisibility(View.VISIBLE);
			ruleText.setVisibility(View.VISIBLE);
			app.image.ImageLoader.loadImage(headIcon, response.portrait);
			nameText.setText(StringUtils.toString(response.realName));
			// The month is substituted into the format string and the result is rendered as HTML.
			String text = String.format(getString(R.string.champion_format), 
					String.valueOf(response.month));
			descText.setText(Html.fromHtml(text));
		} else {
			topLayout.setVisibility(View.GONE);
			ruleText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		appContext.getStarLogic().loadCharmStarList(this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onAction(ServiceListener.ActionTypes serviceType, Object request, Object obj) {
		// Callbacks can arrive after finish(); the guard skips all view updates then.
		if (isFinishing()) {
			return;
		}
		
		switch (serviceType) {
		case TYPE_STAR_CHARM_MONTH_LIST: {
			// The refresh indicator and progress layout are cleared even when obj is null.
			refreshList.onRefreshComplete();
			hideProgress();
			if (obj != null) {
				CharmStarListResponse response = (CharmStarListResponse) obj;
				List<Star> beans = response.mStarList;
				// A null star list keeps the current rows, while the header still updates from the
				// response.
				if (beans != null) {
					adapter.setData(beans);
					refreshList.setNoMoreData(false);
					adapter.refresh();
				}
				
				charmResponse = response;
				showTopInfo(response);
			}
			updateFooter(0);
			break;
		}
		case TYPE_AD_COMMON:
			if (obj != null) {
				AdSystem ad = (AdSystem) obj;
				// Only the first ad of the system response is shown in the ad header.
				Ad adBean = ad.getFirstAd();
				if (adBean != null) {
					adHeader.showAd(adBean, 0);
				}
			}
			break;
		case TYPE_SOLNOVAN_FOCUS_STAR: {// 关注
			// Follow results are reported only as a toast with the server message.
			String message = ((ResultBean) obj).getMessage();
			showToast(message);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes serviceType, int errorCode, String message, Object response) {
		if (isFinishing()) {
			return;
		}
		
		switch (serviceType) {
		case TYPE_STAR_CHARM_MONTH_LIST: {
			refreshList.onRefreshComplete();
			hideProgress();
			updateFooter(errorCode);
			break;
		}
		case TYPE_SOLNOVAN_FOCUS_STAR:
			// Error code 9000 gets the no-network text; other codes show the server message, or
			// the generic failure text when it is empty.
			if (errorCode == 9000) {
				showToast(getString(R.string.no_network_to_remind));
			} else {
				showToast(StringUtils.isEmpty(message) ? getString(R.string.focus_star_fail) : StringUtils.toString(message));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes serviceType, Object obj) {

	}

	@Override
	public void onAction(String action, Object obj, Object div) {
		if (isFinishing()) {
			return;
		}
		// Bus events can arrive before initViews has created the adapter, so they are dropped
		// then.
		if (adapter == null) {
			return;
		}
		// The changed Star is passed to the adapter so it can update the matching row.
		if ("ACTION_STAR_FOCUS_CHANGED".equals(action)) {
			if (obj != null && obj instanceof Star) {
				Star bean = (Star) obj;
				adapter.updateStar(bean);
			}
		}
	}
	
	@Override
	public void onShareStar(Star star, int position) {
		if (isFinishing()) {
			return;
		}
		
		// Sharing needs a loaded response for its share URL; without one a share tap does nothing.
		if (charmResponse != null && star != null) {
			String nickname = StringUtils.toString(star.realName);
			// The adapter position is zero-based, so position 0 is shown as rank "1"; the nickname
			// fills two slots of the title format.
			String title = String.format(
					getString(R.string.charm_star_list_share_title_format),
					nickname, String.valueOf(position + 1), nickname);
			String content = getString(R.string.charm_star_list_share_content);
			new ShareDialog(this, title, content,
				charmResponse.shareUrl, star.portrait, 0L, null).show();
		}
	}

	@Override
	public void onLogin(LoginUser user) {
		// Only a user whose isLogin flag is set triggers a reload of the ranking.
		if (user != null && user.isLogin) {
			onPullDownToRefresh(refreshList);
		}
	}

	@Override
	public void onLogout(LoginUser user) {
		
	}
}
