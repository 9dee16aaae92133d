/*
 * Helpers for sharing books and campaigns. They map share ways and content types to the codes used
 * in share reporting, and build reader deep links. They also assemble localized titles,
 * descriptions and system-share text from a ShareInfo, and report a successful share through
 * AddShareRequest. Every method is static and checks its input first, returning 0, null, an empty
 * string or nothing when it is null or blank. setSwipeBackDisable toggles swipe-back on the
 * hosting activity around touches on a view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.http.event.AddShareEvent;
import com.huawei.reader.http.response.AddShareResp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

public class ShareUtils {

	public static final String SHARE_DEEP_LINK_KEY = "hwapp_share_deep_link";

	public static final String SPACE = " ";

	public static final String LEFT_BRACKET = "【";

	public static final String RIGHT_BRACKET = "】";

	/**
	 * 构造分享渠道和事件分享实际渠道的映射，方便getShareEventChannel快速取值
	 */
	public static final Map<ShareWay, String> CHANNEL_MAP = new HashMap<>();

	private static final String TAG = "ReaderCommon_ShareCommonUtils";

	static {
		// Filled once when the class loads. A ShareWay missing here makes getShareEventChannel
		// return null.
		CHANNEL_MAP.put(ShareWay.FACEBOOK, AddShareEvent.ShareChannel.FACEBOOK.getChannel());
		CHANNEL_MAP.put(ShareWay.TWITTER, AddShareEvent.ShareChannel.TWITTER.getChannel());
		CHANNEL_MAP.put(ShareWay.WHATS_APP, AddShareEvent.ShareChannel.WHATS_APP.getChannel());
		CHANNEL_MAP.put(ShareWay.WEI_XIN, AddShareEvent.ShareChannel.WEI_XIN.getChannel());
		CHANNEL_MAP.put(ShareWay.SYSTEM_SHARE, AddShareEvent.ShareChannel.SYSTEM_SHARE.getChannel());
		CHANNEL_MAP.put(ShareWay.MOMENTS, AddShareEvent.ShareChannel.MOMENTS.getChannel());
		CHANNEL_MAP.put(ShareWay.WEI_BO, AddShareEvent.ShareChannel.WEI_BO.getChannel());
		CHANNEL_MAP.put(ShareWay.SHORTCUT_SHARE, AddShareEvent.ShareChannel.SHORTCUT.getChannel());
	}

	/**
	 * 根据分享类型获取对应的int值，与AddShareEvent相关参数对应
	 *
	 * @param shareContentType 分享类型
	 * @return 分享类型对应的int值
	 */
	public static int getShareType(ShareContentType shareContentType) {
		// Only SHARE_CAMPAIGN and SHARE_BOOK have codes. Null and every other type give 0, and
		// reportShareSuccessToService still sends that 0.
		Logger.i(TAG, "getShareType shareContentType:" + shareContentType);
		if (shareContentType == null) {
			Logger.e(TAG, "getShareType shareContentType is null");
			return 0;
		}

		switch (shareContentType) {
			case SHARE_CAMPAIGN:
				return AddShareEvent.ShareType.SHARE_CAMPAIGN.getShareType();
			case SHARE_BOOK:
				return AddShareEvent.ShareType.SHARE_BOOK.getShareType();
			default:
				Logger.w(TAG, "getShareType other shareContentType:" + shareContentType);
				return 0;
		}
	}

	/**
	 * 根据分享渠道获取实际渠道字符串
	 *
	 * @param shareWay 分享渠道
	 * @return 实际渠道字符串
	 */
	public static String getShareEventChannel(ShareWay shareWay) {
		// Null, and any way absent from CHANNEL_MAP, both return null.
		Logger.i(TAG, "getShareEventChannel shareWay:" + shareWay);
		if (shareWay == null) {
			Logger.e(TAG, "getShareEventChannel shareWay is null");
			return null;
		}

		return CHANNEL_MAP.get(shareWay);
	}

	/**
	 * 获取详情页deeplink
	 *
	 * @param bookId 图书id
	 * @return 详情页deeplink
	 */
	public static String getDetailDeepLink(String bookId) {
		// A blank bookId returns null. Otherwise the link carries a fixed from value, channelType
		// 3 and a new random UUID as channelId, so repeated calls for one book yield different
		// links. Formatting uses the US locale, so %d is not localized.
		if (StringUtils.isBlank(bookId)) {
			Logger.e(TAG, "getDetailDeepLink, bookId is null");
			return null;
		}

		return StringUtils.formatByUSLocale("hwread://reader.example/item?portal=hwread&from=%s"
										+ "&channelType=%d&channelId=%s&itemId=%s", "com.huawei.instantshare",
				3, UUID.randomUUID().toString(), bookId);
	}

	/**
	 * 获取阅读页deeplink
	 *
	 * @param bookId       图书id
	 * @param showDetail   是否展示图书详情
	 * @param chapterIndex 图书文件类型
	 * @param isTrial      是否笔记模式
	 * @return 阅读页deeplink
	 */
	public static String getReaderDeepLink(String bookId, boolean showDetail, int chapterIndex, boolean isTrial) {
		// Same link shape and null rule as getDetailDeepLink, but with the reader path and three
		// extra query values.
		if (StringUtils.isBlank(bookId)) {
			Logger.e(TAG, "getReaderDeepLink, bookId is null");
			return null;
		}

		// Booleans become "1"/"0" and chapterIndex fills bookFileType, e.g. ("b1", true, 2, false)
		// ends with itemId=b1&showDetail=1&bookFileType=2&noteMode=0.
		return StringUtils.formatByUSLocale("hwread://reader.example/"
										+ "reader?portal=hwread&from=%s&channelType=%d"
										+ "&channelId=%s&itemId=%s&showDetail=%s&bookFileType=%s&noteMode=%s",
				"com.huawei.instantshare", 3, UUID.randomUUID().toString(), bookId,
				showDetail ? "1" : "0", chapterIndex, isTrial ? "1" : "0");
	}

	/**
	 * 根据分享渠道获取分享渠道类型
	 *
	 * @param shareWay 分享渠道
	 * @return 分享渠道类型
	 */
	public static String getShareChannel(ShareWay shareWay) {
		// Switch over the same eight ways CHANNEL_MAP holds, returning ShareChannelType strings
		// instead of AddShareEvent channels. Null or any other way gives null.
		Logger.i(TAG, "getShareChannel shareWay:" + shareWay);
		if (shareWay == null) {
			Logger.e(TAG, "getShareChannel shareWay is null");
			return null;
		}

		switch (shareWay) {
			case FACEBOOK:
				return ShareChannelType.FACEBOOK.getShareChannel();
			case TWITTER:
				return ShareChannelType.TWITTER.getShareChannel();
			case WHATS_APP:
				return ShareChannelType.WHAT_APPS.getShareChannel();
			case WEI_XIN:
				return ShareChannelType.WEI_XIN.getShareChannel();
			case SYSTEM_SHARE:
				return ShareChannelType.SYSTEM_SHARE.getShareChannel();
			case MOMENTS:
				return ShareChannelType.MOMENTS.getShareChannel();
			case WEI_BO:
				return ShareChannelType.WEI_BO.getShareChannel();
			case SHORTCUT_SHARE:
				return ShareChannelType.SHORTCUT.getShareChannel();
			default:
				Logger.w(TAG, "getShareChannel other shareWay");
				return null;
		}
	}

	/**
	 * 获取分享的描述内容。
	 * 取分享信息的描述字段的值，若描述字段为空且不是活动分享，则使用默认描述（有书名时带上书名）。
	 *
	 * @param message 分享信息体
	 * @return String 返回分享服务使用的描述内容
	 */
	public static String getShareDescriptionContent(ShareInfo message) {
		// Example: with no description, type SHARE_BOOK and title "T", the default book
		// description is formatted with "T". With no title, the nameless default is used. A null
		// content type is not SHARE_CAMPAIGN, so it also gets a default; only campaigns keep an
		// empty description.
		if (message == null) {
			Logger.w(TAG, "getShareDescriptionContent,message is null");
			return "";
		}

		String description = StringUtils.emptyIfBlank(message.getDescription());
		if (!StringUtils.isNotBlank(description) && message.getShareContentType() != ShareContentType.SHARE_CAMPAIGN) {
			String title = message.getTitle();
			if (StringUtils.isNotBlank(title)) {
				description = ResUtils.getString(AppContext.getContext(),
						com.huawei.reader.hrcommon.R.string.common_share_book_desc_default, title);
			} else {
				description = ResUtils.getString(AppContext.getContext(),
						com.huawei.reader.hrcommon.R.string.common_share_book_desc_default_no_name);
			}
		}

		return description;
	}

	/**
	 * 根据分享内容类型及书或者活动名称，获取分享的标题内容。
	 * 图书分享时微博与其他渠道使用不同的标题模板；没有名称时使用带应用名的默认文案。
	 * 活动使用接口返回的活动标题。
	 *
	 * @param message 分享信息体
	 * @return 返回分享服务使用的标题内容
	 */
	public static String getShareTitleContent(ShareInfo message) {
		// Also needs a share way, because the book branch uses common_share_book_title for
		// ShareWay.WEI_BO and the _wechat template for every other way. Any type other than
		// SHARE_BOOK, including null, takes the other branch: the raw title, or a default holding
		// the inner app name.
		if (message == null || message.getShareWay() == null) {
			Logger.w(TAG, "getShareTitleContent,message or shareWay is null");
			return "";
		}

		StringBuilder title = new StringBuilder();
		String englishAppName = AppStrings.getInnerAppName();
		String titleStr = message.getTitle();

		if (message.getShareContentType() == ShareContentType.SHARE_BOOK) {
			if (StringUtils.isNotBlank(titleStr)) {
				if (message.getShareWay() == ShareWay.WEI_BO) {
					title.append(
							ResUtils.getString(AppContext.getContext(),
									com.huawei.reader.hrcommon.R.string.common_share_book_title, titleStr));
				} else {
					title.append(ResUtils.getString(AppContext.getContext(),
							com.huawei.reader.hrcommon.R.string.common_share_book_title_wechat, titleStr));
				}
			} else {
				title.append(ResUtils.getString(AppContext.getContext(),
						com.huawei.reader.hrcommon.R.string.overseas_common_share_book_desc, englishAppName));
			}
		} else {
			if (StringUtils.isNotBlank(titleStr)) {
				title.append(titleStr);
			} else {
				title.append(ResUtils.getString(AppContext.getContext(),
						com.huawei.reader.hrcommon.R.string.overseas_common_share_campaign_desc, englishAppName));
			}
		}

		return title.toString();
	}

	/**
	 * 系统方式分享内容拼装,获取分享信息的内容参数
	 *
	 * @param message 分享信息体
	 * @return 返回分享服务使用的内容。
	 */
	public static String getSystemShareContent(ShareInfo message) {
		// Example: app name "A", book type, title "T" and url "U" give "【A】<book description> T
		// U". There are two spaces before the link, because the title and the link each add one.
		// Without a title it is "【A】<description>  U". Campaign and null types use the campaign
		// description.
		if (message == null) {
			Logger.w(TAG, "getSystemShareContent, message is null");
			return null;
		}

		StringBuilder content = new StringBuilder();
		content.append("【");

		String englishAppName = AppStrings.getInnerAppName();
		content.append(englishAppName);
		content.append("】");
		if (message.getShareContentType() == ShareContentType.SHARE_BOOK) {
			content.append(ResUtils.getString(AppContext.getContext(),
					com.huawei.reader.hrcommon.R.string.overseas_common_share_book_desc, englishAppName));
		} else {
			content.append(ResUtils.getString(AppContext.getContext(),
					com.huawei.reader.hrcommon.R.string.overseas_common_share_campaign_desc, englishAppName));
		}

		content.append(SPACE);

		String title = message.getTitle();
		if (StringUtils.isNotBlank(title)) {
			content.append(title);
			content.append(SPACE);
		}

		String link = message.getUrl();
		if (StringUtils.isNotBlank(link)) {
			content.append(SPACE);
			content.append(link);
		}

		return content.toString();
	}

	/**
	 * 上报分享成功事件
	 *
	 * @param shareMessage 分享内容
	 */
	public static void reportShareSuccessToService(ShareInfo shareMessage) {
		// Codes come from getShareType and getShareEventChannel, so an unknown type or way is sent
		// as 0 or null rather than skipped. The request's listener only logs the outcome.
		Logger.i(TAG, "reportShareSuccessToService");
		if (shareMessage == null) {
			Logger.e(TAG, "reportShareSuccessToService shareMessage is null");
			return;
		}

		int shareType = getShareType(shareMessage.getShareContentType());
		String shareEventChannel = getShareEventChannel(shareMessage.getShareWay());
		Logger.i(TAG,
				"reportShareSuccessToService shareType:" + shareType + ",shareEventChannel:" + shareEventChannel);

		AddShareEvent addShareEvent = new AddShareEvent(shareType, shareMessage.getShareContentId(),
				shareEventChannel);
		new AddShareRequest(
				new InnerEventListener<AddShareEvent, AddShareResp>() {
					@Override
					public void onComplete(AddShareEvent event, AddShareResp addShareResp) {
						Logger.i(TAG, "AddShareReq onComplete");
					}

					@Override
					public void onError(AddShareEvent event, String errorCode, String errorMsg) {
						Logger.e(TAG, "AddShareReq onError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
					}
				}).addShare(addShareEvent);
	}

	/**
	 * The context is cast to BaseSwipeBackActivity on every touch; when the cast yields null,
	 * swipe-back is left as it is. setOnTouchListener replaces any listener already on the view.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setSwipeBackDisable(final Context context, View view) {
		if (context == null || view == null) {
			Logger.e(TAG, "setSwipeBackDisable, context or view is null");
			return;
		}
		// Swipe-back is enabled on ACTION_UP or ACTION_CANCEL and disabled on every other action;
		// returning false leaves the event to the view's own handling.
		view.setOnTouchListener((view1, event) -> {
			BaseSwipeBackActivity activity = CastUtils.cast(context, BaseSwipeBackActivity.class);
			if (activity != null) {
				activity.setSwipeBackEnable(event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL);
			}
			return false;
		});
	}
}
