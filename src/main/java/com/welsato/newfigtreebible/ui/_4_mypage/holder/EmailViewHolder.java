/*
 * Holds the row that shows the signed-in user's email; the adapter passes in its current email
 * string on each bind.
 */
package com.welsato.newfigtreebible.ui._4_mypage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;

public final class EmailViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    public EmailViewHolder(View v) {
        super(v);

        this.itemView = v;
    }

    /**
     * Looks up the text view on every bind and replaces its text with the given value.
     */
    public final void bindEmail(String email) {
        TextView emailText = itemView.findViewById(ViewIds.emailText);
        emailText.setText(email);
    }
}
