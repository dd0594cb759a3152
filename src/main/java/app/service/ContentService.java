package app.service;

import com.caltetia.yaya.common.listener.ServiceListener;

import java.io.File;

/**
 * Results come back only through the ServiceListener. No method here returns anything, so a caller
 * gets no object from this interface to track a call by.
 */
public interface ContentService {
	public void loadEntryById(long id, ServiceListener listener);

	public void loadEntries(ServiceListener listener);

	public void loadRecordById(long id, ServiceListener listener);

	public void loadRecords(ServiceListener listener);

	public void loadItemById(long id, ServiceListener listener);

	public void loadItems(ServiceListener listener);

	public void loadDetailById(long id, ServiceListener listener);

	public void loadDetails(ServiceListener listener);

	public void loadProfileById(long id, ServiceListener listener);

	public void loadStatusById(long id, ServiceListener listener);

	public void loadSummaryById(long id, ServiceListener listener);

	public void loadHistoryById(long id, ServiceListener listener);

	public void loadStatsById(long id, ServiceListener listener);

	public void loadContentPage(int value, int secondValue, long id, int thirdValue, ServiceListener listener);

	public void loadContentByIds(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void loadContentByName(int value, String text, long id, ServiceListener listener);

	public void loadContentDetail(int value, String text, String secondText, int secondValue, String thirdText, String fourthText, String fifthText, ServiceListener listener);

	public void loadContentByStrings(int value, String text, String secondText, ServiceListener listener);

	/**
	 * The File is passed straight through, and the listener is the only place the upload's outcome
	 * is reported.
	 */
	public void uploadFile(File file, String text, ServiceListener listener);

	public void loadContentByKey(String text, int value, ServiceListener listener);

	public void loadContentByKeys(String text, int value, String secondText, String thirdText, ServiceListener listener);

	public void loadContentSearch(String text, String secondText, int value, int secondValue, String thirdText, int thirdValue, ServiceListener listener);

	public void loadContentByPair(String text, String secondText, ServiceListener listener);

	public void loadContentByQuad(String text, String secondText, String thirdText, String fourthText, ServiceListener listener);

	/**
	 * loadContentRange, loadContentRangeAlt and loadContentRangeExtended share the signature (int,
	 * long, int, long). Only the name selects which one runs, and the compiler accepts any of them
	 * at the same call.
	 */
	public void loadContentRange(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void loadContentFiltered(long id, int value, String text, ServiceListener listener);

	public void loadContentByUrl(String text, ServiceListener listener);

	public void loadContentByUrlAndKey(String text, String secondText, ServiceListener listener);

	public void loadContentRangeAlt(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void loadContentType(int value, ServiceListener listener);

	public void loadContentPaged(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	/**
	 * loadContentByPair and loadContentByPairAlt are likewise indistinguishable by type, as are
	 * the two ByTriple methods and the two (int, long) ById methods.
	 */
	public void loadContentByPairAlt(String text, String secondText, ServiceListener listener);

	public void loadContentByTriple(String text, String secondText, String thirdText, ServiceListener listener);

	public void loadContentRangeExtended(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void loadContentWithIds(int value, long id, long secondId, ServiceListener listener);

	public void loadContentById(int value, long id, ServiceListener listener);

	public void loadContentByTripleAlt(String text, String secondText, String thirdText, ServiceListener listener);

	public void loadContentByIdAlt(int value, long id, ServiceListener listener);

	/**
	 * loadContentFeed takes (int, long) and loadContentFeedByCount takes (long, int). With two int
	 * arguments, a call compiles against either order without a warning. The same reversal holds
	 * for the Group, History and Items pairs below.
	 */
	public void loadContentFeed(int value, long id, ServiceListener listener);

	public void loadContentFeedByCount(long id, int value, ServiceListener listener);

	public void loadContentGroup(int value, long id, ServiceListener listener);

	public void loadContentGroupByCount(long id, int value, ServiceListener listener);

	public void loadContentHistory(int value, long id, ServiceListener listener);

	public void loadContentHistoryByCount(long id, int value, ServiceListener listener);

	public void loadContentItems(int value, long id, ServiceListener listener);

	public void loadContentItemsByCount(long id, int value, ServiceListener listener);

	public void loadContentListByCount(long id, int value, ServiceListener listener);

	public void loadContentRankByCount(long id, int value, ServiceListener listener);

	public void loadSettings(ServiceListener listener);

	public void loadConfigById(long id, ServiceListener listener);

	public void loadConfig(ServiceListener listener);

	public void loadNotices(ServiceListener listener);

	public void loadTags(ServiceListener listener);

	public void loadBanners(ServiceListener listener);

	public void loadTasks(ServiceListener listener);

	public void loadMessages(ServiceListener listener);

	public void loadRanking(ServiceListener listener);

	public void loadSummary(ServiceListener listener);
}
