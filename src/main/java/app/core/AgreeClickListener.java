/*
 * Handles the privacy dialog's agree button: it closes the dialog without animation, stores
 * agree=true in the sp_data preferences, then notifies the callback if one is set.
 */
package app.core;

import android.view.View;

public final class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrivacyDialog dialog = this.dialog;
        dialog.dismissImmediately();
        dialog.getContext().getSharedPreferences("sp_data", 0).edit().putBoolean("agree", true).apply();
        PrivacyDialog.Callback callback = dialog.callback;
        if (callback != null) {
            callback.onAgree();
        }
    }
}
