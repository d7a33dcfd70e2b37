/*
 * Lets a debug build change the API server URL and app identifier at runtime. onCreateDialog fills
 * two fields and a checkbox from the current static config. OK writes the entries to the shared
 * preferences, applies the non-empty ones to SGActivityAbstract and then tells the hosting
 * activity. Cancel, back or an outside touch only tell the activity, and the config stays as it
 * was.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.app.SGAppComponents;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * <b>Asks for the API server URL and the app identifier, in debug mode.</b>
 * <p/>
 * The activity that shows it must implement {@link SGServerConfigDialogListener}.
 */
public class SGServerConfigDialog extends DialogFragment {

    /**
     * Sets the API server URL; an empty one keeps the current URL.
     */
    public static void setApiServerUrl(Context context, String apiServerUrl) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the current URL in
        // place.
        if (!TextUtils.isEmpty(apiServerUrl)) {
            SGActivityAbstract.setApiUrl(apiServerUrl);
        }
    }

    /**
     * Sets the app identifier; an empty one keeps the current identifier.
     */
    public static void setAppIdentifier(String appIdentifier) {
        if (!TextUtils.isEmpty(appIdentifier)) {
            SGActivityAbstract.setAppIdentifier(appIdentifier);
        }
    }

    /**
     * @return the activity, which listens to the answer
     */
    private SGServerConfigDialogListener getListener() {
        // Throws ClassCastException if the hosting activity does not implement the listener
        // interface.
        return (SGServerConfigDialogListener) this.getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText apiServerUrl = new EditText(this.getActivity());
        apiServerUrl.setHint("API server URL");
        apiServerUrl.setText(SGActivityAbstract.getApiUrl());
        final EditText appIdentifier = new EditText(this.getActivity());
        appIdentifier.setHint("App identifier");
        appIdentifier.setText(SGActivityAbstract.getAppIdentifier());
        final CheckBox showAtNextStart = new CheckBox(this.getActivity());
        showAtNextStart.setText("Show at next start");
        // Checked by default, so the stored flag stays 1 unless the user unchecks it.
        showAtNextStart.setChecked(true);

        LinearLayout layout = new LinearLayout(this.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apiServerUrl);
        layout.addView(appIdentifier);
        layout.addView(showAtNextStart);

        return new AlertDialog.Builder(this.getActivity()).setTitle("Server config").setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String url = apiServerUrl.getText().toString();
                    String identifier = appIdentifier.getText().toString();
                    // The raw text is saved even when empty. For example, clearing the URL field
                    // saves "" in the preferences while getApiUrl still returns the previous URL.
                    SGAppComponents.getPreferences().edit().putString("sg_api_server_url", url).putString("sg_app_identifier", identifier)
                            .putInt("show_server_config_dialog", showAtNextStart.isChecked() ? 1 : 0).apply();
                    SGServerConfigDialog.setApiServerUrl(this.getActivity(), url);
                    SGServerConfigDialog.setAppIdentifier(identifier);
                    // Called last, so the listener already reads the new values through
                    // SGActivityAbstract.
                    this.getListener().onConfigConfirmed(this);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> this.getListener().onConfigCancelled(this))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled without a button, such as by the back key, so the
        // listener hears of that case as well.
        this.getListener().onConfigCancelled(this);
    }
}
