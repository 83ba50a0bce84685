// Stand-in for utilcode's PermissionUtils with its request state open, as
// app.permission.PermissionRequester uses it (the served class keeps that state private).
// a_4: the permissions asked; b: the callback; c_4: the declared ones; d_4: those to request;
// e: granted; f: denied; g: denied for ever. The runtime request is handed on to the served
// UtilsTransActivity through the delegate a.e, and the answers are read with ContextCompat.
package d.c.a.b;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class h_2 {
    private static h_2 current;

    public List<String> a_4;
    public PermissionUtils.SimpleCallback b;
    public Set<String> c_4;
    public List<String> d_4;
    public List<String> e;
    public List<String> f;
    public List<String> g;

    public h_2(String... permissions) {
        a_4 = Arrays.asList(permissions);
        current = this;
    }

    public void c() {
        if (b == null) return;
        if (f.isEmpty() && g.isEmpty()) {
            b.onGranted();
        } else {
            b.onDenied();
        }
    }

    public static final class a extends UtilsTransActivity.TransActivityDelegate {
        public static final a e = new a();

        @Override
        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
            // Here current is not checked for null, unlike utilcode, which finishes the activity
            // when no request is pending.
            activity.requestPermissions(current.d_4.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(UtilsTransActivity activity, int requestCode,
                                               String[] permissions, int[] grantResults) {
            h_2 request = current;
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    request.e.add(permissions[i]);
                } else if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    request.f.add(permissions[i]);
                } else {
                    // Permissions denied for ever go only to g here; utilcode's PermissionUtils
                    // also adds them to its denied list.
                    request.g.add(permissions[i]);
                }
            }
            activity.finish();
            request.c();
        }
    }
}
