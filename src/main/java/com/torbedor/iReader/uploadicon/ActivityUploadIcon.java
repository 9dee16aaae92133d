/*
 * Lets the user pick a photo for an icon: a two-column grid of albums loaded through
 * ImagePathHelper, which becomes a four-column grid of one album's photos when a MSG_SHOW_PHOTOS
 * message arrives. All screen changes go through handleMessage, driven by messages sent to the
 * activity's handler. The static AlbumItemClickListener.displayType, reset to 0 in album mode,
 * decides whether back returns to the album grid or closes the screen. A chosen photo is sent to
 * ActivityUploadIconEdit for cropping (request 188), uploaded directly, or returned as a file
 * path. Camera capture uses request 186.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;

import unnamed.AlbumAdapter;
import unnamed.AlbumItemClickListener;
import unnamed.ImagePathHelper;
import unnamed.PhotoAdapter;

public class ActivityUploadIcon extends ActivityBase {
    /**
     * Message ids handled in handleMessage. MSG_SHOW_ALBUMS is also sent by back and navigation
     * clicks to leave photo mode.
     */
    public static final int MSG_SHOW_PHOTOS = 10010;
    public static final int MSG_SHOW_ALBUMS = 10086;
    /**
     * 手机相册：所有目录列表，和最新拍照图片列表
     */
    public ArrayList<Album> albums;
    /**
     * 相册目录的照片列表
     */
    public static ArrayList<Album> currentPhotos;
    public GridView albumGrid;
    public RelativeLayout emptyLayout;
    public TextView noPhotoButton;
    public AlbumAdapter albumAdapter;
    public PhotoAdapter photoAdapter;
    /**
     * Column counts for the two grid modes. handleMessage switches the same GridView between them.
     */
    public static final int ALBUM_COLUMNS = 2;
    public static final int PHOTO_COLUMNS = 4;

    /**
     * Loads the albums in a Runnable posted to the handler and then sends MSG_SHOW_ALBUMS, even
     * when loading fails. If getAlbums throws, albums keeps its just-cleared list (or stays null),
     * so handleMessage shows the empty layout.
     */
    private void initData() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_ALBUMS;
                if (albums != null) {
                    albums.clear();
                }
                try {
                    albums = ImagePathHelper.getAlbums(APP.getCurrActivity());
                } catch (Exception e) {
                }
                getHandler().sendMessage(msg);
            }
        });
    }

    /**
     * Must run before initData and bindScrollListener, because the message handler and the scroll
     * listener use albumGrid, emptyLayout and noPhotoButton.
     */
    private void initView() {
        albumGrid = (GridView) findViewById(R.id.upload_icon_gridview);
        emptyLayout = (RelativeLayout) findViewById(R.id.upload_icon_no_photo_ll);
        noPhotoButton = (TextView) findViewById(R.id.upload_icon_no_photo_click);
        // 禁止GridView出现阴影
        albumGrid.setVerticalFadingEdgeEnabled(false);
        // 屏蔽点击时黄色背影
        albumGrid.setSelector(new ColorDrawable(0));
    }

    @Override
    public void assembleToolbar() {
        // Adds a text-only cancel entry that closes the screen without setting a result.
        mToolbar.addMenu(new Menu<TextView>() {
            @Override
            public TextView getMenuView() {
                TextView text = new TextView(ActivityUploadIcon.this);
                text.setId(R.id.menu_booklist_channel_search);
                text.setText(APP.getString(R.string.btn_cancel));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUploadIcon.this.finish();
                    }
                });
                return text;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PHOTOS:
                // msg.obj must be a list of Album. The title comes from the first entry's
                // mAlbumName, so a null or empty list leaves the album grid as it is.
                currentPhotos = (ArrayList<Album>) msg.obj;
                if (currentPhotos != null && currentPhotos.size() > 0) {
                    mToolbar.setTitle(currentPhotos.get(0).mAlbumName);
                    albumGrid.setNumColumns(PHOTO_COLUMNS);
                    albumGrid.setVerticalSpacing(ImagePathHelper.dipToPixel(6));

                    photoAdapter = new PhotoAdapter(APP.getCurrActivity(), currentPhotos, albumGrid);

                    albumGrid.setAdapter(photoAdapter);
                    // Only the top padding changes, to 16dp; the current bottom padding is kept.
                    albumGrid.setPadding(0, Util.dipToPixel(APP.getAppContext(), 16), 0, albumGrid.getPaddingBottom());
                    photoAdapter.notifyDataSetChanged();
                    // Hides the static progress dialog from AlbumItemClickListener once the photos
                    // are in the grid.
                    if (AlbumItemClickListener.progressDialog != null) {
                        AlbumItemClickListener.progressDialog.hide();
                    }
                }
                return true;
            case MSG_SHOW_ALBUMS:
                // Back in album mode (0), where back and navigation clicks close the screen again.
                AlbumItemClickListener.displayType = 0;
                albumGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                mToolbar.setTitle(APP.getString(R.string.upload_icon_album_title));
                albumGrid.setVerticalSpacing(0);
                albumGrid.setNumColumns(ALBUM_COLUMNS);
                if (albums != null && albums.size() > 0) {
                    // The album adapter is built once and reused on later returns from photo mode.
                    // selectedAlbumIndex scrolls the grid back to the saved album position.
                    if (albumAdapter == null) {
                        albumAdapter = new AlbumAdapter(APP.getCurrActivity(), albums);
                    }
                    albumGrid.setAdapter(albumAdapter);
                    albumAdapter.notifyDataSetChanged();
                    albumGrid.setSelection(ImagePathHelper.selectedAlbumIndex);
                } else {
                    albumGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    noPhotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionUtils.checkCameraPermissionIfNotRequest(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        startActivityForResult(ImagePathHelper.getPhotoIntent(), 186);
                                    } catch (Exception e) {
                                        LOG.e(e);
                                    }
                                }
                            });
                        }
                    });
                }
                return true;
            // Upload finished: a non-empty state string is passed back to the caller under
            // EXTRA_UPLOAD_STATE.
            case 8100:// 上传成功
                Intent intent = new Intent();
                String uploadState = (String) msg.obj;
                if (!TextUtils.isEmpty(uploadState)) {
                    intent.putExtra(ActivityUploadIconEdit.EXTRA_UPLOAD_STATE, uploadState);
                }
                setResult(RESULT_OK, intent);
                finish();
                return true;
            case 8101:// 上传失败
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.upload_icon_msg_error));
                return true;
            case 8102:// 选中照片
                // Crop mode opens the editor with the Album parcelable, started from the current
                // activity with request 188.
                if (ImagePathHelper.isCropMode) {
                    Intent editIntent = new Intent(APP.getCurrActivity(), ActivityUploadIconEdit.class);
                    editIntent.putExtra("Album", (Album) msg.obj);
                    APP.getCurrActivity().startActivityForResult(editIntent, 188);
                } else {
                    // Without cropping, the path is uploaded after scaleOriginPic when an upload
                    // URL is set. Otherwise, in file-result mode, the path is returned under
                    // "filePath". If neither holds, nothing happens.
                    String path = ((Album) msg.obj).mCoverUrl;
                    if (!TextUtils.isEmpty(ImagePathHelper.uploadUrl)) {
                        ImagePathHelper.uploadIcon(this, ImagePathHelper.scaleOriginPic(path), false);
                    } else if (ImagePathHelper.isFileResultMode) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("filePath", path);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Results other than RESULT_OK are ignored. For 186 the shot's Uri from getIconUri goes to the
     * editor, which treats a Uri as a camera photo. For 188 the editor's data is passed on
     * unchanged to this screen's caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 186:
                Intent intent = new Intent(APP.getCurrActivity(), ActivityUploadIconEdit.class);
                intent.putExtra("Album", ImagePathHelper.getIconUri());
                startActivityForResult(intent, 188);
                break;
            case 188:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_icon_album);
        hideSoftInput();
        initView();
        initData();
        bindScrollListener();
    }

    /**
     * Keeps the static ImagePathHelper.isScrolling true while the grid is dragged or flung and
     * false once it settles. The listener is installed through APP.setPauseOnScrollListener.
     */
    private void bindScrollListener() {
        APP.setPauseOnScrollListener(albumGrid, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImagePathHelper.isScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImagePathHelper.isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * Drops the album list and resets the static displayType, so the next opening starts in album
     * mode.
     */
    @Override
    public void onDestroy() {
        if (albums != null) {
            albums.clear();
            albums = null;
        }
        AlbumItemClickListener.displayType = 0;
        super.onDestroy();
    }

    /**
     * In photo mode, back returns to the album grid instead of closing. In album mode it finishes.
     * The key is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AlbumItemClickListener.displayType == 0) {
                finish();
            } else {
                getHandler().sendEmptyMessage(MSG_SHOW_ALBUMS);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as the back key, applied to the toolbar navigation button.
     */
    @Override
    public void onNavigationClick(View v) {
        if (AlbumItemClickListener.displayType == 0) {
            finish();
        } else {
            getHandler().sendEmptyMessage(MSG_SHOW_ALBUMS);
        }
    }

    /**
     * Any toolbar menu item closes the screen before the base handling runs.
     */
    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        finish();
        return super.onToolMenuItemClick(item);
    }
}
