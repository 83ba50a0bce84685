/*
 * Handles the save button of the add screen. It checks that the name is filled in, and for the
 * 添加美景 type also the remark. It then copies the picked image into the app cache as a JPEG and
 * stores the remark text in the MyPrefs preferences, before closing the activity. The cache file
 * name and the preference entry share one type-prefixed key. All state comes from the held
 * AddActivity, so its binding, type and imageUri must be set before the click.
 */
package app.core;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.core.databinding.ActivityAddBinding;
import app.util.StringHelper;

import com.obredor.adjacen.AddActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class AddSaveListener implements View.OnClickListener {
    public final AddActivity activity;

    public AddSaveListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AddActivity addActivity = this.activity;
            int requestCode = AddActivity.REQUEST_CODE;
            ActivityAddBinding binding = addActivity.binding;
            // binding is a late-initialised property, so reading it before the activity sets it
            // raises the uninitialised-property exception rather than a plain
            // NullPointerException.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String name = binding.edtName.getText().toString();
            // An empty name stops here with a short toast, and nothing is written.
            if (name == null || name.length() == 0) {
                Toast.makeText(addActivity, "名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only this type literal requires a remark; any other type saves even with an empty
            // remark.
            if (addActivity.type.equals("添加美景")) {
                ActivityAddBinding remarkBinding = addActivity.binding;
                if (remarkBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String remark = remarkBinding.edtRemark.getText().toString();
                if (remark == null || remark.length() == 0) {
                    Toast.makeText(addActivity, "备注不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Uri uri = addActivity.imageUri;
            // With no picked image the click returns silently, after the name and remark checks
            // have already passed.
            if (uri == null) {
                return;
            }
            String key;
            // The prefix depends on the type: the name "Lake" gives "jingse_Lake" for 添加美景 and
            // "food_Lake" otherwise.
            if (addActivity.type.equals("添加美景")) {
                ActivityAddBinding nameBinding = addActivity.binding;
                if (nameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = nameBinding.edtName.getText();
                key = "jingse_" + text;
            } else {
                ActivityAddBinding nameBinding = addActivity.binding;
                if (nameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text2 = nameBinding.edtName.getText();
                key = "food_" + text2;
            }
            InputStream inputStream = addActivity.getContentResolver().openInputStream(uri);
            Intrinsics.checkNotNull(inputStream);
            // For the key "food_Lake" the file becomes cacheDir/IMG_food_Lake.jpg.
            File file = new File(addActivity.getCacheDir(), StringHelper.concatThree("IMG_", key, ".jpg"));
            // Append is false, so the file is truncated first; saving the same name twice
            // overwrites the earlier image.
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            // The loop copies 4096-byte chunks until read returns -1, and the end branch then
            // closes both streams and completes the save.
            while (true) {
                int read = inputStream.read(buffer);
                if (read >= 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    inputStream.close();
                    fileOutputStream.close();
                    String absolutePath = file.getAbsolutePath();
                    Log.e("Alex", "imagePath=" + absolutePath);
                    File cacheDir = addActivity.getCacheDir();
                    if (cacheDir != null) {
                        cacheDir.getPath();
                    }
                    String separator = File.separator;
                    ActivityAddBinding contentBinding = addActivity.binding;
                    if (contentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String content = contentBinding.edtRemark.getText().toString();
                    // Mode 0 is private mode. apply queues the write without blocking, and an
                    // existing key has its remark replaced.
                    SharedPreferences.Editor editor = addActivity.getSharedPreferences("MyPrefs", 0).edit();
                    editor.putString(key, content);
                    editor.apply();
                    // Closing the activity comes last, after the image is written and the
                    // preference edit is queued.
                    addActivity.finish();
                    return;
                }
            }
        } catch (IOException e) {
            // An IOException from opening or copying is rethrown unchecked, so it propagates out
            // of the click handler with no toast.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Callers write "throw sneakyThrow(e)" so the compiler treats the branch as ending; this
        // method never actually returns.
        throw (T) throwable;
    }
}
