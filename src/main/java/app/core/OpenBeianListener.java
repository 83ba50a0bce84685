/*
 * Settings click handler that starts WebBeianActivity, using the fragment's host activity as the
 * intent context; the fragment must be attached when clicked.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obredor.adjacen.web.WebBeianActivity;

public final class OpenBeianListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public OpenBeianListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = this.fragment;
        fragment.startActivity(new Intent(fragment.getActivity(), WebBeianActivity.class));
    }
}
