/*
 * Forwards Custom Tabs connect and disconnect events to a Callback listener that is held only
 * weakly. The owner must keep its own strong reference to that listener, or events stop once it is
 * collected.
 */
package com.xp1024;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    private WeakReference<Callback> mConnectionCallback;

    public ServiceConnection(Callback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName,
                                             CustomTabsClient customTabsClient) {
        // get() returns null once the listener has been collected, and the event is then ignored.
        Callback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Callback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }

    public interface Callback {
        void onServiceConnected(CustomTabsClient client);

        void onServiceDisconnected();
    }
}
