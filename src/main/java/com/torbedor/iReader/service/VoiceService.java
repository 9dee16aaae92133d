/*
 * Receives playback command intents and forwards them to the ClubPlayerController singleton. It
 * also supplies the action names, broadcast suffixes and target activity that
 * AudioNotificationServiceBase asks for. onStartCommand switches on the intent action, and each
 * handler reads its extras inside try/catch. A bad or missing extra is logged and turns the
 * command into a no-op or a fallback. Every intent, including actions not matched in the switch,
 * is then passed to the base class's onStartCommand. The static playlist, set through setPlaylist,
 * is a fallback that handleSetPlaylist uses when the intent carries no list.
 */
package com.torbedor.iReader.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;

import unnamed.ClubPlayerController;

@VersionCode (750)
public class VoiceService  extends AudioNotificationServiceBase {
    public static final String ACTION_PLAY = "com.torbedor.ireader.voice.play";
    public static final String ACTION_SPEED = "com.torbedor.ireader.voice.speed";
    public static final String ACTION_STOP = "com.torbedor.ireader.voice.stop";
    public static final String ACTION_PAUSE = "com.torbedor.ireader.voice.pause";
    public static final String ACTION_SHOW_NOTIFICATION = "com.torbedor.ireader.voice.shownotification";
    public static final String ACTION_UPDATE_NOTIFICATION = "com.torbedor.ireader.voice.updatenotification";
    public static final String ACTION_CLEAR_NOTIFICATION= "com.torbedor.ireader.voice.clearnotification";
    // The list is static, so it is shared by every instance and outlives the service; it is read
    // only when an ACTION_SET_PLAYLIST intent lacks a "list" extra.
    public static ArrayList playlist;
    public static final String ACTION_RELEASE_LOCK = "com.torbedor.ireader.voice.releaselock";
    public static final String ACTION_SEEK_BY =  "com.torbedor.ireader.voice.seekby";
    public static final String ACTION_SET_PLAYLIST = "com.torbedor.ireader.voice.setplaylist";
    // This value is returned by getServiceFlag to the base class.
    public static final int SERVICE_FLAG = 2;
    public static final String ACTION_START_FOREGROUND = "com.torbedor.ireader.voice.startforground";
    public static final String ACTION_STOP_FOREGROUND = "com.torbedor.ireader.voice.stopforground";

    // Reads the "task" extra as a ChapterBean. If it is absent, or the cast fails and the
    // exception is caught, item stays null and nothing is played.
    private void handlePlay(Intent intent) {
        ChapterBean item = null;
        try {
            item = (ChapterBean) intent.getSerializableExtra("task");
        } catch (Throwable e) {
            LOG.e(e);
        }
        if(item!=null){
            ClubPlayerController.getInstance().play(item);
        }
    }

    private void handlePause(Intent intent) {
        ClubPlayerController.getInstance().pause();
    }

    private void handleSpeed(Intent intent){
        // When the intent has no "speed" extra, 1.0f is passed to the controller.
        float speed = intent.getFloatExtra("speed",1.0f);
        ClubPlayerController.getInstance().setSpeed(speed);
    }
    private void handleStop(Intent intent) {
        ClubPlayerController.getInstance().stop();
    }


    // Uses the same "task" extraction as handlePlay but calls seekBy, so a missing or wrong-typed
    // extra skips the seek.
    private void handleSeekBy(Intent intent){
        ChapterBean item = null;
        try {
            item = (ChapterBean) intent.getSerializableExtra("task");
        } catch (Throwable e) {
            LOG.e(e);
        }
        if(item!=null){
            ClubPlayerController.getInstance().seekBy(item);
        }
    }

    private void handleSetPlaylist(Intent intent){
        ArrayList list = null;
        try {
            list = (ArrayList) intent.getSerializableExtra("list");
        } catch (Throwable e) {
            LOG.e(e);
        }
        // Example: an intent without "list" after setPlaylist(x) was called uses x. When both are
        // null, null is passed on to setPlaylist.
        if(list==null&&playlist!=null){
            list = playlist;
        }
        String name = "";
        int chapterId = 0;
        String chapterName = "";
        // getStringExtra returns null for a missing key, so the "" defaults survive only if an
        // exception is thrown; a missing chapter id gives 0.
        try {
            name = intent.getStringExtra("name");
            chapterId  = intent.getIntExtra("curPlayChapterId",0);
            chapterName = intent.getStringExtra("curPlayChapterName");
        } catch (Throwable e) {
            LOG.e(e);
        }

        // The chapter id and name are set after the playlist, using the values read above.
        ClubPlayerController.getInstance().setPlaylist(list,name);
        ClubPlayerController.getInstance().setCurPlayChapterId(chapterId);
        ClubPlayerController.getInstance().setCurPlayChapterName(chapterName);
    }

    @Override
    public String getNotificationPlay() {
        // These are suffixes. bindRemoteViewClicks prefixes each one with the package name to
        // form the broadcast action.
        return "com.torbedor.iReader.voice.media.play";
    }

    @Override
    public String getNotificationNext() {
        return "com.torbedor.iReader.voice.media.next";
    }

    @Override
    public String getNotificationPrevious() {
        return "com.torbedor.iReader.voice.media.previous";
    }

    @Override
    public String getNotificationExit() {
        return "com.torbedor.iReader.voice.media.exit";
    }

    @Override
    public String getActionShowNotification() {
        return ACTION_SHOW_NOTIFICATION;
    }

    @Override
    public String getActionUpdateNotification() {
        return ACTION_UPDATE_NOTIFICATION;
    }

    @Override
    public String getActionClearNotification() {
        return ACTION_CLEAR_NOTIFICATION;
    }

    @Override
    public String actionStartForground(){
        return ACTION_START_FOREGROUND;
    }

    @Override
    public String actionStopForground(){
        return ACTION_STOP_FOREGROUND;
    }

    @Override
    public Class getIntentComponentClass() {
        return ClubPlayerActivity.class;
    }

    // Each button gets a broadcast PendingIntent whose action is the package name plus a suffix.
    // All four use request code 0, but their actions differ, so they are distinct PendingIntents.
    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
    @Override
    public void bindRemoteViewClicks(RemoteViews contentView) {
        Intent exitIntent = new Intent(APP.getPackageName() + getNotificationExit());
        PendingIntent exit = PendingIntent.getBroadcast(this, 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.btn_notification_exit, exit);


        // Previous and next are made visible explicitly; the visibility of exit and play is left
        // as it is in the layout.
        contentView.setViewVisibility(R.id.btn_notification_prev,View.VISIBLE);
        Intent prevIntent = new Intent(APP.getPackageName() + getNotificationPrevious());
        PendingIntent prev = PendingIntent.getBroadcast(this, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.btn_notification_prev, prev);

        Intent playIntent = new Intent(APP.getPackageName() + getNotificationPlay());
        // Only the play broadcast carries isNotificationBar=true, which lets its receiver tell a
        // notification tap from other play requests.
        playIntent.putExtra("isNotificationBar",true);
        PendingIntent play = PendingIntent.getBroadcast(this, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.btn_notification_play, play);

        contentView.setViewVisibility(R.id.btn_notification_next, View.VISIBLE);
        Intent nextIntent = new Intent(APP.getPackageName() + getNotificationNext());
        PendingIntent next = PendingIntent.getBroadcast(this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.btn_notification_next, next);
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null) {
            String action = null;
            // A null or empty action leaves action null, so the switch is skipped and only
            // super.onStartCommand runs.
            if(!TextUtils.isEmpty(intent.getAction())){
                action =intent.getAction();
            }
            if(!TextUtils.isEmpty(action)){
                switch (action){
                    case ACTION_PLAY:{
                        handlePlay(intent);
                        break;
                    }
                    case ACTION_PAUSE:{
                        handlePause(intent);
                        break;
                    }
                    case ACTION_SPEED:{
                        handleSpeed(intent);
                        break;
                    }
                    case ACTION_STOP:{
                        handleStop(intent);
                        break;
                    }
                    case ACTION_SEEK_BY:{
                        handleSeekBy(intent);
                        break;
                    }
                    case ACTION_RELEASE_LOCK:{
                        // Releasing the wake lock is handled by the base class method, not by the
                        // controller.
                        releasePlayerWakeLocker();
                        break;
                    }
                    case ACTION_SET_PLAYLIST:{
                        handleSetPlaylist(intent);
                        break;
                    }
                }
            }
        }
        // This runs for every intent, including a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    // This replaces the static fallback list used by handleSetPlaylist; passing null removes the
    // fallback.
    public static void setPlaylist(ArrayList list) {
       playlist = list;
    }


    @Override
    public int getServiceFlag() {
        return SERVICE_FLAG;
    }
}
