/*
 * Declares the star, fan-circle, station, post and index calls of a service object, each
 * delivering its result to the ServiceListener passed last. Thirteen of them also return a
 * ServiceTask; the rest return void and report only through the listener. Arguments are generic
 * longs, ints, strings, flags and an Object extra, so most methods are told apart by name and by
 * the order of these types. Several come in pairs where one variant adds a trailing Object extra.
 */
package app.service;

import com.caltetia.yaya.common.listener.ServiceListener;

public interface InformationService {
	public ServiceTask loadCategories(int value, ServiceListener listener);

	public ServiceTask getStarTimeline(long id, int value, long secondId, ServiceListener listener);

	public ServiceTask getStarRingStatus(long id, int value, boolean flag, long secondId, ServiceListener listener);

	/**
	 * loadInformation and getUserInfo further down have the same parameter list and
	 * return type, so the compiler cannot catch one being called in place of the other.
	 */
	public ServiceTask loadInformation(long id, ServiceListener listener);

	public ServiceTask getRedPost(long id, Object extra, ServiceListener listener);

	public ServiceTask getFanStatus(long id, boolean flag, long secondId, ServiceListener listener);

	public ServiceTask getFanStatusFlags(long id, boolean flag, long secondId, boolean secondFlag, ServiceListener listener);

	public ServiceTask getMainInfo(ServiceListener listener);

	/**
	 * Deprecated but still abstract, so every implementation must keep providing it. Callers only
	 * get a deprecation warning from the compiler.
	 */
	@Deprecated
	public ServiceTask getFanPostsContext(Object extra, ServiceListener listener);

	/**
	 * The int arguments here are told apart only by position. sendPostPraise takes the long id
	 * fourth, while loadShowmapIndex takes it first. An int passed where the long id goes widens
	 * silently, so moving a call between the two needs every argument reordered by hand.
	 */
	public void sendPostPraise(int value, int secondValue, int thirdValue, long id, int fourthValue, ServiceListener listener);

	public void loadShowmapIndex(long id, int value, int secondValue, int thirdValue, int fourthValue, ServiceListener listener);

	/**
	 * loadStarMonthListDefault and loadStarMonthList share their first four arguments; only the
	 * second takes the Object extra.
	 */
	public void loadStarMonthListDefault(long id, int value, int secondValue, int thirdValue, ServiceListener listener);

	public void loadStarMonthList(long id, int value, int secondValue, int thirdValue, Object extra, ServiceListener listener);

	public void loadStarDynamicPage(long id, int value, int secondValue, long secondId, ServiceListener listener);

	public void loadPullRingRule(long id, int value, int secondValue, ServiceListener listener);

	public void loadHallHot(long id, int value, long secondId, long thirdId, int secondValue, int thirdValue, ServiceListener listener);

	public void praiseFanPost(long id, int value, long secondId, long thirdId, long fourthId, long fifthId, ServiceListener listener);

	/**
	 * loadStarTopNPage is loadStarTopN with an added Object extra, and loadFanTopListPage relates
	 * to loadFanTopList the same way.
	 */
	public void loadStarTopNPage(long id, int value, Object extra, ServiceListener listener);

	public void loadStarFanList(long id, int value, boolean flag, ServiceListener listener);

	/**
	 * loadFanCirclePaged and loadFanCirclePagedWith differ only in the trailing Object extra.
	 * loadFanCircle and loadFanCirclePage form the same kind of pair, with two ints instead of
	 * four.
	 */
	public void loadFanCirclePaged(long id, long secondId, int value, int secondValue, int thirdValue, int fourthValue, ServiceListener listener);

	public void loadFanCirclePagedWith(long id, long secondId, int value, int secondValue, int thirdValue, int fourthValue, Object extra, ServiceListener listener);

	public void loadSocialDynamicList(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	/**
	 * Deprecated like getFanPostsContext and loadFanCircle, so every implementation must still
	 * provide it. Its third long sits after the two ints, before the Object extra.
	 */
	@Deprecated
	public void loadFanCircleSince(long id, long secondId, int value, int secondValue, long thirdId, Object extra, ServiceListener listener);

	public void loadFanCirclePage(long id, long secondId, int value, int secondValue, Object extra, ServiceListener listener);

	public void loadPublicDynamic(long id, long secondId, int value, long thirdId, ServiceListener listener);

	public void loadPostReplyList(long id, long secondId, long thirdId, int value, int secondValue, int thirdValue, ServiceListener listener);

	public void setFanPostCream(long id, long secondId, long thirdId, int value, ServiceListener listener);

	/**
	 * setFanPostTop takes one more long before its int than setFanPostCream. A call with three
	 * longs and an int therefore matches only setFanPostCream.
	 */
	public void setFanPostTop(long id, long secondId, long thirdId, long fourthId, int value, ServiceListener listener);

	public void setShowmapDynamicTop(long id, long secondId, long thirdId, ServiceListener listener);

	public void replyStationApply(long id, long secondId, long thirdId, String text, long fourthId, int value, ServiceListener listener);

	public void loadStarRing(long id, long secondId, Object extra, ServiceListener listener);

	public void applyStation(long id, long secondId, String text, ServiceListener listener);

	/**
	 * Five strings follow the two ids and are matched only by position.
	 */
	public void loadStationDetail(long id, long secondId, String text, String secondText, String thirdText, String fourthText, String fifthText, ServiceListener listener);

	public void modifyStation(long id, long secondId, boolean flag, ServiceListener listener);

	public void loadFanTopListPage(long id, Object extra, ServiceListener listener);

	public void answerQuestion(long id, String text, long secondId, int value, int secondValue, ServiceListener listener);

	public void replyFanPost(long id, String text, long secondId, long thirdId, int value, long fourthId, ServiceListener listener);

	public void loadStationIdentity(long id, String text, long secondId, long thirdId, String secondText, ServiceListener listener);

	public void updateStationLogo(long id, String text, Object extra, ServiceListener listener);

	public void sendFanPost(long id, String text, String secondText, long secondId, ServiceListener listener);

	public void sendStarPost(long id, String text, String secondText, String thirdText, int value, ServiceListener listener);

	/**
	 * sendGamePost, sendShowMapNote and sendInteractImage share one parameter list: a long and two
	 * strings. sendFanPost adds a long after the two strings.
	 */
	public void sendGamePost(long starId, String content, String images, ServiceListener listener);

	public void sendShowMapNote(long interactId, String content, String images, ServiceListener listener);

	public void sendInteractImage(long interactId, String content, String images, ServiceListener listener);

	/**
	 * The paged form takes just the Object extra, while loadRecommendPosts takes nothing but the
	 * listener.
	 */
	public void loadRecommendPostsPage(Object extra, ServiceListener listener);

	/**
	 * loadReinforceDynamicList takes (long, int, long) after the flag, and loadStationPosts takes (long, long,
	 * int). Because an int widens to long, a call written with int values for one order also
	 * compiles against the other.
	 */
	public void loadReinforceDynamicList(boolean flag, long id, int value, long secondId, ServiceListener listener);

	public void loadStationPosts(boolean flag, long id, long secondId, int value, ServiceListener listener);

	public void loadStationSetting(boolean flag, long id, String text, long secondId, ServiceListener listener);

	public void loadFanHall(boolean flag, ServiceListener listener);

	/**
	 * praise and getFanByFanId return a ServiceTask like the load variants above. From
	 * loadStarDynamic on, the praise methods return nothing.
	 */
	public ServiceTask praise(long id, ServiceListener listener);

	public ServiceTask getFanByFanId(long id, Object extra, ServiceListener listener);

	public ServiceTask loadLogin(ServiceListener listener);

	public void loadStarDynamic(long id, int value, Object extra, ServiceListener listener);

	/**
	 * loadSocialPraiseDynamicList has the same two-long, three-int parameter list as
	 * loadSocialDynamicList.
	 */
	public void loadSocialPraiseDynamicList(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	@Deprecated
	public void loadFanCircle(long id, long secondId, int value, int secondValue, ServiceListener listener);

	public void modifyStationRemind(long id, long secondId, long thirdId, ServiceListener listener);

	public void setStarRingTop(long id, long secondId, ServiceListener listener);

	public void loadRingRewardDetail(long id, long secondId, Object extra, ServiceListener listener);

	/**
	 * Returns a ServiceTask although the methods declared around it return void.
	 */
	public ServiceTask getUserInfo(long id, ServiceListener listener);

	/**
	 * loadStarFocusStatus is the only detail method that takes the int before the ids. Passing an int
	 * id in the first slot still compiles.
	 */
	public void loadStarFocusStatus(int value, long id, long secondId, ServiceListener listener);

	public void loadCharmRank(long id, long secondId, int value, int secondValue, ServiceListener listener);

	public void loadStarPraiseState(long id, long secondId, int value, ServiceListener listener);

	/**
	 * reportShowmapDynamic, setShowmapDynamicTop, addShowmapCream and modifyStationRemind all take
	 * three longs, so any of them accepts the others' arguments.
	 */
	public void reportShowmapDynamic(long id, long secondId, long thirdId, ServiceListener listener);

	public void loadFanStart(long id, long secondId, ServiceListener listener);

	public void loadStarTopN(long id, int value, ServiceListener listener);

	/**
	 * loadStarDetailPage, loadStarPraiseState, loadStationApplyList and
	 * loadRingRewardPersonalDetail all take two longs and an int.
	 */
	public void loadStarDetailPage(long id, long secondId, int value, ServiceListener listener);

	public void addShowmapCream(long id, long secondId, long thirdId, ServiceListener listener);

	public void loadPostsHot(long id, long secondId, ServiceListener listener);

	public void reportPullRing(long id, int value, ServiceListener listener);

	public void loadStationApplyList(long id, long secondId, int value, ServiceListener listener);

	public void loadPostReplies(long id, long secondId, ServiceListener listener);

	public void loadRingRewardPersonalDetail(long id, long secondId, int value, ServiceListener listener);

	public void loadStationMember(long id, long secondId, ServiceListener listener);

	public void loadTagList(ServiceListener listener);

	/**
	 * exitStation and removeStationMember take the same two longs, so only the method name
	 * separates them.
	 */
	public void exitStation(long id, long secondId, ServiceListener listener);

	public void loadRecommendPosts(ServiceListener listener);

	public void removeStationMember(long id, long secondId, ServiceListener listener);

	public void queryDynamicPraises(long id, ServiceListener listener);

	public void getAllPostTopicTypes(ServiceListener listener);

	public void setRingFirstPosition(long id, long secondId, ServiceListener listener);

	public void loadQuestionRecommend(long id, ServiceListener listener);

	public void modifyUserInfo(ServiceListener listener);

	public void addRingCream(long id, long secondId, ServiceListener listener);

	public void loadFanTopList(long id, ServiceListener listener);

	public void loadRouterList(ServiceListener listener);

	public void loadPublicIndexDetail(long id, long secondId, ServiceListener listener);

	public void loadFanMonthDetail(long id, ServiceListener listener);

	public void loadHomeLiveId(ServiceListener listener);

	public void loadFanUserInfo(long id, ServiceListener listener);

	public void loadVideo(ServiceListener listener);

	public void loadChannelDynamic(long id, ServiceListener listener);

	public void loadHotList(ServiceListener listener);

	public void loadFanNotice(long id, ServiceListener listener);

	public void loadFanToPullRing(ServiceListener listener);

	public void loadRelationList(long id, ServiceListener listener);

	public void loadBrowse(ServiceListener listener);

	public void loadHallList(long id, ServiceListener listener);

	public void loadIndexImages(ServiceListener listener);

	/**
	 * loadInformationDetail takes the same single id as loadInformation but returns void rather
	 * than a ServiceTask.
	 */
	public void loadInformationDetail(long id, ServiceListener listener);

	public void loadIndexBanner(ServiceListener listener);

	public void loadStarFans(long id, ServiceListener listener);

	public void deleteFanPost(long id, ServiceListener listener);

	public void loadInteractRecommend(long id, ServiceListener listener);

	public void loadStationList(long id, ServiceListener listener);

	public void loadStationMembers(long id, ServiceListener listener);

	public void loadPublicLoveTop(long id, ServiceListener listener);

	public void loadRelatedDynamicDetail(long id, ServiceListener listener);

	public void signStar(long id, ServiceListener listener);
}
