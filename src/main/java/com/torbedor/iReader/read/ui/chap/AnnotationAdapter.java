package com.torbedor.iReader.read.ui.chap;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.iReader.read.ui.chap.holder.AnnotationHolder;

import java.util.List;

import unnamed.ItemClickListener3;

/**
 * Adapter for annotation thumbnails. Each bind also works out the item's page index within its
 * chapter from its position.
 */
public class AnnotationAdapter extends RecyclerView.Adapter<AnnotationHolder>
{
    public List<PenSdkAnnotation> annotations;
    public ItemClickListener3 clickListener;
    public int textColor;
    
    public AnnotationAdapter(int textColor)
    {
        this.textColor = textColor;
    }
    
    public void setData(List<PenSdkAnnotation> data)
    {
        annotations = data;
    }
    
    public void addData(List<PenSdkAnnotation> data)
    {
        if (data != null)
        {
            // Needs a mutable list from setData first. A null annotations list throws here.
            annotations.addAll(data);
        }
    }
    
    public void setOnClickListener(ItemClickListener3 listener)
    {
        clickListener = listener;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Every item is a plain grid cell. GridSpaceItemDecoration treats -1 as a cell with inner
        // and edge spacing.
        return -1;
    }
    
    @Override
    public int getItemCount()
    {
        return null != annotations ? annotations.size() : 0;
    }
    
    @Override
    public void onBindViewHolder(@NonNull AnnotationHolder holder, int position)
    {
        int chapterId = Integer.valueOf(annotations.get(position).getFirstDownAnchor().getChapterId());
        // The index counts the consecutive preceding items that share this chapter id. It follows
        // the position itself, not the order in which positions are bound.
        int chapterPageIndex = 0;
        for (int i = position - 1; i >= 0
                && Integer.valueOf(annotations.get(i).getFirstDownAnchor().getChapterId()) == chapterId; i--)
        {
            chapterPageIndex += 1;
        }
        holder.setChapterPage(chapterPageIndex);
        holder.bindHolder(annotations.get(position), position);
    }
    
    @NonNull
    @Override
    public AnnotationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        AnnotationHolder pageHolder = new AnnotationHolder(parent.getContext(), textColor, clickListener);
        return pageHolder;
    }
    
}
