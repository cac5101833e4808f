package com.evernote.android.intent;

/** Stand-in for the Evernote Android intent library's entry point: builders for intents the Evernote app handles. */
public final class EvernoteIntent {
    private EvernoteIntent() {
    }

    public static CreateNewNoteIntentBuilder createNewNote() {
        return new CreateNewNoteIntentBuilder();
    }
}
