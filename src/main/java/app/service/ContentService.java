/*
 * Declares the account, member, message, collection, subscription and feedback calls a service
 * object offers. Every method returns void and reports its outcome to the ServiceListener passed
 * last. Parameters carry generic names such as value, id and text, so each argument's meaning is
 * fixed only by its position, and many methods share one parameter list.
 */
package app.service;

import com.caltetia.yaya.common.listener.ServiceListener;

import java.io.File;

public interface ContentService {
	public void getMemberDetail(long id, ServiceListener listener);

	public void refreshUserInfo(ServiceListener listener);

	public void getOtherMemberDetail(long id, ServiceListener listener);

	public void getStarDynamicList(ServiceListener listener);

	public void getQuestionDetail(long id, ServiceListener listener);

	public void getMyAwardUrl(ServiceListener listener);

	public void deleteStarDynamic(long id, ServiceListener listener);

	public void getInteractUrl(ServiceListener listener);

	public void deleteGameDynamic(long id, ServiceListener listener);

	public void getFansList(long id, ServiceListener listener);

	public void getCollectList(long id, ServiceListener listener);

	public void receiveIntegral(long id, ServiceListener listener);

	/**
	 * Takes only an id, while subscribeUser takes an int and two longs and cancelSubscribe takes
	 * an int and a long. The three are therefore not interchangeable at a call site.
	 */
	public void unsubscribeUser(long id, ServiceListener listener);

	public void getCollectPage(int value, int secondValue, long id, int thirdValue, ServiceListener listener);

	/**
	 * getSystemMessages has the same int, long, int, long parameter list as getPraiseMessages,
	 * getCommentList and getFocusList, so a call can be moved between them just as silently.
	 */
	public void getSystemMessages(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void addCollect(int value, String text, long id, ServiceListener listener);

	/**
	 * Seven arguments, five of them strings. The strings are told apart only by their order, so a
	 * swapped pair still compiles.
	 */
	public void reportUserFeedback(int value, String text, String secondText, int secondValue, String thirdText, String fourthText, String fifthText, ServiceListener listener);

	public void submitFeedback(int value, String text, String secondText, ServiceListener listener);

	/**
	 * The only method here that takes a File; syncHeadImage takes a single string instead.
	 */
	public void uploadHeadImage(File file, String text, ServiceListener listener);

	public void requestMobileCaptcha(String text, int value, ServiceListener listener);

	public void openLogin(String text, int value, String secondText, String thirdText, ServiceListener listener);

	public void updateMemberInfo(String text, String secondText, int value, int secondValue, String thirdText, int thirdValue, ServiceListener listener);

	public void loginByPassword(String text, String secondText, ServiceListener listener);

	public void registerUser(String text, String secondText, String thirdText, String fourthText, ServiceListener listener);

	/**
	 * getPraiseMessages, getCommentList and getFocusList share the signature (int,
	 * long, int, long). Only the name selects which one runs, and the compiler accepts any of them
	 * at the same call.
	 */
	public void getPraiseMessages(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void getSubscribeList(long id, int value, String text, ServiceListener listener);

	public void syncHeadImage(String text, ServiceListener listener);

	/**
	 * updatePassword has the same two-string parameter list as loginByPassword and publishDynamic.
	 */
	public void updatePassword(String text, String secondText, ServiceListener listener);

	public void getCommentList(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void markAllMessagesRead(int value, ServiceListener listener);

	public void getFocusUsers(long id, long secondId, int value, int secondValue, int thirdValue, ServiceListener listener);

	/**
	 * loginByPassword and publishDynamic are likewise indistinguishable by type, as are
	 * the two ByTriple methods and the two (int, long) ById methods.
	 */
	public void publishDynamic(String text, String secondText, ServiceListener listener);

	/**
	 * resetPassword has the same three-string parameter list as getExchangeInfo.
	 */
	public void resetPassword(String text, String secondText, String thirdText, ServiceListener listener);

	public void getFocusList(int value, long id, int secondValue, long secondId, ServiceListener listener);

	public void subscribeUser(int value, long id, long secondId, ServiceListener listener);

	public void getUserStarList(int value, long id, ServiceListener listener);

	public void getExchangeInfo(String text, String secondText, String thirdText, ServiceListener listener);

	public void getUserGameList(int value, long id, ServiceListener listener);

	/**
	 * getUserDataSns takes (int, long) and updateUserSns takes (long, int). With two int
	 * arguments, a call compiles against either order without a warning. The same reversal holds
	 * for the Group, History and Items pairs below.
	 */
	public void getUserDataSns(int value, long id, ServiceListener listener);

	public void updateUserSns(long id, int value, ServiceListener listener);

	public void cancelSubscribe(int value, long id, ServiceListener listener);

	public void getStarInteracts(long id, int value, ServiceListener listener);

	/**
	 * isSubscribed, cancelSubscribe and removeCollect take the int before the id, while
	 * markMessageRead and deleteMessage take it after.
	 */
	public void isSubscribed(int value, long id, ServiceListener listener);

	public void markMessageRead(long id, int value, ServiceListener listener);

	public void removeCollect(int value, long id, ServiceListener listener);

	public void deleteMessage(long id, int value, ServiceListener listener);

	public void getFriendSns(long id, int value, ServiceListener listener);

	public void getFriendFocus(long id, int value, ServiceListener listener);

	public void getAboutUrl(ServiceListener listener);

	public void getUserSnsList(long id, ServiceListener listener);

	public void getMyLoveLevel(ServiceListener listener);

	public void getUserPosts(ServiceListener listener);

	public void getReplyMessages(ServiceListener listener);

	public void getNewMessageAllCount(ServiceListener listener);

	public void getNewMessageCount(ServiceListener listener);

	public void getIntegralIndex(ServiceListener listener);

	public void getNewFansCount(ServiceListener listener);

	public void getCollectIds(ServiceListener listener);
}
