/*
 * Switches the device between host and joiner. startRegistration stops discovery, starts the
 * ServerAcceptThread held in GameSession and registers the service; stopRegistration unregisters
 * it and starts discovery. Discovery drops services without the name prefix, resolves the rest,
 * and keeps services unique by service name, broadcasting the list after each change. Each
 * listener field is non-null only while its operation is active, which stops a second registration
 * or discovery from starting. A failed start clears the field so a later call can retry.
 */
package nsd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import network.ServerAcceptThread;
import session.GameSession;
import utility.GamePreferences;

/**
 * Advertises a hosted game on the local network and finds the games of other hosts, through
 * Android's network service discovery (its log tag is "NSDHelper"). Each game is a service named
 * "DoTeenPanchPlus_0_" plus the host's user name, which the lobby shows. The games found go to the
 * lobby as a local broadcast whose extra "data" is an ArrayList of NsdServiceInfo.
 */
public class NsdHelper {

    private static final String TAG = "NSDHelper";
    private static final String SERVICE_TYPE = "_doteenpanchplus._tcp.";
    private static final String SERVICE_NAME = "DoTeenPanchPlus_0_";
    private static final String ACTION_DEVICES = "doteenpanchplus_lib_welneto_on_filtered_device_available";

    /**
     * The port the host listens on and advertises.
     */
    public static int servicePort = 53017;
    /**
     * The port of the game the player chose, as discovery resolved it; the client connects there.
     */
    public static int port = servicePort;

    private Activity activity;
    private NsdManager nsdManager;
    private NsdManager.RegistrationListener registrationListener;
    private NsdManager.DiscoveryListener discoveryListener;
    private ArrayList<NsdServiceInfo> services = new ArrayList<>();

    public NsdHelper(Activity activity) {
        this.activity = activity;
        // The activity also serves as the context for the server thread and for the broadcasts.
        nsdManager = (NsdManager) activity.getSystemService(Context.NSD_SERVICE);
    }

    /**
     * Makes this device the host: it stops looking for games, starts accepting clients on
     * servicePort and advertises its game.
     */
    public void startRegistration() {
        // Stops looking for games before hosting; the games already found stay in the list,
        // because stopDiscovery does not clear it.
        stopDiscovery();
        GameSession.getInstance().isServer = true;
        // A new accept thread is started on every call, even when the service is already
        // registered, because the early return below skips only the registration.
        GameSession.serverThread = new ServerAcceptThread(activity);
        GameSession.serverThread.start();

        // A listener that is still set means the service is registered or its registration is
        // pending.
        if (registrationListener != null) return;
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        // The lobby matches on the prefix, so the user-name part of the service name is free text.
        serviceInfo.setServiceName(SERVICE_NAME + GamePreferences.getUserName());
        serviceInfo.setServiceType(SERVICE_TYPE);
        serviceInfo.setPort(servicePort);
        registrationListener = new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo info) {
                Log.d(TAG, "onServiceRegistered: " + info.getServiceName());
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
                Log.e(TAG, "onRegistrationFailed: " + errorCode);
                // Cleared so that the next startRegistration tries to register again.
                registrationListener = null;
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo info) {
                Log.d(TAG, "onServiceUnregistered: " + info.getServiceName());
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
                Log.e(TAG, "onUnregistrationFailed: " + errorCode);
            }
        };
        nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
    }

    /**
     * Makes this device a joining player: its game is no longer advertised, and the games of other
     * hosts are looked for.
     */
    public void stopRegistration() {
        if (registrationListener != null) {
            nsdManager.unregisterService(registrationListener);
            // Cleared at once, without waiting for onServiceUnregistered, so a following
            // startRegistration registers anew.
            registrationListener = null;
        }
        startDiscovery();
    }

    public synchronized void stopDiscovery() {
        if (discoveryListener != null) {
            nsdManager.stopServiceDiscovery(discoveryListener);
            // Cleared right after the stop request, before onDiscoveryStopped arrives.
            discoveryListener = null;
        }
    }

    /**
     * Stops looking and forgets the games found.
     */
    public synchronized void closeDiscovery() {
        stopDiscovery();
        // Nothing is broadcast here, so the lobby keeps its last list until the next
        // startDiscovery.
        services.clear();
    }

    private synchronized void startDiscovery() {
        // The list is emptied and the empty list broadcast even when discovery is already running
        // and the method returns below, so the lobby shows no games until services are resolved
        // again.
        services.clear();
        postServices();

        if (discoveryListener != null) return;
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String serviceType) {
                Log.d(TAG, "onDiscoveryStarted: " + serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                // Only this game's services are resolved; the host address comes with the
                // resolved service.
                if (!service.getServiceName().startsWith(SERVICE_NAME)) return;
                nsdManager.resolveService(service, new NsdManager.ResolveListener() {
                    @Override
                    public void onServiceResolved(NsdServiceInfo resolved) {
                        addService(resolved);
                    }

                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                        Log.e(TAG, "onResolveFailed: " + info.getServiceName() + " " + errorCode);
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                // Removal is by service name, the same key that keeps entries unique, and the
                // shorter list is then broadcast.
                removeService(service.getServiceName());
                postServices();
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.d(TAG, "onDiscoveryStopped: " + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "onStartDiscoveryFailed: " + errorCode);
                // Cleared so that the next stopRegistration can start discovery again.
                discoveryListener = null;
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "onStopDiscoveryFailed: " + errorCode);
            }
        };
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    private synchronized void addService(NsdServiceInfo service) {
        // A resolved service replaces any earlier entry with the same name, so a host found twice
        // is listed once.
        removeService(service.getServiceName());
        services.add(service);
        postServices();
    }

    private synchronized void removeService(String serviceName) {
        // Walks backwards so that removing an entry does not skip the one after it.
        for (int i = services.size() - 1; i >= 0; i--) {
            if (services.get(i).getServiceName().equals(serviceName)) {
                services.remove(i);
            }
        }
    }

    private synchronized void postServices() {
        Intent intent = new Intent(ACTION_DEVICES);
        // A copy goes into the Intent, so later changes to services do not reach a receiver that
        // holds an earlier list.
        intent.putExtra("data", new ArrayList<>(services));
        // LocalBroadcastManager delivers only within this app, and only to receivers registered
        // for ACTION_DEVICES.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
