package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric). It is set up once per process
 * and sends nothing anywhere: this build reports no crashes.
 */
public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    /** Sets Fabric up on the first call; later calls return that same instance. */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
