package com.welsato.newfigtreebible.ui._1_bible_set_versions.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.VersionNames;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class VersionThumbViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts null and is set from outside through setOnVersionClick; it can be replaced after
     * bind.
     */
    private Function1<? super BibleVersion, kotlin.Unit> onVersionClick;
    private View view;

    public VersionThumbViewHolder(@NotNull View v) {
        super(v);
        view = v;
    }

    @SuppressWarnings("unchecked")
    public final Function1<BibleVersion, Unit> getOnVersionClick() {
        return (Function1<BibleVersion, Unit>) onVersionClick;
    }

    public final void setOnVersionClick(Function1<? super BibleVersion, Unit> onVersionClick) {
        this.onVersionClick = onVersionClick;
    }

    public final void bind(@NotNull final BibleVersion version) {
        TextView versionName = view.findViewById(ViewIds.versionName);
        String versionNameString = VersionNames.Companion.koreanVersionName(version);
        versionName.setText(versionNameString);

        TextView copyrightText = view.findViewById(ViewIds.copyright);
        String copyrightHolders = VersionNames.Companion.copyright(version);
        copyrightText.setText(copyrightHolders);

        ImageView versionThumb = view.findViewById(ViewIds.versionThumb);
        // coverImage returns a drawable resource id, which is why setImageResource is used.
        int coverImage = VersionNames.Companion.coverImage(version);
        versionThumb.setImageResource(coverImage);

        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener is read when the tap happens, not at bind time, so one set after
                // bind still works, and a null listener makes the tap do nothing.
                Function1<BibleVersion, Unit> listener = getOnVersionClick();
                if (listener != null) {
                    // The version is captured at bind time, so a recycled card reports the version
                    // from its latest bind.
                    listener.invoke(version);
                }
            }
        });
    }
}
