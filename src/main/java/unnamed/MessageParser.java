/*
 * Parses JSON responses whose top level carries "code" and "msg", storing the code in the holder's
 * index and the message in its text. parseMsgList turns body.list into NewsItem objects,
 * optionally dropping some types, and body.page into PageInfo, and wraps both in a
 * MessagePageResult. parseResult only checks the code, while parseResultNoSign returns it
 * unchecked. A code other than 0 makes parseMsgList and parseResult throw JSONCodeException, and
 * text that is not a JSON object throws JSONException.
 */
package unnamed;

import com.google.gson.Gson;
import com.torbedor.iReader.exception.JSONCodeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * message data parser
 * @see MessagePageResult
 */
public class MessageParser
{
	public static boolean isFilteredType(String type)
	{
		// Matches exact strings only, so a null or unlisted type returns false and the item is
		// kept.
		return "magazine_subscription".equals(type) // subscribe/magazine
			|| "topic_audit_reject".equals(type) || "topic_audit_pass".equals(type) || "topic_audit".equals(type) // forum topic review
			|| "speak_del".equals(type) || "weekly_report".equals(type);
	}


	public static ValueHolder2<MessagePageResult> parseMsgList(boolean filter, String jsonStr) throws JSONException, JSONCodeException
	{
		ValueHolder2<MessagePageResult> result = new ValueHolder2<>();
		MessagePageResult msgPageData = new MessagePageResult();
		JSONObject jsonObj = new JSONObject(jsonStr);
		// A missing code becomes -1 and is treated as a failure.
		result.index = jsonObj.optInt("code", -1);
		if (result.index == 0)
		{
			// With code 0, the response must hold a body object containing both a list array and a
			// page object, since each is used directly.
			JSONObject msgCenterBodyJsonObj = jsonObj.optJSONObject("body");
			JSONArray resJsonArray = msgCenterBodyJsonObj.optJSONArray("list");
			List<NewsItem> msgList = new ArrayList<>();
			for (int i = 0; i < resJsonArray.length(); i++)
			{
				JSONObject msgListItemObj = resJsonArray.optJSONObject(i);
				NewsItem newsItem = new NewsItem();
				// Missing string fields become empty strings and missing numbers become 0, never
				// null.
				newsItem.setId(msgListItemObj.optString("id"));
				newsItem.setTitle(msgListItemObj.optString("title"));
				newsItem.setContent(msgListItemObj.optString("content"));
				newsItem.setIcon(msgListItemObj.optString("icon"));
				newsItem.setUrl(msgListItemObj.optString("url"));
				newsItem.setSource(msgListItemObj.optString("source"));
				newsItem.setIsRead(msgListItemObj.optInt("is_read"));
				newsItem.setPublishTime(msgListItemObj.optString("publish_time"));
				newsItem.category = msgListItemObj.optString("type");
				JSONObject extObj = msgListItemObj.optJSONObject("ext");
				if (extObj != null)
				{
					newsItem.setExt(extObj.optString("desc"));
					newsItem.setBannerUrl(extObj.optString("banner_url"));
					// Avatar is set only when its key exists, whereas desc and banner_url are set
					// even when absent.
					if (extObj.has("avatar"))
					{
						newsItem.setAvatar(extObj.optString("avatar"));
					}
				}
				// With filter false every item is kept; with filter true an item whose type
				// matches isFilteredType, such as "weekly_report", is skipped.
				if (!filter || !isFilteredType(newsItem.category))
				{
					msgList.add(newsItem);
				}
			}
			msgPageData.setMsgList(msgList);
			JSONObject pageJsonObj = msgCenterBodyJsonObj.optJSONObject("page");
			PageInfo pageInfo = new PageInfo();
			pageInfo.setHasNext(pageJsonObj.optInt("has_next"));
			pageInfo.setEndId(pageJsonObj.optString("end_id"));
			pageInfo.setPageSize(pageJsonObj.optInt("page_size"));
			pageInfo.setTotalRecord(pageJsonObj.optInt("total_record"));
			msgPageData.setMsgPageData(pageInfo);
			result.value = msgPageData;
		}
		else
		{
			// The holder is not returned here, so callers get the code and message only through
			// the exception text, e.g. "code:5 msg:bad".
			result.text = jsonObj.optString("msg");
			throw new JSONCodeException(result.index, "code:"
				+ result.index + " msg:" + result.text);
		}
		return result;
	}


	public static ValueHolder2<Object> parseResult(String jsonStr) throws JSONException, JSONCodeException
	{
		ValueHolder2<Object> jsonResult = new ValueHolder2<>();
		JSONObject jsonObj = new JSONObject(jsonStr);
		jsonResult.index = jsonObj.optInt("code", -1);
		jsonResult.text = jsonObj.optString("msg");
		if (jsonResult.index != 0)
		{
			// Unlike parseMsgList, the exception message is just the raw msg; on success the
			// holder's value stays unset.
			throw new JSONCodeException(jsonResult.index, jsonResult.text);
		}
		return jsonResult;
	}


	public static ValueHolder2<Object> parseResultNoSign(String jsonStr) throws JSONException
	{
		ValueHolder2<Object> jsonResult = new ValueHolder2<>();
		JSONObject jsonObj = new JSONObject(jsonStr);
		// Never throws for a nonzero code, so callers must check index themselves, where -1 means
		// the code was missing.
		jsonResult.index = jsonObj.optInt("code", -1);
		jsonResult.text = jsonObj.optString("msg");
		return jsonResult;
	}


	public static <T> T stringToObject(String jsonStr, Class<T> classOfT)
	{
		// A new Gson is made per call; text that does not fit the class makes Gson throw
		// JsonSyntaxException.
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, classOfT);
	}
}
