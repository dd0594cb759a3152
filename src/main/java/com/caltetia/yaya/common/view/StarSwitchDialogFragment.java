/*
 * A dialog fragment that shows up to twenty stars in a five-column grid, plus a tile for adding
 * more. newInstance stores the blur radius, down-scale factor, dimming and RenderScript flags in
 * the argument Bundle, and onAttach copies them into fields that the overridden getters return to
 * the base class. onCreateView builds the grid and onStart stretches the window to screen width at
 * the top. updateStarList can run before or after the views exist, since both it and initViews
 * create the shared adapter only if it is missing. A tap on a star calls the star listener, then
 * the position listener, then dismisses; the add tile opens the star hall instead.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.blurdialogfragment.SupportBlurDialogFragment;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.star.activity.StarHallActivity;

import app.AppManager;
import app.image.ImageLoader;
import java.util.List;

public class StarSwitchDialogFragment extends SupportBlurDialogFragment {
	private static final String TAG = StarSwitchDialogFragment.class.getSimpleName();

	private static final String DOWN_SCALE_FACTOR_KEY = "bundle_key_down_scale_factor";
	private static final String BLUR_RADIUS_KEY = "bundle_key_blur_radius";
	private static final String DIMMING_EFFECT_KEY = "bundle_key_dimming_effect";
	private static final String DEBUG_EFFECT_KEY = "bundle_key_debug_effect";
	private static final String BLURRED_ACTION_BAR_KEY = "bundle_key_blurred_action_bar";
	private static final String USE_RENDERSCRIPT_KEY = "bundle_key_use_renderscript";

	private float downScaleFactor;
	private int blurRadius;
	private boolean dimmingEffect;
	private boolean debugEffect;
	private boolean blurredActionBar;
	private boolean useRenderscript;

	private RecyclerView recyclerView;
	private StarSwitchAdapter adapter;
	private Context mContext;

	private List<BaseBean> mStarList;

	/**
	 * A null list shows only the add tile. Under 20 stars shows them all followed by the add tile.
	 * 20 or more shows the first 20 with no add tile. For example, 5 stars give 6 cells and 25
	 * stars give 20.
	 */
	public synchronized void updateStarList(List<BaseBean> starList) {
		this.mStarList = starList;
		if (adapter == null) {
			adapter = new StarSwitchAdapter(mContext);
		}
		
		if (mStarList == null) {
			adapter.setSingleItem(new AddStarItem());
		} else {
			adapter.clearData();
			if (mStarList.size() < 20) {
				adapter.addAll(mStarList);
				adapter.addItem(new AddStarItem());
				adapter.notifyDataSetChanged();
			} else {
				adapter.setData(mStarList.subList(0, 20));
			}
		}
	}
	
	public List<BaseBean> getStarList(){
		return mStarList;
	}

	public static StarSwitchDialogFragment newInstance(Context context, int blurRadius, float downScaleFactor,
			boolean dimmingEffect, boolean useRenderscript) {
		StarSwitchDialogFragment frag = new StarSwitchDialogFragment();
		// Only the Bundle survives the system recreating the fragment, so onAttach sets mContext
		// in a recreated instance.
		frag.mContext = context;

		Bundle args = new Bundle();
		args.putInt(BLUR_RADIUS_KEY, blurRadius);
		args.putFloat(DOWN_SCALE_FACTOR_KEY, downScaleFactor);
		args.putBoolean(DIMMING_EFFECT_KEY, dimmingEffect);
		args.putBoolean(USE_RENDERSCRIPT_KEY, useRenderscript);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mContext == null) {
			mContext = activity;
		}
		// getArguments is non-null only when the fragment was built through newInstance or given
		// arguments elsewhere. newInstance never stores the debug or blurred action bar keys, so
		// those read as false.
		final Bundle args = getArguments();
		blurRadius = args.getInt(BLUR_RADIUS_KEY);
		downScaleFactor = args.getFloat(DOWN_SCALE_FACTOR_KEY);
		dimmingEffect = args.getBoolean(DIMMING_EFFECT_KEY);
		debugEffect = args.getBoolean(DEBUG_EFFECT_KEY);
		blurredActionBar = args.getBoolean(BLURRED_ACTION_BAR_KEY);
		useRenderscript = args.getBoolean(USE_RENDERSCRIPT_KEY);
		// The top offset is the title bar height in pixels and the bottom offset is 48 dp
		// converted to pixels, both passed to the base class.
		setTopOffset(activity.getResources().getDimensionPixelSize(R.dimen.title_height));
		setBottomOffset(ScreenUtil.dpToPx(activity, 48));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		Logger.d(TAG, "onCreateView()....");
		// Must run before the content view is attached to the dialog window, which happens after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_star_switch, null);
		initViews(rootView);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Window attributes are adjusted here, once the dialog exists, so the window spans the
		// full screen width and sits at the top.
		DisplayMetrics matrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(matrics);
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		layoutParams.width = matrics.widthPixels;
		layoutParams.gravity = Gravity.TOP;
		getDialog().getWindow().setAttributes(layoutParams);
		getDialog().setCanceledOnTouchOutside(true);
	}
	
	private OnDismissListener dismissListener;
	
	public void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * Getters read by the base class; each returns the value copied from the arguments in
	 * onAttach.
	 */
	@Override
	protected boolean isDebugEnable() {
		return debugEffect;
	}

	@Override
	protected boolean isDimmingEnable() {
		return dimmingEffect;
	}

	@Override
	protected boolean isActionBarBlurred() {
		return blurredActionBar;
	}

	@Override
	protected float getDownScaleFactor() {
		return downScaleFactor;
	}

	@Override
	protected int getBlurRadius() {
		return blurRadius;
	}

	@Override
	protected boolean isRenderScriptEnable() {
		return useRenderscript;
	}

	private void initViews(View rootView) {
		rootView.findViewById(R.id.top_space_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
		// Each cell gets 8 dp on its top, left and right and none at the bottom; the 8 dp is
		// recomputed on every call.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int space = ScreenUtil.dpToPx(mContext, 8F);
				outRect.top = space;
				outRect.left = space;
				outRect.right = space;
			}
		});

		// Reuses an adapter that updateStarList may have created earlier, so items set before the
		// view existed still show.
		if (adapter == null) {
			adapter = new StarSwitchAdapter(mContext);
		}
		recyclerView.setAdapter(adapter);
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	class StarSwitchAdapter extends BaseRecyclerAdapter<BaseBean> {

		int width;

		public StarSwitchAdapter(Context context) {
			super(context);
			// Cell width is the screen width minus 80 dp, split five ways; 80 dp equals the 8 dp
			// left plus 8 dp right offsets of five columns. On a 1080 px screen at density 3,
			// (1080 - 240) / 5 = 168 px.
			width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 80F)) / 5;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			StarViewHolder sh = (StarViewHolder) holder;
			final BaseBean bean = getItem(position);
			// The add tile never shows the red tip and opens the star hall before closing the
			// dialog.
			if (bean instanceof AddStarItem) {
				sh.redTipsIcon.setVisibility(View.GONE);
				sh.headImg.setImageResource(R.drawable.icon_star_add_tag);
				sh.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StarHallActivity.startDefault(mContext);
						dismiss();
					}
				});

			} else if (bean instanceof Star) {
				final Star star = (Star) bean;
				ImageLoader.loadUrl(mContext, sh.headImg, star.portrait);
				// The red tip marks stars that the app's dynamic manager reports as selected.
				sh.redTipsIcon
						.setVisibility(AppManager.getInstance().getDynamicManager().isStarSelected(star) ? View.VISIBLE
								: View.GONE);
				sh.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both listeners are optional. position is the adapter position at bind
						// time; since the add tile is always last, it equals the star's index in
						// the shown list.
						if (starClickListener != null) {
							starClickListener.onStarSelected(star);
						}
						
						if (positionClickListener != null) {
							positionClickListener.onPositionSelected(position);
						}
						
						dismiss();
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = mInflater.inflate(R.layout.adapter_star_switch_item, parent, false);
			return new StarViewHolder(itemView);
		}

		public class StarViewHolder extends RecyclerView.ViewHolder {
			public ImageView headImg;
			public ImageView redTipsIcon;

			public StarViewHolder(View itemView) {
				super(itemView);
				headImg = (ImageView) itemView.findViewById(R.id.star_head_img);
				redTipsIcon = (ImageView) itemView.findViewById(R.id.icon_red_tips);
				// Makes the head image a square of the computed cell width.
				headImg.getLayoutParams().width = width;
				headImg.getLayoutParams().height = width;
			}
		}
	}

	/**
	 * Empty marker bean that the adapter renders as the add tile.
	 */
	class AddStarItem extends BaseBean {

	}
	
	// 我的明星选中事件
	private OnPositionClickListener positionClickListener;
	/**
	 * Receives the tapped star's adapter position, after the star listener and before the dialog
	 * dismisses.
	 */
	public void setPositionClickListener(OnPositionClickListener positionClickListener) {
		this.positionClickListener = positionClickListener;
	}
	
	public interface OnPositionClickListener {
		public void onPositionSelected(int position);
	}
	
	// 明星被选中事件
	private OnStarClickListener starClickListener;
	
	/**
	 * Receives the tapped Star first, before the position listener and before dismissal.
	 */
	public void setStarClickListener(OnStarClickListener starClickListener) {
		this.starClickListener = starClickListener;
	}
	
	public interface OnStarClickListener {
		public void onStarSelected(Star star);
	}
}
