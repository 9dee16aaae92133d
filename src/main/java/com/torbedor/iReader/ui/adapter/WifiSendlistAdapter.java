/*
 * Binds a list of LocalBookFile records into rows of the Wi-Fi send list and offers a pop-up
 * delete action for a row. onBindViewHolder fills in the type badge, formatted size, creation date
 * and name, then picks the progress or status widget from the upload status code. The row tag set
 * during binding links a row to deletion: showDeleteMenu reads the anchor view's tag and hands
 * that file to the presenter. setData replaces the whole list and redraws every row.
 */
package com.torbedor.iReader.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DownloadStatusView;

import java.util.List;

import unnamed.DownloadInfo2;
import unnamed.LocalBookFile;
import unnamed.StorageAndTimeUtil;
import unnamed.UploadListPresenter;

/**
 * Lists files sent over Wi-Fi. Each row's view tag holds its LocalBookFile, and the row shows either a
 * progress view or a status text depending on mUploadStatus.
 */
public class WifiSendlistAdapter extends RecyclerView.Adapter<WifiSendlistAdapter.SendlistHolder> {
    /**
     * Receives onClickDel with the file tagged on the anchored row when the pop-up's delete entry
     * is tapped.
     */
    public UploadListPresenter deleteListener;
    /**
     * Stays null until setData runs, so getItemCount and binding need setData to have been called
     * first.
     */
    public List<LocalBookFile> items;
    public Context context;
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Only stores the context and presenter; items is left unset here.
     */
    public WifiSendlistAdapter(Context context, UploadListPresenter listener) {
        this.deleteListener = listener;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // Throws if called while items is still null, because only setData assigns it.
        return items.size();
    }

    /**
     * The list reference is kept as given, and notifyDataSetChanged rebinds all rows rather than
     * working out per-item changes.
     */
    public void setData(List<LocalBookFile> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SendlistHolder holder, int position) {
        LocalBookFile item = items.get(position);
        // showDeleteMenu later reads this tag to know which file a row stands for; rebinding a
        // recycled row overwrites it.
        holder.itemView.setTag(item);

        setBookTypeInfo(holder.icon, item);
        String sizeSrt = Util.getFileSizeFormatStr(item.mFileSize);
        // An empty formatted size is shown as 0B so the size cell is never blank.
        if (sizeSrt.equals("")){
            sizeSrt="0B";
        }
        holder.size.setText(sizeSrt);
        holder.name.setText(item.mFileName);
        holder.date.setText(StorageAndTimeUtil.changeTimetwo(item.mCreateTime));
        holder.name.setText(item.mFileName);

        // Status 1 shows a progress bar computed from mTotalSize and mUploadSize. Statuses 5 and 4
        // hide the bar and show a transfer-succeeded or transfer-failed text. Every other code
        // falls to the default, which shows the bar with state 3 at zero progress. Each branch
        // sets both visibilities because recycled holders keep the state of the last row bound to
        // them.
        switch (item.mUploadStatus) {
            case 1:
                double progress = DownloadInfo2.createDownloadProgress(item.mTotalSize, item.mUploadSize);
                holder.progress.update(1, progress);
                holder.progress.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                break;
            case 5:
                holder.status.setText("传输成功");
                holder.progress.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.status.setText("传输失败");
                holder.progress.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                break;
            default:
                holder.progress.update(3, 0.0);
                holder.progress.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public SendlistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.wifi_sendlist_item, null);

        return new SendlistHolder(v);
    }

    /**
     * Maps mBookType to a short label and a tint colour, then sets the label's background to
     * local_file_type_icon_drawable tinted with that colour; does nothing if either argument is
     * null.
     */
    private void setBookTypeInfo(TextView view, LocalBookFile file) {
        if (view != null && file != null) {
            // This starting colour survives only for types 8 and 9, whose cases set a label but no
            // colour.
            int textColor = R.color.local_file_type_color_ebk;
            String typeStr = "";
            switch (file.mBookType) {
                // Any type not listed below, including 0 and 1, gets the TXT label and TXT colour.
                default:
                    typeStr = APP.getString(R.string.local_book_type_txt);
                    textColor = R.color.local_file_type_color_txt;
                    break;
                case 2:
                    typeStr = APP.getString(R.string.local_book_type_umd);
                    textColor = R.color.local_file_type_color_pdf;

                    break;
                case 3:
                    typeStr = APP.getString(R.string.local_book_type_chm);
                    textColor = R.color.local_file_type_color_chm;

                    break;
                case 5:
                // Types 5 and 24 share the EPUB label and colour.
                case 24:
                    typeStr = APP.getString(R.string.local_book_type_epub);
                    textColor = R.color.local_file_type_color_epub;

                    break;
                case 8:
                    typeStr = APP.getString(R.string.local_book_type_ebk2);

                    break;
                case 9:
                    typeStr = APP.getString(R.string.local_book_type_ebk3);

                    break;
                case 14:
                    typeStr = APP.getString(R.string.local_book_type_doc);
                    textColor = R.color.local_file_type_color_doc;

                    break;
                case 15:
                    typeStr = APP.getString(R.string.local_book_type_docx);
                    textColor = R.color.local_file_type_color_docx;

                    break;
                case 16:
                    typeStr = APP.getString(R.string.local_book_type_wps);
                    textColor = R.color.local_file_type_color_wps;

                    break;
                case 17:
                    typeStr = APP.getString(R.string.local_book_type_xls);
                    textColor = R.color.local_file_type_color_xls;
                    break;
                case 18:
                    typeStr = APP.getString(R.string.local_book_type_xlsx);
                    textColor = R.color.local_file_type_color_xlsx;
                    break;
                case 19:
                    typeStr = APP.getString(R.string.local_book_type_et);
                    textColor = R.color.local_file_type_color_et;
                    break;
                case 20:
                    typeStr = APP.getString(R.string.local_book_type_ppt);
                    textColor = R.color.local_file_type_color_ppt;
                    break;
                case 21:
                    typeStr = APP.getString(R.string.local_book_type_pptx);
                    textColor = R.color.local_file_type_color_pptx;
                    break;
                case 22:
                    typeStr = APP.getString(R.string.local_book_type_dps);
                    textColor = R.color.local_file_type_color_dps;
                    break;
                case 12:
                    typeStr = APP.getString(R.string.local_book_type_pdf);
                    textColor = R.color.local_file_type_color_pdf;
                    break;
                case 4:
                    // Type 4 gets an empty label but still a tinted badge.
                    typeStr = "";
                    textColor = R.color.local_file_type_color_pdf;

                    break;
                case 25:
                    typeStr = APP.getString(R.string.local_book_type_mobi);
                    textColor = R.color.local_file_type_color_pdf;

                    break;
            }
            view.setText(typeStr);
            Drawable originDrawable = APP.getResources().getDrawable(R.drawable.local_file_type_icon_drawable);
            // SRC_ATOP keeps the drawable's shape and alpha but replaces its colour with the tint:
            // an opaque pixel becomes the tint colour and a transparent one stays transparent.
            originDrawable.setColorFilter(APP.getResources().getColor(textColor), PorterDuff.Mode.SRC_ATOP);
            view.setBackground(originDrawable);
        }
    }

    /**
     * Holds the six row widgets, looked up once per inflated row so that binding does no view
     * searches.
     */
    public class SendlistHolder extends RecyclerView.ViewHolder {
        public DownloadStatusView progress;
        public TextView status;
        public TextView name;
        public TextView size;
        public TextView date;
        public TextView icon;


        public SendlistHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(me.ele.uetool.R.id.icon);
            status = itemView.findViewById(R.id.status);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
            progress = itemView.findViewById(R.id.progress);
        }
    }


    /**
     * Pops a delete menu under the anchor row. The delete action passes the anchor's tagged
     * LocalBookFile to the presenter.
     */
    private void showDeleteMenu(View v) {
        // The menu layout is inflated fresh on every call, so each pop-up has its own delete view
        // and click listener.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(R.layout.download_op_menu, null);
        TextView del = menu.findViewById(R.id.menu_delete);
        // The delete entry's background follows the reader's night-mode setting at the moment the
        // menu opens.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(context)) {
            del.setBackgroundResource(R.drawable.booklibrary_right_menu_night_bg);
        } else {
            del.setBackgroundResource(R.drawable.booklibrary_right_menu_bg);
        }
        // Passing true makes the window focusable, so it takes focus while it is open.
        final PopupWindow window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // A non-null background, together with outside touch, lets a tap outside the window
        // dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The offsets, converted from dp, move the menu 5 dp right and 45 dp up from its default
        // drop-down spot under the anchor.
        window.showAsDropDown(v, Util.dipToPixel(context, 5), Util.dipToPixel(context, -45));
        //在menu_delete单击时调用
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The menu closes before the presenter is called. The file comes from the anchor
                // row's tag set in onBindViewHolder.
                window.dismiss();

                deleteListener.onClickDel((LocalBookFile) v.getTag());
            }
        });

    }
}
