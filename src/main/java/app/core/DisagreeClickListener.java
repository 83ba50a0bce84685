/*
 * Handles the privacy dialog's disagree button: it closes the dialog at once and notifies the
 * callback, and unlike agree it writes no consent flag.
 */
package app.core;

import android.view.View;

public final class DisagreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public DisagreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrivacyDialog dialog = this.dialog;
        dialog.dismissImmediately();
        PrivacyDialog.Callback callback = dialog.callback;
        if (callback != null) {
            callback.onDisagree();
        }
    }
}
