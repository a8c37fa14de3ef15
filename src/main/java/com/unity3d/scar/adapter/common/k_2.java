/*
 * Base adapter that passes signal collection and ad loading to the SignalsCollector in a, and
 * shows ads kept in map b under their placement id. A subclass must assign a, and fill b, before
 * these calls. If g finds no ad it reports an error to listener d; otherwise it records the ad in
 * c and passes a Runnable that shows it to l_2.a.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;

import ads.AdMetadata;
import ads.LoadedAd;
import signals.SignalsCallback;
import signals.SignalsCollector;

public abstract class k_2 implements f_2 {
    protected SignalsCollector a;
    protected LoadedAd c;
    /**
     * ConcurrentHashMap rejects null keys, so g with a null placementId throws during the lookup
     * instead of reaching the error branch.
     */
    protected Map<String, LoadedAd> b = new ConcurrentHashMap<>();
    protected d_2 d;

    public k_2(d_2 listener) {
        this.d = listener;
    }

    @Override
    public void a(Context context, boolean gameId, SignalsCallback listener) {
        a.initialize(context, gameId, listener);
    }

    @Override
    public void b(Context context, List adData, SignalsCallback signalCallbacks) {
        a.loadAds(context, adData, signalCallbacks);
    }

    @Override
    public void c(Context context, String placementId, AdMetadata adData, SignalsCallback adUnitData) {
        a.loadAd(context, placementId, adData, adUnitData);
    }

    @Override
    public void g(final Activity activity, String id, String placementId) {
        // The lookup uses placementId only, while id is passed along just to build the error.
        final LoadedAd ad = b.get(placementId);

        if (ad == null) {
            // The message names the missing placement, and both ids go with it to the listener.
            d.handleError(b_2.f(placementId, id, "Could not find ad for placement '" + placementId + "'."));
        } else {
            // The Runnable shows the ad found here, so a later g call that replaces c before it
            // runs still leaves this placement's ad to be shown.
            c = ad;

            l_2.a(new Runnable() {
                @Override
                public void run() {
                    ad.show(activity);
                }
            });
        }
    }
}
