package com.evernote.android.intent;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the Evernote Android intent library's CreateNewNoteIntentBuilder: builds a send
 * intent aimed at the Evernote app ("com.evernote") that carries the note's title, tags and plain
 * text, and whether Evernote should save it without opening its editor.
 */
public class CreateNewNoteIntentBuilder {
    private static final String EVERNOTE_PACKAGE = "com.evernote";
    private static final String EXTRA_TAG_NAME_LIST = "TAG_NAME_LIST";
    private static final String EXTRA_QUICK_SEND = "QUICK_SEND";

    /** How much of Evernote the user sees while the note is created. */
    public enum AppVisibility {
        /** Evernote saves the note in a small overlay, without opening the note editor. */
        QUICK_SEND
    }

    private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(EVERNOTE_PACKAGE);
    private final ArrayList<String> tags = new ArrayList<>();

    CreateNewNoteIntentBuilder() {
    }

    public CreateNewNoteIntentBuilder setTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public CreateNewNoteIntentBuilder addTags(String... tags) {
        this.tags.addAll(Arrays.asList(tags));
        return this;
    }

    public CreateNewNoteIntentBuilder setTextPlain(String text) {
        intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public CreateNewNoteIntentBuilder setAppVisibility(AppVisibility visibility) {
        intent.putExtra(EXTRA_QUICK_SEND, visibility == AppVisibility.QUICK_SEND);
        return this;
    }

    public Intent create() {
        return new Intent(intent).putStringArrayListExtra(EXTRA_TAG_NAME_LIST, new ArrayList<>(tags));
    }
}
