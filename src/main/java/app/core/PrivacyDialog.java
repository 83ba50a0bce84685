/*
 * Privacy-consent dialog whose content is built by AnimatedDialog.onCreate; the optional callback
 * hears which button was pressed, after the dialog has closed.
 */
package app.core;

import android.content.Context;

import app.core.databinding.DialogPrivacyZhenzhenBinding;

public class PrivacyDialog extends AnimatedDialog<DialogPrivacyZhenzhenBinding> {

    /**
     * May stay null; both button listeners check it before calling.
     */
    public PrivacyDialog.Callback callback;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public interface Callback {

        /**
         * 不同意隐私时被调用
         */
        void onDisagree();

        /**
         * 同意隐私时被调用
         */
        void onAgree();
    }
}
