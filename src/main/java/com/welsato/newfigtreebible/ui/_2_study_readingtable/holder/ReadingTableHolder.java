/*
 * Binds one plan summary to a list row: the title, short description, period label and progress
 * label, plus a click listener that hands the summary back to the caller. The layout branches on
 * isSubscribing. Subscribed plans show their start date as month/day with a fixed suffix, a fixed
 * circle icon in the thumbnail and a visible progress text. Other plans show their length in days
 * and hide the progress text, leaving the thumbnail to the adapter's image load.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable.holder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.plan.PlanSummary;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ReadingTableHolder extends RecyclerView.ViewHolder {

    private ImageView thumb;
    private View view;

    public final ImageView getThumb() {
        return this.thumb;
    }

    public final void bind(PlanSummary table, Function1<? super PlanSummary, Unit> onSelect) {
        Intrinsics.checkParameterIsNotNull(table, "table");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");
        // A new formatter is made for each bind and uses the device's default locale and time
        // zone, so the day shown depends on the device.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        TextView label = this.view.findViewById(AppResourceIds.ViewIds.readingTableTitle);
        Intrinsics.checkExpressionValueIsNotNull(label, "view.readingTableTitle");
        label.setText(table.getTitle());
        label = this.view.findViewById(AppResourceIds.ViewIds.readingTableShortDesc);
        Intrinsics.checkExpressionValueIsNotNull(label, "view.readingTableShortDesc");
        label.setText(table.getDescription());
        TextView periodView = this.view.findViewById(AppResourceIds.ViewIds.readingTablePeriod);
        Intrinsics.checkExpressionValueIsNotNull(periodView, "view.readingTablePeriod");
        // Subscribed tables show their start date, others their length in days.
        String periodText;
        if(table.isSubscribing()) {
            // A null startedAt falls back to 0 ms, so the epoch instant is formatted; otherwise
            // the stored millisecond value is wrapped in a Date.
            StringBuilder builder = (new StringBuilder()).append(formatter.format(new Date(table.getStartedAt() != null?table.getStartedAt().longValue():0L)));
            periodText = "\uc5d0 \uc2dc\uc791";
            periodText = builder.append(periodText).toString();
        } else {
            // For example, a period of 30 gives "30", then a space and the fixed suffix.
            periodText = table.getPeriod() + " \uc77c";
        }

        periodView.setText(periodText);
        if(table.isSubscribing()) {
            // For subscribed rows the adapter skips its Glide load, so this icon stays in the
            // thumbnail.
            thumb.setImageResource(R.drawable.ic_circle_empty);
            label = this.view.findViewById(AppResourceIds.ViewIds.progressText);
            Intrinsics.checkExpressionValueIsNotNull(label, "view.progressText");
            label.setVisibility(View.VISIBLE);
            label = this.view.findViewById(AppResourceIds.ViewIds.progressText);
            Intrinsics.checkExpressionValueIsNotNull(label, "view.progressText");
            label.setText("\uad6c\ub3c5 \uc911");
        } else {
            label = this.view.findViewById(AppResourceIds.ViewIds.progressText);
            Intrinsics.checkExpressionValueIsNotNull(label, "view.progressText");
            // Both branches set the visibility, so a recycled row never keeps the progress label
            // state of the plan it showed before.
            label.setVisibility(View.GONE);
        }

        // A new listener is made on every bind and captures this table, so a recycled row reports
        // the summary it shows now.
        this.view.setOnClickListener(new TableClickListener(onSelect, table));
    }

    public ReadingTableHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");

        this.view = v;
        // Looked up once here; the adapter loads images into this view through getThumb.
        this.thumb = v.findViewById(AppResourceIds.ViewIds.readingTableThumb);
    }
}
