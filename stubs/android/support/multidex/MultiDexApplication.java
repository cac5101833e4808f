// Stands in for android.support.multidex.MultiDexApplication: an Application whose only extra,
// MultiDex.install, has nothing to do from API 21 (see MultiDex).
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
