/*
 * Declares what an ad adapter offers: collecting signals for one ad or for a list of ads, showing
 * a stored ad by placement, and loading ads. One load takes a banner layout with a width and
 * height, and each load reports to its own listener type.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

import ads.AdMetadata;
import ads.AdUnitData;
import signals.SignalsCallback;

public interface f_2 {

    public void a(Context context, boolean testMode, SignalsCallback signalCallbacks);

    public void b(Context context, List adMetadata, SignalsCallback signalCallbacks);

    public void c(Context context, String id, AdMetadata adData, SignalsCallback signalCallbacks);

    /**
     * In k_2 the ad is looked up by placementId, and when none is stored an error goes to the
     * listener.
     */
    public void g(Activity activity, String id, String placementId);

    public void d(Context context, AdUnitData adUnitData, i_2 adLoadListener);

    public void e(Context context, RelativeLayout bannerAdView, AdUnitData adUnitData, int width, int height, g_2 adLoadListener);

    public void f(Context context, AdUnitData adUnitData, h_2 adLoadListener);
}
