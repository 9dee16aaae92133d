package com.torbedor.iReader.module.idriver;

import android.os.Bundle;

/**
 * The interface that a module (IModule) gives its users; the ad, net, main and account binders
 * extend it. transact carries the commands that have no method of their own: the bundle names the
 * command, the answer comes back as a bundle or through the callback.
 */
public interface IBinder {
    Bundle transact(Bundle bundle, Callback callback);

    /**
     * Like transact, for commands whose argument or answer is an object: id names the command.
     * Binders without such commands answer null.
     */
    default Object transactObject(int id, Object arg, Callback callback) {
        return null;
    }
}
