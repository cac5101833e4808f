// Stands in for android.support.v7.app.AppCompatActivity: the app's activities use only what it
// takes from FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
