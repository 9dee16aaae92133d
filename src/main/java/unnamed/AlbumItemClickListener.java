/*
 * Handles clicks on album list items. A click is ignored unless the view is a RelativeLayout whose
 * tag is an Album. Otherwise a progress dialog is built and kept in a static field, and the
 * album's position is saved to ImagePathHelper.selectedAlbumIndex. The album's mImageType then
 * decides the next step: 1 sends message 8102 with the album through APP, and 0 posts a task that
 * loads the album's photos and sends them as message 10010.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.uploadicon.Album;

import java.util.ArrayList;

public class AlbumItemClickListener implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static ProgressDialogHelper progressDialog;
    public static int displayType;
    public ItemClickListener itemClickListener;

    public AlbumItemClickListener() {
    }

    @Override
    public void onClick(View v) {
        // Both type checks guard the casts of the view and its tag below, so any other click does
        // nothing.
        if (!(v instanceof RelativeLayout)) {
            return;
        }

        if (!(v.getTag() instanceof Album)) {
            return;
        }

        final RelativeLayout albumItemView = (RelativeLayout) v;   //相册列表项
        // Stored statically so it can be dismissed outside this listener. It is shown only while
        // ImagePathHelper.isPageChanging.
        progressDialog = new ProgressDialogHelper(APP.getCurrActivity());
        progressDialog.buildDialog("", false, null);
        if (ImagePathHelper.isPageChanging)
            progressDialog.show(APP.getString(R.string.dealing_tip));

        final Album rightAlbum = (Album) albumItemView.getTag();
        // The index is set before the switch, so an mImageType other than 0 or 1 still updates it
        // and builds the dialog, but sends nothing.
        ImagePathHelper.selectedAlbumIndex = rightAlbum.mPosition;
        switch (rightAlbum.mImageType) {
            case 1:
                final Message message = new Message();
                message.what = 8102;
                message.obj = rightAlbum;
                APP.sendMessage(message);


                break;
            case 0:
                // 读取所选相册的图片列表并发送
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<Album> photos = ImagePathHelper.getPhotos(rightAlbum.mAlbumId, APP.getCurrActivity());
                        final Message m = APP.getCurrHandler().obtainMessage();
                        m.what = 10010;
                        m.obj = photos;
                        APP.getCurrHandler().sendMessage(m);
                    }
                });

                break;
        }
    }

    public void setDisplayType(int displayType) {
        // The field is static, so a value set through any instance applies to all of them.
        AlbumItemClickListener.displayType = displayType;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(ImageView imageView, int albumPosition, Album data);
    }
}
