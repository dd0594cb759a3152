/*
 * Resolves layouts to generated binding classes in three ways: a layout id to a binding built over
 * an inflated view, a root view's tag string to a layout id, and a numeric variable id to its
 * name. DataBindingUtil holds one shared instance. When it has only a view, it calls getLayoutId
 * on the view's tag first and then getDataBinder with the id it got. A layout must appear in both
 * switches for that path to work: an unknown tag yields 0, which DataBindingUtil rejects, and an
 * unknown id yields null. Variable names come from a static array whose index is the id.
 */
package android.databinding;

import android.view.View;

import com.cytabex.yaya.support.R;

import app.binding.AboutUsBinding;
import app.binding.AdSimplePictureBinding;
import app.binding.AdapterStarPageNoticeBinding;
import app.binding.AdapterStarSupportAndActivityBinding;
import app.binding.ActivityDeveloperSettingBinding;
import app.binding.ActivityFanGroupHomeBinding;
import app.binding.ActivityFangroupListBinding;
import app.binding.CircleSisterMessageBinding;
import app.binding.CircleSisterMessageBinding2;
import app.binding.CircleSisterNotifyMessageBinding;
import app.binding.CrowdfundingMoneyDialogBinding;
import app.binding.CrowdfundingPayResultBinding;
import app.binding.DestinyHeaderBinding;
import app.binding.DestinyStarBinding;
import app.binding.DialogCommonSureBinding;
import app.binding.DialogDatePickerBinding;
import app.binding.DialogLoadingBinding;
import app.binding.DialogPushBinding;
import app.binding.DialogRegionPickerBinding;
import app.binding.DialogSearchInputBinding;
import app.binding.DialogSureBinding;
import app.binding.DialogTipsBinding;
import app.binding.EmptyViewBinding;
import app.binding.FanGroupBinding;
import app.binding.FanGroupFooterBinding;
import app.binding.FanGroupHeaderBinding;
import app.binding.FanGroupHomeHeaderBinding;
import app.binding.FanGroupSearchHeaderBinding;
import app.binding.FansGroupMessageBinding;
import app.binding.FansGroupMessageBinding2;
import app.binding.FeedBackBinding;
import app.binding.ForgotPasswordBinding;
import app.binding.FocusedStarBinding;
import app.binding.FragmentFangroupBinding;
import app.binding.FragmentMineBinding;
import app.binding.FragmentSupportBinding;
import app.binding.LaunchBinding;
import app.binding.LoadBinding;
import app.binding.LoginBinding;
import app.binding.MainBinding;
import app.binding.MessageBinding;
import app.binding.MessageHolderBinding;
import app.binding.MineDestinyBinding;
import app.binding.MineFanGroupBinding;
import app.binding.MyRankBinding;
import app.binding.MySupportBinding;
import app.binding.PayResultBinding;
import app.binding.PaySureBinding;
import app.binding.PersonalCenterBinding;
import app.binding.ReadmeBinding;
import app.binding.RegisterActivityBinding;
import app.binding.SettingActivityBinding;
import app.binding.SignLayoutBinding;
import app.binding.SolnoVanActivityBinding;
import app.binding.SolnoVanHeaderBinding;
import app.binding.StarListActivityBinding;
import app.binding.SupportBannerBinding;
import app.binding.SupportDetailActivityBinding;
import app.binding.SupportHolderBinding;
import app.binding.SupportInfoBinding;
import app.binding.SupportPayResultActivityBinding;
import app.binding.SupportProgressBinding;
import app.binding.SupportResultBinding;
import app.binding.SupportTopBinding;
import app.binding.SupportUserBinding;
import app.binding.SupportUserRankBinding;
import app.binding.SupportUserRankBinding2;
import app.binding.SupportUsersGroupBinding;
import app.binding.UnselectDestinyBinding;
import app.binding.UpdateNameBinding;
import app.binding.UpdatePasswordBinding;
import app.binding.VideoPlayerBinding;
import app.binding.ViewFocusBinding;
import app.binding.ViewSettingBinding;
import app.binding.ViewTitlebarBinding;

import binding.ActivityEditNoteBinding;
import binding.ActivityMyNoteBinding;
import binding.ActivityStarAllSearchBinding;
import binding.ActivityStarPictureBinding;
import binding.ActivityStarSquareBinding;
import binding.ActivityStarWatchTopBinding;
import binding.ActivityStationDescriptionEditBinding;
import binding.AlbumHomeBinding;
import binding.CommonCommentReplyDetailBinding;
import binding.FragmentDaCallBinding;
import binding.FragmentMySupportBinding;
import binding.HolderMonthBinding;
import binding.PictureDetailBinding;
import binding.ReqFanLeaderBinding;
import binding.WeekRecommendBinding;
import bindings.ActivityAccountBinding;
import bindings.ActivityMyCollectDynamicBinding;
import bindings.ActivityWeiboSettingBinding;
import bindings.DiaryListBinding;
import bindings.DiaryRecordingBinding;
import bindings.StationDetailBinding;
import bindings.StationListBinding;
import databinding.ActivityMyPictureBinding;
import databinding.ActivityMyStarwatchBinding;
import databinding.ActivityNoteDetailBinding;
import databinding.ActivityPictureDetailBinding;
import databinding.ActivityPicturePkBinding;
import databinding.ActivityRemindMeWriteDiaryBinding;
import databinding.ActivityStationManagerBinding;
import databinding.ActivityStationReqBinding;
import databinding.ActivityStationReqDetailBinding;
import databinding.ActivityTalentBinding;
import databinding.ActivityTalentTopBinding;
import databinding.AdapterTalentGroupBinding;
import databinding.CircleSisterHomeBinding;
import databinding.FanAreaBinding;
import databinding.FragmentStarBinding;
import databinding.FragmentStarWatchTopBinding;
import databinding.FragmentStarhallBinding;
import databinding.FragmentTalentTopBinding;
import databinding.GuideLayoutBinding;
import databinding.LoadingLayoutBinding;
import databinding.ReplyMeBinding;
import databinding.SettingVerticalViewBinding;
import databinding.StarDynamicTitleBinding;
import databinding.StarFragmentBinding;
import databinding.StarPageBinding;

/**
 * Package-private, so only code in android.databinding such as DataBindingUtil can create or call
 * it; it has no instance fields, so one instance can serve all lookups.
 */
class DataBinderMapper {
  /**
   * Compile-time constant: Java copies its value into any class that reads it, so a change reaches
   * such a class only after that class is recompiled.
   */
  static final int BINDER_VERSION = 14;

  /**
   * Nothing to set up; DataBindingUtil creates one instance in a static field and routes its
   * layout lookups through it.
   */
  public DataBinderMapper() {
  }

  /**
   * Builds the binding for a view already inflated from layoutId by passing view and component
   * unchanged to the static bind method of the matching generated class; no inflation happens
   * here. DataBindingUtil reaches it through createBinding after inflate or setContentView, and
   * through getBindingWithComponent after getLayoutId has turned a view tag into an id.
   * DataBindingUtil casts the result unchecked to the caller's type, so a wrong pairing of layout
   * and class shows up only as a ClassCastException where the caller assigns it.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The case labels are R.layout constants, which Java requires to be compile-time constants
    // with distinct values; two layouts sharing an id would not compile, and the order of cases
    // has no effect on which one matches.
    switch(layoutId) {
      // Class names do not follow one rule from layout names: activity_about_us binds through
      // AboutUsBinding, not a class with an Activity prefix. Look up the pairing here rather than
      // derive it from the name.
      case R.layout.activity_about_us:
        return AboutUsBinding.bind(view, component);
      // Two similar class names serve two layouts: activity_circle_sister_message uses
      // CircleSisterMessageBinding2 here, while holder_circle_sister_message further down uses
      // CircleSisterMessageBinding. Swapping them would give a layout a binding built for the
      // other layout's views.
      case R.layout.activity_circle_sister_message:
        return CircleSisterMessageBinding2.bind(view, component);
      case R.layout.activity_developer_setting:
        return ActivityDeveloperSettingBinding.bind(view, component);
      case R.layout.activity_fan_group_home:
        return ActivityFanGroupHomeBinding.bind(view, component);
      case R.layout.activity_fangroup_list:
        return ActivityFangroupListBinding.bind(view, component);
      // The same split as above: activity_fansgroup_message uses FansGroupMessageBinding2, while
      // holder_fansgroup_message further down uses FansGroupMessageBinding.
      case R.layout.activity_fansgroup_message:
        return FansGroupMessageBinding2.bind(view, component);
      case R.layout.activity_feed_back:
        return FeedBackBinding.bind(view, component);
      case R.layout.activity_forgot_password:
        return ForgotPasswordBinding.bind(view, component);
      case R.layout.activity_launch:
        return LaunchBinding.bind(view, component);
      case R.layout.activity_login:
        return LoginBinding.bind(view, component);
      case R.layout.activity_main:
        return MainBinding.bind(view, component);
      // activity_message binds through MessageBinding and holder_message through
      // MessageHolderBinding, so the plain name belongs to the activity layout.
      case R.layout.activity_message:
        return MessageBinding.bind(view, component);
      case R.layout.activity_mine_destiny:
        return MineDestinyBinding.bind(view, component);
      case R.layout.activity_mine_fangroup:
        return MineFanGroupBinding.bind(view, component);
      case R.layout.activity_my_support:
        return MySupportBinding.bind(view, component);
      case R.layout.activity_pay_result:
        return PayResultBinding.bind(view, component);
      case R.layout.activity_pay_sure:
        return PaySureBinding.bind(view, component);
      case R.layout.activity_personal_center:
        return PersonalCenterBinding.bind(view, component);
      // Here the words are reversed: activity_register maps to RegisterActivityBinding.
      // activity_setting, activity_star_list, activity_solnovan, activity_support_detail and
      // activity_support_pay_result likewise put Activity at the end of the class name.
      case R.layout.activity_register:
        return RegisterActivityBinding.bind(view, component);
      case R.layout.activity_setting:
        return SettingActivityBinding.bind(view, component);
      // activity_star_list is listed before activity_solnovan, out of alphabetical order; matching
      // is by value, so a new case gives the same result wherever it is placed in the block.
      case R.layout.activity_star_list:
        return StarListActivityBinding.bind(view, component);
      case R.layout.activity_solnovan:
        return SolnoVanActivityBinding.bind(view, component);
      case R.layout.activity_support_detail:
        return SupportDetailActivityBinding.bind(view, component);
      case R.layout.activity_support_pay_result:
        return SupportPayResultActivityBinding.bind(view, component);
      // The numbered class goes with the activity layout again: activity_support_user_rank uses
      // SupportUserRankBinding2, while holder_support_crowdfunding_user_rank uses
      // SupportUserRankBinding.
      case R.layout.activity_support_user_rank:
        return SupportUserRankBinding2.bind(view, component);
      case R.layout.activity_update_name:
        return UpdateNameBinding.bind(view, component);
      case R.layout.activity_update_password:
        return UpdatePasswordBinding.bind(view, component);
      case R.layout.adapter_star_page_notice:
        return AdapterStarPageNoticeBinding.bind(view, component);
      case R.layout.adapter_star_support_and_activity:
        return AdapterStarSupportAndActivityBinding.bind(view, component);
      // Dialog layouts: eight of the nine bind through a class named Dialog plus the layout words,
      // while dialog_support_crowdfunding_money maps to CrowdfundingMoneyDialogBinding.
      case R.layout.dialog_common_sure:
        return DialogCommonSureBinding.bind(view, component);
      case R.layout.dialog_date_picker:
        return DialogDatePickerBinding.bind(view, component);
      case R.layout.dialog_loading:
        return DialogLoadingBinding.bind(view, component);
      case R.layout.dialog_push:
        return DialogPushBinding.bind(view, component);
      case R.layout.dialog_region_picker:
        return DialogRegionPickerBinding.bind(view, component);
      case R.layout.dialog_search_input:
        return DialogSearchInputBinding.bind(view, component);
      case R.layout.dialog_support_crowdfunding_money:
        return CrowdfundingMoneyDialogBinding.bind(view, component);
      case R.layout.dialog_sure:
        return DialogSureBinding.bind(view, component);
      case R.layout.dialog_tips:
        return DialogTipsBinding.bind(view, component);
      // The three fragment layouts in this first group keep the Fragment prefix in their class
      // names.
      case R.layout.fragment_fangroup:
        return FragmentFangroupBinding.bind(view, component);
      case R.layout.fragment_mine:
        return FragmentMineBinding.bind(view, component);
      case R.layout.fragment_support:
        return FragmentSupportBinding.bind(view, component);
      // Most holder layouts drop the holder word from their class names, as
      // holder_ad_simplepicture does with AdSimplePictureBinding. holder_message and
      // holder_support instead put Holder at the end.
      case R.layout.holder_ad_simplepicture:
        return AdSimplePictureBinding.bind(view, component);
      case R.layout.holder_circle_sister_message:
        return CircleSisterMessageBinding.bind(view, component);
      case R.layout.holder_circle_sister_notify_message:
        return CircleSisterNotifyMessageBinding.bind(view, component);
      case R.layout.holder_crowdfunding_pay_result:
        return CrowdfundingPayResultBinding.bind(view, component);
      case R.layout.holder_destiny_header:
        return DestinyHeaderBinding.bind(view, component);
      case R.layout.holder_destiny_star:
        return DestinyStarBinding.bind(view, component);
      case R.layout.holder_fan_group:
        return FanGroupBinding.bind(view, component);
      case R.layout.holder_fan_group_footer:
        return FanGroupFooterBinding.bind(view, component);
      case R.layout.holder_fan_group_header:
        return FanGroupHeaderBinding.bind(view, component);
      case R.layout.holder_fan_group_search_header:
        return FanGroupSearchHeaderBinding.bind(view, component);
      case R.layout.holder_fangroup_home_header:
        return FanGroupHomeHeaderBinding.bind(view, component);
      case R.layout.holder_fansgroup_message:
        return FansGroupMessageBinding.bind(view, component);
      case R.layout.holder_focused_star:
        return FocusedStarBinding.bind(view, component);
      case R.layout.holder_load:
        return LoadBinding.bind(view, component);
      case R.layout.holder_message:
        return MessageHolderBinding.bind(view, component);
      case R.layout.holder_solnovan_header:
        return SolnoVanHeaderBinding.bind(view, component);
      case R.layout.holder_support:
        return SupportHolderBinding.bind(view, component);
      case R.layout.holder_support_banner:
        return SupportBannerBinding.bind(view, component);
      // The five holder_support_crowdfunding layouts drop the crowdfunding word: this one binds
      // through SupportProgressBinding, and holder_support_crowdfunding_user_support binds through
      // SupportUserBinding.
      case R.layout.holder_support_crowdfunding_progress:
        return SupportProgressBinding.bind(view, component);
      case R.layout.holder_support_crowdfunding_result:
        return SupportResultBinding.bind(view, component);
      case R.layout.holder_support_crowdfunding_user_rank:
        return SupportUserRankBinding.bind(view, component);
      case R.layout.holder_support_crowdfunding_user_support:
        return SupportUserBinding.bind(view, component);
      case R.layout.holder_support_crowdfunding_users_group:
        return SupportUsersGroupBinding.bind(view, component);
      case R.layout.holder_support_info:
        return SupportInfoBinding.bind(view, component);
      // The support word is dropped as well: holder_support_myrank binds through MyRankBinding and
      // holder_support_readme through ReadmeBinding.
      case R.layout.holder_support_myrank:
        return MyRankBinding.bind(view, component);
      case R.layout.holder_support_readme:
        return ReadmeBinding.bind(view, component);
      case R.layout.holder_support_top:
        return SupportTopBinding.bind(view, component);
      case R.layout.holder_unselect_destiny:
        return UnselectDestinyBinding.bind(view, component);
      case R.layout.layout_sign:
        return SignLayoutBinding.bind(view, component);
      // videoplayer has no category prefix in its name; getLayoutId knows its tag as
      // layout/videoplayer_0.
      case R.layout.videoplayer:
        return VideoPlayerBinding.bind(view, component);
      // View layouts: view_empty reverses to EmptyViewBinding, while view_focus, view_setting and
      // view_titlebar keep the View prefix.
      case R.layout.view_empty:
        return EmptyViewBinding.bind(view, component);
      case R.layout.view_focus:
        return ViewFocusBinding.bind(view, component);
      case R.layout.view_setting:
        return ViewSettingBinding.bind(view, component);
      case R.layout.view_titlebar:
        return ViewTitlebarBinding.bind(view, component);
      // Layouts bound through DataBindingUtil by classes in the binding, bindings and databinding
      // packages.
      case R.layout.activity_account:
        // This group imports from three packages (binding, bindings and databinding), so a class
        // name alone does not tell which package holds it. Check the import list before moving or
        // renaming one.
        return ActivityAccountBinding.bind(view, component);
      case R.layout.activity_album_home:
        return AlbumHomeBinding.bind(view, component);
      // activity_circlesister_home binds through CircleSisterHomeBinding from the databinding
      // package, which is unrelated to the CircleSisterMessageBinding classes above.
      case R.layout.activity_circlesister_home:
        return CircleSisterHomeBinding.bind(view, component);
      case R.layout.activity_diary_list:
        return DiaryListBinding.bind(view, component);
      case R.layout.activity_diary_recording:
        return DiaryRecordingBinding.bind(view, component);
      case R.layout.activity_edit_note:
        return ActivityEditNoteBinding.bind(view, component);
      case R.layout.activity_fan_area:
        return FanAreaBinding.bind(view, component);
      case R.layout.activity_my_collect_dynamic:
        return ActivityMyCollectDynamicBinding.bind(view, component);
      case R.layout.activity_my_note:
        return ActivityMyNoteBinding.bind(view, component);
      case R.layout.activity_my_picture:
        return ActivityMyPictureBinding.bind(view, component);
      case R.layout.activity_my_starwatch:
        return ActivityMyStarwatchBinding.bind(view, component);
      case R.layout.activity_note_detail:
        return ActivityNoteDetailBinding.bind(view, component);
      // activity_picture_detail binds through ActivityPictureDetailBinding, and
      // fragment_picture_detail below binds through PictureDetailBinding; the shorter class name
      // belongs to the fragment layout.
      case R.layout.activity_picture_detail:
        return ActivityPictureDetailBinding.bind(view, component);
      case R.layout.activity_picture_pk:
        return ActivityPicturePkBinding.bind(view, component);
      case R.layout.activity_remind_me_write_diary:
        return ActivityRemindMeWriteDiaryBinding.bind(view, component);
      // In these two layouts the activity word is dropped: activity_reply_me uses ReplyMeBinding
      // and activity_req_fanleader uses ReqFanLeaderBinding.
      case R.layout.activity_reply_me:
        return ReplyMeBinding.bind(view, component);
      case R.layout.activity_req_fanleader:
        return ReqFanLeaderBinding.bind(view, component);
      case R.layout.activity_star_all_search:
        return ActivityStarAllSearchBinding.bind(view, component);
      case R.layout.activity_star_picture:
        return ActivityStarPictureBinding.bind(view, component);
      case R.layout.activity_star_square:
        return ActivityStarSquareBinding.bind(view, component);
      case R.layout.activity_star_watch_top:
        return ActivityStarWatchTopBinding.bind(view, component);
      case R.layout.activity_station_description_edit:
        return ActivityStationDescriptionEditBinding.bind(view, component);
      case R.layout.activity_station_detail:
        return StationDetailBinding.bind(view, component);
      case R.layout.activity_station_list:
        return StationListBinding.bind(view, component);
      case R.layout.activity_station_manager:
        return ActivityStationManagerBinding.bind(view, component);
      case R.layout.activity_station_req:
        return ActivityStationReqBinding.bind(view, component);
      case R.layout.activity_station_req_detail:
        return ActivityStationReqDetailBinding.bind(view, component);
      case R.layout.activity_talent:
        return ActivityTalentBinding.bind(view, component);
      case R.layout.activity_talent_top:
        return ActivityTalentTopBinding.bind(view, component);
      // adapter_talent_group sits among the activity cases and activity_week_recommend follows it,
      // so this group is not sorted by layout name either.
      case R.layout.adapter_talent_group:
        return AdapterTalentGroupBinding.bind(view, component);
      case R.layout.activity_week_recommend:
        return WeekRecommendBinding.bind(view, component);
      case R.layout.activity_weibo_setting:
        return ActivityWeiboSettingBinding.bind(view, component);
      case R.layout.common_comment_reply_detail:
        return CommonCommentReplyDetailBinding.bind(view, component);
      case R.layout.fragment_da_call:
        return FragmentDaCallBinding.bind(view, component);
      case R.layout.fragment_my_support:
        return FragmentMySupportBinding.bind(view, component);
      case R.layout.fragment_picture_detail:
        return PictureDetailBinding.bind(view, component);
      // fragment_star binds through FragmentStarBinding, while fragment_starv3 further down binds
      // through StarFragmentBinding; the two are easy to mix up when editing.
      case R.layout.fragment_star:
        return FragmentStarBinding.bind(view, component);
      // fragment_star_page drops the fragment word and binds through StarPageBinding.
      case R.layout.fragment_star_page:
        return StarPageBinding.bind(view, component);
      case R.layout.fragment_star_watch_top:
        return FragmentStarWatchTopBinding.bind(view, component);
      case R.layout.fragment_starhall:
        return FragmentStarhallBinding.bind(view, component);
      case R.layout.fragment_starv3:
        return StarFragmentBinding.bind(view, component);
      case R.layout.fragment_talent_top:
        return FragmentTalentTopBinding.bind(view, component);
      case R.layout.holder_month:
        return HolderMonthBinding.bind(view, component);
      // layout_star_guide binds through GuideLayoutBinding, with the star word dropped and the
      // words reordered.
      case R.layout.layout_star_guide:
        return GuideLayoutBinding.bind(view, component);
      // view_loading binds through LoadingLayoutBinding and is separate from dialog_loading, which
      // binds through DialogLoadingBinding.
      case R.layout.view_loading:
        return LoadingLayoutBinding.bind(view, component);
      case R.layout.view_star_dynamic_title:
        return StarDynamicTitleBinding.bind(view, component);
      // view_vertical_view binds through SettingVerticalViewBinding, while view_setting above
      // binds through ViewSettingBinding.
      case R.layout.view_vertical_view:
        return SettingVerticalViewBinding.bind(view, component);
      // Any id not listed, 0 included, gives null, and DataBindingUtil returns that null to its
      // caller without a check. A new binding layout needs a case here and a tag case in
      // getLayoutId.
      default:
        return null;
    }
  }

  /**
   * Returns null whatever views and layoutId are given. DataBindingUtil.createBindingFromViews
   * returns this value directly, so an inflation that adds any number of children other than one
   * to a parent yields null.
   */
  ViewDataBinding getDataBinderForViews(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Turns a root view's tag into its layout id, or 0 when the tag is null or not listed. Example:
   * the tag layout/view_titlebar_0 gives R.layout.view_titlebar, which getDataBinder then turns
   * into a ViewTitlebarBinding.
   */
  int getLayoutId(String tag) {
    // In Java a switch on a null String throws NullPointerException, so null has to become 0
    // before the switch.
    if(tag == null) {
      return 0;
    }
    // A String switch matches only exact equality, case included, so layout/view_titlebar_1 or
    // Layout/view_titlebar_0 falls to the default.
    switch(tag) {
      // Each tag is the word layout, a slash, the layout file name and the suffix _0, the prefix
      // and suffix that findBindingInParents in DataBindingUtil checks for; the cases are in no
      // particular order.
      case "layout/holder_fan_group_header_0":
        return R.layout.holder_fan_group_header;
      case "layout/dialog_support_crowdfunding_money_0":
        return R.layout.dialog_support_crowdfunding_money;
      case "layout/adapter_star_support_and_activity_0":
        return R.layout.adapter_star_support_and_activity;
      case "layout/activity_fan_group_home_0":
        return R.layout.activity_fan_group_home;
      case "layout/activity_mine_fangroup_0":
        return R.layout.activity_mine_fangroup;
      case "layout/view_titlebar_0":
        return R.layout.view_titlebar;
      case "layout/activity_mine_destiny_0":
        return R.layout.activity_mine_destiny;
      case "layout/holder_support_crowdfunding_result_0":
        return R.layout.holder_support_crowdfunding_result;
      case "layout/holder_support_0":
        return R.layout.holder_support;
      case "layout/holder_fan_group_0":
        return R.layout.holder_fan_group;
      case "layout/holder_circle_sister_notify_message_0":
        return R.layout.holder_circle_sister_notify_message;
      case "layout/activity_setting_0":
        return R.layout.activity_setting;
      case "layout/fragment_support_0":
        return R.layout.fragment_support;
      case "layout/view_focus_0":
        return R.layout.view_focus;
      case "layout/dialog_date_picker_0":
        return R.layout.dialog_date_picker;
      case "layout/fragment_mine_0":
        return R.layout.fragment_mine;
      case "layout/holder_ad_simplepicture_0":
        return R.layout.holder_ad_simplepicture;
      case "layout/activity_update_name_0":
        return R.layout.activity_update_name;
      case "layout/holder_support_crowdfunding_user_rank_0":
        return R.layout.holder_support_crowdfunding_user_rank;
      case "layout/holder_fan_group_footer_0":
        return R.layout.holder_fan_group_footer;
      case "layout/holder_support_crowdfunding_user_support_0":
        return R.layout.holder_support_crowdfunding_user_support;
      case "layout/layout_sign_0":
        return R.layout.layout_sign;
      case "layout/activity_personal_center_0":
        return R.layout.activity_personal_center;
      case "layout/dialog_loading_0":
        return R.layout.dialog_loading;
      case "layout/holder_fansgroup_message_0":
        return R.layout.holder_fansgroup_message;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/holder_destiny_header_0":
        return R.layout.holder_destiny_header;
      case "layout/holder_support_banner_0":
        return R.layout.holder_support_banner;
      case "layout/activity_message_0":
        return R.layout.activity_message;
      case "layout/activity_fansgroup_message_0":
        return R.layout.activity_fansgroup_message;
      case "layout/activity_update_password_0":
        return R.layout.activity_update_password;
      case "layout/activity_pay_result_0":
        return R.layout.activity_pay_result;
      case "layout/dialog_region_picker_0":
        return R.layout.dialog_region_picker;
      case "layout/activity_developer_setting_0":
        return R.layout.activity_developer_setting;
      case "layout/holder_support_info_0":
        return R.layout.holder_support_info;
      case "layout/activity_support_user_rank_0":
        return R.layout.activity_support_user_rank;
      case "layout/dialog_push_0":
        return R.layout.dialog_push;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/activity_feed_back_0":
        return R.layout.activity_feed_back;
      case "layout/dialog_sure_0":
        return R.layout.dialog_sure;
      case "layout/dialog_tips_0":
        return R.layout.dialog_tips;
      case "layout/holder_crowdfunding_pay_result_0":
        return R.layout.holder_crowdfunding_pay_result;
      case "layout/activity_my_support_0":
        return R.layout.activity_my_support;
      case "layout/activity_circle_sister_message_0":
        return R.layout.activity_circle_sister_message;
      case "layout/adapter_star_page_notice_0":
        return R.layout.adapter_star_page_notice;
      case "layout/videoplayer_0":
        return R.layout.videoplayer;
      case "layout/activity_support_pay_result_0":
        return R.layout.activity_support_pay_result;
      case "layout/holder_support_top_0":
        return R.layout.holder_support_top;
      case "layout/holder_support_readme_0":
        return R.layout.holder_support_readme;
      case "layout/holder_support_crowdfunding_users_group_0":
        return R.layout.holder_support_crowdfunding_users_group;
      case "layout/activity_about_us_0":
        return R.layout.activity_about_us;
      case "layout/holder_message_0":
        return R.layout.holder_message;
      case "layout/holder_fan_group_search_header_0":
        return R.layout.holder_fan_group_search_header;
      case "layout/dialog_common_sure_0":
        return R.layout.dialog_common_sure;
      case "layout/holder_support_crowdfunding_progress_0":
        return R.layout.holder_support_crowdfunding_progress;
      case "layout/view_setting_0":
        return R.layout.view_setting;
      case "layout/holder_solnovan_header_0":
        return R.layout.holder_solnovan_header;
      case "layout/activity_support_detail_0":
        return R.layout.activity_support_detail;
      case "layout/dialog_search_input_0":
        return R.layout.dialog_search_input;
      case "layout/holder_focused_star_0":
        return R.layout.holder_focused_star;
      case "layout/holder_destiny_star_0":
        return R.layout.holder_destiny_star;
      case "layout/holder_load_0":
        return R.layout.holder_load;
      case "layout/activity_forgot_password_0":
        return R.layout.activity_forgot_password;
      case "layout/activity_star_list_0":
        return R.layout.activity_star_list;
      case "layout/activity_fangroup_list_0":
        return R.layout.activity_fangroup_list;
      case "layout/holder_support_myrank_0":
        return R.layout.holder_support_myrank;
      case "layout/activity_solnovan_0":
        return R.layout.activity_solnovan;
      case "layout/holder_unselect_destiny_0":
        return R.layout.holder_unselect_destiny;
      case "layout/holder_fangroup_home_header_0":
        return R.layout.holder_fangroup_home_header;
      case "layout/view_empty_0":
        return R.layout.view_empty;
      case "layout/activity_register_0":
        return R.layout.activity_register;
      case "layout/fragment_fangroup_0":
        return R.layout.fragment_fangroup;
      case "layout/activity_pay_sure_0":
        return R.layout.activity_pay_sure;
      case "layout/holder_circle_sister_message_0":
        return R.layout.holder_circle_sister_message;
      case "layout/activity_launch_0":
        return R.layout.activity_launch;
      // From here on come the tags for the second group in getDataBinder, whose classes come from
      // the binding, bindings and databinding packages.
      case "layout/activity_account_0":
        return R.layout.activity_account;
      case "layout/activity_album_home_0":
        return R.layout.activity_album_home;
      case "layout/activity_circlesister_home_0":
        return R.layout.activity_circlesister_home;
      case "layout/activity_diary_list_0":
        return R.layout.activity_diary_list;
      case "layout/activity_diary_recording_0":
        return R.layout.activity_diary_recording;
      case "layout/activity_edit_note_0":
        return R.layout.activity_edit_note;
      case "layout/activity_fan_area_0":
        return R.layout.activity_fan_area;
      case "layout/activity_my_collect_dynamic_0":
        return R.layout.activity_my_collect_dynamic;
      case "layout/activity_my_note_0":
        return R.layout.activity_my_note;
      case "layout/activity_my_picture_0":
        return R.layout.activity_my_picture;
      case "layout/activity_my_starwatch_0":
        return R.layout.activity_my_starwatch;
      case "layout/activity_note_detail_0":
        return R.layout.activity_note_detail;
      case "layout/activity_picture_detail_0":
        return R.layout.activity_picture_detail;
      case "layout/activity_picture_pk_0":
        return R.layout.activity_picture_pk;
      case "layout/activity_remind_me_write_diary_0":
        return R.layout.activity_remind_me_write_diary;
      case "layout/activity_reply_me_0":
        return R.layout.activity_reply_me;
      case "layout/activity_req_fanleader_0":
        return R.layout.activity_req_fanleader;
      case "layout/activity_star_all_search_0":
        return R.layout.activity_star_all_search;
      case "layout/activity_star_picture_0":
        return R.layout.activity_star_picture;
      case "layout/activity_star_square_0":
        return R.layout.activity_star_square;
      case "layout/activity_star_watch_top_0":
        return R.layout.activity_star_watch_top;
      case "layout/activity_station_description_edit_0":
        return R.layout.activity_station_description_edit;
      case "layout/activity_station_detail_0":
        return R.layout.activity_station_detail;
      case "layout/activity_station_list_0":
        return R.layout.activity_station_list;
      case "layout/activity_station_manager_0":
        return R.layout.activity_station_manager;
      case "layout/activity_station_req_0":
        return R.layout.activity_station_req;
      case "layout/activity_station_req_detail_0":
        return R.layout.activity_station_req_detail;
      case "layout/activity_talent_0":
        return R.layout.activity_talent;
      case "layout/activity_talent_top_0":
        return R.layout.activity_talent_top;
      case "layout/adapter_talent_group_0":
        return R.layout.adapter_talent_group;
      case "layout/activity_week_recommend_0":
        return R.layout.activity_week_recommend;
      case "layout/activity_weibo_setting_0":
        return R.layout.activity_weibo_setting;
      case "layout/common_comment_reply_detail_0":
        return R.layout.common_comment_reply_detail;
      case "layout/fragment_da_call_0":
        return R.layout.fragment_da_call;
      case "layout/fragment_my_support_0":
        return R.layout.fragment_my_support;
      case "layout/fragment_picture_detail_0":
        return R.layout.fragment_picture_detail;
      case "layout/fragment_star_0":
        return R.layout.fragment_star;
      case "layout/fragment_star_page_0":
        return R.layout.fragment_star_page;
      case "layout/fragment_star_watch_top_0":
        return R.layout.fragment_star_watch_top;
      case "layout/fragment_starhall_0":
        return R.layout.fragment_starhall;
      case "layout/fragment_starv3_0":
        return R.layout.fragment_starv3;
      case "layout/fragment_talent_top_0":
        return R.layout.fragment_talent_top;
      case "layout/holder_month_0":
        return R.layout.holder_month;
      case "layout/layout_star_guide_0":
        return R.layout.layout_star_guide;
      case "layout/view_loading_0":
        return R.layout.view_loading;
      case "layout/view_star_dynamic_title_0":
        return R.layout.view_star_dynamic_title;
      case "layout/view_vertical_view_0":
        return R.layout.view_vertical_view;
      // 0 is the not-found value: getBindingWithComponent throws IllegalArgumentException when it
      // gets 0.
      default:
        return 0;
    }
  }

  /**
   * Looks up a binding variable's name by using its numeric id as an index into variableNames. Ids
   * outside 0 to length minus 1 give null rather than an ArrayIndexOutOfBoundsException. Example:
   * 0 gives _all, 1 gives ad, 94 gives width, and -1 or 95 give null.
   */
  String convertBrIdToString(int id) {
    return id >= 0 && id < DataBinderMapper.BindingVariables.variableNames.length?DataBinderMapper.BindingVariables.variableNames[id]:null;
  }

  /**
   * Nested holder whose static initializer builds the name table on first use of the class, which
   * here is the first convertBrIdToString call.
   */
  private static class BindingVariables {
    /**
     * A name's position is its id, so inserting or removing a name shifts the id of every name
     * after it.
     */
    static String[] variableNames;

    static {
      // 95 names at indexes 0 to 94, in character-code order with _all first. That order puts
      // capitals before lowercase, so playStop (55) comes before playingAd (56), and user1 to
      // user3 sit between user and userRanking. Example: index 27 is id and 41 is model.
      variableNames = new String[]{"_all", "ad", "allCount", "beginTime", "cancelClick", "click", "collected", "content", "createTime", "currTxt", "currentCount", "detail", "detailImageUrl", "duration", "empty", "endTime", "errorCode", "fanGroup", "fansClubName", "focus", "focusCount", "focusViewCount", "fullScreenClick", "hasResult", "headUrl", "height", "holder", "id", "img", "imgUrl", "innerModel", "isParticipant", "itemCount", "leftImageAttachToMsgCount", "listImageUrl", "listener", "load", "logo", "memberNickName", "memberPortrait", "message", "model", "money", "msgCount", "nickName", "okClick", "paddingVertical", "participantCount", "participantType", "payAmount", "payContent", "payNote", "payStatus", "payTitle", "picUrl", "playStop", "playingAd", "portrait", "position", "progress", "rank", "realPlaying", "reinforceDesc", "result", "sceneUsed", "screenLandscape", "secondProgress", "seekBarChangeListener", "selected", "selectedId", "showCenterCache", "showFooter", "signature", "simpleMode", "soundOpen", "star", "starId", "starName", "started", "status", "success", "support", "targetCount", "text", "tip", "title", "type", "unReadCount", "user", "user1", "user2", "user3", "userRanking", "videoHourLong", "width"};
    }
  }
}
