/*
 * Wires the guest tools row: each bind sets the title text and attaches listeners that run the
 * sign-up, login and Kakao callbacks handed down by the guest adapter.
 */
package com.welsato.newfigtreebible.ui._4_mypage.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

public final class GuestToolViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public GuestToolViewHolder(View v) {
        super(v);

        this.itemView = v;
    }

    /**
     * Looks the views up again on every bind and replaces earlier listeners, so a recycled row
     * shows the latest title and calls only the latest callbacks.
     */
    public final void bind(String title,
                           Function0<Unit> onRegister,
                           Function0<Unit> onLogin,
                           Function0<Unit> onKakao) {
        TextView titleText = itemView.findViewById(ViewIds.titleText);
        titleText.setText(title);

        Button buttonSignUp = itemView.findViewById(ViewIds.buttonSignUp);
        buttonSignUp.setOnClickListener(new SignUpClickListener(onRegister));

        Button buttonLogin = itemView.findViewById(ViewIds.buttonLogin);
        buttonLogin.setOnClickListener(new LoginClickListener(onLogin));

        Button buttonKakao = itemView.findViewById(ViewIds.buttonKakao);
        buttonKakao.setOnClickListener(new KakaoClickListener(onKakao));
    }
}
