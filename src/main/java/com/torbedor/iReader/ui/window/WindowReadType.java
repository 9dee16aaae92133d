/*
 * Shows the bottom dialog for choosing the page-turn effect: page, full, scroll, or none. Four
 * TextViews are tagged with integer values parsed from string resources. setPageItemSelector
 * compares a stored setting against those same values and highlights the match. Item clicks go to
 * an external listener that must be set before build, because buildView attaches whatever listener
 * is stored at that moment. The scroll item can be dimmed, or hidden entirely, by the caller.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;

public class WindowReadType extends WindowBase {
    public TextView pageItemView, scrollItemView, fullItemView, nullItemView;
    public RelativeLayout scrollItemLayout;
    public ViewGroup rootGroup;
    /**
     * Read only inside buildView, so setting it after build does not reach the items.
     */
    public View.OnClickListener readTypeClickListener;
    public boolean itemVisible = true;
    //划翻页是否可用
    public boolean scrollItemEnabled = true;

    public ImageView vipScrollIcon;

    public WindowReadType(Context context) {
        super(context);
    }

    public WindowReadType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void build(int curOrientation) {
        super.build(curOrientation);
        enableAnimation();
        ViewGroup vg = (ViewGroup) mInflater.inflate(R.layout.pop_read_type, null);
        this.rootGroup = vg;
        buildView(vg);
        addButtom(vg);
        // Only the left and right entries of the inset array are applied, as horizontal padding;
        // top and bottom stay 0.
        int[] paddingArray = DiffShapeScreenUtil.getPaddingArray();
        rootGroup.setPadding(paddingArray[0], 0, paddingArray[2], 0);
    }

    public View contentView;

    public void buildView(ViewGroup vg) {
        pageItemView = vg.findViewById(R.id.pageturn_effect_page_id);
        fullItemView = vg.findViewById(R.id.pageturn_effect_full_id);
        scrollItemView = vg.findViewById(R.id.pageturn_effect_scroll_id);
        scrollItemLayout = vg.findViewById(R.id.pageturn_effect_scroll_id_rl);
        nullItemView = vg.findViewById(R.id.pageturn_effect_null_id);
        vipScrollIcon = vg.findViewById(R.id.iv_vip_special_page_scroll);

        // Widens the one-character "none" item by half the width of that character on each side,
        // measured with the full item's paint. If the measured width rounds down to 0, the padding
        // is left unchanged.
        Paint paint = fullItemView.getPaint();
        if (paint != null) {
            int width = (int) (paint.measureText("无")/2);
            if (width != 0) {
                nullItemView.setPadding(nullItemView.getPaddingLeft()+width, nullItemView.getPaddingTop(),
                        nullItemView.getPaddingRight()+width, nullItemView.getPaddingBottom());
            }
        }

        // Each tag is the item's page-turn value; Integer.parseInt throws if a resource string is
        // not a plain integer.
        pageItemView.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value)));
        fullItemView.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value)));
        scrollItemView.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value)));
        nullItemView.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value)));

        pageItemView.setOnClickListener(readTypeClickListener);
        fullItemView.setOnClickListener(readTypeClickListener);
        scrollItemView.setOnClickListener(readTypeClickListener);
        nullItemView.setOnClickListener(readTypeClickListener);
    }

    public void disablePageturnScrollItem(){
        scrollItemEnabled = false;
    }

    /**
     * 设置翻页方式item的点击监听
     */
    public void setOnReadTypeClickListener(View.OnClickListener l) {
        readTypeClickListener = l;
    }

    /**
     * 设置翻页方式弹窗item的选中状态
     */
    public void setPageItemSelector(int pageturn) {
        if (pageturn == Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value))) {
            setPageItemSelector(pageItemView);
        } else if (pageturn == Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value))) {
            setPageItemSelector(fullItemView);
        } else if (pageturn == Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value))) {
            setPageItemSelector(scrollItemView);
        } else if (pageturn == Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value))) {
            setPageItemSelector(nullItemView);
        }
    }

    /**
     * Resets all four items to unselected grey (#666666), then marks only the given item as
     * selected in #e8554d. Passing null, or a view that is not a TextView, leaves all four
     * unselected.
     */
    public void setPageItemSelector(View mClickItem) {
        pageItemView.setSelected(false);
        pageItemView.setTextColor(Color.parseColor("#666666"));

        fullItemView.setSelected(false);
        fullItemView.setTextColor(Color.parseColor("#666666"));

        scrollItemView.setSelected(false);
        scrollItemView.setTextColor(Color.parseColor("#666666"));

        if(!scrollItemEnabled){
            // Alpha is only ever lowered here, never restored, so once the scroll item is disabled
            // it stays faded.
            scrollItemView.setAlpha(0.7f);
        }

        nullItemView.setSelected(false);
        nullItemView.setTextColor(Color.parseColor("#666666"));

        if (mClickItem != null && mClickItem instanceof TextView) {
            ((TextView) mClickItem).setSelected(true);
            ((TextView) mClickItem).setTextColor(Color.parseColor("#e8554d"));
            setClickItemContentDesc(mClickItem);
        }
    }

    private void setClickItemContentDesc(View mClickItem) {
    }

    /**
     * 根据是否vip和有无护眼模式是否显示划翻页
     */
    public void showItemByFreeAdAndHealthyMode(boolean isShow) {
        // Does nothing until buildView has found the scroll item.
        if (scrollItemView != null) {
            if (isShow) {
                scrollItemView.setVisibility(View.VISIBLE);
            } else {
                scrollItemView.setVisibility(GONE);
            }
        }
    }

}
