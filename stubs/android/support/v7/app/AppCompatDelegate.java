// Stands in for android.support.v7.app.AppCompatDelegate. Vector drawables in resources load
// natively from API 21, so the switch below has nothing left to turn on at this platform level.
package android.support.v7.app;

public abstract class AppCompatDelegate {
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
