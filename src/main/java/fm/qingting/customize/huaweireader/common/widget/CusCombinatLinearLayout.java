/*
 * Builds a vertical, centred compound view from a fixed image-and-text layout and fills the image
 * and text from XML attributes. The constructor inflates the layout into this LinearLayout, then
 * reads img_combinat_src and tv_combinat_text. If no image is given, the default image id from
 * AppBranding is used.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.qingting.customize.huaweireader.R;

import unnamed.AppBranding;

public class CusCombinatLinearLayout extends LinearLayout {
    public CusCombinatLinearLayout(Context context) {
        this(context, null);
    }

    public CusCombinatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the layout's children become children of this view, so
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_combinat_linearlayout, this, true);
        ImageView imageView = findViewById(R.id.img_cusCombinat_linearlayout);
        TextView textView = findViewById(R.id.tv_cusCombinat_linearlayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.combinatLinearLayout);
        if (typedArray != null) {
            int imgdefaultSrc = AppBranding.getInstance().getDefaultImageResId();
            int imgSrc = typedArray.getResourceId(R.styleable.combinatLinearLayout_img_combinat_src, imgdefaultSrc);
            // An id of -1 skips setImageResource and keeps whatever the inflated layout shows.
            if (imgSrc != -1) {
                imageView.setImageResource(imgSrc);
            }
            String textStr = typedArray.getString(R.styleable.combinatLinearLayout_tv_combinat_text);
            // Empty or absent text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(textStr)) {
                textView.setText(textStr);
            }
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        assert typedArray != null;
        typedArray.recycle();
    }

    /**设置点击事件*/
    public void setCusCombinatLLClickListener (View.OnClickListener listener) {
        // A null listener is ignored, so it cannot clear a listener set earlier.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

}
