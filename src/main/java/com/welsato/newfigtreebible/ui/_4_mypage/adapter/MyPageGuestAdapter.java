/*
 * Fills the page list shown to a guest: a tools row with a title and sign-up, login and Kakao
 * buttons, then, only when there are items, two section headers and one row per store item.
 * getItemViewType maps positions to three types, onCreateViewHolder inflates a layout for each
 * type, and onBindViewHolder fills rows from the constructor's title, section title and callbacks
 * plus the items array, which setItems can swap. The count, the row types and the item offset all
 * depend on the current items array.
 */
package com.welsato.newfigtreebible.ui._4_mypage.adapter;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.LanguageViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.GuestToolViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.StoreItemViewHolder;

public final class MyPageGuestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Handed to the tools row on every bind, together with title, which heads that row.
     */
    private final Function0<Unit> registerAction;
    private final Function0<Unit> loginAction;
    private final Function0<Unit> kakaoAction;
    private final String title;
    /**
     * Label bound to both section header rows, at positions 1 and 2.
     */
    private final String sectionTitle;

    public MyPageGuestAdapter(Triple<Integer, String, String>[] items,
                              Function0<Unit> onRegister,
                              Function0<Unit> onLogin,
                              Function0<Unit> onKakao,
                              String title,
                              String sectionTitle) {
        this.items = items;
        registerAction = onRegister;
        loginAction = onLogin;
        kakaoAction = onKakao;
        this.title = title;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public int getItemCount() {
        // An empty array shows the tools row alone (count 1). Otherwise the list holds tools, two
        // headers and the items, so 2 items give 5 rows.
        return (items.length == 0 ? 1 : 3 + items.length);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0 :
                GuestToolViewHolder guestToolViewHolder = (GuestToolViewHolder) (holder instanceof GuestToolViewHolder ? holder : null);
                if (guestToolViewHolder != null) guestToolViewHolder.bind(title, registerAction, loginAction, kakaoAction);
                break;
            case 1:
                StoreItemViewHolder storeItemViewHolder = (StoreItemViewHolder) (holder instanceof StoreItemViewHolder ? holder : null);
                // Store rows start after the tools row and the two headers, so position 3 binds
                // items[0].
                if (storeItemViewHolder != null) storeItemViewHolder.bind(items[position - 3]);
                break;
            case 2:
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) (holder instanceof LanguageViewHolder ? holder : null);
                // Both header positions receive this same label.
                if (languageViewHolder != null) languageViewHolder.bindLabel(sectionTitle);
                break;
        }
    }

    /**
     * Only swaps the array. Going from empty to non-empty also changes the count from 1 to 3 +
     * length and adds the two header rows.
     */
    public final void setItems(Triple<Integer, String, String>[] newItems) {
        items = newItems;
    }

    /**
     * With items present, positions 1 and 2 are headers and positions 3 onward are store rows.
     * With an empty array only position 0 is counted, so getItemCount never lets the store branch
     * be reached for other positions.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: guest tools, 1: store item, 2: section header
        return position == 0
                ?
                0
                :
                items.length == 0 || position != 1 && position != 2 ?
                        1
                        :
                        2; // position 1 or 2 while there are items: section header
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 0:
                return new GuestToolViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.mypage_not_authed_tool_item, false));
            case 1:
                return new StoreItemViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.store_list_item, false));
            case 2:
                return new LanguageViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.table_section_list_item, false));
            // getItemViewType produces no type above 2; any unknown type gets a store item row.
            default:
                return new StoreItemViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.store_list_item, false));
        }

    }
    private Triple<Integer, String, String>[] items;
}
