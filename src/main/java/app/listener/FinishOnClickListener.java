/*
 * Closes the detail activity passed at construction whenever a view this listener is attached to
 * gets clicked.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import src.com.stringcrooke.austere.fragment.XiangLongDetailActivity;

public final class FinishOnClickListener implements View.OnClickListener {
  public final XiangLongDetailActivity activity;

  public FinishOnClickListener(XiangLongDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Activity activity = this.activity;
    // Ends the stored activity; a null activity from the constructor throws NullPointerException
    // here.
    activity.finish();
  }
}
