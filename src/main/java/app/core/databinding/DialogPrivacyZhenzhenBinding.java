package app.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.hjq.shape.view.ShapeTextView;

/**
 * Binding of dialog_privacy_zhenzhen; AnimatedDialog finds and checks the views.
 */
public final class DialogPrivacyZhenzhenBinding implements c.v.a {
    public final ConstraintLayout rootView;

    public DialogPrivacyZhenzhenBinding(ConstraintLayout rootView, NestedScrollView nestedScrollView,
            ImageView imageview, ShapeTextView tvAgree, TextView tvDesc, ShapeTextView tvDisagree,
            TextView tvTitle) {
        this.rootView = rootView;
    }

    @Override
    public View a() {
        return rootView;
    }
}
