/*
 * Completes an AnimatedDialog's dismissal once its exit animation ends. The close is posted to the
 * content view's message queue so it runs after the animation callback returns.
 */
package app.core;

import android.view.animation.Animation;

public class DialogAnimationListener implements Animation.AnimationListener {
    public final AnimatedDialog dialog;

    public DialogAnimationListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.contentView.post(new Runnable() {
            @Override
            public void run() {
                dialog.finishDismiss();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
