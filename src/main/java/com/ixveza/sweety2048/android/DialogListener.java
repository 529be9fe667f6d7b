/*
 * Five empty callbacks. A subclass overrides the ones for the buttons it handles, and the base
 * class itself reacts to nothing.
 */
package com.ixveza.sweety2048.android;

/**
 * The dialogs' callbacks. Each does nothing, so a caller overrides only those of its dialog.
 */
public class DialogListener {

    public void onShare() {
    }

    public void onNewGame() {
    }

    public void onYes() {
    }

    public void onNo() {
    }

    public void onContinue() {
    }
}
