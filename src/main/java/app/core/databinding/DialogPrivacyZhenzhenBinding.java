/*
 * Holds the privacy dialog's root layout for the ViewBinding contract. The constructor takes every
 * child view but keeps only the root, so callers reach the children through it.
 */
package app.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;

/**
 * Binding of dialog_privacy_zhenzhen; AnimatedDialog finds and checks the views.
 */
public final class DialogPrivacyZhenzhenBinding implements ViewBinding {
    /**
     * The only view kept; getRoot hands it out unchanged.
     */
    public final ConstraintLayout rootView;

    public DialogPrivacyZhenzhenBinding(ConstraintLayout rootView, NestedScrollView nestedScrollView,
            ImageView imageview, ShapeTextView tvAgree, TextView tvDesc, ShapeTextView tvDisagree,
            TextView tvTitle) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
