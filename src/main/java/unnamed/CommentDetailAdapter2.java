/*
 * Adapter for a comment-detail list in which each row shows one top-level comment with its time,
 * location and text, followed by its loaded replies. When replyCount is larger than the number of
 * loaded replies, the row also gets a load-more footer. loadMorePages maps each row position to
 * the last reply page fetched. A footer click requests the next page and merges the results on the
 * main handler before notifying. Long-pressing your own comment or reply opens a one-entry delete
 * dialog, and the delete request is answered by DeleteCommentCallback. That callback later uses
 * the static accessors to edit items and loadMorePages, so those stay keyed by current row
 * position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityCommentDetail;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDetailAdapter2 extends BaseBookListAdapter<CommentData> {

    /**
     * Only used to find the nickname of a replied-to comment; while it is null, such replies show
     * an empty name.
     */
    public CommentData detail;
    /**
     * Key is a row position and value is the last reply page loaded for it, starting at 1 when the
     * footer first appears. Because keys are positions, removing a row requires shifting the
     * higher keys down by one.
     */
    public HashMap<Integer, Integer> loadMorePages = new HashMap<>();
    /**
     * 8dp converted to pixels when the class loads, so the application context must already exist
     * at that point.
     */
    public final static int itemPadding = Util.dipToPixel2(APP.getAppContext(), 8);
    /**
     * Four item paddings, so with 8dp the footer is 32dp tall.
     */
    public final static int footerHeight = itemPadding * 4;
    public final static int smallSpacing = Util.dipToPixel2(APP.getAppContext(), 6);
    public ActivityCommentDetail activity;

    /**
     * The list and tag go to the base adapter; the activity is kept for starting replies, updating
     * the comment count and showing dialogs.
     */
    public CommentDetailAdapter2(ActivityCommentDetail activity, ArrayList<CommentData> list, String name, String tag) {
        super(activity, list, tag);
        this.activity = activity;
    }

    /**
     * Returns the adapter's own map, not a copy, so RemoveCommentRunnable's edits apply directly
     * to it.
     */
    public static HashMap<Integer, Integer> getLoadMorePages(CommentDetailAdapter2 adapter) {
        return adapter.loadMorePages;
    }

    public static ActivityCommentDetail getActivity(CommentDetailAdapter2 adapter) {
        return adapter.activity;
    }

    /**
     * Returns the live backing list that getView reads.
     */
    public static ArrayList<CommentData> getItems(CommentDetailAdapter2 adapter) {
        return adapter.items;
    }

    /**
     * Puts the new reply first and raises replyCount together, so the footer test replyCount >
     * replies.size() does not change. It does not call notifyDataSetChanged, and a position
     * outside items throws.
     */
    public void addChildCommentData(int position, CommentData commentData) {
        CommentData commentData2 = items.get(position);
        commentData2.replyCount++;
        commentData2.replies.add(0, commentData);
    }

    /**
     * Ignores null or empty input and creates the list on first use. Entries that are null, or
     * equal to one already present, are skipped, so repeated pages do not duplicate rows.
     */
    @Override
    public void addItems(ArrayList<CommentData> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<CommentData>();
        }
        for (int i = 0; i < comments.size(); i++) {
            CommentData commentData = comments.get(i);
            if (commentData != null && !items.contains(commentData)) {
                items.add(commentData);
            }
        }
    }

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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;

        View view;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            view = inflater.inflate(R.layout.booklist_comment_detail_item, null);
            CommentViewHolder.setTimeView(viewHolder, (TextView) view.findViewById(R.id.comment_time_tv));
            CommentViewHolder.setToggleView(viewHolder, (TextView) view.findViewById(R.id.comment_iv));
            CommentViewHolder.setLocationView(viewHolder, (TextView) view.findViewById(R.id.comment_content_ip));
            CommentViewHolder.setContentView(viewHolder, (TextView) view.findViewById(R.id.comment_content_tv));
            CommentViewHolder.setChildContainer(viewHolder, (LinearLayout) view.findViewById(R.id.child_coment_container_ll));
            CommentViewHolder.setDividerView(viewHolder, view.findViewById(com.huawei.hms.pay.R.id.divider));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CommentViewHolder) view.getTag();
        }
        // Runs on every bind so that recycled rows pick up the current light or dark colors.
        viewHolder.onThemeChanged();

        final CommentData comment = items.get(position);
        // A null entry returns the row as it was inflated or recycled, without binding any data.
        if (comment == null) {
            return view;
        }

        CommentViewHolder.getTimeView(viewHolder).setText(BookUtils.getYearMonthDay(comment.time));

        // The row text has the form "nickname : content", with any supplementary book text added
        // by getContentWithReplenishBooks.
        CommentViewHolder.getContentView(viewHolder).setText(comment.nickName + " : " + comment.getContentWithReplenishBooks());// 评论内容
        CommentViewHolder.getLocationView(viewHolder).setText(comment.location.getMSection());// 地点

        bindChildComments(viewHolder, comment, position);

        bindCommentListeners(viewHolder, comment, position);

        return view;
    }

    // Builds the reply views and, when more replies exist, the load-more footer
    private void bindChildComments(CommentViewHolder viewHolder, CommentData comment, int position) {
        // Recycled rows still hold the previous comment's reply views and footer, so the container
        // is cleared before rebuilding.
        CommentViewHolder.getChildContainer(viewHolder).removeAllViews();
        
        int currentChildCount = comment.replies.size();
        if (currentChildCount > 0) {
            for (CommentData childComment : comment.replies) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = itemPadding;
                
                TextView childView = createChildCommentView(comment, childComment, position);
                CommentViewHolder.getChildContainer(viewHolder).addView(childView, layoutParams);
            }
        }

        // Example: with replyCount 5 and 3 loaded replies, the footer is added below the three
        // replies.
        if (comment.replyCount > currentChildCount) {
            // Add "Load More" button
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = itemPadding;
            layoutParams.height = footerHeight;
            
            LinearLayout footer = createLoadMoreFooter(comment, position, viewHolder);
            CommentViewHolder.getChildContainer(viewHolder).addView(footer, layoutParams);
            
            // Page 1 is recorded only if no entry exists yet, so the first click asks for page 2
            // and a later rebind does not reset pages already loaded.
            if (loadMorePages.get(position) == null) {
                loadMorePages.put(position, 1);
            }
        }
    }

    /**
     * The footer captures this row's comment and position; the view holder parameter is not read
     * inside.
     */
    private LinearLayout createLoadMoreFooter(final CommentData comment, final int position, final CommentViewHolder viewHolder) {
        LinearLayout footer = (LinearLayout) LayoutInflater.from(APP.getAppContext()).inflate(R.layout.booklist_channel_footerview, null);
        View progressBar = footer.findViewById(R.id.load_more_progress);
        
        // Hide progress bar initially
        progressBar.setVisibility(View.GONE);
        
        footer.setTag(position);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page that bindChildComments recorded; for example, a stored 1 requests
                // page 2.
                int page = (Integer) loadMorePages.get(position) + 1;
                new BookListApi().requestBookCommentDetailReply(comment.id, page, new HttpEventListener2() {
                    @Override
                    public void onHttpEvent(int eventType, Object arg2) {
                        // Only event 5 with a non-null payload is handled, and the payload is read
                        // as the JSON response text.
                        if (eventType == 5 && arg2 != null) {
                            String result = (String) arg2;
                            try {
                                JSONObject job = new JSONObject(result);
                                JSONArray ja = new JSONArray();
                                String status = job.getString("msg");
                                if ("OK".equalsIgnoreCase(status)) {
                                    // If body is missing, the call throws inside the try and the
                                    // click has no visible effect.
                                    JSONArray jsonArray = job.optJSONObject("body").optJSONArray("reply_list");
                                    if (jsonArray != null) {
                                        // An empty page means there is nothing more to fetch.
                                        // replyCount is lowered to the loaded count so the footer
                                        // is gone after the refresh.
                                        if (jsonArray.length() == 0) {
                                            int count = comment.replies.size();
                                            comment.replyCount = count <= 0 ? 0 : count;
                                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        } else {
                                            // Parsing happens in the HTTP callback; the list and
                                            // page changes are posted to the main handler.
                                            final ArrayList<CommentData> list = BookCommentParser.parserCommentReply(jsonArray);
                                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (list != null) {
                                                        // The page number is stored only when parsing
                                                        // produced a list. Replies equal to ones already
                                                        // shown are skipped, so fetching the same page again
                                                        // adds no duplicates.
                                                        loadMorePages.put(position, page);
                                                        for (int i = 0; i < list.size(); i++) {
                                                            CommentData comment1 = list.get(i);
                                                            if (comment1 != null && !comment.replies.contains(comment1)) {
                                                                comment.replies.add(comment1);
                                                            }
                                                        }
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {}
                        }
                    }
                });
            }
        });
        footer.setBackgroundResource(R.drawable.booklist_comment_more_selector);
        // mutate() gives this footer its own drawable state, so the color filter does not change
        // other views that use the same background resource.
        Drawable drawable = footer.getBackground().mutate();
        // In dark mode the background is tinted black with SRC_ATOP; otherwise any filter is
        // cleared.
        drawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(Util.getColor(R.color.color_black),
                PorterDuff.Mode.SRC_ATOP) : null);
        TextView mFooterText = (TextView) footer.findViewById(R.id.load_more_text);
        mFooterText.setText(APP.getString(R.string.booklist_detail_load_more));
        mFooterText.setTextSize(13f);
        mFooterText.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
        mFooterText.setGravity(Gravity.CENTER);
        
        return footer;
    }

    /**
     * Builds one reply line. A reply to the top comment reads "nickname : content". A reply to
     * another reply reads "nickname reply-label name : content", where name is looked up by id in
     * detail.comments and stays empty when nothing matches.
     */
    private TextView createChildCommentView(final CommentData comment, final CommentData childComment, final int position) {
        TextView textContent = new TextView(APP.getAppContext());
        if (comment.id.equals(childComment.replyId)) {
            textContent.setText(childComment.nickName + " : " + childComment.getContentWithReplenishBooks());
        } else {
            // 查找被回复评论的用户昵称
            String cacheUserName = "";
            if (this.detail != null && this.detail.comments != null) {
                for (CommentData replied : detail.comments) {
                    if (childComment.replyId.equals(replied.id)) {
                        cacheUserName = replied.nickName;
                        break;
                    }
                }
            }
            textContent.setText(childComment.nickName + " " + APP.getString(R.string.booklist_detail_comment_reply) + " " + cacheUserName + " : " + childComment.getContentWithReplenishBooks());// 评论内容
        }

        textContent.setTextSize(13f);
        textContent.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        textContent.setBackgroundDrawable(Util.getDrawable(R.drawable.hw_bg_shape_circular_edittext_normal));
        textContent.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a reply starts a response to that reply, passing the row position of its
                // parent.
                activity.prepareComment(childComment, position);
            }
        });
        textContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only the author sees the delete dialog, but the long press is consumed for
                // everyone.
                if (BookUtils.isAccountEqual(childComment.userName, Account.getInstance().getUserName())) {
                    // The reply is passed with its parent comment so that a successful delete
                    // removes only that reply.
                    showDeleteDialog(childComment, position, true, comment);
                }
                return true;
            }
        });
        
        return textContent;
    }

    /**
     * Tapping the toggle view replies to the top-level comment; long-pressing its text offers
     * deletion of the whole row.
     */
    private void bindCommentListeners(CommentViewHolder viewHolder, final CommentData comment, final int position) {
        CommentViewHolder.getToggleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.prepareComment(comment, position);
            }
        });
        CommentViewHolder.getContentView(viewHolder).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (BookUtils.isAccountEqual(comment.userName, Account.getInstance().getUserName())) {
                    // No parent is passed: a successful delete removes the entire row at this
                    // position.
                    showDeleteDialog(comment, position, false, null);
                }
                return true;
            }
        });

    }

    /**
     * Sends the delete request for the comment in bookListId. The callback receives the flags it
     * needs to decide later between removing a row and removing a reply.
     */
    public void deleteComment(final CommentData model, final int position, final boolean isItem, final CommentData parent) {
        BookListApi api = new BookListApi();
        api.requestBookCommentDoDelete(this.bookListId, model.id, new DeleteCommentCallback(CommentDetailAdapter2.this, isItem, position, parent, model));
    }

    /**
     * The dialog has a single entry under key 1. The helper is stored in a shared field, so each
     * long press replaces the previous one.
     */
    public void showDeleteDialog(final CommentData model, final int position, final boolean isItem, final CommentData parent) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, APP.getString(R.string.local_item_delete));
        listDialogHelper = new ListDialogHelper(context, map);

        OnZYItemClickListener itemListener = new OnZYItemClickListener() {

            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                listDialogHelper.updateView(position);
                listDialogHelper.tryDimissAlertDialog();
                // Only the item whose id is 1, the delete entry, acts; any other id just closes
                // the dialog.
                switch ((int) arg3) {
                    case 1:
                        deleteComment(model, position, isItem, parent);
                        break;
                    default:
                        break;
                }
            }
        };
        listDialogHelper.buildDialogSys(activity, itemListener).show();
    }

    public void setDetail(CommentData detail) {
        this.detail = detail;
    }

    /**
     * Caches one row's views. onThemeChanged expects every view to be set first, which getView
     * does on inflation.
     */
    public static class CommentViewHolder {
        public TextView timeView;
        public TextView toggleView;
        public TextView locationView;
        public TextView contentView;
        public LinearLayout childContainer;
        public View dividerView;
        public void onThemeChanged() {
            contentView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            timeView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
            toggleView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            locationView.setTextColor(Util.getColor(R.color.color_66000000));

            toggleView.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_group_up));

            // Index 0 of getCompoundDrawables is the left drawable. In dark mode it is tinted
            // white with SRC_IN, and in light mode its filter is cleared.
            if (toggleView.getCompoundDrawables()[0] != null) {
                toggleView.getCompoundDrawables()[0].setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(PluginRely.getAppContext().getResources().getColor(R.color.color_FF_FFFFFF),
                        PorterDuff.Mode.SRC_IN) : null);
            }
            
            dividerView.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
        }

        public static LinearLayout getChildContainer(CommentViewHolder viewHolder) {
            return viewHolder.childContainer;
        }

        public static TextView getContentView(CommentViewHolder viewHolder) {
            return viewHolder.contentView;
        }

        public static TextView getLocationView(CommentViewHolder viewHolder) {
            return viewHolder.locationView;
        }

        public static TextView getToggleView(CommentViewHolder viewHolder) {
            return viewHolder.toggleView;
        }

        public static TextView getTimeView(CommentViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        /**
         * Like the other setters, this stores the view in the holder and returns the same view.
         */
        public static TextView setTimeView(CommentViewHolder viewHolder, TextView getTimeView) {
            viewHolder.timeView = getTimeView;
            return getTimeView;
        }

        public static TextView setToggleView(CommentViewHolder viewHolder, TextView getToggleView) {
            viewHolder.toggleView = getToggleView;
            return getToggleView;
        }

        public static TextView setLocationView(CommentViewHolder viewHolder, TextView getLocationView) {
            viewHolder.locationView = getLocationView;
            return getLocationView;
        }

        public static TextView setContentView(CommentViewHolder viewHolder, TextView getContentView) {
            viewHolder.contentView = getContentView;
            return getContentView;
        }

        public static LinearLayout setChildContainer(CommentViewHolder viewHolder, LinearLayout childContainer) {
            viewHolder.childContainer = childContainer;
            return childContainer;
        }
        
        public static View setDividerView(CommentViewHolder viewHolder, View view) {
            viewHolder.dividerView = view;
            return view;
        }

    }
}
