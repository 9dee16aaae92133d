/*
 * Loads up to 100 play-history records through the PlayHistoryModel singleton, caches them by
 * content id and pushes them to two optional views. getHistories shows the loading view and starts
 * a query, and the shared historyCallback replaces the cache, trims it to 100 entries, then gives
 * the HistoryUI a date-grouped list and the PlayOrDownloadHistoryView a flat sorted list. Both
 * views are set through their setters and held weakly, so a view that is missing or already
 * collected is skipped. Empty results and failures switch the views to their no-data,
 * network-error or hidden states.
 */
package unnamed;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public final class HistoryPresenter implements HistoryManager2
{
	private static final String TAG = "User_History_HistoryPresenter";

	/**
	 * Weak references keep the presenter from holding a view alive; get() can return null once the
	 * view is collected, so every access goes through a null-checked getter.
	 */
	public WeakReference<HistoryUI> historyUIRef;

	public WeakReference<PlayOrDownloadHistoryView> playOrDownloadUIRef;

	//缓存100个
	public Map<String, AggregationPlayHistory> historyMap = new HashMap<>();

	/**
	 * Shared result handler used by getHistoriesForNext; the first argument of both methods is not
	 * read, and if neither view is set yet only the cache is updated.
	 */
	public final HistoryCallback historyCallback = new HistoryCallback()
	{
		@Override
		public void onResult(Object object, List<AggregationPlayHistory> returnDatas, int totalNum, boolean queryAll)
		{
			Logger.i(TAG, "return data success. " + totalNum);
			if (CollectionUtils.isNotEmpty(returnDatas))
			{
				//添加到cache里面
				hideEmptyState();
				// Replaces rather than merges: the map is cleared first, so records absent from
				// this response leave the cache.
				updateCache(returnDatas);
				HistoryUI historyListView = getHistoryUI();
				if (historyListView != null)
				{
					// The HistoryUI gets rows with today/earlier headers (false), while the play
					// view gets the same sorted records without headers (true).
					historyListView.setAdapterData(getHistoryForShow(false));
				}
				PlayOrDownloadHistoryView playHistoryView = getPlayOrDownloadUI();
				if (playHistoryView != null)
				{
					playHistoryView.setPlayHistoryRecyclerAdapter(getHistoryForShow(true));
				}
			}
			else
			{
				Logger.i(TAG, "return data success and data is empty" + queryAll);
				// An empty response leaves the cache as it was and only switches both views to
				// their empty states.
				showNoDataView();
				hidePlayHistoryView();
			}
		}

		@Override
		public void onFailed(Object obj, int errorCode, String errorMsg)
		{
			Logger.e(TAG, "return data failed " + "ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
			// Error code 22 is treated like an empty result and shows the no-data view instead of
			// the network-error view; every failure hides the play-history view.
			if (22 == errorCode)
			{
				showNoDataView();
			}
			else
			{
				HistoryUI historyListView = getHistoryUI();
				if (historyListView != null)
				{
					historyListView.showNetErrorView(errorCode);
				}
			}
			hidePlayHistoryView();
		}
	};

	@Override
	public void cancelHistory(AggregationPlayHistory playHistory)
	{
		PlayHistoryModel.getInstance().deleteHistory(playHistory);
	}

	@Override
	public void cancelHistories(List<AggregationPlayHistory> playHistory)
	{
		PlayHistoryModel.getInstance().deleteHistoryList(playHistory);
	}

	@Override
	public void getHistories(HistoryCallback callback)
	{
		// Outside a service country nothing is requested, no loading view appears and no callback
		// fires.
		if (CountryManager.getInstance().isInServiceCountry())
		{
			HistoryUI historyListView = getHistoryUI();
			if (historyListView != null)
			{
				historyListView.showLoadingView();
			}
			Object object = new Object();
			// Passes 0 and 100, matching the 100-entry cache bound; the fresh Object is the
			// request's first argument, which historyCallback does not read.
			PlayHistoryModel.getInstance().queryHistoryList(object, 0, 100, callback);
		}
		else
		{
			Logger.i(TAG, "getHistories, not isInServiceCountry. ");
		}
	}

	@Override
	public void getHistoriesForNext()
	{
		if (CountryManager.getInstance().isInServiceCountry())
		{
			// Always routes results into the presenter's own historyCallback so the cache and
			// views refresh.
			getHistories(historyCallback);
		}
	}

	@Override
	public void setHistoryUI(HistoryUI historyUI)
	{
		this.historyUIRef = new WeakReference<>(historyUI);
	}

	public void setPlayOrDownloadHistoryUI(PlayOrDownloadHistoryView playOrDownloadUI)
	{
		this.playOrDownloadUIRef = new WeakReference<>(playOrDownloadUI);
	}

	/**
	 * 更新缓存数据. 取100条
	 */
	private void updateCache(List<AggregationPlayHistory> historyList)
	{
		if (CollectionUtils.isNotEmpty(historyList))
		{
			Logger.i(TAG, "historyList is not empty.do add size = " + historyList.size());
			historyMap.clear();
			Map<String, AggregationPlayHistory> historyMapTemp = historyListToMap(historyList);
			historyMap.putAll(historyMapTemp);
			trimCache();
		}
	}

	private Map<String, AggregationPlayHistory> historyListToMap(List<AggregationPlayHistory> historyList)
	{
		Map<String, AggregationPlayHistory> historyTempMap = new HashMap<>();

		if (CollectionUtils.isEmpty(historyList))
		{
			Logger.w(TAG, "historyListToMap, list is empty!");
			return historyTempMap;
		}
		else
		{
			Logger.i(TAG, "historyListToMap, historyList is not empty. ");
		}

		// A null record or one with an empty id is dropped, and when two records share a content
		// id the later one in the list wins.
		for (AggregationPlayHistory historyInfo : historyList)
		{
			String key = getHistoryKey(historyInfo);
			if (StringUtils.isEmpty(key))
			{
				continue;
			}
			historyTempMap.put(key, historyInfo);
		}
		return historyTempMap;
	}

	/**
	 * 分组形式，将获取到的历史列表颗粒度为“今天”和“更早”两部分并添加标签
	 * @param historyList 历史列表
	 * @return 返回分组形式的历史列表
	 */
	private ArrayList<AggregationPlayHistory> groupByDate(List<AggregationPlayHistory> historyList)
	{
		Logger.i(TAG, "groupByDate");
		ArrayList<AggregationPlayHistory> historyListByGroup = new ArrayList<>();
		ArrayList<AggregationPlayHistory> historyListOfDays = new ArrayList<>();
		if (CollectionUtils.isEmpty(historyList))
		{
			Logger.i(TAG, "groupByDate historyList is empty.return");
			return historyListByGroup;
		}
		for (AggregationPlayHistory item : historyList)
		{
			String currentItemTime = item.getCreateTime();
			// Only the first eight characters of the creation time are compared as strings with
			// today's yyyyMMdd text; a value equal to or after it goes to the today group, while
			// empty or shorter times fall into the earlier group.
			if (StringUtils.isNotEmpty(currentItemTime) && currentItemTime.length() >= 8)
			{
				currentItemTime = StringUtils.cutString(currentItemTime, 0, 8);
				if (currentItemTime.compareTo(TimeUtils3.getCurrentTimeByUS("yyyyMMdd")) >= 0)
				{
					historyListByGroup.add(item);
					continue;
				}
			}
			historyListOfDays.add(item);
		}
		if (CollectionUtils.isNotEmpty(historyListByGroup))
		{
			// Header rows are placeholder records built from string resources and added only for
			// non-empty groups; two today items and three earlier ones give seven rows: today
			// header, 2 items, earlier header, 3 items.
			historyListByGroup.add(0, new AggregationPlayHistory(ResUtils.getString(R.string.history_today_only)));
		}
		if (CollectionUtils.isNotEmpty(historyListOfDays))
		{
			historyListByGroup.add(new AggregationPlayHistory(ResUtils.getString(R.string.history_earlier)));
			historyListByGroup.addAll(historyListOfDays);
		}
		return historyListByGroup;
	}

	/**
	 * 传递一个历史明细List ui展现
	 */
	private List<AggregationPlayHistory> getHistoryForShow(boolean isHiddenDivider)
	{
		List<AggregationPlayHistory> historyListForShow = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(historyMap))
		{
			// The HashMap has no useful iteration order, so values are copied out and sorted by
			// MyHistoryUtils before grouping.
			Set<Map.Entry<String, AggregationPlayHistory>> set = historyMap.entrySet();
			for (Map.Entry<String, AggregationPlayHistory> entry : set)
			{
				AggregationPlayHistory bookBriefInfo = entry.getValue();
				historyListForShow.add(bookBriefInfo);
			}

			Logger.i(TAG, "refreshUI list for show size = " + historyListForShow.size());
			MyHistoryUtils.sortHistoryList(historyListForShow);
			if (CollectionUtils.isNotEmpty(historyListForShow) && !isHiddenDivider)
			{
				historyListForShow = groupByDate(historyListForShow);
			}
		}
		else
		{
			Logger.i(TAG, "getHistoryForShow, mDisplayHistoryMap is empty. ");
		}
		return historyListForShow;
	}

	/**
	 * 获取播放所用key
	 *
	 * @param historyInfo historyInfo
	 * @return String
	 */
	private String getHistoryKey(AggregationPlayHistory historyInfo)
	{
		if (null == historyInfo)
		{
			return null;
		}
		return historyInfo.getContentId();
	}

	/**
	 * 删除缓存数据
	 *
	 * @param dataList 要删除的数据
	 */
	private void deleteFromCache(List<AggregationPlayHistory> dataList)
	{
		Logger.i(TAG, "deleteDataListInCache");
		if (CollectionUtils.isEmpty(dataList))
		{
			Logger.w(TAG, "data list to delte is empty,return.");
			return;
		}

		int keyEmptyCount = 0;
		for (AggregationPlayHistory historyInfo : dataList)
		{
			if (null == historyInfo)
			{
				continue;
			}
			String key = getHistoryKey(historyInfo);
			if (StringUtils.isEmpty(key))
			{
				keyEmptyCount++;
				continue;
			}
			historyMap.remove(key);
		}
		Logger.i(TAG, "deleteDataListInCache," + "keyEmptyCount:" + keyEmptyCount);
	}

	/**
	 * 对缓存进行截取
	 */
	private void trimCache()
	{
		// Keeps the first 100 records in sortHistoryList order and removes the rest by key; with
		// 130 cached records the sublist spans indexes 100 to 129, so 30 keys are removed.
		if (historyMap.size() > 100)
		{
			List<AggregationPlayHistory> hostoryList = new ArrayList<>(historyMap.values());
			MyHistoryUtils.sortHistoryList(hostoryList);
			List<AggregationPlayHistory> toDeleteList = hostoryList.subList(100, hostoryList.size());
			deleteFromCache(toDeleteList);
		}
	}

	private HistoryUI getHistoryUI()
	{
		if (historyUIRef != null)
		{
			return historyUIRef.get();
		}
		Logger.i(TAG, "getHistoryUI, historyUIWeakReference is null. ");
		return null;
	}

	private PlayOrDownloadHistoryView getPlayOrDownloadUI()
	{
		if (null == playOrDownloadUIRef)
		{
			Logger.w(TAG, "getPlayOrDownloadHistoryUI is null");
			return null;
		}
		return playOrDownloadUIRef.get();
	}

	private void showNoDataView()
	{
		HistoryUI historyListView = getHistoryUI();
		if (historyListView != null)
		{
			historyListView.showNoDataView();
		}
	}

	private void hideEmptyState()
	{
		HistoryUI historyListView = getHistoryUI();
		if (historyListView != null)
		{
			historyListView.hideEmptyView();
		}
	}

	private void hidePlayHistoryView()
	{
		PlayOrDownloadHistoryView playHistoryView = getPlayOrDownloadUI();
		if (playHistoryView != null)
		{
			playHistoryView.hidePlayHistoryRecycleView();
		}
	}

	/**
	 * Callbacks for the play-history strip, which receives flat lists without header rows and is
	 * hidden when a load fails or returns nothing.
	 */
	public interface PlayOrDownloadHistoryView
	{
		/**
		 * 获取播放历史数据成功 更新列表显示和内存中的历史
		 * @param playList    播放历史数据
		 */
		void setPlayHistoryRecyclerAdapter(List<AggregationPlayHistory> playList);

		/**
		 * 获取播放历史数据为空，或获取界面是异常，不显示播放历史
		 */
		void hidePlayHistoryRecycleView();

		/**
		 * 获取缓存数据为空，获取界面是异常，不显示下载列表
		 */
		void hideDownloadHistoryRecycleView();
	}
}
