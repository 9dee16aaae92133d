/*
 * Shows a centered, full-width dialog listing the books of a SaveMoneyBean, with a title carrying
 * the book count, the saved amount and an action button. The constructor builds the view, the
 * spacing rules and the adapter once through initView. show then reapplies the theme and layout
 * and logs an exposure event. The action button unregisters from SaveMoneyDialogManager, opens the
 * bean's URL in a web fragment, dismisses and logs a click. The close icon only unregisters and
 * dismisses.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.svip.adapter.SVipSaveMoneyBookAdapter;
import com.torbedor.iReader.svip.widget.SVipSaveMoneyDialogView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMoneyDialog extends BaseDialog {
    public Context context;
    /**
     * Source of the title count, amount, button text and URL and the book list; the item
     * decoration reads its size on every layout pass, so it must match the adapter data.
     */
    public SaveMoneyBean bookData;
    public SVipSaveMoneyDialogView dialogView;
    public RecyclerView recyclerView;
    public SVipSaveMoneyBookAdapter adapter;

    public SaveMoneyDialog(Context context, SaveMoneyBean bookData) {
        super(context);
        this.bookData = bookData;
        this.context = context;
        // The no-title feature has to be requested before initView calls setContentView, because
        // Android rejects requestFeature once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void initView() {
        dialogView = new SVipSaveMoneyDialogView(context);
        setContentView(dialogView);
        dialogView.getTvTitle().setText( String.format(APP.getString(R.string.svip_save_money_dialog_title),bookData.getBooks().size()));
        dialogView.getTvMoney().setText(String.format(APP.getString(R.string.svip_save_money_dialog_money), bookData.getSave_amount()));
        dialogView.getTvOpen().setText(bookData.getButton_text());

        recyclerView = dialogView.getRecyclerView();
        // Offsets are computed per item from the book count and the current span count, so a span
        // change, such as after a fold, applies on the next rebind; a single book gets no offsets
        // at all.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int spanCount = computeSpanCount();
                int itemCount = bookData.getBooks().size();
                if (itemCount == 1) {
                    return;
                }
                // When there are fewer books than columns, items get 8dp between them and nothing
                // after the last, keeping the group compact for the centered layout; for example 3
                // books and 4 columns give right offsets 8, 8 and 0.
                if (itemCount < spanCount){
                    if (position != itemCount - 1){
                        outRect.right = Util.dipToPixel2(8);
                    }
                    return;
                }

                // Otherwise the row starts 16dp in, and the item at index min(size-1, 8) gets 16dp
                // on its right while every other item gets 8dp; with 6 books index 5 gets 16dp,
                // and with 12 books index 8 gets 16dp while indices 9 to 11 get 8dp.
                if (position == 0){
                    outRect.left = Util.dipToPixel2(16);
                }
                int endSpace = position == Math.min(bookData.getBooks().size() -1, 8) ? 16 : 8;
                outRect.right = Util.dipToPixel2(endSpace);
            }
        });
        updateLayoutGravity();
        adapter = new SVipSaveMoneyBookAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(bookData.getBooks());
        // Order on tap: unregister from the manager, open the bean's URL from the current
        // fragment, dismiss, then log the click.
        dialogView.getTvOpen().setOnClickListener(v->{
            SaveMoneyDialogManager.getInstance().unregister();
            PluginRely.startWebFragment(PluginRely.getCurrFragment(),bookData.getButton_url());
            dismiss();
            trackButtonClick();
        });

        dialogView.getIvClose().setOnClickListener(v->{
            SaveMoneyDialogManager.getInstance().unregister();
            dismiss();
        });

    }

    /**
     * Centers the list horizontally when there are fewer books than columns (for example 3 books
     * with span 4) and aligns it to the start otherwise; the cast requires the list's parent to be
     * a LinearLayout, and an empty book list leaves the gravity unchanged.
     */
    private void updateLayoutGravity() {
        if (recyclerView == null || bookData == null || bookData.getBooks().size() <= 0)return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (bookData.getBooks().size() < computeSpanCount()){
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.START;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Five columns on folding screens or pads and four elsewhere; both the decoration and the
     * gravity rule compare the book count with this value.
     */
    private int computeSpanCount() {
        return HwPadHelper.isFoldingScreenOrPad() ? 5 : 4;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onConfigurationChanged() {
        if (dialogView != null) {
            dialogView.onConfigurationChanged();
        }
        if (adapter !=null) {
            updateLayoutGravity();
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onThemeChanged() {
        if (dialogView != null) {
            dialogView.onThemeChanged(true);
        }

        if (adapter !=null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // The theme and layout refresh runs after super.show, and a pop_window event follows with
        // the button text (when a bean exists), a fixed content type and a fixed window name.
        super.show();
        onThemeChanged();
        onConfigurationChanged();
        // If building the payload throws a JSONException, the event is skipped without logging.
        try {
            JSONObject jsonObject = new JSONObject();
            if (bookData != null){
                jsonObject.put("content", bookData.getButton_text());
            }
            jsonObject.put("content_type", "button");
            jsonObject.put("window_name", "书架超v弹窗");

            // The fragment overload is used when a current fragment exists; otherwise the event is
            // sent without one.
            if (PluginRely.getCurrFragment() != null) {
                SensorsTracker.trackEvent(PluginRely.getCurrFragment(), "pop_window", jsonObject);
            } else {
                SensorsTracker.trackEvent("pop_window", jsonObject);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the same payload as show under the click_window event; the action button calls it
     * after the dialog has been dismissed.
     */
    private void trackButtonClick() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (bookData != null){
                jsonObject.put("content", bookData.getButton_text());
            }
            jsonObject.put("content_type", "button");
            jsonObject.put("window_name", "书架超v弹窗");
            if (PluginRely.getCurrFragment() != null) {
                SensorsTracker.trackEvent(PluginRely.getCurrFragment(), "click_window", jsonObject);
            } else {
                SensorsTracker.trackEvent("click_window", jsonObject);
            }
        } catch (JSONException e) {
        }
    }
}
