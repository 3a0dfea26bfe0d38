// Stand-in for the AdMob banner view (the ad service can't be had here). It shows an empty box, and
// every load fails with "no fill", so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import r2.b_2;
import r2.d_2;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    /** loadAd: reports onAdFailedToLoad with code 3 (no fill). */
    public void b(d_2 adRequest) {
        b_2 listener = adListener;
        if (listener != null) {
            handler.post(() -> listener.g(3));
        }
    }

    /** destroy. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
