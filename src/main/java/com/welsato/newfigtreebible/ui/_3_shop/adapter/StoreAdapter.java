/*
 * Feeds a RecyclerView with the shop's rows. It builds product rows from items, shows a single
 * error row when networkError is set, and appends a login row unless loginItemHidden is set.
 * getItemCount and getItemViewType work out the row layout from those three fields.
 * onCreateViewHolder inflates one layout per view type, and onBindViewHolder hands each holder its
 * data and the callbacks given to the constructor. The setters only replace state, so callers must
 * call refresh afterwards for the list to redraw with the new counts and types.
 */
package com.welsato.newfigtreebible.ui._3_shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.LanguageViewHolder;
import com.welsato.newfigtreebible.ui._3_shop.holder.StoreItemViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.GuestToolViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct from each other.
     */
    static final int LOGIN_ITEM = 3;
    private static final int ERROR = 2;
    static final int STORE_ITEM = 1;

    /**
     * StoreItemViewHolder reads each triple as a thumbnail resource id, a "name$$description" text
     * and a price label; the first value is also the product key matched against purchased.
     */
    private Triple<Integer, String, String>[] items;
    /**
     * Only the first value of each pair is used here, as the key of a product already bought.
     */
    private Pair<Integer, String>[] purchased;
    private boolean networkError;

    private Function1<? super Integer, Unit> onPurchase;
    private Function0<Unit> onRegister;
    private Function0<Unit> onLogin;
    private Function0<Unit> onKakao;
    private Function1<? super BibleProduct, Unit> onPreview;
    /**
     * When true, no login row is appended after the product rows.
     */
    private boolean loginItemHidden;

    public StoreAdapter(Triple<Integer, String, String>[] items,
                        Pair<Integer, String>[] purchased,
                        boolean networkError,
                        Function1<? super Integer, Unit> onPurchase,
                        Function0<Unit> onRegister,
                        Function0<Unit> onLogin,
                        Function0<Unit> onKakao,
                        Function1<? super BibleProduct, Unit> onPreview,
                        boolean loginItemHidden) {
        super();
        // These checks throw at once if a required argument is null; networkError and
        // loginItemHidden are primitives and need none.
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(purchased, "purchased");
        Intrinsics.checkParameterIsNotNull(onPurchase, "onPurchase");
        Intrinsics.checkParameterIsNotNull(onRegister, "onRegister");
        Intrinsics.checkParameterIsNotNull(onLogin, "onLogin");
        Intrinsics.checkParameterIsNotNull(onKakao, "onKakao");
        Intrinsics.checkParameterIsNotNull(onPreview, "onPreview");
        this.items = items;
        this.purchased = purchased;
        this.networkError = networkError;
        this.onPurchase = onPurchase;
        this.onRegister = onRegister;
        this.onLogin = onLogin;
        this.onKakao = onKakao;
        this.onPreview = onPreview;
        this.loginItemHidden = loginItemHidden;
    }

    // A single error row when the store is unreachable; otherwise the items plus an optional login row.
    @Override
    public int getItemCount() {
        return networkError ? 1 : (loginItemHidden ? items.length : (1 + items.length));
    }

    /**
     * Dispatches on the holder's view type; each branch casts with instanceof and skips binding if
     * the holder is of another class. A product row indexes items by position directly, which
     * holds because product rows occupy positions 0 to items.length - 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        switch (holder.getItemViewType()) {
            case STORE_ITEM:
                Triple<Integer, String, String> item = items[position];
                StoreItemViewHolder storeHolder = !(holder instanceof StoreItemViewHolder) ? null : (StoreItemViewHolder) holder;
                // The purchased ids are rebuilt on every bind, so each visible row costs work in
                // proportion to purchased.length; for example, purchased ids [4, 9] and an item
                // whose first value is 9 give isPurchased true.
                List<Integer> purchasedIds = new ArrayList<>(purchased.length);
                for (Pair<Integer, String> pair : purchased) {
                    purchasedIds.add(pair.getFirst());
                }
                boolean isPurchased = purchasedIds.contains(item.getFirst());
                if (storeHolder != null) {
                    storeHolder.bind(item, isPurchased, onPurchase, onPreview);
                }
                break;
            case ERROR:
                LanguageViewHolder labelHolder = !(holder instanceof LanguageViewHolder) ? null : (LanguageViewHolder) holder;
                if (labelHolder != null) {
                    // The error row reuses the label holder to show a fixed message text.
                    labelHolder.bindLabel("앱스토어 접속이 원활하지 않습니다.\n 인터넷 연결을 확인해주세요.");
                }
                break;
            case LOGIN_ITEM:
                GuestToolViewHolder guestHolder = !(holder instanceof GuestToolViewHolder) ? null : (GuestToolViewHolder) holder;
                if (guestHolder != null) {
                    // The login row receives the three sign-in callbacks unchanged, so taps there
                    // go straight to whoever built this adapter.
                    guestHolder.bind("새로운 역본을 구입하시려면\n로그인이 필요합니다.", onRegister, onLogin, onKakao);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The setters do not notify the RecyclerView; call refresh so that getItemCount and
     * getItemViewType are read again.
     */
    public final void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    public final void setPurchased(Pair<Integer, String>[] purchased) {
        Intrinsics.checkParameterIsNotNull(purchased, "<set-?>");
        this.purchased = purchased;
    }

    public final void setItems(Triple<Integer, String, String>[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    /**
     * Position items.length is the login row when that row is shown; every other row is an error
     * row while networkError is set and a product row otherwise. Example: three items with the
     * login row shown give product rows 0 to 2 and the login row at 3.
     */
    @Override
    public int getItemViewType(int position) {
        return (!loginItemHidden && position == items.length) ? LOGIN_ITEM : networkError ? ERROR : STORE_ITEM;
    }

    /**
     * Inflates without attaching to parent, as RecyclerView expects; an unknown type falls back to
     * the product row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        switch (viewType) {
            case STORE_ITEM:
                View view = ViewGroupKt.inflateView(parent, R.layout.store_list_item_large, false);
                return new StoreItemViewHolder(view);
            case ERROR:
                View errorView = ViewGroupKt.inflateView(parent, R.layout.table_section_list_item, false);
                return new LanguageViewHolder(errorView);
            case LOGIN_ITEM:
                View loginView = ViewGroupKt.inflateView(parent, R.layout.mypage_not_authed_tool_item, false);
                return new GuestToolViewHolder(loginView);
            default:
                View defaultView = ViewGroupKt.inflateView(parent, R.layout.store_list_item_large, false);
                return new StoreItemViewHolder(defaultView);
        }
    }

    /**
     * Stores its argument as loginItemHidden, so passing true removes the login row on the next
     * refresh.
     */
    public final void setSignedIn(boolean loginItemHidden) {
        this.loginItemHidden = loginItemHidden;
    }

    /**
     * Redraws every row, since the setters give no finer change information.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the array reference held by the adapter, the one last passed to the constructor or
     * setItems.
     */
    public final Triple<Integer, String, String>[] getItems() {
        return items;
    }
}
