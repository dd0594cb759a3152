package app.service;

import com.caltetia.yaya.common.listener.ServiceListener;

/**
 * Every call reports its outcome through the ServiceListener it is given. Only the methods
 * declared to return ServiceTask hand anything back to the caller; the void ones leave nothing to
 * hold on to once the call returns.
 */
public interface InformationService {
	public ServiceTask loadCategories(int value, ServiceListener listener);

	public ServiceTask loadInformationList(long id, int value, long secondId, ServiceListener listener);

	public ServiceTask loadInformationListFiltered(long id, int value, boolean flag, long secondId, ServiceListener listener);

	/**
	 * loadInformationDetail and loadDetailTask further down have the same parameter list and
	 * return type, so the compiler cannot catch one being called in place of the other.
	 */
	public ServiceTask loadInformationDetail(long id, ServiceListener listener);

	/**
	 * The Object extra parameter takes any value, so nothing about it is checked at the call site.
	 */
	public ServiceTask loadInformationWithExtra(long id, Object extra, ServiceListener listener);

	public ServiceTask loadInformationWithFlag(long id, boolean flag, long secondId, ServiceListener listener);

	public ServiceTask loadInformationWithFlags(long id, boolean flag, long secondId, boolean secondFlag, ServiceListener listener);

	public ServiceTask loadAll(ServiceListener listener);

	/**
	 * Deprecated methods still compile, with a warning. Every implementation must still provide
	 * them because they remain part of this interface.
	 */
	@Deprecated
	public ServiceTask loadByObject(Object extra, ServiceListener listener);

	/**
	 * The int arguments here are told apart only by position. loadPagedList takes the long id
	 * fourth, while loadPagedDetail takes it first. An int passed where the long id goes widens
	 * silently, so moving a call between the two needs every argument reordered by hand.
	 */
	public void loadPagedList(int value, int secondValue, int thirdValue, long id, int fourthValue, ServiceListener listener);

	public void loadPagedDetail(long id, int value, int secondValue, int thirdValue, int fourthValue, ServiceListener listener);

	public void loadPage(long id, int value, int secondValue, int thirdValue, ServiceListener listener);

	public void loadPageWithExtra(long id, int value, int secondValue, int thirdValue, Object extra, ServiceListener listener);

	public void loadPageByLong(long id, int value, int secondValue, long secondId, ServiceListener listener);

	public void loadPageSimple(long id, int value, int secondValue, ServiceListener listener);

	public void loadPagedItems(long id, int value, long secondId, long thirdId, int secondValue, int thirdValue, ServiceListener listener);

	public void loadRange(long id, int value, long secondId, long thirdId, long fourthId, long fifthId, ServiceListener listener);

	public void loadWithExtra(long id, int value, Object extra, ServiceListener listener);

	public void loadWithFlag(long id, int value, boolean flag, ServiceListener listener);

	public void loadPagedSorted(long id, long secondId, int value, int secondValue, int thirdValue, int fourthValue, ServiceListener listener);

	public void loadPagedSortedWithExtra(long id, long secondId, int value, int secondValue, int thirdValue, int fourthValue, Object extra, ServiceListener listener);

	public void loadPagedFiltered(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	@Deprecated
	public void loadPagedLegacy(long id, long secondId, int value, int secondValue, long thirdId, Object extra, ServiceListener listener);

	public void loadPagedWithExtra(long id, long secondId, int value, int secondValue, Object extra, ServiceListener listener);

	public void loadPagedWithId(long id, long secondId, int value, long thirdId, ServiceListener listener);

	public void loadTriple(long id, long secondId, long thirdId, int value, int secondValue, int thirdValue, ServiceListener listener);

	public void loadWithTwoIds(long id, long secondId, long thirdId, int value, ServiceListener listener);

	public void loadWithFourIds(long id, long secondId, long thirdId, long fourthId, int value, ServiceListener listener);

	public void loadWithThreeIds(long id, long secondId, long thirdId, ServiceListener listener);

	public void loadWithName(long id, long secondId, long thirdId, String text, long fourthId, int value, ServiceListener listener);

	public void loadWithTwoIdsExtra(long id, long secondId, Object extra, ServiceListener listener);

	public void loadByKey(long id, long secondId, String text, ServiceListener listener);

	public void loadWithStrings(long id, long secondId, String text, String secondText, String thirdText, String fourthText, String fifthText, ServiceListener listener);

	public void loadWithIdAndFlag(long id, long secondId, boolean flag, ServiceListener listener);

	public void loadWithExtraData(long id, Object extra, ServiceListener listener);

	public void loadByName(long id, String text, long secondId, int value, int secondValue, ServiceListener listener);

	public void loadByNameAndIds(long id, String text, long secondId, long thirdId, int value, long fourthId, ServiceListener listener);

	public void loadByNameAndStrings(long id, String text, long secondId, long thirdId, String secondText, ServiceListener listener);

	public void loadByNameExtra(long id, String text, Object extra, ServiceListener listener);

	public void loadByStrings(long id, String text, String secondText, long secondId, ServiceListener listener);

	public void loadByStringsAndInt(long id, String text, String secondText, String thirdText, int value, ServiceListener listener);

	public void loadWithPayload(Object extra, ServiceListener listener);

	/**
	 * loadFlagged takes (long, int, long) after the flag, and loadFlaggedAlt takes (long, long,
	 * int). Because an int widens to long, a call written with int values for one order also
	 * compiles against the other.
	 */
	public void loadFlagged(boolean flag, long id, int value, long secondId, ServiceListener listener);

	public void loadFlaggedAlt(boolean flag, long id, long secondId, int value, ServiceListener listener);

	public void loadFlaggedByName(boolean flag, long id, String text, long secondId, ServiceListener listener);

	public void loadFlag(boolean flag, ServiceListener listener);

	/**
	 * praise and praiseWithExtra return a ServiceTask like the load variants above. From
	 * praiseWithCount on, the praise methods return nothing.
	 */
	public ServiceTask praise(long id, ServiceListener listener);

	public ServiceTask praiseWithExtra(long id, Object extra, ServiceListener listener);

	public ServiceTask praiseAll(ServiceListener listener);

	public void praiseWithCount(long id, int value, Object extra, ServiceListener listener);

	public void praiseRange(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	@Deprecated
	public void praiseLegacy(long id, long secondId, int value, int secondValue, ServiceListener listener);

	public void praiseThreeIds(long id, long secondId, long thirdId, ServiceListener listener);

	public void praiseWithId(long id, long secondId, ServiceListener listener);

	public void praiseWithIdAndExtra(long id, long secondId, Object extra, ServiceListener listener);

	public ServiceTask loadDetailTask(long id, ServiceListener listener);

	/**
	 * loadDetailPaged is the only detail method that takes the int before the ids. Passing an int
	 * id in the first slot still compiles.
	 */
	public void loadDetailPaged(int value, long id, long secondId, ServiceListener listener);

	public void loadDetailPageRange(long id, long secondId, int value, int secondValue, ServiceListener listener);

	public void loadDetailWithCount(long id, long secondId, int value, ServiceListener listener);

	public void loadDetailWithIds(long id, long secondId, long thirdId, ServiceListener listener);

	public void loadDetailById(long id, long secondId, ServiceListener listener);

	public void loadSupportPage(long id, int value, ServiceListener listener);

	public void loadSupportWithCount(long id, long secondId, int value, ServiceListener listener);

	public void loadSupportWithIds(long id, long secondId, long thirdId, ServiceListener listener);

	public void loadSupportById(long id, long secondId, ServiceListener listener);

	public void loadIntegralPage(long id, int value, ServiceListener listener);

	public void loadIntegralWithCount(long id, long secondId, int value, ServiceListener listener);

	public void loadIntegralById(long id, long secondId, ServiceListener listener);

	public void loadTopicWithCount(long id, long secondId, int value, ServiceListener listener);

	public void loadTopicById(long id, long secondId, ServiceListener listener);

	public void loadTopic(ServiceListener listener);

	public void loadIndexById(long id, long secondId, ServiceListener listener);

	public void loadIndex(ServiceListener listener);

	public void loadWemediaIndexById(long id, long secondId, ServiceListener listener);

	public void loadWemediaIndexPage(long id, ServiceListener listener);

	public void loadWemediaIndex(ServiceListener listener);

	public void loadWemediaListById(long id, long secondId, ServiceListener listener);

	public void loadWemediaListPage(long id, ServiceListener listener);

	public void loadWemediaList(ServiceListener listener);

	public void loadReinforceListById(long id, long secondId, ServiceListener listener);

	public void loadReinforceListPage(long id, ServiceListener listener);

	public void loadReinforceList(ServiceListener listener);

	public void loadReinforceUserById(long id, long secondId, ServiceListener listener);

	public void loadReinforceUserPage(long id, ServiceListener listener);

	public void loadReinforceUser(ServiceListener listener);

	public void loadVideoById(long id, ServiceListener listener);

	public void loadVideo(ServiceListener listener);

	public void loadDotById(long id, ServiceListener listener);

	public void loadDot(ServiceListener listener);

	public void loadRelatedById(long id, ServiceListener listener);

	public void loadRelated(ServiceListener listener);

	public void loadBrowseById(long id, ServiceListener listener);

	public void loadBrowse(ServiceListener listener);

	public void loadTopicDetailById(long id, ServiceListener listener);

	public void loadTopicDetail(ServiceListener listener);

	public void loadVideoPlayById(long id, ServiceListener listener);

	public void loadVideoPlay(ServiceListener listener);

	public void loadReadState(long id, ServiceListener listener);

	public void loadShareState(long id, ServiceListener listener);

	public void loadTagged(long id, ServiceListener listener);

	public void loadUnit(long id, ServiceListener listener);

	public void loadVote(long id, ServiceListener listener);

	public void loadWatch(long id, ServiceListener listener);

	public void loadExpress(long id, ServiceListener listener);

	public void loadYield(long id, ServiceListener listener);
}
