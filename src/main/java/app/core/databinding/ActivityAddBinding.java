/*
 * Inflates the add-item layout and looks up its name, remark, image and save views once, so
 * callers read them as plain fields.
 */
package app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.clandedivulg.conde.R;

/**
 * Binding of activity_add.
 */
public final class ActivityAddBinding {
    public final View root;

    public final EditText edtName;

    public final EditText edtRemark;

    public final ImageView ivImage;

    public final View btnSave;

    private ActivityAddBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, so a missing view leaves its field
        // null instead of failing here.
        edtName = root.findViewById(R.id.edt_name);
        edtRemark = root.findViewById(R.id.edt_remark);
        ivImage = root.findViewById(R.id.iv_image);
        btnSave = root.findViewById(R.id.btn_save);
    }

    public static ActivityAddBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied until
        // setContentView attaches it.
        return new ActivityAddBinding(inflater.inflate(R.layout.activity_add, null, false));
    }
}
