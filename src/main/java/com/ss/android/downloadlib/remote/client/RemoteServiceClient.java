/*
 * Process-wide client that binds to a remote service, found by an action and package read from the
 * download config, and forwards ad events to it over a binder interface. sendEvent sends at once
 * when a service proxy is held; otherwise it queues the event when the connected flag is set or a
 * bind call returns true. onServiceConnected drains that queue through flushPending before
 * notifying listeners. The connection callbacks, sendEvent and unbind work under lock, and unbind
 * drops the proxy, queue and listeners. The config values are decrypted on the first bind and kept
 * in static fields.
 */
package com.ss.android.downloadlib.remote.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.appdownloader.utils.CipherUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteServiceClient {

    private static volatile RemoteServiceClient instance;

    /**
     * Blank until the first bind fills them from the config; shared by every use of the client.
     */
    private static String hostPackage = "";
    private static String servicePackage = "";
    private static String serviceAction = "";
    private Context context;
    private boolean connectEnabled = true;
    /**
     * Holds the doCreate flag of the most recent bind; sendEvent passes it again when it has to
     * rebind.
     */
    private boolean bindRequested = false;
    private volatile boolean connected = false;
    /**
     * Set once bindService is called, so unbind releases the connection even before the service
     * arrives or after it went away.
     */
    private boolean bound = false;

    public static RemoteServiceClient getInstance() {
        if (instance == null) {
            synchronized (RemoteServiceClient.class) {
                if (instance == null) {
                    instance = new RemoteServiceClient();
                }
            }
        }
        return instance;
    }

    private final List<Pair<AdEvent, EventCallback>> pendingRequests = new ArrayList<>();
    public IRemoteService remoteService;
    public final List<ServiceStateListener> listeners = new ArrayList<>();
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                setConnected(false);
                remoteService = IRemoteService.Stub.asInterface(service);
                // Queued events are sent before listeners are told, and this relies on
                // remoteService being assigned just above.
                flushPending();
                for (ServiceStateListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                setConnected(false);
                remoteService = null;
                for (ServiceStateListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }
    };


    public boolean bind(Context context, boolean doCreate) {
        // Decryption runs only while the action is empty, so an empty result makes the next bind
        // try again.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = DownloadContext.getConfig();

            String keyString = config.optString("s");
            serviceAction = CipherUtils.decrypt(config.optString("q"), keyString);
            servicePackage = CipherUtils.decrypt(config.optString("u"), keyString);
            hostPackage = CipherUtils.decrypt(config.optString("w"), keyString);
        }
        this.bindRequested = doCreate;
        if (context != null) {
            // The application context is kept so the binding is not tied to the lifetime of the
            // caller's context.
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(hostPackage))
                hostPackage = this.context.getPackageName();

            // No new bind is made while a service is held or the connected flag is set. Without
            // exactly one matching service there is nothing to bind, and false is returned.
            if (remoteService == null && !isConnected()) {
                Intent targetIntent = createServiceIntent(context);
                if (targetIntent == null) return false;
                int flag = Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE;
                // Set before bindService, so unbind releases the connection even if binding fails
                // or the service never arrives.
                bound = true;
                return this.context.bindService(targetIntent, connection, flag);
            }

        }
        // True is also returned when context is null or a service is already held, which sendEvent
        // treats as permission to queue.
        return true;
    }

    public void unbind() {
        synchronized (lock) {
            if (bound) {
                // bound is only set after context has been assigned, so context is non-null here.
                context.unbindService(connection);
                bound = false;
            }
            remoteService = null;
            listeners.clear();
            pendingRequests.clear();
        }
    }

    public Intent createServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(serviceAction);
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentServices(intent, 0);
        // Zero matching services or more than one yields null, and no bind is made.
        if (infoList == null || infoList.size() != 1) {
            return null;
        }
        for (ResolveInfo resolveInfo : infoList) {
            String pn = resolveInfo.serviceInfo.packageName;
            String cn = resolveInfo.serviceInfo.name;
            // A resolved service counts only if it belongs to the configured service package.
            if (!servicePackage.equals(pn)) continue;
            ComponentName componentName = new ComponentName(pn, cn);
            Intent clientIntent = new Intent(intent);
            clientIntent.setComponent(componentName);
            return clientIntent;
        }
        return null;
    }

    private String defaultName = "";
    public final Object lock = new Object();


    public void sendEvent(AdEvent event, EventCallback cb) {
        synchronized (lock) {
            // Every outgoing event is stamped with the host package, overwriting any value it
            // carried.
            event.hostPackage = hostPackage;
            if (TextUtils.isEmpty(event.name)) {
                event.name = defaultName;
            }

            if (remoteService != null) {
                try {
                    remoteService.sendEvent(event, cb);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (isConnected() || bind(context, bindRequested)) {
                pendingRequests.add(Pair.create(event, cb));
            }
        }

    }

    public interface ServiceStateListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Expects remoteService to be set and the caller to hold lock, as onServiceConnected does. A
     * failed send is logged and the rest still go out; the queue is emptied either way.
     */
    public void flushPending() {

        for (Pair<AdEvent, EventCallback> request : pendingRequests) {
            try {
                remoteService.sendEvent(request.first, request.second);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        pendingRequests.clear();
    }

    private RemoteServiceClient() {
    }


    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


}
