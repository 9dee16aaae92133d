/*
 * Adapts a list of bookmarks into list rows, each showing a chapter label and a page label. The
 * list is swapped in whole by changeDateAndNotifChange, and until then the count is zero. For each
 * row, getView decodes the bookmark position with CartoonHeadUtil.getReadPaint into a chapter
 * index and a page index. When the bookmark has no summary, the chapter label comes from a chapter
 * head file parsed under bookPath, or else from a formatted chapter number.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
	public Context context;
	public List<BookMark> bookmarks;
	public String bookPath;

	public BookmarkAdapter(Context context, String bookPath) {
		super();
		this.context = context;
		this.bookPath = bookPath;
	}

	/**
	 * Keeps the given list reference and asks the attached view to redraw; passing null empties
	 * the view because getCount then returns 0.
	 */
	public void changeDateAndNotifChange(List<BookMark> list) {
		bookmarks = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (bookmarks == null) {
			return 0;
		} else {
			return bookmarks.size();
		}
	}

	@Override
	public Object getItem(int pos) {
		if (pos >= 0 && bookmarks!=null && pos < bookmarks.size()) {
			return bookmarks.get(pos);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int pos) {
		if (pos >= 0 && bookmarks!=null && pos < bookmarks.size()) {
		    // The row id is the bookmark's mBookID, not its position, and out-of-range positions
		    // get 0.
		    return bookmarks.get(pos).mBookID;
		} else {
			return 0;
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates and looks up the two TextViews only when no recycled row is given; a recycled
		// row carries its ViewHolder in its default tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cartoon_bookmark_item, null);
			vh = new ViewHolder();
			vh.chapterView = (TextView) convertView.findViewById(R.id.cartoon_bookmark_chap);
			vh.pageView = (TextView) convertView.findViewById(R.id.cartoon_bookmark_page);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		convertView.setBackgroundDrawable(Util.getDrawable(R.drawable.cartoon_bookmark_item_selector));
		vh.chapterView.setTextColor(Util.getColor(R.color.color_common_text_primary));
		vh.pageView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
		// Unlike getItem there is no bounds check here, so this relies on position being below
		// getCount.
		BookMark bookMark = bookmarks.get(position);
		// values[0] is used as the chapter index and values[1] as the page index below.
		int[] values = CartoonHeadUtil.getReadPaint(bookMark.mPositon);
		String summary = bookMark.mSummary;
		if (summary == null || "".equals(summary)) {
			String path = PATH.getCartoonPaintHeadPath(bookPath, String.valueOf(values[0]));
			CartoonChapter head = CartoonHeadManager.getInstance().onParserCartoonHead(path);
			if (head != null) {
				summary = head.mChapName;
			} else {
                summary = String.format(APP.getString(R.string.cartoon_read_bookmark_chapter), values[0]);
			}
		}
		vh.chapterView.setText(summary);
		vh.pageView.setText(String.format(APP.getString(R.string.cartoon_read_bookmark_page), values[1]));
		// Stores the bookmark under R.id.tag_key, a separate key from the default tag that holds
		// the ViewHolder, so both stay on the same view.
		convertView.setTag(R.id.tag_key, bookMark);
		return convertView;
	}

	public class ViewHolder {
		public TextView chapterView;
		public TextView pageView;
	}

}
