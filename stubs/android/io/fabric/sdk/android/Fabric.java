// Stand-in for the Fabric SDK (io.fabric.sdk.android): starting it does nothing, nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Entry point of the SDK; here the kits are not started.
 */
public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
