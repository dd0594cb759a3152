package app.comment;

import app.AppManager;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.InformationService;
import app.service.ServiceApi;
import app.service.ServiceBase;
import app.service.ServiceTask;
import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.HomeTalentResponse;
import com.caltetia.yaya.common.bean.PlateIndex;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.DiscoverIndexParser;
import com.caltetia.yaya.common.bean.parser.FansRankResponse;
import com.caltetia.yaya.common.bean.parser.HotDiscussDetailResponse;
import com.caltetia.yaya.common.bean.parser.QuestionAnswerResponse;
import com.caltetia.yaya.common.bean.parser.StarDetailResponse;
import com.caltetia.yaya.common.bean.parser.StarDynamicResponse;
import com.caltetia.yaya.common.bean.parser.StarSupportInteractResponse;
import com.caltetia.yaya.common.bean.parser.WeiboListParse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

/**
 * The HttpRequest-based methods below depend on notifyCallback and addRequestParams from
 * ServiceBase, while the cache-store methods only reach through AppManager for their ServiceApi.
 */
public class StarFanApi extends ServiceBase implements InformationService {
	
	/**
	 * Public static names can be read from other classes as well, while the private names are
	 * instance fields that only methods of this class can read.
	 */
	public static final String indexDynamicListV28="jz.star.index.dynamicv28.list";//首页关注（行情）
	
	public static final String fanPostsStarList="jz.star.fan.posts.star.list";//群主贴pc
	
	public static final String starDynamicPraise="jz.star.dynamic.praise";//行情点赞
	
	public static final String  fanDynamicPraise = "jz.star.fan.dynamic.praise";//圈子点赞

	public static final String fanPostsRecommendList="jz.star.fan.posts.recommend.list";//推荐帖子列表

	private final String mystarList="jz.star.mystar.list";//行情列表-我的明星
	
	/**
	 * Sent by loadTagList with an empty parameter list and read back as a PlateIndex under
	 * TYPE_PLATE_INDEX.
	 */
	private final String tagList="jz.star.tag.list";//圈子tag
	
	public static final String fanToPullRing = "jz.star.fan.to.pull.ring";//粉丝每日一拉
	
	public static final String fanPullRingRule = "jz.star.fan.pull.ring.rule";//粉丝每日一拉规则
	
	/**
	 * Sent by reportPullRing, whose reply carries the pullCount and message fields it reads.
	 */
	private final String fanPullRingReport = "jz.star.fan.pull.ring.report";//粉丝每日一拉状态
	
	public static final String detailIndex="jz.star.detail.index";//职业圈粉丝自定义圈子详情首页
	
	private final String detailIndexUser="jz.star.detail.index.user";//职业圈粉丝自定义圈子详情中粉丝信息
	
	public static final String ringSkin="jz.star.ring.skin";//星环换肤
	
	@Deprecated
	private final String indexDynamicAddressList="jz.star.index.dynamic.addresslist";
	
	public static final String dynamicDetail="jz.star.dynamic.detail";
	
	private final String fanDynamicDetail="jz.star.fan.dynamic.detail";
	
	public static final String fanFocus="jz.star.fan.focus";
	
	/**
	 * Shared by sendStarPost, sendGamePost and sendShowMapNote; only the action type reported to
	 * the listener tells their replies apart.
	 */
	private final String fanDynamicSend="jz.star.fan.dynamic.send";
	
	/**
	 * Sent by loadQuestionRecommend; its reply uses the same QuestionAnswerResponse class as
	 * questionAnswer below.
	 */
	private final String questionDetail="jz.star.question.detail";
	
	/**
	 * Sent by answerQuestion with five parameters and a refresh flag.
	 */
	private final String questionAnswer="jz.star.question.answer";
	
	private final String relationList="jz.star.relation.list";
	
	public static final String indexFanGiftList="jz.star.index.fan.gift.list";
	
	private final String indexFanGiftExchange="jz.star.index.fan.gift.exchange";
	
	/**
	 * Sent by loadStarMonthList, reported as TYPE_FANS_MONTH_LIST.
	 */
	private final String fanMonthTop20="jz.star.fan.month.top20";
	
	/**
	 * Sent by loadStarTopNPage, reported as TYPE_FANS_LIST; both this and fanMonthTop20 are read
	 * as FansRankResponse.
	 */
	private final String indexFanTopN="jz.star.index.fan.topN";
	
	public static final String fanUserInfoIndex="jz.star.fan.userinfo.index";
	
	public static final String fanLoadMonthList="jz.star.fan.load.month.list";
	
	public static final String publicIndex="jz.star.public.index";
	
	public static final String publicIndexList="jz.star.public.index.list";
	
	public static final String publicIndexDetail="jz.star.public.index.detail";
	
	public static final String publicIndexUser="jz.star.public.index.user";
	
	public static final String publicDynamic="jz.star.public.dynamic";
	
	public static final String publicLoveTop="jz.star.public.love.top";
	
	public static final String publicLoveTop10="jz.star.public.love.top10";
	
	private final String publicDynamicDetail="jz.star.public.dynamic.detail";
	
	private final String indexCharmRank="jz.star.index.charmrank";//粉丝号魅力榜
	
	private final String fanNoticeList="jz.star.fan.notice.list";//粉丝公告
	
	private final String fanUserInfo="jz.star.fan.user.info";//粉丝动态
	
	private final String fanIndexUserInfo="jz.star.fan.index.user.info";//粉丝动态顶部
	
	private final String fanStartInfo="jz.star.fan.start.info";//粉丝信息
	
	private final String fanUserDayDetail="jz.star.fan.user.day.detail";//粉丝topN明细
	
	private final String hotList="jz.star.hot.list";//最新PK列表
	
	// Requests the tree never names, named as the ones around them (the README lists them).
	private final String hotDiscussPosts="jz.star.hot.discuss.posts";//热议帖子
	
	/**
	 * Sent by loadStarDetailPage with starId as its only parameter.
	 */
	private final String interactDetail="jz.star.interact.detail";//官方明星主页
	
	/**
	 * Sent by loadStarDynamicPage, whose type, pageSize and startIndex page through the rows.
	 */
	private final String interactDynamicList="jz.star.interact.dynamic.list";//官方明星动态
	
	/**
	 * Sent by getMainInfo through a ServiceTask of its own rather than the cache store.
	 */
	private final String interactDiscoverIndex="jz.yaya.interact.discover.index";//发现首页
	
	/**
	 * Sent by sendInteractImage with interactId, content and images.
	 */
	private final String interactUploadImgSend="jz.yaya.interact.uploadimg.send";//发送用户晒图
	
	public static final String ringTalentList="jz.star.ring.talent.list";//圈子达人
	
	public static final String talentCommend="jz.star.talent.commend";//给力推荐
	
	public static final String ringHeaderApply="jz.star.ring.header.apply";//申请粉丝团长
	
	public static final String ringFocusList="jz.star.ring.focus.list";//关注的圈子
	
	public static final String hotRingList="jz.star.hot.ring.list";//热门圈子
	
	public static final String hotRingDiscuss="jz.star.hot.ring.discuss";//热门圈子及热议
	
	public static final String hotDiscussList="jz.star.hot.discuss.list";//热议列表
	
	public static final String fanPostsSearch="jz.star.fan.posts.search";//搜索帖子
	
	public static final String gameDetail="jz.star.game.detail";//游戏详情
	
	public static final String gamePostsList="jz.star.game.posts.list";//游戏帖子
	
	public static final String gameSearch="jz.star.game.search";//游戏搜索
	
	public static final String marketGoodsList="jz.star.market.goods.list";//明星礼物商品
	
	public static final String showmapIndex="jz.star.showmap.index";//秀场首页
	
	public static final String showmapIndexList="jz.star.showmap.index.list";//秀场首页前三条
	
	/**
	 * This and the two show-map names below are sent by setShowmapDynamicTop, addShowmapCream and
	 * reportShowmapDynamic, each with the keys interactId, id and fanId.
	 */
	private final String showmapDynamicTop="jz.star.showmap.dynamic.top";//秀场到顶
	
	private final String showmapDynamicAddSmart="jz.star.showmap.dynamic.addsmart";//秀场加精
	
	/**
	 * This and ringHeaderFanAddCream are sent by setRingFirstPosition and addRingCream, both with
	 * the keys fanDynamicId and fanId.
	 */
	private final String ringHeaderRewardToFirstPosition="jz.star.ring.header.reward.to.first.position";//我的悬赏置顶
	
	private final String ringHeaderFanAddCream="jz.star.ring.header.fan.add.cream";//我的悬赏加精
	
	private final String showmapDynamicReport="jz.star.showmap.dynamic.report";//秀场举报
	
	private final String searchTagNew="jz.star.search.tag.new";//秀场搜索tag
	
	@Deprecated
	private final String mystarIndexList="jz.star.mystar.index.list";//秀场首页获取我的明星
	
	private final String ringHeaderStarDetail="jz.star.ring.header.star.detail";//秀场将帖子加入悬赏
	
	public static final String showmapList="jz.star.showmap.list";//秀场列表
	
	private final String channelMergeListV31="jz.star.channel.merge.list.v31";//关注频道详情(帖子和动态)
	
	public static final String charmMonthList2="jz.star.charm.month.list2";//上个月top20
	
	private final String ringHeaderRewardSettlementDetail="jz.star.ring.header.reward.settlement.detail";//悬赏结算详情
	
//---------------------------------------------粉丝圈----------------------------------------------
	private final String fanPostsSendV30="jz.star.fan.posts.sendV30";//发帖（新增贴吧）
	
	/**
	 * Sent by replyFanPost with six parameters, including replyId and type.
	 */
	private final String fanPostsReply="jz.star.fan.posts.reply";//回复帖子（新增贴吧）
	
	public static final String fanPostsDetail="jz.star.fan.posts.detail";//帖子明细
	
	public static final String fanPostsHotReplyList="jz.star.fan.posts.hot.reply.list";//最热回复列表
	
	public static final String fanPostsReplyList="jz.star.fan.posts.reply.list";//帖子回复列表
	
	/**
	 * Sent by praiseFanPost, which hands the cache store null in place of a listener.
	 */
	private final String snsPraiseAddExtend="jz.sns.praise.add.extend";//帖子回复点赞
	
	/**
	 * Sent by setFanPostTop; its actionType also comes back as the request flag.
	 */
	private final String fanPostsTop="jz.star.fan.posts.top";//帖子到顶、悬赏
	
	/**
	 * Sent by setFanPostCream, which has the same shape as setFanPostTop but without ringId.
	 */
	private final String fanPostsCream="jz.star.fan.posts.cream";//帖子加精
	
	/**
	 * Sent by deleteFanPost with postsId alone.
	 */
	private final String fanPostsDelete="jz.star.fan.posts.delete";//删帖
	
//---------------------------------------------站务圈----------------------------------------------
	private final String stationMemberApplyList="jz.star.station.member.apply.list";//申请列表
	/**
	 * Sent by replyStationApply, whose success result is the operator value it was given.
	 */
	private final String stationMemberApplyReply="jz.star.station.member.apply.reply";//申请处理
	public static final String stationList="jz.star.station.list";//我的站务圈列表
	public static final String stationApply="jz.star.station.apply";//扫码申请加入站务粉丝圈
	public static final String stationDetail="jz.star.station.detail";//站务圈首页数据信息 
	public static final String stationMemberList="jz.star.station.member.list";//站务圈成员列表接口
	public static final String stationPostsList="jz.star.station.posts.list";//站务帖子列表接口
	private final String stationMemberIdentity="jz.star.station.member.identity";//设置站务成员身份
	public static final String stationApplyJoin="jz.star.station.apply.join";//申请加入
	private final String stationMemberExit="jz.star.station.member.exit";//退出站务圈
	public static final String stationModify="jz.star.station.modify";//修改站务圈名字
	public static final String stationMemberRemove="jz.star.station.member.remove";//移除站务圈人员
	public static final String stationMemberApplySetting ="jz.star.station.member.apply.setting";//自动审核设置
	/**
	 * Sent by updateStationLogo through the cache store, with the caller's context passed along.
	 */
	private final String stationModifyLogo="jz.star.station.modify.logo";//修改logo

	@Deprecated
	private final String reinforceStarList="jz.yaya.reinforce.star.list";
	
	/**
	 * Sent by signStar with starId alone, read as ResultBean under TYPE_STAR_SIGN.
	 */
	private final String indexSign="jz.star.index.sign";//首页签到
	
	public static final String channelRecommendStar="jz.star.channel.recommendStar";//频道推荐行情
	
	private final String indexImages="jz.star.index.images";//首页背景图
	
	public static final String indexRouter="jz.star.index.router";//明星主页分表查询
	
	private final String routerList="jz.star.router.list";//分表查询：粉丝主页
	
	private final String indexBanner="jz.star.index.banner";//明星行情首页banner
	
	private final String indexGather="jz.star.index.Gather";//首页接口合并
	
	private final String channelDynamic="jz.star.channel.dynamic";//频道接口合并（频道分组、频道动态数）
	
	/**
	 * Sent by loadInteractRecommend and read as a StarSupportInteractResponse.
	 */
	private final String interactRecommend="jz.yaya.interact.recommend";//秀场新增接口
	
	public static final String channelFresh="jz.star.channel.fresh";//系统更新新鲜动态
	
	private final String channelFocusStars="jz.star.channel.focusStars";//系统更新频道第一个tab下关注的行情列表
	
	/**
	 * Sent two ways: directly by loadSocialDynamicList and through the cache store by
	 * loadReinforceDynamicList. Both are reported as TYPE_WEIBO_LIST and parsed by WeiboListParse.
	 */
	private final String reinforceSocialDynamicList="jz.reinforce.social.dynamic.list";//围脖列表
	
	/**
	 * Sent by loadSocialPraiseDynamicList, which uses the same WeiboListParse as
	 * reinforceSocialDynamicList but reports TYPE_PRAISED_WEIBO_LIST.
	 */
	private final String socialPraiseDynamicList="jz.star.social.praise.dynamic.list";//点过赞的围脖列表
	
	/**
	 * Sent by loadRelatedDynamicDetail, whose value is parsed into one WeiboDynamic.
	 */
	private final String reinforceSocialDynamicDetails="jz.reinforce.social.dynamic.details";//围脖详情
	
	private final String channelMergeListV33="jz.star.channel.merge.list.v33";//查询直播间和动态v33
	
	/**
	 * Sent by loadStarFanList with pageSize as its only parameter.
	 */
	private final String wemadiaRecommendList="jz.yaya.wemadia.recommend.list";//推荐明星
	
	/**
	 * Sent by loadHomeLiveId with no parameters at all.
	 */
	private final String liveRecentId="jz.live.recent.id";//首页直播ID
	
	public static final String fanFocusList="jz.star.fan.foucsList";//粉丝圈关注行情
	
	public static final String hallAll="jz.star.hall.all";//大厅默认
	
	public static final String hallType="jz.star.hall.type";//大厅分类
	
	/**
	 * Sent by loadHallHot, whose reply's starList array becomes Star beans.
	 */
	public static final String hallHot="jz.star.hall.hot";//大厅搜索
	
	private final String ringHeaderRewardPersonalDetail="jz.star.ring.header.reward.personal.detail";//获取本周-历史-本年
	
	private final String ringHeaderRewardDetail="jz.star.ring.header.reward.detail";//悬赏详情
	
	private final String ringHeaderRewardSummaryDetail="jz.star.ring.header.reward.summary.detail";//悬赏官方自动计算
	
	@Override
	public void loadPullRingRule(long starId, int flag , int type, ServiceListener listener) {
		
	}

	@Override
	public void loadRecommendPostsPage(Object context, ServiceListener listener) {
		
	}

	@Override
	public void loadFanCircle(long starId, long tagId, int flag, int pageSize, ServiceListener listener) {
		// pageSize fills both the page-size slot and, boxed as an Integer, the context slot of
		// loadFanCirclePage, so a page size of 20 arrives as 20 and as Integer 20.
		loadFanCirclePage(starId, tagId, flag, pageSize, pageSize, listener);
	}

	@Override
	public void loadFanCirclePage(long starId, long tagId, int flag, int pageSize, Object context, ServiceListener listener) {
		
	}

	@Override
	public void loadFanCirclePagedWith(long starId, long tagId, int actionType, int operType, int flag, int actionFlag, Object context, ServiceListener listener) {
		
	}

	@Override
	public void loadFanCirclePaged(long starId, long tagId, int actionType, int operType, int flag, int actionFlag, ServiceListener listener) {
		// flag is passed twice, once as flag and once, boxed as an Integer, in the Object context
		// slot of loadFanCirclePagedWith.
		loadFanCirclePagedWith(starId, tagId, actionType, operType, flag, actionFlag, flag, listener);
	}

	@Override
	public void loadFanCircleSince(long starId, long starIndex, int actionType, int operFlag, long pageSize, Object context, ServiceListener listener) {
		
	}

	@Override
	public void queryDynamicPraises(long dynamicId, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("dynamicId", String.valueOf(dynamicId)));
	}

	@Override
	public void loadVideo(ServiceListener listener) {
		
	}

	@Override
	public void loadStarPraiseState(long starId, long fanId, int type, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("praiseId", String.valueOf(fanId)));
	}

	@Override
	public void sendStarPost(long starId, String tagId, String content, String name, int postUse, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Keys do not follow the argument names: tagId goes out as starName, name as images and
		// postUse as isAnonymous. String.valueOf turns a null String into the text null.
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("starName", String.valueOf(tagId)));
		params.add(new NameValuePair("content", String.valueOf(content)));
		params.add(new NameValuePair("images", String.valueOf(name)));
		params.add(new NameValuePair("isAnonymous", String.valueOf(postUse)));
		// This five-argument request form has no context slot, so the listener tells this post
		// apart only by TYPE_SOLNOVAN_ADD_FAN_DYNAMIC and gets a ResultBean.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_SOLNOVAN_ADD_FAN_DYNAMIC, fanDynamicSend, params, ResultBean.class, listener);
	}

	@Override
	public void sendGamePost(long starId, String content, String images, ServiceListener listener) {
		// This is the same operation as sendStarPost but without starName or isAnonymous. It is
		// reported as TYPE_GAME_POSTS_SEND so a listener shared with sendStarPost can tell the two
		// replies apart.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("content", String.valueOf(content)));
		params.add(new NameValuePair("images", String.valueOf(images)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_GAME_POSTS_SEND, fanDynamicSend, params, ResultBean.class, listener);
	}

	@Override
	public void sendShowMapNote(long interactId, String content, String images, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The post is keyed by interactId rather than starId; the operation is still
		// fanDynamicSend, reported as TYPE_SHOWMAP_SENDNOTE.
		params.add(new NameValuePair("interactId", String.valueOf(interactId)));
		params.add(new NameValuePair("content", String.valueOf(content)));
		params.add(new NameValuePair("images", String.valueOf(images)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_SHOWMAP_SENDNOTE, fanDynamicSend, params, ResultBean.class, listener);
	}

	@Override
	public void sendInteractImage(long interactId, String content, String images, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This sends the same three keys as sendShowMapNote, but to interactUploadImgSend under
		// TYPE_INTERACT_UPLOADIMG_SEND.
		params.add(new NameValuePair("interactId", String.valueOf(interactId)));
		params.add(new NameValuePair("content", String.valueOf(content)));
		params.add(new NameValuePair("images", String.valueOf(images)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_INTERACT_UPLOADIMG_SEND, interactUploadImgSend, params, ResultBean.class, listener);
	}

	@Override
	public void loadQuestionRecommend(long starId, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value named starId is sent as questionId. The reply is read as a
		// QuestionAnswerResponse under TYPE_SOLNOVAN_QUESTION_DETAIL.
		params.add(new NameValuePair("questionId", String.valueOf(starId)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_SOLNOVAN_QUESTION_DETAIL, questionDetail, params, QuestionAnswerResponse.class, listener);
	}

	@Override
	public void answerQuestion(long fanId, String actionType, long operType, int state, int pageSize, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each value lands under a key other than its name: fanId goes to questionId, actionType
		// to answer, operType to startIndex, state to pageSize and pageSize to type. For example,
		// (7, "B", 0, 20, 1) sends questionId=7, answer=B, startIndex=0, pageSize=20 and type=1.
		params.add(new NameValuePair("questionId", String.valueOf(fanId)));
		params.add(new NameValuePair("answer", String.valueOf(actionType)));
		params.add(new NameValuePair("startIndex", String.valueOf(operType)));
		params.add(new NameValuePair("pageSize", String.valueOf(state)));
		params.add(new NameValuePair("type", String.valueOf(pageSize)));
		// Type 1 reloads from the start: the flag reaches the listener as its byRefresh.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_SOLNOVAN_QUESTION_ANSWER, questionAnswer, params, pageSize == 1, QuestionAnswerResponse.class, listener);
	}

	@Override
	public void loadFanTopList(long starId, ServiceListener listener) {
		loadFanTopListPage(starId, null, listener);
	}

	@Override
	public void loadFanTopListPage(long starId, Object context, ServiceListener listener) {
		
	}

	@Override
	public void loadStarTopN(long starId, int topN, ServiceListener listener) {
		loadStarTopNPage(starId, topN, (Object)null, listener);
	}

	@Override
	public void loadStarTopNPage(long starId, int topN, Object context, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		// topN is sent as given, so loadStarTopN(12, 10, l) asks for starId=12 and topN=10 with a
		// null context.
		params.add(new NameValuePair("topN", String.valueOf(topN))); 
		// The context goes into the cache store's context slot next to the params, and the reply
		// is read as a FansRankResponse under TYPE_FANS_LIST.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_FANS_LIST, indexFanTopN, params, context, FansRankResponse.class, listener);
	}

	@Override
	public void loadStarMonthList(long starId, int cType, int flag, int pageSize, Object context, ServiceListener listener) {
		// cType and flag are the year and month; 0 and 0 ask for the latest month ranked.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("year", String.valueOf(cType)));
		params.add(new NameValuePair("month", String.valueOf(flag)));
		params.add(new NameValuePair("pageSize", String.valueOf(pageSize)));
		// The result class is the same FansRankResponse as in loadStarTopNPage but under
		// TYPE_FANS_MONTH_LIST, so one listener can serve both rankings and branch on the action
		// type.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_FANS_MONTH_LIST, fanMonthTop20, params, context, FansRankResponse.class, listener);
	}
	
	@Override
	public void loadStarMonthListDefault(long starId, int cType, int flag, int pageSize, ServiceListener listener) {
		loadStarMonthList(starId, cType, flag, pageSize, null, listener);
	}

	@Override
	public void loadFanMonthDetail(long starId, ServiceListener listener) {
		
	}

	@Override
	public void setStarRingTop(long starId, long startIndex, ServiceListener listener) {
		// This forwards straight to loadStarRing with a null context and sends no operation of its
		// own.
		loadStarRing(starId, startIndex, (Object) null, listener);
	}	

	@Override
	public void loadStarRing(long starId, long startIndex, Object context, ServiceListener listener) {
		
	}

	
	@Override
	public void loadRingRewardDetail(long postsId, long ringId, Object context, ServiceListener listener) {
		
		
	}

	@Override
	public void loadShowmapIndex(long starId, int pageNo, int startIndex, int sort, int preSmallId, ServiceListener listener) {
		
	}

	@Override
	public void loadFanUserInfo(long starId, ServiceListener listener) {
		
	}

	@Override
	public void loadCharmRank(long starId, long index, int operFlag, int tagId, ServiceListener listener) {
		
	}

	@Override
	public void loadChannelDynamic(long fanId, ServiceListener listener) {
		
	}

	@Override
	public void loadHallHot(long starId, int startFlag, long index, long index1, int pageNo, int pageSize,
			final ServiceListener listener) {
		// The interact star grid calls this as (0, focus, startIndex, iorder, pageSize, mode), the last
		// star's focus, startIndex and iorder being the cursor of the next page: the
		// value named pageNo is the page size and the one named pageSize is 1 for a refresh, 2 for
		// more.
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(hallHot);
		// Traced with the grid's call (0, 1, 500, 3, 20, 2), the request sends focus=1,
		// startIndex=500, iorder=3, pageSize=20 and type=2.
		request.addParam("focus", startFlag + "");
		request.addParam("startIndex", index + "");
		request.addParam("iorder", index1 + "");
		request.addParam("pageSize", pageNo + "");
		request.addParam("type", pageSize + "");
		request.setListener(new RequestListener() {
			// A cancel is not passed on, so the listener hears nothing for a cancelled hall query.
			@Override
			public void onCancel() {
			}

			@Override
			public void onResponse(HttpResponse response) {
				// On code 0 the starList array of the reply body is parsed into Star beans and
				// handed over under TYPE_INTERACT_STAR_LIST with null in the third slot. Any other
				// code goes out with its message and no list.
				if (response.code == 0) {
					notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_LIST, null, new BeanListParser<com.caltetia.yaya.common.bean.Star>()
							.parseArray(com.caltetia.yaya.common.bean.Star.class, JsonUtils.getJSONArray("starList", response.toJson())));
				} else {
					notifyCallback(listener, ActionTypes.TYPE_INTERACT_STAR_LIST, response.code, response.message, null);
				}
			}
		});
		// This is the last step, after every parameter and the listener have been set on the
		// request.
		addRequestParams(request);
	}

	@Override
	public void loadFanNotice(long starId, ServiceListener listener) {
		
	}

	@Override
	public void loadRelationList(long starId, ServiceListener listener) {
		
	}

	@Override
	public void loadHallList(long starId, ServiceListener listener) {
		
	}

	@Override
	public void loadTagList(ServiceListener listener) {
		// The circle tags (plates) with the first page of rings of the first one, as a PlateIndex.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_PLATE_INDEX, tagList, new ArrayList<NameValuePair>(), PlateIndex.class, listener);
	}

	@Override
	public ServiceTask loadInformation(long starId, ServiceListener listener) {
		return null;
	}

	@Override
	public void loadRecommendPosts(ServiceListener listener) {
		loadRecommendPostsPage(null, listener);
	}

	@Override
	public ServiceTask getStarTimeline(long channelId, int orderType, long startIndex, ServiceListener listener) {
		return null;
	}

	@Override
	public void loadStarDynamicPage(long starId, int orderType, int scene, long startIndex, ServiceListener listener) {
		// orderType is 1 for the first page and 2 for more, scene the page size; the listener gets
		// orderType back.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("type", String.valueOf(orderType)));
		params.add(new NameValuePair("pageSize", String.valueOf(scene)));
		params.add(new NameValuePair("startIndex", String.valueOf(startIndex)));
		// For example, (88, 1, 20, 0) sends starId=88, type=1, pageSize=20 and startIndex=0, read
		// as a StarDynamicResponse under TYPE_INTERACT_STAR_DYNAMIC.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_INTERACT_STAR_DYNAMIC, interactDynamicList, params, orderType, StarDynamicResponse.class, listener);
	}

	@Override
	public void loadStarDynamic(long starId, int orderType, Object context, ServiceListener listener) {
		
	}

	@Override
	public void loadStarDetailPage(long starId, long tagId, int flag, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		// The request carries starId alone, and the reply is a StarDetailResponse under
		// TYPE_INTERACT_STAR_DETAIL.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_INTERACT_STAR_DETAIL, interactDetail, params, StarDetailResponse.class, listener);
	}
	
	@Override
	public void loadStarFocusStatus(int starId, long actionFlag, long tagId, ServiceListener listener) {
		
	}

	@Override
	public void loadFanStart(long starId, long typeId, ServiceListener listener) {
		
	}
	
	@Override
	public void setFanPostTop(final long postId, final long starId, final long fanId, final long ringId, final int type, final ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The key is postsId, not postId. type is sent as actionType for the server to pick the
		// action.
		params.add(new NameValuePair("postsId", String.valueOf(postId)));
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("fanId", String.valueOf(fanId)));
		params.add(new NameValuePair("ringId", String.valueOf(ringId)));
		params.add(new NameValuePair("actionType", String.valueOf(type)));
		// type also fills the request's flag slot, so a listener handling several
		// TYPE_POSTS_TO_TOP replies gets back which action each one was.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_TO_TOP, fanPostsTop, params, type, ResultBean.class, listener);
	}
	
	@Override
	public void setFanPostCream(final long postId, final long starId, final long fanId, final int type, final ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This has the same keys and flag use as setFanPostTop minus ringId, reported as
		// TYPE_POSTS_TO_CREAM.
		params.add(new NameValuePair("postsId", String.valueOf(postId)));
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("fanId", String.valueOf(fanId)));
		params.add(new NameValuePair("actionType", String.valueOf(type)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_TO_CREAM, fanPostsCream, params, type, ResultBean.class, listener);
	}

	@Override
	public void praiseFanPost(final long modelId, final int type, long starId, long fanId, final long flag, long startIndex, final ServiceListener listener) {
		// The listener is told of the praise right away, with a PraiseParam built from type and
		// modelId, before any request is made.
		notifyCallback(listener, ActionTypes.TYPE_POSTS_PRAISE, new PraiseArea.PraiseParam(type, modelId), null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The mapping shifts names: modelId goes out as bussinessId, type as modelId, startIndex
		// as ringId and flag as extendId.
		params.add(new NameValuePair("bussinessId", String.valueOf(modelId)));
		params.add(new NameValuePair("modelId", String.valueOf(type)));
		params.add(new NameValuePair("starId", String.valueOf(starId)));
		params.add(new NameValuePair("fanId", String.valueOf(fanId)));
		params.add(new NameValuePair("ringId", String.valueOf(startIndex)));
		params.add(new NameValuePair("extendId", String.valueOf(flag)));
		// The request is handed null in place of a listener, so the only call this method makes on
		// the caller's listener is the one above.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_PRAISE, snsPraiseAddExtend, params, ResultBean.class, null);
	}
	
	@Override
	public void loadPostsHot(long fanId, long flag, ServiceListener listener) {
		// fanId is the hot discussion and flag the startIndex of the last post shown (0: the first page).
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("hotId", String.valueOf(fanId)));
		params.add(new NameValuePair("startIndex", String.valueOf(flag)));
		// The reply is read as a HotDiscussDetailResponse under TYPE_BBS_HOTPOSTS_LIST; no page
		// size is sent with it.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_BBS_HOTPOSTS_LIST, hotDiscussPosts, params, HotDiscussDetailResponse.class, listener);
	}

	@Override
	public void loadPostReplies(long fanId, long flag, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("postId", String.valueOf(fanId)));
		params.add(new NameValuePair("starId", String.valueOf(flag)));
	}

	@Override
	public void loadPostReplyList(long fanId, long flag, long startIndex, int pageSize, int type, int orderType, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("postId", String.valueOf(fanId)));
		params.add(new NameValuePair("startIndex", String.valueOf(startIndex)));
		params.add(new NameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new NameValuePair("type", String.valueOf(type)));
		params.add(new NameValuePair("orderType", String.valueOf(orderType)));
		params.add(new NameValuePair("starId", String.valueOf(flag)));
	}
	
	@Override
	public void loadInformationDetail(long newsId, ServiceListener listener) {
		
	}

	@Override
	public void loadStarFans(long starId, ServiceListener listener) {
		
	}

	/**
	 * The we-media people the home feed recommends to subscribe to (cType of them), each with the
	 * caller's subscription.
	 */
	@Override
	public void loadStarFanList(long starId, int cType, boolean flag, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(wemadiaRecommendList);
		// cType is the only value sent, under pageSize; for example cType 6 asks for six
		// recommended people.
		request.addParam("pageSize", String.valueOf(cType));
		request.setListener(new RequestListener() {
			@Override
			public void onResponse(HttpResponse response) {
				if (response.code == 0) {
					// On code 0 the whole reply object is parsed into a HomeTalentResponse and
					// passed on under TYPE_HOME_TALENT_LIST.
					HomeTalentResponse talents = new HomeTalentResponse();
					talents.parse(response.getJson());
					notifyCallback(listener, ActionTypes.TYPE_HOME_TALENT_LIST, null, talents);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_HOME_TALENT_LIST, response.code, response.message, null);
				}
			}
			@Override
			public void onCancel() {
			}
		});
		this.addRequestParams(request);
	}

	@Override
	public ServiceTask getFanPostsContext(Object context, ServiceListener listener) {
		return new ServiceTask();
	}

	
	@Override
	public void deleteFanPost(long postId,  ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("postsId", String.valueOf(postId)));
		// postId is sent as postsId, and the reply is a ResultBean under TYPE_POSTS_DELETE.
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_DELETE, fanPostsDelete, params, ResultBean.class, listener);
	}

	@Override
	public void sendFanPost(long starId, String cName, String content,  long anchorId, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value named starId is the ring the post goes to, cName becomes title and anchorId
		// becomes hotId.
		params.add(new NameValuePair("ringId", String.valueOf(starId)));
		params.add(new NameValuePair("title", String.valueOf(cName)));
		params.add(new NameValuePair("content", String.valueOf(content)));
		// Posts sent this way always carry isAnonymous=0.
		params.add(new NameValuePair("isAnonymous", String.valueOf(0)));
		params.add(new NameValuePair("hotId", String.valueOf(anchorId)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_SEND, fanPostsSendV30, params, ResultBean.class, listener);
	}
	
	@Override
	public ServiceTask getRedPost(long postId, Object context, ServiceListener listener) {
		return null;
	}
	
	@Override
	public void replyFanPost(long fanId, String actionType, long flag, long tagId, int startIndex, long operType, ServiceListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// fanId goes out as postsId, flag as starId, tagId as fanId, startIndex as type and
		// operType as replyId.
		params.add(new NameValuePair("postsId", String.valueOf(fanId)));
		// Unlike the other values, the reply text is passed as it is, without String.valueOf.
		params.add(new NameValuePair("content", actionType));
		params.add(new NameValuePair("starId", String.valueOf(flag)));
		params.add(new NameValuePair("fanId", String.valueOf(tagId)));
		params.add(new NameValuePair("type", String.valueOf(startIndex)));
		params.add(new NameValuePair("replyId", String.valueOf(operType)));
		AppManager.getInstance().getSettingManager().getCacheStore().request(ActionTypes.TYPE_POSTS_REPLY, fanPostsReply, params, ResultBean.class, listener);
	}
	
	@Override
	public void sendPostPraise(int praiseId, int state, int pageSize, long startIndex, int type, ServiceListener listener) {
		
	}
	
	@Override
	public ServiceTask praise(long tid, ServiceListener listener) {
		return new ServiceTask();
	}
	
	@Override
	public ServiceTask getFanByFanId(long fanId, Object context, ServiceListener listener) {
		return null;
	}
	
	@Override
	public void getAllPostTopicTypes(ServiceListener listener) {
		
	}
	
	@Override
	public ServiceTask getUserInfo(long sId, ServiceListener listener) {
		return new ServiceTask();
	}

	@Override
	public void modifyUserInfo(ServiceListener listener) {
		
	}

	@Override
	public ServiceTask getFanStatus(long sId, boolean firstLoad, long tid, ServiceListener listener) {
		return new ServiceTask();
	}
	
	@Override
	public ServiceTask getFanStatusFlags(long a, boolean b, long c, boolean isFirst, ServiceListener listener) {
		return new ServiceTask();
	}
	
	@Override
	public void loadRouterList(ServiceListener listener) {
		
	}
	
	@Override
	public ServiceTask getStarRingStatus(long sId, int type, boolean firstLoad, long rid, ServiceListener listener) {
		return new ServiceTask();
	}
	
	/**
	 * The interact recommended for starId (0: of any star) with its support, as a
	 * StarSupportInteractResponse.
	 */
	@Override
	public void loadInteractRecommend(long starId, final ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(interactRecommend);
		// starId is sent as its decimal text, so 0 goes out as 0.
		request.addParam("starId", starId + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onResponse(HttpResponse response) {
				if (response.code == 0) {
					// On code 0 the whole reply object is parsed into a
					// StarSupportInteractResponse and passed on under TYPE_INTERACT_RECOMMEND.
					StarSupportInteractResponse result = new StarSupportInteractResponse();
					result.parse(response.getJson());
					notifyCallback(listener, ActionTypes.TYPE_INTERACT_RECOMMEND, null, result);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_INTERACT_RECOMMEND, response.code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public ServiceTask loadCategories(int type, ServiceListener listener) {
		return null;
	}
	
	@Override
	public void loadStationSetting(boolean isOpen, long uid, String operName, long uType, ServiceListener listener) {
		
	}
	
	@Override
	public void loadStationApplyList(long sId, long type, int startIndex, final ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(stationMemberApplyList);
		// The screen calls this as (stationId, startIndex, mode): the value named type is the
		// cursor row's startIndex and the one named startIndex is 1 for a pull-down, 2 for more.
		request.addParam("stationId", sId + "");
		request.addParam("startIndex", type + "");
		request.addParam("type", startIndex + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if (code == 0) {
					// The rows of the "list" array are handed over as a List<StationApplyListBean>.
					List<StationApplyListBean> list = new BeanListParser<StationApplyListBean>().parseList(StationApplyListBean.class, JsonUtils.getJSONArray("list", response.getJson()));
					// A null parse result is replaced by an empty list, so on success the listener
					// always receives a list it can iterate, possibly with no rows.
					notifyCallback(listener, ActionTypes.TYPE_STATION_APPLY_LIST, null, list != null ? list : new ArrayList<StationApplyListBean>());
				} else {
					notifyCallback(listener, ActionTypes.TYPE_STATION_APPLY_LIST, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void replyStationApply(long uid, long flag, final long actionType, String operType, long startIndex, final int pageNo, final ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(stationMemberApplyReply);
		// uid goes out as starId, flag as loginId, actionType as stationId, operType as
		// stationName, startIndex as applyId and pageNo as operator.
		request.addParam("starId", uid + "");
		request.addParam("loginId", flag + "");
		request.addParam("stationId", actionType + "");
		request.addParam("stationName", operType);
		request.addParam("applyId", startIndex + "");
		request.addParam("operator", pageNo + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					// On success the result is the operator value pageNo, which the anonymous
					// listener reads and which is why pageNo is final. The caller can thus tell
					// which choice was accepted.
					notifyCallback(listener, ActionTypes.TYPE_STATION_APPLY_OPT, pageNo, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_STATION_APPLY_OPT, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void loadStationList(long starId, ServiceListener listener) {
		
	}
	
	@Override
	public void loadStationMembers(long starId, ServiceListener listener) {
		
	}
	
	@Override
	public void loadStationPosts(boolean isFirst, long uid, long sId, int lastPageNo, ServiceListener listener) {
		
	}
	
	@Override
	public void loadHomeLiveId(ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		// The operation takes no parameters; only the content type is set before the listener.
		request.setContentType(liveRecentId);
		request.setListener(new RequestListener() {
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if (code == 0) {
					JSONObject json = response.getJson();
					// The live id is read from the id field of the reply and passed on as the
					// result.
					long liveId=JsonUtils.getLong("id", json);
					notifyCallback(listener, ActionTypes.TYPE_HOME_LIVE_ID, null,liveId);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_HOME_LIVE_ID, code, response.message, null);
				}
			}
			@Override
			public void onCancel() {
				// Unlike the hall and social list queries, a cancel here is reported, using the
				// three-argument notifyCallback form.
				notifyCallback(listener, ActionTypes.TYPE_HOME_LIVE_ID, null);
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void loadStationMember(long starId, long uType, ServiceListener listener) {
		
	}
	
	@Override
	public void loadStationIdentity(long uid, String operName, long uType, long flag, String actionType, ServiceListener listener) {
		
	}
	
	@Override
	public void exitStation(long uid, long flag, ServiceListener listener) {
		
	}
	
	@Override
	public void applyStation(long uid, long flag, String operType, ServiceListener listener) {
		
	}
	
	@Override
	public void loadPublicLoveTop(long starId, ServiceListener listener) {
		
	}
	
	@Override
	public void loadPublicDynamic(long starId, long cId, int startIndex, long operType, ServiceListener listener) {
		// The welfare dynamics screen calls this as (publicId, startIndex, pageSize, loadType). The
		// request is the welfare service's jz.star.public.dynamic one: the rows after the cursor
		// startIndex (page 1 when it is 0), reported as TYPE_WELFARE_DYNAMIC_LIST.
		AppManager.getInstance().getServiceManager().getWelfareService().requestDynamicList(starId, cId, 1, startIndex, listener);
	}

	@Override
	public void loadBrowse(ServiceListener listener) {
		
	}

	@Override
	public void loadStationDetail(long uid, long flag, String actionType, String operType, String type, String pageSize, String startIndex, ServiceListener listener) {
		
	}
	
	@Override
	public void modifyStation(long uid, long flag, boolean auth, ServiceListener listener) {
		
	}
	
	@Override
	public void removeStationMember(long uid, long flag, ServiceListener listener) {
		
	}
	
	@Override
	public void setShowmapDynamicTop(long flag, long fanId, long pageNo, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(showmapDynamicTop);
		// flag goes out as interactId, fanId as id and pageNo as fanId; addShowmapCream and
		// reportShowmapDynamic use the same mapping.
		request.addParam("interactId", flag + "");
		request.addParam("id", fanId + "");
		request.addParam("fanId", pageNo + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				// A cancel is reported under TYPE_SHOWMAP_TOTOP with the three-argument form.
				notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOTOP, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					// Success carries no data, so the listener learns only that the action went
					// through.
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOTOP, null, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOTOP, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void setRingFirstPosition(long fanId, long starId, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(ringHeaderRewardToFirstPosition);
		// fanId goes out as fanDynamicId and starId as fanId; addRingCream uses the same mapping.
		request.addParam("fanDynamicId", fanId + "");
		request.addParam("fanId", starId + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				// A cancel reaches the listener as TYPE_FANCIRCLE_TOTOP, the same action type as
				// the reply.
				notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOTOP, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOTOP, null, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOTOP, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
		
		
	}
	
	@Override
	public void modifyStationRemind(long uid, long uType, long flag, ServiceListener listener) {
		
	}
	
	@Override
	public void updateStationLogo(long sId, String path, Object context, ServiceListener listener) {
		// This uses the same cache store as the other request-list methods, held in a local only
		// for readability.
		ServiceApi api = AppManager.getInstance().getSettingManager().getCacheStore();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("stationId", sId + ""));
		params.add(new NameValuePair("logo", path));
		// The caller's context is passed through the context slot and the reply is a ResultBean
		// under TYPE_STATION_UPDATE_LOGO; path is sent unchanged as logo.
		api.request(ActionTypes.TYPE_STATION_UPDATE_LOGO, stationModifyLogo, params, context, ResultBean.class, listener);
	}
	
	@Override
	public void reportShowmapDynamic(long flag, long fanId, long pageNo, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(showmapDynamicReport);
		// The mapping is the same as in setShowmapDynamicTop: flag goes to interactId, fanId to id
		// and pageNo to fanId.
		request.addParam("interactId", flag + "");
		request.addParam("id", fanId + "");
		request.addParam("fanId", pageNo + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_REPORT, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					// Success and cancel both reach the listener under TYPE_SHOWMAP_REPORT,
					// success with no data.
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_REPORT, null, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_REPORT, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void addRingCream(long fanId, long starId, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(ringHeaderFanAddCream);
		// The mapping is the same as in setRingFirstPosition, reported as TYPE_FANCIRCLE_TOCREAM
		// for reply and cancel alike.
		request.addParam("fanDynamicId", fanId + "");
		request.addParam("fanId", starId + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOCREAM, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOCREAM, null, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_FANCIRCLE_TOCREAM, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void addShowmapCream(long flag, long fanId, long pageNo, ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(showmapDynamicAddSmart);
		// The mapping is the same as in setShowmapDynamicTop, reported as TYPE_SHOWMAP_TOCREAM for
		// reply and cancel alike.
		request.addParam("interactId", flag + "");
		request.addParam("id", fanId + "");
		request.addParam("fanId", pageNo + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOCREAM, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOCREAM, null, null);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_SHOWMAP_TOCREAM, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public ServiceTask getMainInfo(ServiceListener listener) {
		// Unlike the other calls, this one makes its own ServiceTask, requests through it and
		// returns it. The caller gets the task object while the reply goes to the listener under
		// TYPE_GAME_DISCOVERY_HOME.
		ServiceTask task = new ServiceTask();
		task.request(ActionTypes.TYPE_GAME_DISCOVERY_HOME, interactDiscoverIndex, new ArrayList<NameValuePair>(), DiscoverIndexParser.class, listener);
		return task;
	}
	
	@Override
	public void loadPublicIndexDetail(long uid, long newsId, ServiceListener listener) {
	}
	
	@Override
	public void loadHotList(ServiceListener listener) {
	}
	
	@Override
	public void reportPullRing(long starId, int cType, final ServiceListener listener) {
		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(fanPullRingReport);
		request.addParam("starId", starId + "");
		// cType goes out as pullIndex.
		request.addParam("pullIndex", cType + "");
		request.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				notifyCallback(listener, ActionTypes.TYPE_FANS_GAME_REPORT, null);
			}
			
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if(code == 0){
					// On code 0 the pullCount and message fields are read from the reply. The
					// message goes in the third slot and pullCount is passed on as the result.
					int pullCount = JsonUtils.getInt("pullCount", response.getJson());
					String message = JsonUtils.getString("message", response.getJson());
					notifyCallback(listener, ActionTypes.TYPE_FANS_GAME_REPORT, message, pullCount);
				} else {
					notifyCallback(listener, ActionTypes.TYPE_FANS_GAME_REPORT, code, response.message, null);
				}
			}
		});
		this.addRequestParams(request);
	}
	
	@Override
	public void loadFanToPullRing(ServiceListener listener) {
		
	}
	
	@Override
	public void loadIndexImages(ServiceListener listener) {
	}
	
	@Override
	public void loadIndexBanner(ServiceListener listener) {
		
	}
	
	@Override
	public void loadFanHall(boolean isRank, ServiceListener listener) {
		
	}
	
	@Override
	public void loadRingRewardPersonalDetail(long tid, long tagId, int cType, ServiceListener listener) {
		
	}
	
	@Override
	public void loadSocialDynamicList(long flag, long typeId, int operType, int cId, int pageSize, ServiceListener listener) {

		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(reinforceSocialDynamicList);
		// flag goes out as starId, typeId as startIndex, operType as pageNo, cId as pageSize and
		// pageSize as type.
		request.addParam("starId", flag + "");
		request.addParam("startIndex", typeId + "");
		request.addParam("pageNo", operType + "");
		request.addParam("pageSize", cId + "");
		request.addParam("type", pageSize + "");
		request.setListener(new RequestListener() {
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if (code == 0) {
					JSONObject json = response.getJson();
					// Code 0 with a null reply object is still reported through the error form,
					// carrying code 0 and the reply message with no list.
					if(json != null){
					WeiboListParse mWeiboListParse = new WeiboListParse();
					mWeiboListParse.parse(json);
					notifyCallback(listener, ActionTypes.TYPE_WEIBO_LIST, null, mWeiboListParse);
					}else{
						notifyCallback(listener, ActionTypes.TYPE_WEIBO_LIST, code, response.message, null);
					}
				} else {
					notifyCallback(listener, ActionTypes.TYPE_WEIBO_LIST, code, response.message, null);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		this.addRequestParams(request);
	
	}
	
	@Override
	public void loadReinforceDynamicList(final boolean isLoad, long flag, int pageNo, long startIndex, final ServiceListener listener) {
		ServiceApi api = AppManager.getInstance().getSettingManager().getCacheStore();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// isLoad picks type 1, while any other case sends type 2; the same boolean also fills the
		// request's flag slot below.
		String type = isLoad ? 1 + "" : 2 + "";
		params.add(new NameValuePair("type", type + ""));
		params.add(new NameValuePair("fansClubId", flag + ""));
		params.add(new NameValuePair("pageNo", pageNo + ""));
		// The page size is fixed at the text 10. For example, (true, 5, 1, 0) sends type=1,
		// fansClubId=5, pageNo=1, pageSize=10 and startIndex=0.
		params.add(new NameValuePair("pageSize", new StringBuilder().append(10).append("").toString()));
		params.add(new NameValuePair("startIndex", startIndex + ""));

		// This is the same operation as loadSocialDynamicList and the same TYPE_WEIBO_LIST, but it
		// goes through the cache store with WeiboListParse as the result class.
		api.request(ServiceListener.ActionTypes.TYPE_WEIBO_LIST, reinforceSocialDynamicList, params, isLoad, WeiboListParse.class, listener);
	}

	@Override
	public void loadSocialPraiseDynamicList(long starId, long startId, int pageNo, int pageSize, int type, ServiceListener listener) {

		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(socialPraiseDynamicList);
		// Here the keys match the argument names, with startId going out as startIndex.
		request.addParam("starId", starId + "");
		request.addParam("startIndex", startId + "");
		request.addParam("pageNo", pageNo + "");
		request.addParam("pageSize", pageSize + "");
		request.addParam("type", type + "");
		request.setListener(new RequestListener() {
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if (code == 0) {
					JSONObject json = response.getJson();
					// The same null-object rule as loadSocialDynamicList applies: code 0 with no
					// object is reported through the error form under TYPE_PRAISED_WEIBO_LIST.
					if(json != null){
					WeiboListParse mWeiboListParse = new WeiboListParse();
					mWeiboListParse.parse(json);
					notifyCallback(listener, ActionTypes.TYPE_PRAISED_WEIBO_LIST, null, mWeiboListParse);
					}else{
						notifyCallback(listener, ActionTypes.TYPE_PRAISED_WEIBO_LIST, code, response.message, null);
					}
				} else {
					notifyCallback(listener, ActionTypes.TYPE_PRAISED_WEIBO_LIST, code, response.message, null);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		this.addRequestParams(request);
	}

	@Override
	public void loadRelatedDynamicDetail(long starId, ServiceListener listener) {

		HttpRequest request = new HttpRequest("POST");
		request.setUrl(SettingManager.SERVICE_ADDRESS);
		request.setContentType(reinforceSocialDynamicDetails);
		// The value named starId is the id of the dynamic whose details are asked for.
		request.addParam("id", starId + "");
		request.setListener(new RequestListener() {
			@Override
			public void onResponse(HttpResponse response) {
				int code = response.code;
				if (code == 0) {
					JSONObject json = response.getJson();
					// A reply object that is null or has no fields yields the error form with code
					// 9001 in place of 0. Only a non-empty object is parsed into a WeiboDynamic.
					if(json!=null && json.length()!=0){
						WeiboDynamic mWeiboDynamic = new WeiboDynamic();
						mWeiboDynamic.parse(json);
						notifyCallback(listener, ActionTypes.TYPE_WEIBO_DETAIL, null, mWeiboDynamic);	
					}else{
						notifyCallback(listener, ActionTypes.TYPE_WEIBO_DETAIL, 9001, response.message, null);
					}				
				} else {
					notifyCallback(listener, ActionTypes.TYPE_WEIBO_DETAIL, code, response.message, null);
				}
			}
			
			@Override
			public void onCancel() {

			}
		});
		this.addRequestParams(request);
	
	}

	@Override
	public void signStar(long startRing, ServiceListener listener) {
		ServiceApi api = AppManager.getInstance().getSettingManager().getCacheStore();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value named startRing is sent as starId.
		params.add(new NameValuePair("starId", startRing + ""));
		api.request(ActionTypes.TYPE_STAR_SIGN, indexSign, params, ResultBean.class, listener);
	}

	@Override
	public ServiceTask loadLogin(ServiceListener listener) {
		return null;
	}


}
