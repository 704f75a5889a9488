// Stand-in for the Fabric SDK (io.fabric.sdk.android): a kit that Fabric.with takes. Does nothing.
package io.fabric.sdk.android;

/**
 * Base of the kits handed to {@link Fabric#with}.
 */
public abstract class Kit {
}
