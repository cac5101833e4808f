package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit: a part of the Fabric SDK that Fabric.with starts. */
public abstract class Kit {
}
