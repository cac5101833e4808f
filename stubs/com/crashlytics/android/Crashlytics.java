package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics' Fabric kit: it reports nothing. */
public class Crashlytics extends Kit {
}
