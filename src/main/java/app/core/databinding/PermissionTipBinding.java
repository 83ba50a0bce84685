/*
 * Pairs the permission tip's root frame with its text view; the caller supplies both, and nothing
 * is looked up here.
 */
package app.core.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Binding of dialog_permission_compliance_tip.
 */
public final class PermissionTipBinding {
    public final FrameLayout root;

    public final TextView tvPermissionToast;

    public PermissionTipBinding(FrameLayout root, TextView tvPermissionToast) {
        this.root = root;
        this.tvPermissionToast = tvPermissionToast;
    }
}
