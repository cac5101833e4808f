/*
 * A single onCreate fills the layout's title and content views from the starting intent. The
 * content is parsed as legacy-mode HTML, and the view gets a movement method so that taps reach
 * the links.
 */
package com.welsato.newfigtreebible.ui._5_simple_text;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;

/**
 * Shows the "Simple text title" extra and the "Simple text content" extra, an HTML text whose
 * links open on a tap.
 */
public final class SimpleTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        String content = getIntent().getStringExtra("Simple text content");
        ((TextView) findCachedView(AppResourceIds.ViewIds.simpleTitle)).setText(getIntent().getStringExtra("Simple text title"));
        TextView contentView = (TextView) findCachedView(AppResourceIds.ViewIds.simpleContent);
        // A missing content extra becomes an empty string, so Html.fromHtml never receives null.
        contentView.setText(Html.fromHtml(content != null ? content : "", Html.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod, the URL spans from the HTML would be drawn but taps would
        // not follow them.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
