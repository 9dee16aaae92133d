/*
 * Runs start-up work from the provider's onCreate, which the platform calls when it creates the
 * provider. When a context exists and AppSignatureChecker.isListenSDK() allows it, the code first
 * gives the context to HviAbilitySdk. It then registers activity lifecycle callbacks on the
 * Application through TraversalManager3. The query and change methods return null or 0 for every
 * call.
 */
package com.huawei.reader.common.life;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.TraversalManager3;
import unnamed.AppSignatureChecker;
import unnamed.HviAbilitySdk;

/**
 * Content provider used only to hook activity lifecycle tracking in at process start; it serves no data.
 */
public class ActivityLifeManager extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Both conditions must hold; with no context or the check false, neither the SDK context
        // nor the lifecycle callbacks are set up.
        if (context != null && AppSignatureChecker.isListenSDK()) {
            HviAbilitySdk.initContext(context);
            // The instanceof check guards the cast below; a non-Application application context
            // skips registration, but initContext has already run.
            if (context.getApplicationContext() instanceof Application) {
                TraversalManager3.getInstance()
                        .registerActivityLifecycleCallbacks((Application) context.getApplicationContext());
            }
        }

        // Returns true whether or not the set-up ran, so the provider counts as created in every
        // case.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1,
            @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
            @Nullable String[] strings) {
        return 0;
    }
}
