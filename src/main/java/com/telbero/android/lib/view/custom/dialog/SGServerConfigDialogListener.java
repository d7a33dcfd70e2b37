package com.telbero.android.lib.view.custom.dialog;

/**
 * <b>Listens to the answer of the {@link SGServerConfigDialog}.</b>
 */
public interface SGServerConfigDialogListener {

    /**
     * Called when the server config was confirmed and applied.
     */
    void onConfigConfirmed(SGServerConfigDialog dialog);

    /**
     * Called when the dialog was cancelled.
     */
    void onConfigCancelled(SGServerConfigDialog dialog);
}
