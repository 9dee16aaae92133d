/*
 * Shows the app downloads that FileDownloadManager lists for type 6 in an expandable list with two
 * groups: an ongoing group (key 1) and a finished group (key 2), where download status 4 marks a
 * finished task. onCreate builds the adapter, fills it from loadDownloadTasks, and gives each row
 * view a DownloadItemHolder tag whose click handlers open, install, restart, pause or resume a
 * task and log BEvent events. Status callbacks reach onDownloadStatus, which refreshes the
 * matching visible row, and a row that reaches status 4 is refiled into the finished group through
 * notifyTaskAdded. Every insert goes through TaskGroupAdapter.insertTask, which first removes a
 * task with the same file path, so re-adding a task moves it instead of duplicating it.
 * updateEmptyState then expands the non-empty groups or shows the empty-state view.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.tools.FILE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import unnamed.ApkUtils;
import unnamed.BitmapUtil;
import unnamed.DownloadInfo5;
import unnamed.DownloadProperty;

/** 游戏中心下载管理页面 */
public class ActivityDownload extends ActivityPluginBase {

    /**
     * Read by holders through getAdapter and by updateEmptyState, so it has to exist before any
     * task is added.
     */
    public TaskGroupAdapter groupAdapter;

    public ExpandableListView expandList;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.plugin_list_apk_download_manager);

        initListView();
        // The list view and adapter are both assigned before loadDownloadTasks, because its
        // closing updateEmptyState call expands groups on expandList and notifies groupAdapter;
        // swapping the order would hit null fields.
        expandList = (ExpandableListView) findViewById(R.id.apkList);
        groupAdapter = new TaskGroupAdapter();
        expandList.setAdapter(groupAdapter);
        loadDownloadTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads status and progress for each visible row, since downloads may have moved on
        // while the page was hidden.
        postInvalidateAll();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Per-row state kept as the row view's tag; it holds the row's child views and the task
     * currently bound, and its listeners always act on that current task, so a recycled row acts
     * on its new task.
     */
    public class DownloadItemHolder {
        public ImageView icon;
        public TextView nameView, sizeView;
        public UIDownloadStatuTextView statusView;
        public DownloadProperty task;

        /**
         * A long press logs a press_app event and hands the bound task to the activity's item
         * menu.
         */
        public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                /******************BEvent埋点************************/
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("app_name", getTask().mShowName);
                hashMap.put("pos", "下载管理/游戏中心");
                BEvent.event("press_app", hashMap);
                /********************************************************/
                getActivity().showItemMenu(task);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        };

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 4 is a finished download; any other status is treated as pause or resume
                // below.
                if (getTask().mDownload_INFO.downloadStatus == 4) {
                    Context context = getApplicationContext();
                    // Without extension info there is no package name or version to check, so
                    // tapping a finished row does nothing.
                    if (getTask().mFileInforExt != null) {
                        String packageName = getTask().mFileInforExt
                                .getPackName();

                        // If this package is installed at the task's version code it is launched;
                        // otherwise a file that passes onVerifyApk is installed, and a file that
                        // fails both checks falls through to a fresh download.
                        if (ApkUtils.isInstalled(context, packageName,
                                getTask().mFileInforExt.getVersionCode())) {
                            /******************BEvent埋点************************/
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("app_name", getTask().mShowName);
                            hashMap.put("pos", "下载管理/游戏中心");
                            BEvent.event("open_app", hashMap);
                            /********************************************************/
                            ApkUtils.openApk(context, packageName);
                            return;
                        } else if (ApkUtils.onVerifyApk(
                                getApplicationContext(), getTask().mDownload_INFO.filePathName)) {
                            /******************BEvent埋点************************/
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("app_name", getTask().mShowName);
                            hashMap.put("pos", "下载管理/游戏中心");
                            BEvent.event("install_app", hashMap);
                            /********************************************************/
                            ApkUtils.install(getApplicationContext(),
                                    getTask().mDownload_INFO.filePathName);
                            return;
                        } else {
                            // The failed file is re-fetched: its info is reset, the manager
                            // restarts it by path, and notifyTaskAdded refiles the task by its new
                            // status before the list is redrawn and an error toast is shown.
                            getTask().mDownload_INFO.reset();
                            FileDownloadManager.getInstance().start(
                                    getTask().mDownload_INFO.filePathName);
                            notifyTaskAdded(getActivity(), getTask());
                            getAdapter(ActivityDownload.this).notifyDataSetChanged();
                            APP.showToast(R.string.market_install_file_error);
                        }
                    }
                } else {
                    // The event name uses the status from before the toggle: status 1 logs
                    // suspend_down_app, any other unfinished status logs continue_down_app.
                    String event = "suspend_down_app";
                    if (getTask().mDownload_INFO.downloadStatus != 1) {
                        event = "continue_down_app";
                    }
                    // The manager flips this download between running and paused by its file path;
                    // the row updates when onDownloadStatus is called back.
                    FileDownloadManager.getInstance().changeStatus(
                            getTask().mDownload_INFO.filePathName);
                    /******************BEvent埋点************************/
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("app_name", getTask().mShowName);
                    hashMap.put("pos", "下载管理/游戏中心");
                    BEvent.event(event, hashMap);
                    /********************************************************/
                }
            }
        };

        protected DownloadProperty getTask() {
            return task;
        }

        final ActivityDownload getActivity() {
            return ActivityDownload.this;
        }

        /**
         * Runs on every getChildView call, even for a reused view, so the view lookups, default
         * icon and listeners are re-applied each time a row is bound.
         */
        void bindViews(View convertView) {
            icon = (ImageView) convertView
                    .findViewById(R.id.download_item_Icon);
            nameView = (TextView) convertView
                    .findViewById(R.id.download_item_Name);
            statusView = (UIDownloadStatuTextView) convertView
                    .findViewById(R.id.tv_download_item_Status);
            sizeView = (TextView) convertView
                    .findViewById(R.id.download_item_Size);
            // Resets the icon to the default image so a recycled row never shows the previous
            // task's icon while the new one loads.
            icon.setBackgroundResource(R.drawable.download_defult_icon);
            icon.setImageResource(R.drawable.download_defult_icon);
            statusView.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);
            convertView.setOnLongClickListener(longClickListener);
            convertView.findViewById(R.id.download_point_layout).setVisibility(
                    View.GONE);
            // Label overrides per status value: 4 shows install and 6 shows open, matching the
            // value that setTask passes to setDownload.
            statusView.addShowName(4,
                    getString(R.string.market_install));
            statusView.addShowName(6, getString(R.string.market_open));
            statusView.addShowName(10000,
                    getString(R.string.plugin_down));
        }

        /**
         * A null task clears the binding and leaves the row's views as they were.
         */
        private void setTask(DownloadProperty newTask) {
            task = newTask;
            if (task == null)
                return;
            sizeView.setVisibility(View.VISIBLE);
            String showSize = task.mShowSize;
            String localIconPath = FileDownloadConfig
                    .getDownloadFullIconPath(task.mFileName);
            nameView.setText(task.mShowName);
            sizeView.setText(showSize);

            // Loads the icon from its URL, caching it under the task's local icon path.
            VolleyLoader.getInstance().get(newTask.mIConURL, localIconPath,
                    new ImageListener() {
                        @Override
                        public void onResponse(ImageContainer response,
                                boolean arg1) {
                            // The path is rebuilt from the holder's current task when the image
                            // arrives, so if the row was recycled for another task meanwhile, the
                            // cache key no longer matches and the stale image is ignored.
                            String localIconPath = FileDownloadConfig
                                    .getDownloadFullIconPath(task.mFileName);
                            // A recycled bitmap cannot be drawn, so it is dropped.
                            if (BitmapUtil.isRecycle(response.mBitmap)) {
                                return;
                            }

                            if (response.mCacheKey.equals(localIconPath)) {
                                icon.setImageBitmap(response.mBitmap);
                                icon.postInvalidate();
                            }
                        }

                        @Override
                        public void onErrorResponse(ErrorVolley arg0) {

                        }
                    });
            DownloadInfo5 info = task.mDownload_INFO;
            // Progress comes from the total and downloaded sizes of the task's download info.
            double progress = DownloadInfo5.createDownloadProgress(
                    info.fileTotalSize, info.downloadSize);
            int showValue = info.downloadStatus;
            // Status 6 exists only for display: a finished task whose package is installed at its
            // version code shows open instead of install.
            if (showValue == 4) {
                // 若下载完成，但是未安装，那么显示成安装；如果已经安装，那么显示成打开
                if (task.mFileInforExt != null) {
                    if (ApkUtils.isInstalled(getApplicationContext(), task.mFileInforExt.getPackName(), task.mFileInforExt.getVersionCode())) {
                        showValue = 6;
                    }
                }
            }
            // Unlike updateProgress, this path applies the install check, so a full rebind is
            // needed for a row to switch from install to open.
            statusView.setDownload(showValue, progress, false);
        }

        public void refreshProgress() {
            updateProgress();
        }

        /**
         * Refreshes the row from the task's raw status, without the status 4 to 6 mapping that
         * setTask applies.
         */
        private void updateProgress() {
            DownloadInfo5 info = task.mDownload_INFO;
            double progress = DownloadInfo5.createDownloadProgress(
                    info.fileTotalSize, info.downloadSize);
            statusView.setDownload(task.mDownload_INFO.downloadStatus,
                    progress, false);
            // Once the task reaches status 4, it is reinserted through the activity so insertTask
            // moves it from the ongoing group into the finished group.
            if (task.mDownload_INFO.downloadStatus == 4) {
                notifyTaskAdded(getActivity(), task);
            }
        }
    }

    /**
     * One header in the list: key is the sort and lookup key (STATE_ACTIVE or STATE_DONE), title
     * is the header text and tasks are the rows under it.
     */
    public static class TaskGroup {
        public static final int STATE_ACTIVE = 1;
        public String title;
        public int key;
        public ArrayList<DownloadProperty> tasks;
        public static final int STATE_DONE = 2;

        public TaskGroup(String title, int key) {
            this.key = key;
            this.title = title;
            this.tasks = new ArrayList<DownloadProperty>();
        }

        int getKey() {
            return key;
        }

        private String getTitle() {
            return title;
        }

        /**
         * Tasks are matched by download file path, not by object identity, and only the first
         * match is removed; the result is true only when a match was found and removed.
         */
        boolean removeTaskItem(DownloadProperty task) {
            int index = -1;
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                if (tasks.get(i).mDownload_INFO.filePathName
                        .equals(task.mDownload_INFO.filePathName)) {
                    index = i;
                    break;
                }
            }
            return !(index == -1 || tasks.remove(index) == null);
        }

        /**
         * Appends the task and then re-sorts the whole list, so insertion order does not matter.
         */
        private void addTaskSorted(DownloadProperty task) {
            tasks.add(task);
            // 对下载时间进行排序
            if (tasks != null && tasks.size() > 1) {
                Collections.sort(tasks, new Comparator<DownloadProperty>() {

                    public int compare(DownloadProperty object1,
                                       DownloadProperty object2) {
                        // Descending start time puts the newest download first: with start times
                        // 100 and 200, the task started at 200 comes before the one started at
                        // 100.
                        return Long.compare(object2.mStartDownloadTime, object1.mStartDownloadTime);
                    }
                });
            }
        }

        /**
         * Static forwarders that let the adapter and the activity reach the private members of a
         * group.
         */
        static int getKey(TaskGroup g) {
            return g.getKey();
        }

        static String getTitle(TaskGroup g) {
            return g.getTitle();
        }

        static ArrayList getTasks(TaskGroup g) {
            return g.tasks;
        }

        static void addTask(TaskGroup g, DownloadProperty d) {
            g.addTaskSorted(d);
        }

        static boolean removeTask(TaskGroup g, DownloadProperty d) {
            return g.removeTaskItem(d);
        }
    }

    /**
     * Loads the manager's type 6 tasks and files each one by status: status 4 goes to the finished
     * group, every other status goes to the ongoing group.
     */
    private void loadDownloadTasks() {
        ArrayList<DownloadProperty> tasks = FileDownloadManager.getInstance()
                .getFileNoneAutoDownloadPropertys(6);
        // A null list from the manager is treated as empty, which leaves both groups absent and
        // the empty-state view shown.
        int size = tasks == null ? 0 : tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadProperty data = tasks.get(i);
            int status = data.mDownload_INFO.downloadStatus;// 4代表完成
            if (status == 4) {
                TaskGroupAdapter.addDownloadItem(
                        groupAdapter,
                        TaskGroup.STATE_DONE,
                        getString(R.string.download_text_downloaded),
                        data);
            } else {
                TaskGroupAdapter.addDownloadItem(
                        groupAdapter,
                        TaskGroup.STATE_ACTIVE,
                        getString(R.string.download_text_downloading),
                        data);
            }
        }
        // Runs once after all inserts, to expand the filled groups and trigger a single redraw.
        updateEmptyState();

    }

    /**
     * Holds the groups in ascending key order and serves them to the ExpandableListView; group and
     * child positions index straight into these lists.
     */
    public class TaskGroupAdapter extends BaseExpandableListAdapter {
        public ArrayList<TaskGroup> groups = null;

        public TaskGroupAdapter() {
            groups = new ArrayList<TaskGroup>();
        }

        /**
         * Re-sorts by key after each add, so the ongoing group (key 1) always sits above the
         * finished group (key 2), whichever was created first.
         */
        private void addGroup(TaskGroup g) {
            groups.add(g);
            Collections.sort(groups, new Comparator<TaskGroup>() {
                public int compare(TaskGroup arg0, TaskGroup arg1) {
                    return TaskGroup.getKey(arg0) > TaskGroup.getKey(arg1) ? 1
                            : -1;
                }
            });
        }

        /**
         * Returns the position of the group with this key, or -1 if that group does not exist yet.
         */
        private int findGroupIndex(int key) {
            int ret = -1;
            int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                if (key == TaskGroup.getKey(groups.get(i))) {
                    ret = i;
                    break;
                }
            }

            return ret;
        }

        /**
         * Removes the task from the first group that holds its file path, then drops groups left
         * without rows so no header shows over an empty section.
         */
        private void removeTaskFromGroups(DownloadProperty task) {
            int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                if (TaskGroup.removeTask((TaskGroup) getGroup(i), task))
                    break;
            }

            ArrayList<Integer> removeIndex = new ArrayList<Integer>();
            for (int i = 0; i < count; i++) {
                if (getChildrenCount(i) == 0) {
                    removeIndex.add(i);
                }
            }
            int size = removeIndex.size();
            for (int i = 0; i < size; i++) {
                removeGroup(removeIndex.get(i));
            }
        }

        /**
         * Indexes at or past the end are ignored.
         */
        private void removeGroup(int index) {
            if (index >= getGroupCount())
                return;
            groups.remove(index);
        }

        static int findGroupPosition(TaskGroupAdapter a, int key) {
            return a.findGroupIndex(key);
        }

        static void removeTask(TaskGroupAdapter a, DownloadProperty task) {
            a.removeTaskFromGroups(task);
        }

        /**
         * Moves or adds the task into the group with this key. It first removes any task with the
         * same path from all groups, then creates the group from key and title when it is missing.
         * The title is used only when the group is created.
         */
        private void insertTask(int key, String groupTitle,
                                DownloadProperty task) {
            removeTaskFromGroups(task);
            int position = -1;
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                TaskGroup g = (TaskGroup) getGroup(i);
                if (TaskGroup.getKey(g) == key) {
                    position = i;
                    break;
                }
            }

            TaskGroup targetGroup = null;
            if (position == -1) {
                targetGroup = new TaskGroup(groupTitle, key);
                addGroup(targetGroup);
            } else {
                targetGroup = (TaskGroup) getGroup(position);
            }
            TaskGroup.addTask(targetGroup, task);
        }

        private static void addDownloadItem(TaskGroupAdapter a, int key,
                                            String groupTitle, DownloadProperty task) {
            a.insertTask(key, groupTitle, task);
        }

        /**
         * Positions that do not exist yield null; getChildView then leaves the row's current
         * binding unchanged.
         */
        public Object getChild(int arg0, int arg1) {
            try {
                ArrayList data = TaskGroup.getTasks(groups.get(arg0));
                return data == null ? null : data.get(arg1);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }

        /**
         * Ids are just positions; hasStableIds returns false to match, since rows shift as tasks
         * move between groups.
         */
        public long getChildId(int arg0, int arg1) {
            return arg1;
        }

        /**
         * Reuses the holder stored in the view's tag when a view is recycled, and creates one only
         * for a newly inflated view.
         */
        public View getChildView(int arg0, int arg1, boolean isLastChild,
                                 View convertView, ViewGroup arg4) {

            DownloadItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(
                        getApplicationContext(),
                        R.layout.download_list_status_item_layout,
                        null);
                holder = new DownloadItemHolder();
            } else {
                holder = (DownloadItemHolder) convertView.getTag();
            }

            // The tag is what onDownloadStatus and postInvalidateAll use to find the holders of
            // visible rows.
            convertView.setTag(holder);

            holder.bindViews(convertView);

            Object data = getChild(arg0, arg1);

            if (data != null) {
                holder.setTask((DownloadProperty) data);
            }

            return convertView;
        }

        /**
         * An unknown position such as the -1 from findGroupIndex counts as zero rows;
         * updateEmptyState depends on this when a group is missing.
         */
        public int getChildrenCount(int arg0) {
            try {
                ArrayList data = TaskGroup.getTasks(groups.get(arg0));
                return data == null ? 0 : data.size();
            } catch (IndexOutOfBoundsException e) {
                return 0;
            }
        }

        /**
         * Returns null past the end; getGroupView then leaves the title unchanged.
         */
        public Object getGroup(int arg0) {
            return arg0 >= getGroupCount() ? null : groups.get(arg0);
        }

        public int getGroupCount() {
            return groups.size();
        }

        public long getGroupId(int arg0) {
            return arg0;
        }

        /**
         * Group views get no tag, so the tag scans over the list's visible children skip header
         * rows.
         */
        public View getGroupView(int arg0, boolean arg1, View convertView,
                                 ViewGroup arg3) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.plugin_download_apk_list_group, null);
            }
            TextView titleView = (TextView) convertView
                    .findViewById(R.id.apk_download_tv);
            TaskGroup data = (TaskGroup) getGroup(arg0);
            if (data != null) {
                titleView.setText(TaskGroup.getTitle(data));
            }
            return convertView;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

    }

    public static TaskGroupAdapter getAdapter(ActivityDownload act) {
        return act.groupAdapter;
    }

    /**
     * Public entry point for re-filing a task; holders use it when a download finishes or is
     * restarted.
     */
    public static void notifyTaskAdded(ActivityDownload act, DownloadProperty task) {
        act.addTaskItem(task);
    }

    /**
     * Routes by status like loadDownloadTasks. Only the finished branch calls updateEmptyState,
     * which also notifies the adapter; callers on the ongoing path, such as the restart in
     * clickListener, notify the adapter themselves.
     */
    private void addTaskItem(DownloadProperty task) {
        if (task == null) {
            return;
        }

        if (task.mDownload_INFO.downloadStatus == 4) {// 表示下载完成
            TaskGroupAdapter.addDownloadItem(
                    groupAdapter,
                    TaskGroup.STATE_DONE,
                    getString(R.string.download_text_downloaded),
                    task);
            updateEmptyState();
        } else {
            TaskGroupAdapter.addDownloadItem(
                    groupAdapter,
                    TaskGroup.STATE_ACTIVE,
                    getString(R.string.download_text_downloading),
                    task);
        }
    }

    /**
     * Expands each group that has rows and switches between the list and the empty-state view.
     */
    private void updateEmptyState() {
        int stateDoneGroupPosition = TaskGroupAdapter.findGroupPosition(
                groupAdapter, TaskGroup.STATE_DONE);
        int stateActiveGrouPposition = TaskGroupAdapter.findGroupPosition(
                groupAdapter, TaskGroup.STATE_ACTIVE);
        // A missing group has position -1 and therefore 0 rows: with only ongoing tasks, the
        // finished position is -1, stateDoneCount is 0, and only the ongoing group is expanded.
        int stateDoneCount = groupAdapter
                .getChildrenCount(stateDoneGroupPosition);
        int stateActiveCount = groupAdapter
                .getChildrenCount(stateActiveGrouPposition);
        if (stateActiveCount != 0 && stateDoneCount != 0) {
            expandList.expandGroup(stateActiveGrouPposition);
            expandList.expandGroup(stateDoneGroupPosition);
        } else if (stateActiveCount != 0 && stateDoneCount == 0) {
            expandList.expandGroup(stateActiveGrouPposition);
        } else if (stateActiveCount == 0 && stateDoneCount != 0) {
            expandList.expandGroup(stateDoneGroupPosition);
        }

        // With both counts at zero the list is hidden and the empty message is shown instead.
        if (stateDoneCount == 0 && stateActiveCount == 0) {
            findViewById(R.id.download_task_is_none).setVisibility(View.VISIBLE);
            expandList.setVisibility(View.GONE);
        } else {
            findViewById(R.id.download_task_is_none).setVisibility(View.GONE);
            expandList.setVisibility(View.VISIBLE);
            // The adapter is notified only when something is shown.
            groupAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void assembleToolbar() {
        setToolbarTitle(getString(R.string.market_manage));
        mToolbar.setNavigationIconDefault();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        super.finish();
    }

    /**
     * Only statuses 0 to 3, all unfinished, can be cancelled; a finished task (status 4) is left
     * to onDeleteOrUninstall.
     */
    @Override
    public void onCancelDownload(DownloadProperty body) {
        if (body == null) {
            return;
        }
        int status = body.mDownload_INFO.downloadStatus;
        if (status == 0
                || status == 1
                || status == 2
                || status == 3) {
            // The download is cancelled in the manager before its row is removed and the list
            // state is recalculated.
            FileDownloadManager.getInstance().cancel(body.getFilePath(), true);
            TaskGroupAdapter.removeTask(groupAdapter, body);
            /******************BEvent埋点************************/
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_name", body.mShowName);
            hashMap.put("pos", "下载管理/游戏中心");
            BEvent.event("cancel_down", hashMap);
            /********************************************************/
            updateEmptyState();
        }
    }

    @Override
    public void onDeleteOrUninstall(DownloadProperty body) {
        if (body == null)
            return;
        // Only type 6 entries, the type this page loads, are handled: the download is cancelled,
        // its file deleted, and its row removed.
        if (body.mType == 6) {
            FileDownloadManager.getInstance().cancel(body.getFilePath(), true);
            FILE.delete(body.getFilePath());
            TaskGroupAdapter.removeTask(groupAdapter, body);
            updateEmptyState();
            /******************BEvent埋点************************/
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_name", body.mShowName);
            hashMap.put("pos", "下载管理/游戏中心");
            BEvent.event("delete_file", hashMap);
            /********************************************************/
        }
    }

    /**
     * Finds the visible row whose bound task has the same download file path and refreshes only
     * that row; tasks not on screen are picked up later when their row is bound.
     */
    @Override
    public void onDownloadStatus(DownloadProperty task) {
        int visibleCount = expandList.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            Object tag = expandList.getChildAt(i).getTag();
            // Header views carry no tag and are skipped.
            if (tag != null) {
                DownloadItemHolder holder = (DownloadItemHolder) tag;
                if (task != null
                        && task.mDownload_INFO.filePathName.equals(holder
                        .getTask().mDownload_INFO.filePathName)) {
                    holder.refreshProgress();
                    // A path appears in at most one visible row, so the scan stops at the first
                    // match.
                    break;// 找到后退出循环
                }
            }
        }
    }

    /**
     * Refreshes every visible row from its task's current download info.
     */
    public void postInvalidateAll() {
        int visibleCount = expandList.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            Object tag = expandList.getChildAt(i).getTag();
            if (tag != null) {
                DownloadItemHolder holder = (DownloadItemHolder) tag;
                holder.refreshProgress();
            }
        }
    }
}
