/*
 * Clickable span for the policy link in the privacy dialog: a tap starts WebTwoActivity from the
 * dialog's context. Drawing keeps the default link styling and replaces only its color.
 */
package app.core;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obredor.adjacen.web.WebTwoActivity;

public class PrivacyPolicySpan extends ClickableSpan {

    public final PrivacyDialog dialog;

    public final String color;

    public PrivacyPolicySpan(PrivacyDialog dialog, String color) {
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        dialog.getContext().startActivity(new Intent(dialog.getContext(), WebTwoActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The hex string is parsed on every draw, and Color.parseColor throws on a string it
        // cannot parse, so callers pass a literal such as #2B9C1F.
        ds.setColor(Color.parseColor(this.color));
    }
}
