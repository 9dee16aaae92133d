/*
 * Shows a chapter's notes as a list of ListItem entries whose getUIType() chooses the row layout.
 * The adapter keeps the caller's list by reference. setData must come before the other list
 * methods, which do nothing while the list is null. None of the edit methods call a notify method,
 * so callers must refresh the RecyclerView themselves. Holders receive the shared Context, the
 * ChapterNotesPanel and the click listener current at creation time.
 */
package com.torbedor.iReader.read.ui.chap;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.idea.bean.Note;
import com.torbedor.iReader.read.ui.chap.holder.BaseHolder;
import com.torbedor.iReader.read.ui.chap.holder.LocalNoteHolder;
import com.torbedor.iReader.read.ui.chap.holder.WonderfulNoteHolder;
import com.torbedor.iReader.read.ui.chap.holder.WonderfulNoteSwitchHolder;

import java.util.LinkedList;
import java.util.List;

import unnamed.ChapterNotesPanel;
import unnamed.NoteClickListener;
import unnamed.ListItem;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    
    /**
     * TYPE_LOCAL_NOTE and TYPE_LOCAL_NOTE_ALT both get a LocalNoteHolder. TYPE_UNUSED and
     * TYPE_INVALID have no holder in createHolderForType.
     */
    public static final int TYPE_LOCAL_NOTE = 2;    //您的个人想法
    public static final int TYPE_LOCAL_NOTE_ALT = 3;
    public static final int TYPE_UNUSED = 4;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_WONDERFUL_NOTE = 5; // 书友好想法
    public static final int TYPE_WONDERFUL_NOTE_SWITCH = 6; //书友热门想法开关
    public Context context;
    public List<ListItem> notes;
    public NoteClickListener itemClickListener;
    public ChapterNotesPanel readConfig;
    
    public NotesAdapter(Context context, ChapterNotesPanel config)
    {
        this.context = context;
        readConfig = config;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Out-of-range positions and a null list give TYPE_INVALID instead of throwing.
        if (null != notes && position < notes.size())
        {
            return notes.get(position).getUIType();
        }
        else
        {
            return TYPE_INVALID;
        }
    }
    
    public void setOnItemClickListener(NoteClickListener listener)
    {
        itemClickListener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        return null == notes ? 0 : notes.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolderForType(viewType);
    }
    
    /**
     * Any view type without a case, including TYPE_INVALID and TYPE_UNUSED, returns null. The
     * listener is read at creation, so setOnItemClickListener must run before holders are created.
     */
    private RecyclerView.ViewHolder createHolderForType(int viewType)
    {
        BaseHolder<ListItem> holder = null;
        
        switch (viewType)
        {
            case TYPE_LOCAL_NOTE: //您的个人想法
            case TYPE_LOCAL_NOTE_ALT:
                holder = new LocalNoteHolder(context, readConfig);
                break;
            case TYPE_WONDERFUL_NOTE: //书友好想法
                holder = new WonderfulNoteHolder(context, readConfig);
                break;
            case TYPE_WONDERFUL_NOTE_SWITCH: //书友热门想法开关
                holder = new WonderfulNoteSwitchHolder(context, readConfig);
                break;
        }
        if (null != holder)
        {
            holder.setOnItemClickListener(itemClickListener);
        }
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // A null holder and a stale position, past the end after the list shrank, are skipped.
        if (null == holder)
        {
            return;
        }
        if (null == notes || position >= notes.size())
        {
            return;
        }
        // Each holder made by createHolderForType is a BaseHolder<ListItem>, so this cast holds
        // for them.
        BaseHolder<ListItem> baseHolder = (BaseHolder<ListItem>) holder;
        ListItem data = notes.get(position);
        baseHolder.bindHolder(data, position);
    }
    
    /**
     * Does nothing until setData has stored a list.
     */
    public void addData(LinkedList<Note> data)
    {
        if (null != notes)
        {
            notes.addAll(data);
        }
    }
    
    public void setData(List<ListItem> data)
    {
        notes = data;
    }
    
    public void clear()
    {
        if (null != notes)
        {
            notes.clear();
        }
    }
    
    /**
     * Like remove and clear, this edits the caller's list in place.
     */
    public void removeAll(List<ListItem> list)
    {
        if (null != notes)
        {
            notes.removeAll(list);
        }
    }
    
    public void remove(ListItem listItem)
    {
        if (null != notes)
        {
            notes.remove(listItem);
        }
    }
    
    public List<ListItem> getItems()
    {
        return notes;
    }
    
    /**
     * A null list gives null. An out-of-range position still throws from List.get.
     */
    public ListItem getItem(int position)
    {
        if (null == notes)
        {
            return null;
        }
        else
        {
            return notes.get(position);
        }
    }
}
