/*
 * Fills the signed-in user's page list with a fixed frame around a variable run of store items: a
 * first section header, the email row, a second section header, one row per item, and a final
 * tools row. getItemViewType maps each position to one of four types, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills that layout from the items array, the email
 * string and the three callbacks given to the constructor. The items array and the email are
 * mutable state read on every count, type and bind query; setItems and setEmail only swap them in.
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
import com.welsato.newfigtreebible.ui._4_mypage.holder.AuthedToolsViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.EmailViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.StoreItemViewHolder;

public final class MyPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to the tools row on each bind, so that row's buttons run these three
     * callbacks.
     */
    private final Function0<Unit> copyRightAction;
    private final Function0<Unit> questionAction;
    private final Function0<Unit> logoutAction;

    public MyPageAdapter(Triple<Integer, String, String>[] items, Function0<Unit> onCopyRight, Function0<Unit> onQuestion, Function0<Unit> onLogout) {
        this.items = items;
        copyRightAction = onCopyRight;
        questionAction = onQuestion;
        logoutAction = onLogout;
        // Starts empty, so the email row shows no text until setEmail supplies a value.
        email = "";
    }

    @Override
    public int getItemCount() {
        // Both branches give 4 + items.length: four fixed rows (two headers, email, tools) plus
        // one per item. An empty array still yields 4 rows, and 2 items give 6.
        return (items.length == 0 ? 4 :
                4 + items.length);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0 :
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) (holder instanceof LanguageViewHolder ? holder : null);
                // Type 0 appears only at positions 0 and 2, so position 0 gets the first label and
                // position 2 gets the second, which heads the item rows.
                if (languageViewHolder != null) languageViewHolder.bindLabel(position == 0 ?
                        "픽트리 아이디" :
                        "구입 목록");
                break;
            case 1 :
                EmailViewHolder emailViewHolder = (EmailViewHolder) (holder instanceof EmailViewHolder ? holder : null);
                if (emailViewHolder != null) emailViewHolder.bindEmail(email);
                break;
            case 2 :
                AuthedToolsViewHolder authedToolsViewHolder = (AuthedToolsViewHolder) (holder instanceof AuthedToolsViewHolder ? holder : null);
                if (authedToolsViewHolder != null) authedToolsViewHolder.bind(copyRightAction, questionAction, logoutAction);
                break;
            case 3 :
                StoreItemViewHolder storeItemViewHolder = (StoreItemViewHolder) (holder instanceof StoreItemViewHolder ? holder : null);
                // Store rows start at position 3, after a header, the email and a header, so
                // position 3 binds items[0]. With 2 items, positions 3 and 4 bind items[0] and
                // items[1].
                if (storeItemViewHolder != null) storeItemViewHolder.bind(items[position - 3]);
                break;
        }
    }

    private String email;

    /**
     * Only replaces the field; the email row picks up the new value when it is next bound.
     */
    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * Only replaces the array; the count and row types derived from it change when the list next
     * asks for them.
     */
    public final void setItems(Triple<Integer, String, String>[] newItems) {
        items = newItems;
    }

    /**
     * The tools row sits at items.length + 3. With 2 items that is position 5, while positions 3
     * and 4 fall through to store items. With an empty array position 3 is the tools row and no
     * store row exists.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: section header, 1: email, 2: account tools (last row), 3: store item
        return (position == 0 || position == 2 ? 0 : position == 1 ?
                1 :
                position == items.length + 3 ?
                        2 :
                        3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 0:
                return new LanguageViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.table_section_list_item, false));
            case 1:
                return new EmailViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.mypage_authed_email_item, false));
            case 2:
                return new AuthedToolsViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.mypage_authed_tool_item, false));
            // Type 3, the store item, is handled by this default branch.
            default:
                return new StoreItemViewHolder(ViewGroupKt.inflateView(viewGroup, R.layout.store_list_item, false));
        }

    }

    private Triple<Integer, String, String>[] items;
}
