/*
 * Lays out one horizontal line of stickers from a pack. Type 0 packs show up to four text items,
 * and other types show image-and-name items inflated from a layout. onMeasure gives every child
 * the same exact width, derived from the first sticker's style or from the pack's column count,
 * and onLayout places the children left to right at the line's height. A tap hands the sticker's
 * info to the nearest ZyEditorView ancestor.
 */
package com.torbedor.iReader.ui.view.widget.editor.emot;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmotLayoutMetrics;

public class ZyEditorEmotPageLineView extends ViewGroup implements OnClickListener {
    public Context context;
    public EmotPackInfo packInfo;
    public List<EmotInfo> emotList;
    public List<View> childViews;
    public int textColor;
    public int imageWidth;
    public int imageHeight;
    public LayoutInflater inflater;

    /**
     * With a null context, pack or list, or an empty list, it returns before setting any field or
     * adding children.
     */
    public ZyEditorEmotPageLineView(Context ctx, EmotPackInfo info, List<EmotInfo> list) {
        super(ctx);
        if (ctx == null || info == null || list == null || list.size() == 0) {
            return;
        }
        context = ctx;
        packInfo = info;
        emotList = list;

        // These minimums are written into the passed pack info, so every other holder of the same
        // pack object sees them too.
        if (packInfo.col < 2) {
            packInfo.col = 2;
        }
        if (packInfo.edit_width < 48) {
            packInfo.edit_width = 48;
        }
        if (packInfo.edit_height < 48) {
            packInfo.edit_height = 48;
        }
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        textColor = Util.getColor(R.color.color_A6222222);
        // The size in dip is a third of the pack's edit size, so the minimum of 48 gives 16dp.
        imageWidth = Util.dipToPixel2(APP.getAppContext(), packInfo.edit_width / 3);
        imageHeight = Util.dipToPixel2(APP.getAppContext(), packInfo.edit_height / 3);
        addItems();
    }

    private void addItems() {
        // Guards against adding the children twice.
        if (childViews != null && childViews.size() > 0) {
            return;
        }
        childViews = new ArrayList<View>();
        int count = emotList.size();
        for (int i = 0; i < count; i++) {
            // Type 0 stops after four items, indices 0 to 3; other types add every sticker in the
            // list.
            if (i > 3 && packInfo.type == 0) {
                break;
            }
            View view = createItemView(emotList.get(i));
            addView(view);
            childViews.add(view);
        }
    }

    private View createItemView(EmotInfo info) {
        View view = null;
        if (packInfo.type == 0) {
            view = new TextView(context);
            // Fixed height from the layout metrics; measureChild uses it, and onMeasure takes the
            // line height from the first child.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EmotLayoutMetrics.defaultPackHeight);
            view.setLayoutParams(lp);
            view.setBackgroundDrawable(Util.getDrawable(R.drawable.select_zyeditor_emot_char));
            ((TextView) view).setMaxLines(1);
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
            ((TextView) view).setGravity(Gravity.CENTER);
            ((TextView) view).setTextColor(textColor);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) view).setText(info.sticker_str);
            // The sticker info in the tag is what onClick reads back.
            view.setTag(info);
            view.setOnClickListener(this);
        } else {
            view = inflater.inflate(R.layout.zyeditor_emot_item, null);
            view.setTag(info);
            ((LinearLayout) view).setGravity(Gravity.CENTER);
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(this);

            ImageView imgView = (ImageView) view.findViewById(R.id.zyeditor_emot_item_img);
            // Resizes the image by editing its existing layout params in place before the item is
            // laid out.
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            ZyEditorHelper.setBitmap(imgView, true, info.id, info.sticker_url);
            TextView textView = (TextView) view.findViewById(R.id.zyeditor_emot_item_name);
            textView.setText(info.name);
            textView.setTextColor(Util.getColor(R.color.editor_emot_img_name));
        }
        return view;
    }

    /**
     * For type 1, returns the left edge of the first item's first inner view within that item;
     * every other case gives 0.
     */
    public int getLeftOfChild() {
        if (1 == packInfo.type) {
            if (childViews != null && childViews.size() > 0) {
                return ((ViewGroup) childViews.get(0)).getChildAt(0).getLeft();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        EmotInfo info = null;
        if (view.getTag() == null || !(view.getTag() instanceof EmotInfo)) {
            return;
        }
        info = (EmotInfo) view.getTag();
        ViewParent parent = view.getParent();
        // Climbs the view tree until a ZyEditorView is found; if none is found, the tap is
        // dropped.
        while (parent != null) {
            if (parent instanceof ZyEditorView) {
                ((ZyEditorView) parent).clickEmot(packInfo, info);
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only type 0 items are separated by the gap; image items sit directly next to each other.
        int space = packInfo.type == 0 ? EmotLayoutMetrics.packBarGap : 0;
        int _left = 0;
        int _top = 0;
        int _height = getMeasuredHeight();
        int count = childViews.size();
        for (int i = 0; i < count; i++) {
            // Every child takes the full measured line height, and x advances by the child's width
            // plus the gap.
            childViews.get(i).layout(_left, _top, _left + childViews.get(i).getMeasuredWidth(), _top + _height);
            _left += (childViews.get(i).getMeasuredWidth() + space);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int per_w = 0;
        // The first sticker's style sets how many items share the width: style 2 gives 1, style 1
        // gives 2, anything else 4. With width 1000, a gap of 10 and 4 items, each is (1000 - 30)
        // / 4 = 242.
        if (packInfo.type == 0) {
            // 根据width和分类类型确定每项的宽度
            int style = emotList.get(0).style;
            int imgSize = 2;
            if (2 == style) {
                imgSize = 1;
            } else if (1 == emotList.get(0).style) {
                imgSize = 2;
            } else {
                imgSize = 4;
            }
            per_w = (width - (imgSize - 1) * EmotLayoutMetrics.packBarGap) / imgSize;
        } else {
            // Image packs split the width evenly by column count, which is at least 2 after the
            // constructor's clamp; 720 pixels over 4 columns gives 180 each.
            per_w = width / packInfo.col;
        }
        int childSpecW = MeasureSpec.makeMeasureSpec(per_w, MeasureSpec.EXACTLY);
        int count = childViews.size();
        for (int i = 0; i < count; i++) {
            measureChild(childViews.get(i), childSpecW, heightMeasureSpec);
        }
        setMeasuredDimension(width, childViews.get(0).getMeasuredHeight());
    }

    /**
     * Re-reads the theme colors and reapplies them to each child, casting by pack type, so the
     * children must still match that type.
     */
    public void onThemeChanged() {
        textColor = Util.getColor(R.color.color_A6222222);
        if (packInfo != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    if (packInfo.type == 0) {
                        view.setBackgroundDrawable(Util.getDrawable(R.drawable.select_zyeditor_emot_char));
                        ((TextView) view).setTextColor(textColor);
                    } else {
                        View child = view.findViewById(R.id.zyeditor_emot_item_name);
                        ((TextView) child).setTextColor(Util.getColor(R.color.editor_emot_img_name));
                    }

                }
            }
        }
    }
}
