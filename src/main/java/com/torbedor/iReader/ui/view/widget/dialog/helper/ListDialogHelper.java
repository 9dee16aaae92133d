/*
 * Builds a selectable list dialog from a map of integer keys to labels. Each constructor turns the
 * map into ItemView rows and calls init, which creates the ListView, its ListAdapter and a
 * theme-listener registration, so the setters that call notifyDataSetChanged can only be used
 * after construction. The buildDialogSys variants wrap that ListView in a ZYDialog, adding a title
 * header and a cancel footer only when a non-empty title is given. mStyle, mSelectedPosition and
 * mUnEnbalePosition are shared with the adapter, whose getView reads them on every bind. The
 * dismiss path clears the dialog reference, and onThemeChanged re-colours whatever dialog is still
 * held.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialogBuilder;
import com.torbedor.iReader.ui.view.widget.dialog.ZyDialogLayout;

import java.util.ArrayList;
import java.util.Map;

import unnamed.StringUtil;

public class ListDialogHelper implements OnThemeChangedListener {
    /**
     * 默认样式
     */
    public static final int STYLE_TEXT_ONLY = 0;
    /**
     * 文本，勾选
     */
    public static final int STYLE_TEXT_CHECK_VIEW = 1;
    public static final int STYLE_TEXT_CHECK_SWITCH_VIEW = 2;

    /**
     * Stays null when a constructor gets a null map; the adapter then reports zero rows.
     */
    public ArrayList<ItemView> mItems;
    /**
     * -1 matches no row, so no radio shows as selected until a position is set.
     */
    public int mSelectedPosition = -1;
    /**
     * -1 matches no row, so every row is enabled by default.
     */
    public  int mUnEnbalePosition = -1;
    public int mStyle;
    public ListAdapter mAdapter;
    public ListView mListView;
    public Context mContext;
    // 需要使用华为字体的列表项
    public boolean mItemNeedUseHwChineseMediumFonts = true;
    public ZYDialog dialog = null;
    public RelativeLayout rlRoot;
    /**
     * Applied to the dialog's root layout only by the two title-building variants.
     */
    public boolean mFixPercentage;
    public View mFooterView;
    public View mHeaderView;

    public ListDialogHelper(Context context, Map<Integer, String> map) {
        this(context, map, -1);
    }

    /**
     * The flag is stored after delegation, so init has already run without it; it only matters
     * when a titled dialog is built later.
     */
    public ListDialogHelper(Context context, Map<Integer, String> map,boolean isFix) {
        this(context, map, -1);
        this.mFixPercentage = isFix;
    }

    public ListDialogHelper(Context context, Map<Integer, String> map, int defaultPosition) {
        if (map != null) {
            mItems = buildItems(map, defaultPosition);
        }
        mStyle = STYLE_TEXT_ONLY;
        init(context);
    }

    public ListDialogHelper(Map<Integer, String> map) {
        this(map, -1);
    }

    /**
     * Uses the application context, not an activity context, to create the ListView and inflate
     * the rows.
     */
    public ListDialogHelper(Map<Integer, String> map, int defaultPosition) {
        if (map != null) {
            mItems = buildItems(map, defaultPosition);
        }
        mStyle = STYLE_TEXT_ONLY;
        init(APP.getAppContext());
    }

    /**
     * Row order follows the map's key-set iteration order, and each key becomes the row's id. For
     * a map that iterates as {1:"A", 3:"B"}, position 0 has id 1 and position 1 has id 3, which is
     * the row that STYLE_TEXT_CHECK_SWITCH_VIEW turns into a switch.
     */
    private ArrayList<ItemView> buildItems(Map<Integer, String> map, int defaultPosition) {
        int size = map.size();
        ArrayList<ItemView> list = new ArrayList<>();
        Object[] arr = map.keySet().toArray();
        for (int i = 0; i < size; i++) {
            int key = (int) arr[i];
            list.add(new ItemView((Integer) arr[i], (String) map.get(key)));
        }
        return list;
    }


    private ZYDialog buildDialog(Context context, OnZYItemClickListener l, DialogInterface.OnDismissListener listener, String title) {
        return buildDialog(context, true, l, listener, title);
    }

    private ZYDialog buildDialog(Context context, OnZYItemClickListener l, DialogInterface.OnDismissListener listener, String title, String title1) {
        return buildDialog(context, true, l, listener, title, title1);
    }

    public ZYDialog buildDialogSys(Context context, OnZYItemClickListener l) {
        return buildDialogSys(context, l, null);
    }

    /**
     * Sets the root layout's percentage from mFixPercentage, which the untitled builders never do.
     */
    public ZYDialog buildDialogSysWithTitle(Context context, OnZYItemClickListener l, String title) {
        this.dialog = buildDialog(context, l, null, title);
        if(this.dialog != null){
            ((ZyDialogLayout)this.dialog.getRootView()).setPercentage(mFixPercentage);
        }
        return this.dialog;
    }

    public ZYDialog buildDialogSysWithTitleSubTitle(Context context, OnZYItemClickListener l, String title, String subTitle) {
        this.dialog = buildDialog(context, l, null, title, subTitle);
        if(this.dialog != null){
            ((ZyDialogLayout)this.dialog.getRootView()).setPercentage(mFixPercentage);
        }
        return this.dialog;
    }

    /**
     * With a null title no header or footer is added, so the dialog is only the list.
     */
    public ZYDialog buildDialogSys(Context context, boolean isTouchOutsideCancel, OnZYItemClickListener l) {
        this.dialog = buildDialog(context, isTouchOutsideCancel, l, null, null);
        return this.dialog;
    }


    public ZYDialog buildDialogSys(Context context, OnZYItemClickListener l, DialogInterface.OnDismissListener listener) {
        this.dialog = buildDialog(context, true, l, listener, null);
        return this.dialog;
    }

    private ZYDialog buildDialog(Context context, boolean isTouchOutsideCancel, OnZYItemClickListener l, DialogInterface.OnDismissListener listener, String title){
        return buildDialog(context, isTouchOutsideCancel, l, listener, title, "");
    }

    /**
     * Every public builder ends here. The returned dialog is stored in this.dialog by the callers,
     * and onThemeChanged and tryDimissAlertDialog rely on that reference.
     */
    private ZYDialog buildDialog(Context context, boolean isTouchOutsideCancel, OnZYItemClickListener l, DialogInterface.OnDismissListener listener , String title,  String title1) {
        // Wraps the caller's dismiss listener so the helper always clears its own state, even when
        // the caller passes null.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }

                // Clearing the reference makes later onThemeChanged and tryDimissAlertDialog calls
                // do nothing for a dialog that is already gone.
                ListDialogHelper.this.dialog = null;
                APP.sendEmptyMessage(920008, 250L);

            }
        };
        ZYDialogBuilder builder = ZYDialog.newDialog(context)
                .setContent(getView())
                .setCanceledOnTouchOutside(isTouchOutsideCancel)
                .setOnZYItemClickListener(l)
                .setOnDismissListener(onDismissListener)
                .setHwStyle();
        // Header and footer exist only for a non-empty title; title1 is shown under it and is ""
        // when no subtitle is given.
        if (!StringUtil.isEmptyNull(title)) {
            IDefaultFooterListener listener1 = new IDefaultFooterListener() {
                @Override
                public void onEvent(int tag, Object format) {
                    // Dismisses through the helper so the theme listener is detached before the
                    // dialog closes.
                    tryDimissAlertDialog();
                }
            };
            builder.setDefaultHeader(context, title, title1)
                    .setDefaultFooter(context,"" , context.getString(R.string.cancel), listener1, null);
            // Kept so onThemeChanged can re-skin them. They are only assigned when a title is
            // present.
            mFooterView = builder.getFooterView();
            mHeaderView = builder.getHeaderView();
        }
        return builder.create();
    }


    public void setStyle(int style) {
        // Accepts only 0 to 2 inclusive; any other value throws before the adapter is touched.
        if (style < STYLE_TEXT_ONLY || style > STYLE_TEXT_CHECK_SWITCH_VIEW) {
            throw new RuntimeException("style must be 0, 2");
        }
        mStyle = style;
        mAdapter.notifyDataSetChanged();
    }

    public void setUnEnbalePosition(int unEnbalePosition) {
        mUnEnbalePosition = unEnbalePosition;
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        mSelectedPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public ListView getView() {
        return mListView;
    }

    /**
     * Unlike setSelectPosition, this refreshes the list only when the position really changes,
     * which saves a rebind on repeated taps.
     */
    public void updateView(int position) {
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs from every constructor. It registers this helper with ThemeManager, and only
     * tryDimissAlertDialog detaches it.
     */
    public void  init(Context context) {
        mContext = context;
        mListView = new ListView(context);
        mAdapter = new ListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setDivider(APP.getResources().getDrawable(R.drawable.dialog_list_item_line));
        mListView.setSelector(R.color.transparent);
        mListView.setBackgroundResource(R.color.transparent);
        mListView.setVerticalScrollBarEnabled(false);
        ThemeManager.getInstance().attach(this);
        // Hands the list to ZYDialog before any dialog is built, so it must stay after the adapter
        // is set.
        ZYDialog.setTagOnZYItemClick(mListView);
    }

    /**
     * Tints the track only for a visible switch. In dark mode the colour depends on the checked
     * state; otherwise the filter is cleared to null so the default track shows. mutate keeps the
     * tint off other drawables that share the same resource state.
     */
    private void changeSwitchTheme(Switch switchButton) {
        if (switchButton != null && switchButton.getVisibility() == View.VISIBLE) {
            boolean isChecked = switchButton.isChecked();
            if (isChecked) {
                switchButton.getTrackDrawable().mutate().setColorFilter(Util.isDarkMode() ?
                        new PorterDuffColorFilter(mContext.getResources().getColor(R.color.color_FF_CD233225), PorterDuff.Mode.SRC_ATOP)
                        : null);
            } else {
                switchButton.getTrackDrawable().mutate().setColorFilter(Util.isDarkMode() ?
                        new PorterDuffColorFilter(mContext.getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP)
                        : null);
            }
        }
    }

    /**
     * Reads the field once into a local. dismiss then runs the wrapper set up in buildDialog,
     * which sets this.dialog to null.
     */
    public void tryDimissAlertDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Detaching happens only when the dialog is showing, so a helper whose dialog
                // never appeared stays registered.
                ThemeManager.getInstance().detach(this);
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        // Does nothing after dismissal, because the dismiss wrapper has already cleared dialog.
        if (dialog != null) {
            dialog.onThemeChanged(isNight);
            if (mFooterView != null) {
                final View view = mFooterView.findViewById(R.id.zy_dialog_footer_right);
                if (view instanceof TextView) {
                    view.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));//弹窗按钮背景换肤
                }
            }
            if (mHeaderView != null) {
                View viewText = mHeaderView.findViewById(R.id.tv_title);
                if (viewText instanceof TextView) {
                    ((TextView)viewText).setTextColor(Util.getColor(R.color.color_common_text_primary));
                }
            }
            // A rebind makes getView re-read the theme colours and drawables for every visible
            // row.
            if (mListView != null) {
                ((ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is read during getView; passing false for the second argument defers the visible
     * change until the next rebind.
     */
    public void setItemNeedUseHwChineseMediumFonts(boolean needHwChineseMediumFonts, boolean needNotifyDataSetChanged) {
        this.mItemNeedUseHwChineseMediumFonts = needHwChineseMediumFonts;
        if (needNotifyDataSetChanged) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The private constructor means only the helper's init creates the adapter, so it always sees
     * the helper's fields.
     */
    public class ListAdapter extends BaseAdapter {

        private ListAdapter() {}

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (mItems != null) {
                return mItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the row's map key as its id, and falls back to the position when the row
            // object is null.
            if (mItems != null && mItems.get(position) != null) {
                return mItems.get(position).key;
            }
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so layout rules and
            // switch listeners from one row never carry over to another.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, parent, false);
            // Overwritten on each bind, so it holds the root of the row bound most recently.
            rlRoot = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

            tvContent.setTextColor(Util.getColor(R.color.color_common_text_primary));

            if (mItemNeedUseHwChineseMediumFonts) {
                UiUtil.setHwChineseMediumFonts(tvContent);
            }
            ImageView radioImageView = (ImageView) convertView.findViewById(R.id.iv_radio);
            final View lineView = (View) convertView.findViewById(R.id.view_line);
            Switch switchButton = (Switch) convertView.findViewById(R.id.switch_button);
            switchButton.setVisibility(View.GONE);

            switchButton.setPadding(0, 0, 0, 0);
            lineView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.drawable_common_divide_line));
            // The last row hides its own separator line, so no line is drawn under the final item.
            if (position >= 0 && position == getCount() - 1) {
                if (lineView != null) {
                    lineView.setVisibility(View.GONE);
                }
            }
            boolean isEnable = true;
            if (position == mUnEnbalePosition) {
                isEnable = false;
            }
            // Assumes mItems is non-null, which holds whenever getCount returned more than zero.
            tvContent.setText(mItems.get(position).content);
            Drawable drawable = null;
            switch (mStyle) {
                case STYLE_TEXT_ONLY:
                    // Picks the background from the row's place in the list. With three rows,
                    // position 0 gets the top rectangle, 1 the plain background and 2 the bottom
                    // rectangle; a single row gets the full rectangle.
                    if (getCount() == 1) {
                        drawable = Util.getDrawable(R.drawable.dialog_list_item_rectangle);
                    } else if (getCount() > 1) {
                        if (position == 0) {
                            drawable = Util.getDrawable(R.drawable.dialog_list_item_top_rectangle);
                        } else if (position == getCount() - 1) {
                            drawable = Util.getDrawable(R.drawable.dialog_list_item_bottom_rectangle);
                        } else {
                            drawable = Util.getDrawable(R.drawable.dialog_list_item_bg);
                        }
                    }
                    radioImageView.setVisibility(View.GONE);
                    switchButton.setVisibility(View.GONE);
                    break;
                case STYLE_TEXT_CHECK_VIEW:
                    radioImageView.setVisibility(View.VISIBLE);
                    switchButton.setVisibility(View.GONE);
                    drawable = Util.getDrawable(R.drawable.dialog_list_item_bg);
                    if (mSelectedPosition == position) {
                        radioImageView.setImageResource(R.drawable.radio_button_selected);
                        // The selected or unselected suffix lets screen readers announce the radio
                        // state along with the label.
                        tvContent.setContentDescription(tvContent.getText() + "已选中");
                    } else {
                        radioImageView.setImageDrawable(Util.getDrawable(R.drawable.radio_button_unselect));
                        tvContent.setContentDescription(tvContent.getText() + "未选中");
                    }
                    break;
                case STYLE_TEXT_CHECK_SWITCH_VIEW:

                    // Only the row whose key equals 3 shows a switch; all other rows show a radio.
                    // drawable stays null here, so these rows get no background unless disabled.
                    if (mItems.get(position).key == 3) {
                        radioImageView.setVisibility(View.GONE);
                        switchButton.setVisibility(View.VISIBLE);
                    } else {
                        switchButton.setVisibility(View.GONE);
                        radioImageView.setVisibility(View.VISIBLE);
                        if (mSelectedPosition == position) {
                            radioImageView.setImageResource(R.drawable.radio_button_selected);
                        } else {
                            radioImageView.setImageDrawable(Util.getDrawable(R.drawable.radio_button_unselect));
                        }
                    }
                    break;
                default:
                    break;
            }
            // A disabled row's background replaces whatever the style chose.
            if (!isEnable) {
                drawable = Util.getDrawable(R.drawable.dialog_list_item_rectangle_normal);
            }
            convertView.setBackgroundDrawable(drawable);

            if (isEnable) {
                tvContent.setTextColor(Util.getColor(R.color.color_common_text_primary));
            } else {
                tvContent.setTextColor(Util.getColor(R.color.color_common_text_disable));
            }
            if (switchButton.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                    lp.addRule(RelativeLayout.LEFT_OF, switchButton.getId());
                    tvContent.setLayoutParams(lp);
                }
                final String userName = Account.getInstance().getUserName();
                // The switch state comes from a per-user preference that defaults to true.
                // setChecked runs before the listener is attached, so loading the state does not
                // write it back.
                switchButton.setChecked(SPHelperTemp.getInstance().getBoolean(userName + "_KEY_AUTO_SYNC_BOOK_SETTING", true));
                changeSwitchTheme(switchButton);
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SPHelperTemp.getInstance().setBoolean(userName + "_KEY_AUTO_SYNC_BOOK_SETTING", isChecked);
                        // Rebinding re-inflates the row, so changeSwitchTheme applies the track
                        // tint for the new checked state.
                        notifyDataSetChanged();
                    }
                });
            }
            // Enabled rows stay non-clickable so the ListView's item click handling gets the tap;
            // a disabled row is made clickable so it takes the touch itself.
            convertView.setClickable(!isEnable);
            return convertView;
        }
    }

    public class ItemView {
        public Integer key;
        public String content;

        public ItemView(String content) {
            // Rows built this way all have key 0.
            this(0, content);
        }

        public ItemView(Integer key, String content) {
            this.key = key;
            this.content = content;
        }
    }


}
