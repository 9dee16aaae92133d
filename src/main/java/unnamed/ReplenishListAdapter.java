/*
 * List adapter that shows comment items suggesting books for a book list; each row gives the book
 * name, author, like count and commenter nickname. Rows reuse their views through ViewHolder tags
 * and are recoloured for the current theme on each bind. The book name's width is capped using the
 * measured author text. Tapping the comment opens comment detail with this list's id and title,
 * and tapping the book opens an ISBN or regular book detail page and logs a "bookView" event.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 补书单Adapter
 */
public class ReplenishListAdapter extends BaseBookListAdapter {

	/**
	 * 书名和作者中间间隔竖线的左右margin值
	 */
	public static int dividerMargin = Util.dipToPixel2(APP.getAppContext(), 6);
	/**
	 * Passed into comment detail, through getBookListId and getBookListTitle, when a row's comment
	 * is tapped.
	 */
	public String bookListId;
	public String bookListTitle;

	/**
	 * 屏幕宽度
	 */
	public int displayWidth;

	public ReplenishListAdapter(Context context, ArrayList<BaseBookListItem> list, String source,
								String bookListId, String bookListTitle) {
		super(context, list, source);
		this.bookListId = bookListId;
		this.bookListTitle = bookListTitle;
		// Read once here, so the width cap in getView keeps this value for the adapter's whole
		// life.
		displayWidth = DeviceInfor.DisplayWidth();
	}

	/**
	 * getCount, getItem and getItemId only defer to the base adapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	@SuppressLint({"InflateParams", "SetTextI18n"})
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookup happen only for a new row; a recycled row gets its holder back
		// from the view tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.booklist_detail_replenish_item, null);
			viewHolder.setBookNameTv((TextView) convertView.findViewById(R.id.replenish_book_tv));
			viewHolder.setAuthorTv((TextView) convertView.findViewById(R.id.replenish_author_tv));
			viewHolder.setFromTv((TextView) convertView.findViewById(R.id.account_tv));
			viewHolder.setCommentTv((TextView) convertView.findViewById(R.id.read_comment_tv));
			viewHolder.setBookLayout((RelativeLayout) convertView.findViewById(R.id.replenish_book_ll));
			viewHolder.setLikeNumberTv((TextView) convertView.findViewById(R.id.like_number_comment_tv));
			viewHolder.setDividerLine(convertView.findViewById(R.id.divider_line));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every item is cast to CommentItem. A null item returns the row unchanged, so a recycled
		// view keeps the previous row's texts and listeners.
		final CommentItem item = (CommentItem) itemList.get(position);

		if (item == null) {
			return convertView;
		}

		// Colours are set on every bind, so a recycled row also picks up a theme change made after
		// it was built.
		viewHolder.onThemeChanged();

		viewHolder.getBookNameTv().setText(PATH.getBookNameNoQuotation(item.mBookName));
		viewHolder.getLikeNumberTv().setText(item.mLikeNumber + APP.getString(R.string.booklist_detail_replenish_dolike));
		viewHolder.getAuthorTv().setText(item.mAuthor);

		// 获取作者名的宽度，然后减去其他所占的值，从而剩余的值就是书籍名的宽度
		float authorNameWidth = viewHolder.getAuthorTv().getPaint().measureText(viewHolder.getAuthorTv()
				.getText().toString());
		// Example: on a 1080-pixel-wide display, an author text measuring 200 pixels with
		// dividerMargin at 18 leaves 862 pixels as the book name's maximum width.
		float remaindWidth = displayWidth - authorNameWidth - dividerMargin;
		// 动态设置文字最大宽度
		viewHolder.getBookNameTv().setMaxWidth((int) remaindWidth);
		viewHolder.getFromTv().setText(APP.getString(R.string.booklist_detail_from) + item.mNickName);

		// Listeners are replaced on every bind and capture this row's item. mBookListId comes from
		// the base adapter, while the id and title passed after the comment id are this adapter's
		// own fields.
		viewHolder.getCommentTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity currActivity = APP.getCurrActivity();
				CommentNavigator.startActivityCommentDetail(currActivity,
						mBookListId, item.mCommentId, getBookListId(ReplenishListAdapter.this),
						getBookListTitle(ReplenishListAdapter.this), 4357);

			}
		});

		viewHolder.getBookLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("bklist", mBookListId);
				hashMap.put("ismine", "0");
				// Ids containing "ISBN:" or "isbn:" go to the ISBN detail page and are logged
				// under "ISBN". Any other id, including a mixed case such as "Isbn:", goes to the
				// regular page under "bid".
				if (item.mBookId.contains("ISBN:") || item.mBookId.contains("isbn:")) {
					BookUtils.goToISBNBookDetailWeb0(item.mBookId);
					hashMap.put("ISBN", item.mBookId);
				} else {
					BookUtils.goToBookDetailWeb0(item.mBookId);
					hashMap.put("bid", item.mBookId);
				}
				BEvent.event("bookView", hashMap);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views so a recycled row skips findViewById; dividerLine has only a setter
	 * because only onThemeChanged reads it.
	 */
	public static class ViewHolder {
		public TextView bookNameTv;
		public TextView fromTv;
		public TextView authorTv;
		public TextView commentTv;
		public TextView likeNumberTv;
		public RelativeLayout bookLayout;
		public View dividerLine;

		public TextView getBookNameTv() {
			return bookNameTv;
		}

		public void setBookNameTv(TextView bookNameTv) {
			this.bookNameTv = bookNameTv;
		}

		public TextView getAuthorTv() {
			return authorTv;
		}

		public void setAuthorTv(TextView authorTv) {
			this.authorTv = authorTv;
		}

		public TextView getFromTv() {
			return fromTv;
		}

		public void setFromTv(TextView fromTv) {
			this.fromTv = fromTv;
		}

		public TextView getCommentTv() {
			return commentTv;
		}

		public void setCommentTv(TextView commentTv) {
			this.commentTv = commentTv;
		}

		public RelativeLayout getBookLayout() {
			return bookLayout;
		}

		public void setBookLayout(RelativeLayout bookLayout) {
			this.bookLayout = bookLayout;
		}

		public TextView getLikeNumberTv() {
			return likeNumberTv;
		}

		public void setLikeNumberTv(TextView likeNumberTv) {
			this.likeNumberTv = likeNumberTv;
		}

		public void setDividerLine(View dividerLine) {
			this.dividerLine = dividerLine;
		}

		/**
		 * Needs every view set first, as getView does when it inflates a row; it is called before
		 * the texts are filled.
		 */
		public void onThemeChanged() {
			bookNameTv.setTextColor(Util.getColor(R.color.color_common_text_primary));
			authorTv.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
			fromTv.setTextColor(Util.getColor(R.color.color_common_text_secondary));
			likeNumberTv.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
			dividerLine.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
		}
	}

	/**
	 * Static accessors the comment click listener uses to read this adapter's list title and id.
	 */
	public static String getBookListTitle(ReplenishListAdapter replenishListAdapter) {
		return replenishListAdapter.bookListTitle;
	}

	public static String getBookListId(ReplenishListAdapter replenishListAdapter) {
		return replenishListAdapter.bookListId;
	}
}
