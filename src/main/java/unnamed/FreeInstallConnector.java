/*
 * Runnable that asks its ReaderController for free-install entries matching the intent, then binds
 * the given connection according to the count. One entry binds to its resolved ability, no entries
 * fall back to the default bind, and several entries bind nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import app.bookshelf.model.BookItem2;
import app.bookshelf.model.FreeInstallInfo;

import java.util.List;

public class FreeInstallConnector implements Runnable {
    public final ReaderController owner;
    public final Intent intent;
    public final Context context;
    public final ServiceConnection connection;

    public FreeInstallConnector(ReaderController receiver, Intent intent, Context context, ServiceConnection connection) {
        this.owner = receiver;
        this.intent = intent;
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void run() {
        // The result is used without a null check, so queryFreeInstallInfos must return a list.
        List<BookItem2> infos = ReaderController.queryFreeInstallInfos(owner, intent);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("connectFreeInstallAbility infos.size:");
        stringBuilder.append(infos.size());
        // More than one match is ambiguous, so nothing is connected.
        if (infos.size() > 1)
            return;
        if (infos.size() == 1) {
            FreeInstallInfo freeInstallInfo = ServiceResolver.resolveInfo(infos.get(0));
            // A single entry that ServiceResolver cannot resolve ends the run with no bind at all,
            // not even the default one.
            if (freeInstallInfo == null)
                return;
            owner.bindAbility(context, intent, connection, freeInstallInfo);
        } else {
            owner.bindDefault(context, intent, connection);
        }
    }
}
