package com.torbedor.iReader.app;

import java.util.ArrayList;
import java.util.List;

import unnamed.MoveDismissCallback;

/**
 * App-wide notifications between screens: books moved to a folder, night mode switched, EPUB font
 * switched between the book's and the system's. Observers register and unregister themselves; a
 * notification reaches every observer registered at that moment.
 */
public class GlobalObserver {

    public interface IMoveSuccessObserver {
        void onMoveSuccessRefresh(MoveDismissCallback callback);
    }

    public interface NightChangeObserver {
        void onNightChanged();
    }

    public interface EpubFontSwitchObserver {
        void onEpubFontSwitchRefresh(boolean useSystemFont);
    }

    private static final GlobalObserver sInstance = new GlobalObserver();

    private final List<IMoveSuccessObserver> mMoveSuccessObservers = new ArrayList<IMoveSuccessObserver>();
    private final List<NightChangeObserver> mNightChangeObservers = new ArrayList<NightChangeObserver>();
    private final List<EpubFontSwitchObserver> mEpubFontSwitchObservers = new ArrayList<EpubFontSwitchObserver>();

    public static GlobalObserver getInstance() {
        return sInstance;
    }

    public synchronized void registerMoveSuccessObserver(IMoveSuccessObserver observer) {
        if (observer != null && !mMoveSuccessObservers.contains(observer)) {
            mMoveSuccessObservers.add(observer);
        }
    }

    public synchronized void unRegisterMoveSuccessObserver(IMoveSuccessObserver observer) {
        mMoveSuccessObservers.remove(observer);
    }

    public void notifyMoveSuccessRefresh(MoveDismissCallback callback) {
        List<IMoveSuccessObserver> observers;
        synchronized (this) {
            observers = new ArrayList<IMoveSuccessObserver>(mMoveSuccessObservers);
        }
        for (IMoveSuccessObserver observer : observers) {
            observer.onMoveSuccessRefresh(callback);
        }
    }

    public synchronized void registerNightChangeObserver(NightChangeObserver observer) {
        if (observer != null && !mNightChangeObservers.contains(observer)) {
            mNightChangeObservers.add(observer);
        }
    }

    public synchronized void unRegisterNightChangeObserver(NightChangeObserver observer) {
        mNightChangeObservers.remove(observer);
    }

    public void notifyNightChange() {
        List<NightChangeObserver> observers;
        synchronized (this) {
            observers = new ArrayList<NightChangeObserver>(mNightChangeObservers);
        }
        for (NightChangeObserver observer : observers) {
            observer.onNightChanged();
        }
    }

    public synchronized void registerEpubFontSwitchObserver(EpubFontSwitchObserver observer) {
        if (observer != null && !mEpubFontSwitchObservers.contains(observer)) {
            mEpubFontSwitchObservers.add(observer);
        }
    }

    public synchronized void unRegisterEpubFontSwitchObserver(EpubFontSwitchObserver observer) {
        mEpubFontSwitchObservers.remove(observer);
    }

    public void notifyEpubFontSwitchChange(boolean useSystemFont) {
        List<EpubFontSwitchObserver> observers;
        synchronized (this) {
            observers = new ArrayList<EpubFontSwitchObserver>(mEpubFontSwitchObservers);
        }
        for (EpubFontSwitchObserver observer : observers) {
            observer.onEpubFontSwitchRefresh(useSystemFont);
        }
    }
}
