package com.welsato.newfigtreebible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part for billing: Google Play's billing service, as the billing library binds it, is
 * the stand-in InAppBillingService. Call register() before an activity creates a BillingProcessor.
 */
public final class BillingHost {
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_PACKAGE = "com.android.vending";

    private BillingHost() {
    }

    /** Registers a new billing service, with nothing owned, and returns it (a test may mark products owned on it). */
    public static InAppBillingService register() {
        Application application = RuntimeEnvironment.getApplication();
        InAppBillingService service = new InAppBillingService();
        ComponentName component = new ComponentName(PLAY_PACKAGE, InAppBillingService.class.getName());
        // The bind intent must name the Play package as well as the action, or Robolectric will
        // not match it to this service.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND_ACTION).setPackage(PLAY_PACKAGE), component, service);
        // The package manager must also know the component and a filter for the bind action, so
        // that a query for that action resolves to it.
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        packageManager.addIntentFilterForService(component, new IntentFilter(BIND_ACTION));
        return service;
    }
}
