/*
 * Gives every callback of PluginRely.OnDownloadStateChangedListener an empty body, so subclasses
 * never have to implement them. In their place it requires a chapter-level overload of each,
 * taking an extra chapter id, status or vipType. The empty interface methods do not forward to
 * these overloads, so an overload runs only when a caller invokes it directly. A subclass that
 * also wants the interface-level events must override those empty methods itself.
 */
package com.torbedor.iReader.batch.model;

import com.torbedor.iReader.plugin.PluginRely;

public abstract class OnDownloadStateChangedAbsListener implements PluginRely.OnDownloadStateChangedListener {
    @Override
    public void onProgressChanged(int type, int bookId, int chapterId, long received) {

    }

    @Override
    public void onError(int type, int bookId, Exception exception) {

    }


    @Override
    public void onStart(int type, int bookId) {

    }


    @Override
    public void onWait(int type, int bookId) {

    }


    @Override
    public void onStop(int type, int bookId, int chapterId) {

    }


    @Override
    public void onCancelFee(int type, int bookId) {

    }


    @Override
    public void onLoadTasker(int type, int bookId) {

    }


    @Override
    public void onCompleted(int type, int bookId) {

    }

     public abstract void onCancelFee(int type, int bookId,int chapterId);

     public abstract void onCompleted(int type, int bookId, int chapterId);

     public abstract void onLoadTasker(int type, int bookId, int chapterId);

     public abstract void onError(int type, int bookId, Exception exception, int vipType);

     public abstract void onProgressChanged(int type, int bookId, int chapterId, long received, int status);

     public abstract void onStart(int type, int bookId, int chapterId);

     public abstract void onWait(int type, int bookId, int chapterId);

     public abstract void onStop(int type, int bookId, int chapterId, int status);

}
