/*
 * Backs a list of cartoon chapters, drawing each row's name color and status icon from the
 * chapter's own state and the chapter currently being read. getView reuses or inflates a row, tags
 * it with its chapter and delegates all drawing to onRefresh. onRefresh can also be called
 * directly with download info to redraw a single row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class CartoonChapterAdapter extends BaseAdapter {

    public Context context;

    /**
     * The list is shown as given and replaced by reference in notifyDataSetChanged(List), so a
     * null list makes getCount throw.
     */
    public List<CartoonPaintDownloadData> paints = new ArrayList<CartoonPaintDownloadData>();
    public int readingChapterId;


    public CartoonChapterAdapter(Context _context, int readingChapterId) {
        context = _context;
        this.readingChapterId = readingChapterId;
    }

    @Override
    public int getCount() {
        return paints.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CartoonPaintDownloadData getItem(int position) {
        return paints.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartoonPaintDownloadData paint = getItem(position);

        // A recycled row is only redrawn, so every visual property must be set again below rather
        // than only on first inflation.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cartoon_chapter_item, null);
        }
        convertView.setBackgroundDrawable(Util.getDrawable(R.drawable.cartoon_bookmark_item_selector));
        // Stores the chapter on the row under tag_key, so it can be read back from the view later.
        convertView.setTag(R.id.tag_key, paint);
        // Passing no download info makes the status come from the chapter alone.
        onRefresh(convertView, paint, null);
        return convertView;
    }

    public List<CartoonPaintDownloadData> getPaints() {
        return paints;
    }

    public void notifyDataSetChanged(List<CartoonPaintDownloadData> list) {
        // Stores the caller's list itself, not a copy, so later changes to it show up on the next
        // redraw.
        paints = list;
        super.notifyDataSetChanged();
    }

    public void onRefresh(View view, CartoonPaintDownloadData paint, DownloadInfo5 info) {
        TextView nameView;
        ImageView imageView;
        ViewGroup layout = (ViewGroup) view;
        nameView = (TextView) layout.findViewById(R.id.cartoon_chapter_id_txt);
        imageView = (ImageView) layout.findViewById(R.id.cartoon_chapter_id_image);
        // 下载状态
        int status = 0;
        // Status is 4 when initPaintStatus() is true; otherwise, with no info, 2 if the chapter
        // can be downloaded and 0 if not; with info it is info.downloadStatus as given.
        if (paint.initPaintStatus()) {
            status = 4;
        } else {
            if (info == null) {
                if (paint.isCanDownload()) {
                    status = 2;
                } else {
                    status = 0;
                }
            } else {
                status = info.downloadStatus;
            }
        }

        // The chapter being read takes the accent color whatever its status; status 4 alone gets
        // the secondary color.
        if (paint.mPaintId == readingChapterId) {
            nameView.setTextColor(context.getResources().getColor(R.color.color_common_text_accent));
        } else if (status == 4) {
            nameView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        } else {
            nameView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        }
        // For status 0 or 4 the icon is the free badge or a transparent placeholder, and every
        // other status, including 2, shows the downloading icon.
        if (status == 4 || status == 0) {
            if (paint.isFree) {
                imageView.setImageDrawable(Util.getDrawable(R.drawable.chapter_free_onitem));
            } else {
                imageView.setImageResource(R.color.transparent);
            }
        } else {
            imageView.setImageDrawable(Util.getDrawable(R.drawable.cartoon_chapter_downloading));
        }

        nameView.setText(paint.mPaintName);
    }

    public void setReadingChapterId(int readingChapterId) {
        this.readingChapterId = readingChapterId;
    }

}
