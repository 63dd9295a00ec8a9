// Stand-in for AdMob, which no registry serves: initialising does nothing, and no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
