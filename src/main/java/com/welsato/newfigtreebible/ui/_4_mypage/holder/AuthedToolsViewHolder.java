package com.welsato.newfigtreebible.ui._4_mypage.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

public final class AuthedToolsViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public AuthedToolsViewHolder(View v) {
        super(v);

        this.itemView = v;
    }

    /**
     * Runs on every bind and sets fresh listeners that replace any from an earlier bind, so a
     * recycled row fires only the callbacks it was last given.
     */
    public final void bind(Function0<Unit> onCopyright,
                           Function0<Unit> onQuestion,
                           Function0<Unit> onLogout) {
        Button buttonCopyright = itemView.findViewById(ViewIds.buttonSync);
        buttonCopyright.setOnClickListener(new CopyrightClickListener(onCopyright));

        Button buttonQuestion = itemView.findViewById(ViewIds.buttonQuestion);
        buttonQuestion.setOnClickListener(new QuestionClickListener(onQuestion));

        Button buttonLogout = itemView.findViewById(ViewIds.buttonLogout);
        buttonLogout.setOnClickListener(new LogoutClickListener(onLogout));
    }
}
