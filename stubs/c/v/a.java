// Stand-in for the view-binding interface (androidx viewbinding is not served): a binding's root view.
package c.v;

import android.view.View;

public interface a {
    View a();
}
