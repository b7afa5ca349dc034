package com.welmetia.voicecall;

import static org.robolectric.Shadows.shadowOf;

/**
 * CallRecorderApp on the test host. Robolectric's device has no Google Play services, yet it
 * accepts a bind to their advertising-id service that never connects, and the Facebook SDK waits
 * on that in pool threads for good; here the bind fails at once, as on such a device.
 */
public class TestCallRecorderApp extends CallRecorderApp {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
