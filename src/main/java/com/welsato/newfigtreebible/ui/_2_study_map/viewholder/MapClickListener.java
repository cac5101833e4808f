/*
 * Click handler for a map row that passes its stored MapItem to the given callback, so the
 * callback learns which item was tapped. The clicked View itself is ignored.
 */
package com.welsato.newfigtreebible.ui._2_study_map.viewholder;

import android.view.View;

import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;

final class MapClickListener implements View.OnClickListener {
    final kotlin.jvm.functions.Function1 onClick;

    final MapListActivity.MapItem item;

    MapClickListener(kotlin.jvm.functions.Function1 onClick, MapListActivity.MapItem mapItem) {
        this.onClick = onClick;
        item = mapItem;
    }

    @Override
    public final void onClick(View view) {
        onClick.invoke(item);
    }
}
