/*
 * Shows the list of local book files queued for Wi-Fi upload, with an empty-state view and a
 * bottom button that clears the list after a confirmation dialog. The UploadListPresenter created
 * in the constructor owns the data and receives this fragment, and the fragment only renders what
 * it is handed. notifyDataSetChanged switches between the empty view and the RecyclerView and
 * builds the adapter lazily on the first non-empty list. updateStatus and updateProgress change a
 * single row in place by finding its on-screen view, so rows that are not currently attached are
 * left alone.
 */
package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.view.EmptyView;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.adapter.WifiSendlistAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DownloadStatusView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.widget.LocalBooksBottomButton;

import java.util.HashMap;
import java.util.List;

import unnamed.DownloadInfo5;
import unnamed.LocalBookFile;
import unnamed.UploadListPresenter;

public class WifiSendlistFragment extends BaseFragment<UploadListPresenter> {

    public RecyclerView recyclerView;
    /**
     * Stays null until the first non-empty list arrives, which is why both branches of
     * notifyDataSetChanged check it before use.
     */
    public WifiSendlistAdapter adapter;
    public EmptyView emptyView;
    public LocalBooksBottomButton clearButton;

    public WifiSendlistFragment() {
        // The presenter is attached here, before any view exists. It is later passed to the
        // adapter and used by both dialog callbacks.
        setPresenter(new UploadListPresenter(this));
    }

    @Override
    public void initToolbar(View v) {
        super.initToolbar(v);
        mToolbar.setTitle("传输列表");
    }

    @Override
    public int getNavigationBarColor() {
        return CONSTANT.NAVIGATION_BAR_COLOR_DARK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because no parent is passed, the root layout params from the XML are ignored.
        View view = inflater.inflate(R.layout.wifi_sendlist, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.wifi_send_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With clipping off and 48dp of bottom padding, rows can draw into the padding, and the
        // last row can still scroll up by 48dp.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, Util.dipToPixel2(48));
        clearButton = (LocalBooksBottomButton) view.findViewById(R.id.wifi_send_clear);
        // Changes the existing LayoutParams in place before the first layout pass, so it relies on
        // the inflated layout having given the button params.
        clearButton.getLayoutParams().width = UiUtil.getBottomBtnWidth();
        clearButton.setEnabled(true);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the dialog opens, so it is recorded even if the user
                // then cancels.
                HashMap<String, String> showPage = new HashMap<>();
                showPage.put("page_type", "upload_list");
                showPage.put("page_name", "上传列表");
                showPage.put("cli_res_type", "clear");
                BEvent.clickEvent(showPage, true, null);
                showClearDialog();
            }
        });
        emptyView = (EmptyView) view.findViewById(R.id.wifi_send_empty);
        emptyView.setText("暂无上传内容");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showClearDialog() {
        APP.showDialog(getResources().getString(R.string.wifi_client_upload_clear_title),
                getResources().getString(R.string.wifi_client_upload_clear_content),
                R.array.alert_btn_d, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object msg) {
                        // Only the callback value 11 starts the clear. Every other value leaves
                        // the list unchanged.
                        if (which == 11) {
                            mPresenter.onClickClear();
                        }
                    }
                }, null);
    }

    /**
     * A null or empty list shows the empty view and hides the list. A non-empty list does the
     * opposite and either creates the adapter or tells the existing one to redraw.
     */
    public void notifyDataSetChanged(List<LocalBookFile> list) {
        if (null == list || 0 == list.size()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // First non-empty list: the adapter is built, given the list and attached, and the
            // method returns, because the new adapter already holds the data.
            if (adapter == null) {
                adapter = new WifiSendlistAdapter(getActivity(), mPresenter);
                adapter.setData(list);
                recyclerView.setAdapter(adapter);
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans only the RecyclerView's currently attached children and compares tags by reference. A
     * row matches only if its tag is this exact LocalBookFile object. It returns null for
     * off-screen rows or before the view is created.
     */
    private View findItemView(LocalBookFile file) {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view.getTag() == file) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Shows exactly one of the progress bar and the status text for the file's row, chosen by
     * mUploadStatus. It does nothing if the row is not on screen or if it lacks either view.
     */
    public void updateStatus(LocalBookFile file) {
        View view = findItemView(file);
        if (view != null) {
            TextView status = (TextView) view.findViewById(R.id.status);
            DownloadStatusView bar = (DownloadStatusView) view.findViewById(R.id.progress);
            if (status != null && bar != null) {
                // 1: uploading, 4: failed, 5: succeeded, anything else: waiting
                switch (file.mUploadStatus) {
                    // The progress is computed from the total size and the uploaded size, and the
                    // bar is shown in state 1.
                    case 1:
                        bar.update(1,
                                DownloadInfo5.createDownloadProgress(file.mTotalSize, file.mUploadSize));
                        bar.setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                        break;
                    case 5:
                        status.setText("传输成功");
                        bar.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        status.setText("传输失败");
                        bar.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // For example, a status of 0 or 2 falls through to here: the bar is shown
                        // in state 3 with progress 0.0 and the text is hidden.
                        bar.update(3, 0.0);
                        bar.setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Requires the host activity to be an ActivityBase, because the cast fails otherwise. No
     * dialog is shown if that activity has no alert controller.
     */
    public void showUploadFailDialog(String text) {
        String title = getResources().getString(R.string.ask_tital);
        AlertDialogController controller = ((ActivityBase) getActivity()).getAlertDialogController();
        if (controller != null) {
            controller.showDialog(getActivity(), text, title,
                    R.array.shelf_sync_tip, false);
            controller.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int which, Object msg) {
                    // As with the clear dialog, only value 11 reaches the presenter.
                    if (which == 11) {
                        mPresenter.onClickKnowFail();
                    }
                }
            });
        }
    }

    /**
     * Updates only the bar's value and does not change visibility, so a row currently showing
     * status text keeps its bar hidden.
     */
    public void updateProgress(LocalBookFile file) {
        View view = findItemView(file);
        if (view != null) {
            DownloadStatusView bar = (DownloadStatusView) view.findViewById(R.id.progress);
            if (bar != null) {
                bar.update(1,
                        DownloadInfo5.createDownloadProgress(file.mTotalSize, file.mUploadSize));
            }
        }
    }
}
