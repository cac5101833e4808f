/*
 * Builds the four-row menu of the study screen and sends each row's tap to a callback the caller
 * supplies. getItemViewType picks a view type for each position, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills it with the icon, label and callback for the
 * position. The logged-in flag is the only mutable state. It decides whether the last row is a
 * normal menu entry or a guest prompt that carries the register, login and kakao callbacks.
 */
package com.welsato.newfigtreebible.ui._2_study.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.ui._2_study.viewholder.StudyMenuViewHolder;
import com.welsato.newfigtreebible.ui._4_mypage.holder.GuestToolViewHolder;

public final class StudyMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each listener is a no-argument callback. The first four belong to rows 0 to 3, and the last
     * three are used only by the guest prompt row.
     */
    private final kotlin.jvm.functions.Function0<Unit> noteListener;
    private final kotlin.jvm.functions.Function0<Unit> highlightListener;
    private final kotlin.jvm.functions.Function0<Unit> travelListener;
    private final kotlin.jvm.functions.Function0<Unit> readingTableListener;
    private final kotlin.jvm.functions.Function0<Unit> registerListener;
    private final kotlin.jvm.functions.Function0<Unit> loginListener;
    private final kotlin.jvm.functions.Function0<Unit> kakaoListener;
    /**
     * Read on every getItemViewType call, so a change affects only rows that are bound after it.
     */
    private boolean isLoggedIn;

    public StudyMenuAdapter(boolean isLoggedIn, kotlin.jvm.functions.Function0<Unit> onNote, kotlin.jvm.functions.Function0<Unit> onHighlight, kotlin.jvm.functions.Function0<Unit> onTravel,
                            kotlin.jvm.functions.Function0<Unit> onReadingTable, kotlin.jvm.functions.Function0<Unit> onRegister, kotlin.jvm.functions.Function0<Unit> onLogin, kotlin.jvm.functions.Function0<Unit> onKakao) {
        // Null callbacks are rejected here, so the bind code can pass them on without checking
        // them again.
        Intrinsics.checkParameterIsNotNull(onNote, "onNote");
        Intrinsics.checkParameterIsNotNull(onHighlight, "onHighlight");
        Intrinsics.checkParameterIsNotNull(onTravel, "onTravel");
        Intrinsics.checkParameterIsNotNull(onReadingTable, "onReadingTable");
        Intrinsics.checkParameterIsNotNull(onRegister, "onRegister");
        Intrinsics.checkParameterIsNotNull(onLogin, "onLogin");
        Intrinsics.checkParameterIsNotNull(onKakao, "onKakao");

        this.isLoggedIn = isLoggedIn;
        this.noteListener = onNote;
        this.highlightListener = onHighlight;
        this.travelListener = onTravel;
        this.readingTableListener = onReadingTable;
        this.registerListener = onRegister;
        this.loginListener = onLogin;
        this.kakaoListener = onKakao;
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows: note, highlight, map travel and reading table. With this count,
        // positions above 3 never reach the adapter, so the default branches below do not run.
        return 4;
    }

    /**
     * Only stores the flag and makes no notify call. Row 3 changes layout only once the adapter is
     * notified or the list rebinds.
     */
    public final void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    // 1: menu item, 2: login prompt shown in place of the reading table for guests
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return 1;
            case 1: return 1;
            case 2: return 1;
            // Example: with isLoggedIn false, position 3 gets type 2, so that row shows the guest
            // prompt in place of the reading table entry.
            case 3: if (isLoggedIn) return 1;
                    else return 2;
            default: return 2;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // These stay null for a position outside 0 to 3, which makes the type-1 branch return
        // without binding.
        Integer iconRes = null;
        String text = null;
        kotlin.jvm.functions.Function0 listener = null;
        // The type is read from the holder rather than from getItemViewType, so it matches the
        // layout that was actually inflated for this holder.
        int type = holder.getItemViewType();
        switch (position) {
            case 0: iconRes = R.drawable.ic_study_note;
                text = "노트"; listener = this.noteListener; break;
            case 1: iconRes = R.drawable.ic_study_highlight;
                text = "밑줄"; listener = highlightListener; break;
            case 2: iconRes = R.drawable.ic_study_map;
                text = "지도여행";
                listener = this.travelListener; break;
            case 3: iconRes = R.drawable.ic_study_reading_table;
                text = "성경읽기표";
                listener = this.readingTableListener; break;
        }

        switch (type) {
            case 1: {
                // A holder of another class becomes null here, and the row is then left as it was.
                StudyMenuViewHolder r = holder instanceof StudyMenuViewHolder ? (StudyMenuViewHolder) holder : null;
                if (iconRes == null || text == null || listener == null || r == null) return;
                r.bind(iconRes, text, listener);
                break;
            }
            case 2: {
                // The guest row ignores the icon, label and callback picked above for position 3.
                // It gets a fixed prompt text and the three sign-in callbacks instead.
                GuestToolViewHolder r = holder instanceof GuestToolViewHolder ? (GuestToolViewHolder) holder : null;
                final String userTool = "로그인하시면, 노트와 밑줄이 동기화되며,\n성경읽기표를 이용하실 수 있습니다.";
                if (r == null) return;
                r.bind(userTool, this.registerListener, this.loginListener, this.kakaoListener);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Type 1 gets the menu layout; every other type, including 2, gets the guest tool layout,
        // which matches the fallback in getItemViewType.
        if (viewType == 1) {
            View v = ViewGroupKt.inflateView(parent, R.layout.study_menu_list_item, false, 2, null);
            return new StudyMenuViewHolder(v);
        } else {
            View v = ViewGroupKt.inflateView(parent, R.layout.mypage_not_authed_tool_item, false, 2, null);
            return new GuestToolViewHolder(v);
        }
    }
}
