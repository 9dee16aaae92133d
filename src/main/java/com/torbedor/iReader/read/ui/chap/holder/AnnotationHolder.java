/*
 * Binds one pen-annotation thumbnail and its chapter-name label, and reports taps to an
 * ItemClickListener3 with the annotation and the bound position. AnnotationAdapter calls
 * setChapterPage before bindHolder on each bind.
 */
package com.torbedor.iReader.read.ui.chap.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;

import unnamed.ItemClickListener3;

public class AnnotationHolder extends BaseHolder<PenSdkAnnotation> implements View.OnClickListener
{
    public ImageView thumbnailView;
    public TextView pageNumberView;
    public LinearLayout rootLayout;
    public ItemClickListener3 clickListener;
    public int bindPosition;
    public int textColor;
    public PenSdkAnnotation annotation;
    public int chapterPage = 0;
  
    public AnnotationHolder(Context context, int textColor, ItemClickListener3 clickListener)
    {
        // Inflated with no parent, so layout params on the item's root are not applied from a
        // parent. BaseHolder's constructor then calls initViews.
        super(context, View.inflate(context, R.layout.pop_read_annotation_item, null));
        this.textColor = textColor;
        this.clickListener = clickListener;
    }
    
    @Override
    public void initViews(View itemView)
    {
        thumbnailView = itemView.findViewById(R.id.item_thumbnail);
        pageNumberView = itemView.findViewById(R.id.tv_page_number);
        rootLayout = itemView.findViewById(R.id.ll_root);
        // Only the ll_root layout takes clicks, not the whole item view.
        rootLayout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        if (null != clickListener)
        {
            // The second argument is always null here, and the position is the one from the last
            // bindHolder.
            clickListener.onItemClick(annotation, null, bindPosition);
        }
    }
    
    public void setChapterPage(int chapterPage){
      // Stored for this holder but not used by bindHolder.
      this.chapterPage = chapterPage;
    }
    
    @Override
    public void bindHolder(PenSdkAnnotation annotation, int position)
    {
        super.bindHolder(annotation, position);
        this.annotation = annotation;
        this.bindPosition = position;
        thumbnailView.setImageBitmap(annotation.getThumbnail());
        // With no first anchor the label is hidden. It is made visible again on the next bind that
        // has one.
        if(null == annotation.getFirstDownAnchor()){
          pageNumberView.setVisibility(View.GONE);
        } else {
          pageNumberView.setTextColor(textColor);
          pageNumberView.setVisibility(View.VISIBLE);
          // A null or empty chapter name is shown as an empty string.
          String chapterName = TextUtils.isEmpty(annotation.getFirstDownAnchor().getChapterName()) ? "" : annotation.getFirstDownAnchor().getChapterName();
          pageNumberView.setText(chapterName);
        }
    }
}
