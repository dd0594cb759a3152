/*
 * Keeps one batch of ads of one type and splices those ads into content lists. loadAds asks the
 * app cache store for a batch and passes this object as the listener. The onAction callbacks then
 * store the returned AdSystem or clear it, and they toggle the loading flag that blocks duplicate
 * requests. The get, take and insert methods read the batch's mAdList, and the take and
 * single-insert paths remove the head ad they used. Most of them call ensureLoaded, which requests
 * a new batch once the old one is missing, or is expired and empty. mergeAds is a static helper
 * that touches no state.
 */
package ad.insert;

import app.AppManager;
import com.framework.common.utils.RandomUtils;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.listener.ServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告插入：向列表中插入广告，广告数据为空或过期且已用完时自动重新拉取
 */
public class AdInserter implements ServiceListener {
	/** 当前广告拉取状态 */
	private boolean loading;
	/** 等待返回的广告数据 */
	private AdSystem adSystem;
	/** 加载的广告类型 */
	private int type;

	public AdInserter() {
		super();
	}

	public AdInserter(int type) {
		this();
		this.type = type;
	}

	/**
	 * 加载指定类型的广告
	 * 
	 * @param type
	 *            广告类型
	 */
	public synchronized void loadAds(int type) {
		// Only one request runs at a time; while one is loading, later calls are ignored even when
		// they pass a different type.
		if (loading == false) {
			// The batch is cleared first, so the getters return nothing until the new batch
			// arrives through onAction.
			adSystem = null;
			this.type = type;
			loading = true;
			AppManager settingManager = AppManager.getInstance();
			settingManager.getSettingManager().getCacheStore().request(type, this);
		}
	}

	/**
	 * 获取第一个广告
	 */
	public Ad getFirstAd() {
		if (adSystem != null && adSystem.mAdList != null && !adSystem.mAdList.isEmpty()) {
			return adSystem.mAdList.get(0);
		}
		return null;
	}

	/**
	 * 删除第一个广告项
	 */
	public void removeFirstAd() {
		if (adSystem != null && adSystem.mAdList != null && !adSystem.mAdList.isEmpty()) {
			adSystem.mAdList.remove(0);
		}
	}

	@Override
	public void onAction(ActionTypes action, Object obj) {
		loading = true;
	}

	@Override
	public void onAction(ActionTypes action, Object obj, Object objResult) {
		loading = false;
		// On success a null result leaves adSystem null, so the next ensureLoaded requests again.
		adSystem = objResult == null ? null : (AdSystem) objResult;
	}

	@Override
	public void onAction(ActionTypes action, int result, String msg, Object obj) {
		loading = false;
		// On failure the batch is also cleared, so the next ensureLoaded retries.
		adSystem = null;
	}

	/**
	 * 确保广告已加载：没有广告数据，或已过期且广告已用完时重新拉取
	 */
	public synchronized void ensureLoaded() {
		// 没有开始拉取或过期
		boolean expired = adSystem == null
				|| (adSystem.checkRequestTime() && (adSystem.mAdList == null || adSystem.mAdList.isEmpty()));
		// Type 0, the value the no-argument constructor leaves, never triggers a request here;
		// only an explicit loadAds call sets a type.
		if (expired && type > 0) {
			// ensureLoaded and loadAds hold the same lock, and this nested call works because Java
			// monitors are reentrant.
			loadAds(type);
		}
	}

	/**
	 * 获取一个随机广告位，注意，广告位不会从列表中删除
	 * 
	 * @return Ad
	 */
	public Ad getRandomAd() {
		// 确保广告已被加载
		ensureLoaded();
		Ad insertAd = null;

		// 无广告返回无
		if (adSystem != null && adSystem.mAdList != null && !adSystem.mAdList.isEmpty()) {
			// With one ad the random call is skipped and index 0 is used. The ad stays in the
			// list, so repeated calls can return the same ad.
			int size = adSystem.mAdList.size();
			// 随机取一个广告位
			int adIndex = size > 1 ? RandomUtils.nextInt(size) : 0;
			// 获取该对象
			insertAd = adSystem.mAdList.get(adIndex);
		}
		return insertAd;
	}

	/**
	 * 获取广告项并将广告从列表中删除
	 * 
	 * @return Ad
	 */
	public Ad takeFirstAd() {
		// 获取一个广告
		Ad ad = getFirstAd();
		// 将此广告项从列表中删除
		if (ad != null) {
			// The ad is removed before ensureLoaded runs, so taking the last ad empties the list
			// and an expired batch can be reloaded in the same call.
			removeFirstAd();
		}
		// 确保广告被加载
		ensureLoaded();

		return ad;
	}

	/**
	 * 向列表中插入广告
	 * 
	 * @param dataList
	 *            待插入的列表
	 * @return 插入广告后的列表
	 */
	public List<BaseBean> insertAds(List<BaseBean> dataList) {

		// Index 0 means no outside position, so the head ad's own adOrder decides where it goes.
		return insertAdAt(dataList, 0);
	}

	/**
	 * 向列表中插入广告到指定位置
	 * 
	 * @param dataList
	 *            待插入的列表
	 * @param adIndex
	 *            广告位
	 * @return 插入广告后的列表
	 */
	public List<BaseBean> insertAdAt(List<BaseBean> dataList, int adIndex) {
		// 广告为空时重新获取广告数据，在新获取的广告数据未填充到广告位时，将出现空广告内容，需要做容错处理
		if (adSystem == null) {
			// 确保广告被加载
			ensureLoaded();

		} else {

			// This branch runs only when a batch exists. Without one the method just starts a load
			// and returns the list unchanged, and ads appear on a later call.
			List<Ad> adList = adSystem.mAdList;
			// 1、广告列表为空时无须插入广告
			if (dataList == null || dataList.isEmpty() || adList == null || adList.isEmpty()) {
				return dataList;
			}
			int size = dataList.size();
			// 2、数据列表条目不多于 num 时无须插入广告
			if (size <= adSystem.num) {
				// Lists with no more items than adSystem.num get no ad; for example num 3 with 3
				// items.
				return dataList;
			}

			Ad insertAd = getFirstAd();

			// 3、广告内容仍为空时无须插入广告
			if (insertAd == null) {
				return dataList;
			}

			int index = insertAd.adOrder;
			// 4、外部指定了位置且广告自身位置在其之前时使用外部位置，数据条数恰等于该位置时前移一位
			if (adIndex > 0 && index <= (adIndex - 1)) {
				// Worked case: num 2, adOrder 1, adIndex 3. With 3 items index becomes 2, and with
				// 6 items it becomes 3. With adOrder 4 the outside position is ignored and 4 is
				// used.
				if (size == adIndex) {
					index = adIndex - 1;
				} else {
					index = adIndex;
				}

			}

			// 5、索引不得小于0且索引不得大于数列条目总数
			if (index < 0 || index >= size) {
				// The index must point at an existing item, so an ad is never appended after the
				// last one.
				return dataList;
			}

			// 更新底线
			updateBottomLine(dataList, insertAd, index);

			// 插入广告位
			dataList.add(index, insertAd);
			// 将此广告位从缓存列表中移除
			removeFirstAd();

			// 补充广告
			ensureLoaded();
		}
		// 返回插入广告后的列表
		return dataList;
	}

	/**
	 * 更新底线显示
	 */
	private void updateBottomLine(List<BaseBean> data, Ad insertAd, int index) {
		BaseBean base = data.get(0);

		// An ad at index 0 leaves all flags unchanged. Otherwise the ad copies the flag of the
		// item above it, and that item's line is then hidden for adType 3 and shown for any other
		// type.
		if (index - 1 >= 0) {
			// 广告沿用上一项的底线显示状态
			insertAd.showBottomLine = data.get(index - 1).showBottomLine;
			// 类型为3的广告隐藏上一项底线，其余显示
			if (insertAd.adType == 3) {
				data.get(index - 1).showBottomLine = false;

			} else {
				data.get(index - 1).showBottomLine = true;
			}
		}
	}

	/**
	 * 向列表中按间隔插入全部广告
	 * 
	 * @param dataList
	 *            待插入的列表
	 * @return 插入广告后的列表
	 */
	public List<BaseBean> insertAdsInterval(List<BaseBean> dataList) {
		// 广告为空时重新获取广告数据，在新获取的广告数据未填充到广告位时，将出现空广告内容，需要做容错处理
		if (adSystem == null) {
			// 确保广告被加载
			ensureLoaded();
		} else {
			List<Ad> adList = adSystem.mAdList;
			// 1、广告列表为空时无须插入广告
			if (dataList == null || dataList.isEmpty() || adList == null || adList.isEmpty()) {
				return dataList;
			}
			int size = dataList.size();
			// 2、数据列表条目不多于 num 时无须插入广告
			if (size <= adSystem.num) {
				return dataList;
			}

			// appIndex is the base that the next ad's adOrder is added to.
			int appIndex = 0;
			for (Ad insertAd : adList) {

				int index = appIndex + insertAd.adOrder;
				// 5、索引不得小于0且索引不得大于数列条目总数
				if (index < 0 || index >= size) {
					continue;
				}
				// 插入广告，下一条广告的位置相对本条后移10位
				dataList.add(index, insertAd);

				// Worked case: two ads with adOrder 3. The first goes at 3, then appIndex becomes
				// 3 + (10 - 3) = 10, so the second goes at 13. Ads are not removed from the batch
				// here, and the bound check keeps using the size read before the loop.
				appIndex = index + (10 - insertAd.adOrder);
			}
		}
		// 返回插入广告后的列表
		return dataList;
	}

	/**
	 * 将两个列表交替合并为新列表，注意，该函数不影响原两个列表
	 * 
	 * @param dataList
	 *            原始列表
	 * @param adList
	 *            待插入的广告列表
	 * @return 合并后的新列表
	 */
	public static List<Ad> mergeAds(List<? extends Ad> dataList, List<Ad> adList) {
		// 返回值，插入广告后的数列
		List<Ad> dataAdList = new ArrayList<Ad>();

		// 广告列表条目数:数列为空时条目数为0
		int adSize = 0;
		// A null ad list counts as zero ads.
		if (adList != null) {
			adSize = adList.size();
		}
		if (dataList != null && !dataList.isEmpty()) {
			int adIndex = 0;
			for (Ad ad : dataList) {
				dataAdList.add(ad);
				// One ad is placed after each data item: data a,b,c with ad x gives a,x,b,c.
				if (adSize > 0 && adIndex < adSize) {
					dataAdList.add(adList.get(adIndex));
					adIndex++;
				}
			}
			// 2、广告数量没有被插入完，还需要将剩余广告插入到列表中
			if (adSize > 0 && adIndex < adSize) {
				// Leftover ads go at the end: data a with ads x,y,z gives a,x,y,z.
				dataAdList.addAll(adList.subList(adIndex, adSize));
			}

		} else if (adList != null && !adList.isEmpty()) {
			dataAdList.addAll(adList);
		}

		// A new list is always returned, and it is empty when both inputs are null or empty.
		return dataAdList;

	}

}
