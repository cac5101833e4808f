// Stands in for android.support.v4.content.res.ResourcesCompat: loads a font resource (res/font).
package android.support.v4.content.res;

import android.content.Context;
import android.graphics.Typeface;

public final class ResourcesCompat {
    public static Typeface getFont(Context context, int id) {
        // Needs API 26 here; the library loads fonts on older levels too.
        return context.getResources().getFont(id);
    }
}
