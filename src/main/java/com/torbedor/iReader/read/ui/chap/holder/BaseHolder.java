/*
 * Base view holder for the chapter lists. It keeps the item view, the Context, the last bound
 * position and a NoteClickListener. Its constructor calls initViews, and subclasses override
 * initViews, applyTheme, bindHolder and unBindHolder.
 */
package com.torbedor.iReader.read.ui.chap.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.NoteClickListener;

public class BaseHolder<T> extends RecyclerView.ViewHolder
{
    public View rootView;
    public int position;
    public NoteClickListener itemClickListener;
    public Context context;
    
    public BaseHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;
        rootView = itemView;
        // Runs before any subclass constructor body or field initializer. Subclass fields set in a
        // constructor are not yet assigned here, and a subclass field with an initializer would
        // overwrite what initViews put in it.
        initViews(itemView);
    }
    
    public void initViews(View itemView)
    {
        //implements in subclass
    }
    
    public void applyTheme()
    {
        //implements in subclass
    }
    
    public void bindHolder(T t, int position)
    {
        // Subclasses call this through super.bindHolder so position stays current for their click
        // handlers.
        this.position = position;
    }
    
    public void unBindHolder()
    {
        //implements in subclass
    }
    
    public void setOnItemClickListener(NoteClickListener listener)
    {
        itemClickListener = listener;
    }
}
