/*
 * Binds a list of PendantInfo2 comments to list rows and handles the actions on each row. getView
 * inflates a row or reuses one through ViewHolder, reapplies theme colors, fills in the text,
 * starts an avatar load guarded by a view tag, and attaches listeners. A tap on the header or on
 * the number view opens a detail screen. A tap on the like view sends a like request that
 * LikeCallback answers. A long press on the user's own comment opens a delete menu, which ends in
 * deleteComment. deleteComment removes the row by its bound position and tells the owning activity
 * to lower its count.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityComment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.uploadicon.AvatartFrameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * items, inflater, context, bookListId and dialogHelper are not declared in this class and come
 * from BaseBookListAdapter.
 */
public class BookCommentAdapter extends BaseBookListAdapter<PendantInfo2> {
	/**
	 * Caches a row's child views once per inflated row. It is stored as the row's tag, so a
	 * recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		private AvatartFrameView avatarView;
		private TextView nameView;
		private TextView ipView;
		private TextView timeView;
		private TextView contentView;
		private TextView numView;
		private TextView likeNumView;

		private LinearLayout headLayout;
		private LinearLayout headTopLayout;

		private View dividerView;

		public AvatartFrameView getAvatarView() {
			return avatarView;
		}

		public void setAvatarView(AvatartFrameView avatarView) {
			this.avatarView = avatarView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

		public TextView getIpView() {
			return ipView;
		}

		public void setIpView(TextView ipView) {
			this.ipView = ipView;
		}

		public TextView getTimeView() {
			return timeView;
		}

		public void setTimeView(TextView timeView) {
			this.timeView = timeView;
		}

		public TextView getContentView() {
			return contentView;
		}

		public void setContentView(TextView contentView) {
			this.contentView = contentView;
		}

		public TextView getNumView() {
			return numView;
		}

		public void setNumView(TextView numView) {
			this.numView = numView;
		}

		public TextView getLikeNumView() {
			return likeNumView;
		}

		public void setLikeNumView(TextView likeNumView) {
			this.likeNumView = likeNumView;
		}

		public LinearLayout getHeadTopLayout() {
			return headTopLayout;
		}

		public void setHeadTopLayout(LinearLayout headTopLayout) {
			this.headTopLayout = headTopLayout;
		}

		public LinearLayout getHeadLayout() {
			return headLayout;
		}

		public void setHeadLayout(LinearLayout headLayout) {
			this.headLayout = headLayout;
		}

		public View getDividerView() {
			return dividerView;
		}

		public void setDividerView(View dividerView) {
			this.dividerView = dividerView;
		}

		/**
		 * 夜间模式
		 */
		public void onThemeChanged() {
			// getView calls this on every bind, so a recycled row always picks up the colors for
			// the current mode.
			this.nameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
			this.ipView.setTextColor(Util.getColor(R.color.color_66000000));
			this.contentView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
			this.timeView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
			this.dividerView.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
			this.numView.setTextColor(Util.getColor(R.color.color_common_text_secondary));

			if (this.numView.getCompoundDrawables()[0] != null) {
				Drawable drawable = this.numView.getCompoundDrawables()[0];
				// mutate gives this view its own drawable state, so the color filter does not
				// spread to other drawables built from the same resource.
				drawable = drawable.mutate();
				// In dark mode the icon is tinted with SRC_IN. Otherwise the filter is null, which
				// clears any tint a recycled row kept from an earlier dark-mode bind.
				PorterDuffColorFilter colorFilter = Util.isDarkMode() ? new PorterDuffColorFilter(
						PluginRely.getAppContext().getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null;
				drawable.setColorFilter(colorFilter);
			}
			this.numView.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_group_up));

			this.likeNumView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
			if (this.likeNumView.getCompoundDrawables()[0] != null) {
				Drawable drawable = this.likeNumView.getCompoundDrawables()[0];
				drawable = drawable.mutate();
				// The like icon is tinted with a different color and SRC_ATOP, and uses the same
				// null-filter reset outside dark mode.
				PorterDuffColorFilter colorFilter = Util.isDarkMode() ? new PorterDuffColorFilter(
						PluginRely.getAppContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
				drawable.setColorFilter(colorFilter);
			}

			this.likeNumView.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_group_up));
		}
	}

	/**
	 * 17 dp, converted to pixels with the application context when the adapter is created.
	 */
	public int paddingPx = Util.dipToPixel2(APP.getAppContext(), 17);
	public String bookId;
	public String bookName;
	public ActivityComment activity;

	/**
	 * booklistId goes to the base class and is read back as bookListId for the detail, like and
	 * delete requests. activity is kept so its comment count can be lowered after a deletion.
	 */
	public BookCommentAdapter(ActivityComment activity, ArrayList items, String booklistId, String bookId, String bookName) {
		super(activity, items, booklistId);
		this.bookId = bookId;
		this.bookName = bookName;
		this.activity = activity;
	}

	/**
	 * 打开评论详情
	 */
	private void openCommentDetail(final PendantInfo2 item) {
		// Starts from whichever activity APP reports as current, not from the adapter's stored
		// activity, and passes 4356 as the last argument.
		CommentNavigator.startActivityCommentDetail(APP.getCurrActivity(), bookListId, item.commentId,
				bookId, bookName, 4356);
	}

	/**
	 * 点赞
	 */
	private void likeComment(ViewHolder viewHolder, final PendantInfo2 info) {
		BookListApi api = new BookListApi();
		// The holder and the item go to LikeCallback, so that a successful response can raise the
		// count on this row's like view.
		api.requestBookCommentDoLike(bookListId, info.commentId, new LikeCallback(this, viewHolder, info));
	}

	/**
	 * 设置监听事件
	 */
	private void bindItemListeners(final ViewHolder holder, final PendantInfo2 comment, final int position) {
		// Listeners are set again on every bind and replace the previous ones, so a recycled row
		// acts on the comment and position it shows now.
		holder.getHeadTopLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCommentDetail(comment);
			}
		});

		holder.getNumView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCommentDetail(comment);
			}
		});

		holder.getLikeNumView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				likeComment(holder, comment);
			}
		});

		holder.getHeadTopLayout().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Only the comment's author gets the delete menu. Returning true consumes the long
				// press in every case, so no click fires after it.
				if (BookUtils.isAccountEqual(comment.userName, Account.getInstance().getUserName())) {
					showDeleteMenu(comment, position);
				}
				return true;
			}
		});
	}

	@Override
	public void addItems(ArrayList pis) {
		// A null or empty batch leaves the list unchanged. The method never calls
		// notifyDataSetChanged itself.
		if (pis == null || pis.isEmpty()) {
			return;
		}
		
		if (items == null) {
			items = new ArrayList<>();
		}
		
		PendantInfo2 item;
		for (int i = 0; i < pis.size(); i++) {
			item = (PendantInfo2) pis.get(i);
			// contains relies on PendantInfo2.equals, so null entries and duplicates are skipped.
			// This covers duplicates of existing items and of earlier entries in the same batch.
			// For example, existing [A] plus batch [A, B, B] gives [A, B].
			if (item != null && !items.contains(item)) {
				items.add(item);
			}
		}
	}

	/**
	 * 删除评论
	 */
	public void deleteComment(final PendantInfo2 comment, final int position) {
		BookListApi api = new BookListApi();
		// Event 0 shows the failure toast. Event 5 carries the response as a JSON string in obj.
		// Any other event is ignored.
		api.requestBookCommentDoDelete(bookListId, comment.commentId, new HttpEventListener2() {

			@Override
			public void onHttpEvent(int eventID, Object obj) {
				switch (eventID) {
				case 0:
					APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
					break;
				case 5:
					if (obj != null) {
						try {
							JSONObject jsonObject = new JSONObject((String) obj);
							int code = jsonObject.getInt("code");
							// Only code 0 counts as success. Any other code shows the server's msg
							// text as a toast.
							if (code == 0) {
								APP.showToast(APP.getString(R.string.booklist_detail_delete_sucess));
								// The count change and the removal are posted to the current
								// handler so they run on that handler's thread. position is the
								// index captured when the row was bound.
								APP.getCurrHandler().post(new Runnable() {

									@Override
									public void run() {
										activity.minusCount();
										getCommentList().remove(position);
										notifyDataSetChanged();
									}
								});
							} else {
								APP.showToast(jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							// Malformed JSON, or a response without a code key, ends here with the
							// failure toast.
							LOG.e(e);
							APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
						}
					} else {
						APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
					}
					break;
				default:
					break;
				}

			}
		});
	}

	public ArrayList<PendantInfo2> getCommentList() {
		return items;
	}

	@Override
	public int getCount() {
		// getCount, getItem and getItemId all pass straight through to BaseBookListAdapter.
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

	@SuppressLint({"InflateParams", "SetTextI18n"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent. The holder is stored as the tag so later binds of this view
			// take the else branch.
			convertView = inflater.inflate(R.layout.booklist_comment_item, null);
			viewHolder.setAvatarView((AvatartFrameView) convertView.findViewById(R.id.comment_avatar_iv));
			viewHolder.setNameView((TextView) convertView.findViewById(R.id.comment_name_tv));
			viewHolder.setIpView((TextView) convertView.findViewById(R.id.comment_name_ip));
			viewHolder.setTimeView((TextView) convertView.findViewById(R.id.comment_time_tv));
			viewHolder.setContentView((TextView) convertView.findViewById(R.id.comment_content_tv));
			viewHolder.setNumView((TextView) convertView.findViewById(R.id.comment_num_tv));
			viewHolder.setLikeNumView((TextView) convertView.findViewById(R.id.comment_like_num_tv));
			viewHolder.setHeadLayout((LinearLayout) convertView.findViewById(R.id.comment_detail_head_ll));
			viewHolder.setHeadTopLayout((LinearLayout) convertView.findViewById(R.id.comment_detail_head_top_ll));
			viewHolder.setDividerView(convertView.findViewById(R.id.comment_detail_divider_line));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.onThemeChanged();

		// Only the last row hides its divider. With 3 items, only position 2 hides it. The else
		// branch must set it back to VISIBLE, or a recycled former last row would stay without a
		// divider.
		if (position >= 0 && position == getCount() - 1) {
			convertView.findViewById(R.id.comment_detail_divider_line).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.comment_detail_divider_line).setVisibility(View.VISIBLE);
		}
		
		PendantInfo2 item = items.get(position);
		if (item == null) {
			return convertView;
		}
		
		viewHolder.getNameView().setText(item.nickName);
		viewHolder.getIpView().setText(item.source.getMSection());
		viewHolder.getTimeView().setText(BookUtils.getYearMonthDay(item.time));
		viewHolder.getContentView().setText(item.getContentWithReplenishBooks());
		// The number view shows item.type and the like view shows item.count, both as decimal
		// text.
		viewHolder.getNumView().setText(""+item.type);
		viewHolder.getLikeNumView().setText(""+item.count);
		// The default avatar is set before loading, so a recycled row does not keep the previous
		// user's picture while the new one loads.
		viewHolder.getAvatarView().setImageResource(R.drawable.profile_default_avatar);

		String filePath = PATH.getUsrHeadPicPath(item.title2);
		// The cache path is stored on the avatar view. onResponse sets the bitmap only when
		// response.mCacheKey equals the tag currently on the view, so a response for an item this
		// row no longer shows is dropped.
		viewHolder.getAvatarView().setTag(R.id.bitmap_str_key, filePath);
		final ViewHolder htmlHolder = viewHolder;
		VolleyLoader.getInstance().get(item.title2, filePath, new ImageListener(){

			@Override
			public void onErrorResponse(ErrorVolley error) {
				
			}
			
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// A recycled bitmap is skipped rather than drawn.
				if (BitmapUtil.isRecycle(response.mBitmap)) {
					return;
				}
				
				Object tag = htmlHolder.getAvatarView().getTag(R.id.bitmap_str_key);
				String cacheKey = response.mCacheKey;
				if (cacheKey.equals(tag)) {
					htmlHolder.getAvatarView().setImageBitmap(response.mBitmap);
				}
			}
			
		});

		viewHolder.getAvatarView().setFrame(item.url);
		bindItemListeners(viewHolder, item, position);
		return convertView;
	}

	/**
	 * 显示删除菜单
	 */
	public void showDeleteMenu(final PendantInfo2 comment, final int position) {
		Map<Integer, String> itemMap = new HashMap<>();
		// The menu has a single entry, keyed 1. The click handler below runs deleteComment only
		// for id 1.
		itemMap.put(1, APP.getString(R.string.local_item_delete));
		// Each call builds a new helper and replaces the dialogHelper field, so the click handler
		// always refers to the dialog built here.
		dialogHelper = new ListDialogHelper(context, itemMap);
		OnZYItemClickListener onItemClickListener = new OnZYItemClickListener() {

			@Override
			public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int pos, long id) {
				// The dialog is dismissed before the delete request starts.
				dialogHelper.updateView(pos);
				dialogHelper.tryDimissAlertDialog();
				switch ((int) id) {
				case 1:
					deleteComment(comment, position);
					break;
				default:
					break;
				}
			}
		};
		dialogHelper.buildDialogSys(activity, onItemClickListener).show();
	}
}
