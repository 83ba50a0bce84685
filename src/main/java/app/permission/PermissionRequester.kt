/*
 * Asks for the two storage permissions behind a one-time tip dialog. If both are already granted
 * the callback runs at once. Otherwise a SharedPreferences flag stored under the caller's cache
 * key decides whether to ask. The first ask clears the flag, so later calls for that key only show
 * a toast. When asking, the tip dialog is shown and the callback gets the dialog, key and message.
 * The request is then prepared inline: entries are expanded, filtered against the manifest and
 * split into granted and pending, and pending ones go to UtilsTransActivity. PermissionCallback's
 * default onDenied dismisses the dialog, keeps the flag false and toasts the message.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import d.c.a.b.h_2

object PermissionRequester {

    fun requestWithTip(context: FragmentActivity, tip: String, cacheKey: String, callback: PermissionCallback) {
        // The cache key must be non-empty because it is the preference key that records whether
        // this request was already shown; an empty key throws before any permission check.
        if (cacheKey.isEmpty()) {
            throw Exception("缓存key不能为空字符串")
        }
        // With every storage permission already granted, onGranted() runs at once and no dialog or
        // request happens.
        if (storagePermissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
        } else {
            // The flag defaults to true, so the first call for a key takes this branch. It is set
            // false below, so every later call for that key with permissions still missing goes to
            // the toast branch instead.
            if (Utils.getApp().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .getBoolean(cacheKey, true)
            ) {
                // onDenied() uses these fields to close the dialog, store the flag and show the message.
                callback.cacheKey = cacheKey
                // PermissionCallback.onDenied toasts this text only when it is non-empty, so
                // callbacks used outside this path stay silent.
                callback.message = "请同意存储权限后才能使用该功能"
                val fragmentManager = context.supportFragmentManager
                val tipDialog = PermissionTipDialog()
                // PermissionTipDialog reads this argument under "key_tip" and renders it as HTML.
                tipDialog.arguments = bundleOf("key_tip" to tip)
                // Show the tip dialog through an add transaction on the activity's fragment manager
                tipDialog.show(fragmentManager, "PermissionComplianceTipDialog")
                // The dialog is stored on the callback so the wrapper below and the default
                // onDenied can dismiss it when a result arrives.
                callback.tipDialog = tipDialog
                // The flag is cleared before the result is known, so the key counts as asked
                // whatever the user later answers.
                Utils.getApp()
                    .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(cacheKey, false).apply()
                val permissionUtils = h_2(*storagePermissions)
                // The wrapper dismisses the tip dialog first and then forwards the result to the
                // caller's callback.
                permissionUtils.b = object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        callback.tipDialog?.dismiss()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        callback.tipDialog?.dismiss()
                        callback.onDenied()
                    }
                }
                val requested = permissionUtils.a_4
                // When a_4 is null or empty, only a warning is logged and neither callback runs.
                if (requested != null && requested.isNotEmpty()) {
                    // Fresh collections are set on each call. c_4 is a LinkedHashSet, so a
                    // permission reached from two entries, such as "STORAGE" and
                    // READ_EXTERNAL_STORAGE, is kept once, in first-seen order.
                    permissionUtils.c_4 = LinkedHashSet()
                    permissionUtils.d_4 = ArrayList()
                    permissionUtils.e = ArrayList()
                    permissionUtils.f = ArrayList()
                    permissionUtils.g = ArrayList()
                    val packageName = Utils.getApp().packageName
                    val packageManager = Utils.getApp().packageManager
                    val manifestPermissions: List<String> = try {
                        packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                            .requestedPermissions?.asList() ?: emptyList()
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        emptyList()
                    }
                    // Keep only the requested permissions (or permission groups) that the manifest declares
                    for (permission in permissionUtils.a_4) {
                        val group: Array<String> = if (permission == null) {
                            emptyArray()
                        } else {
                            // Group names expand to their permission lists, and any other string
                            // is treated as one permission name. For example,
                            // READ_EXTERNAL_STORAGE falls to else and becomes a one-element array.
                            when (permission) {
                                "LOCATION" -> PermissionConstants.getPermissions(PermissionConstants.LOCATION)
                                "SENSORS" -> PermissionConstants.getPermissions(PermissionConstants.SENSORS)
                                "STORAGE" -> PermissionConstants.getPermissions(PermissionConstants.STORAGE)
                                "SMS" -> PermissionConstants.getPermissions(PermissionConstants.SMS)
                                "PHONE" -> PermissionConstants.getPermissions(PermissionConstants.PHONE)
                                "CONTACTS" -> PermissionConstants.getPermissions(PermissionConstants.CONTACTS)
                                "CALENDAR" -> PermissionConstants.getPermissions(PermissionConstants.CALENDAR)
                                "MICROPHONE" -> PermissionConstants.getPermissions(PermissionConstants.MICROPHONE)
                                "CAMERA" -> PermissionConstants.getPermissions(PermissionConstants.CAMERA)
                                else -> arrayOf(permission)
                            }
                        }
                        // An entry counts as declared if any member of its group is in the
                        // manifest, and only those members go into c_4. Otherwise the entry itself
                        // goes to f and is logged.
                        var declared = false
                        for (groupPermission in group) {
                            if (manifestPermissions.contains(groupPermission)) {
                                permissionUtils.c_4.add(groupPermission)
                                declared = true
                            }
                        }
                        if (!declared) {
                            permissionUtils.f.add(permission)
                            Log.e("PermissionUtils", "U should add the permission of $permission in manifest.")
                        }
                    }
                    // Split the declared permissions into granted ones and ones still to request
                    for (permission in permissionUtils.c_4) {
                        (if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED) permissionUtils.e else permissionUtils.d_4).add(permission)
                    }
                    if (permissionUtils.d_4.isEmpty()) {
                        // When nothing is pending, c() is called directly and no activity is
                        // started.
                        permissionUtils.c()
                    } else {
                        val intent = Intent(Utils.getApp(), UtilsTransActivity::class.java)
                        intent.putExtra("extra_delegate", h_2.a.e)
                        intent.putExtra("TYPE", 1)
                        // The activity is started from the application context rather than an
                        // activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        Utils.getApp().startActivity(intent)
                    }
                } else {
                    Log.w("PermissionUtils", "No permissions to request.")
                }
            } else {
                // This branch is reached once the flag for this key is false, meaning an earlier
                // call already asked.
                Toast.makeText(context, "请先到设置页打开存储权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The early check in requestWithTip needs both entries granted; one missing permission is
     * enough to take the request path.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Callers implement onGranted. The three fields are filled only by requestWithTip's request
     * path, and their empty defaults make onDenied skip the preference write and the toast.
     */
    abstract class PermissionCallback() : PermissionUtils.SimpleCallback {
        var tipDialog: PermissionTipDialog? = null
        var cacheKey: String = ""
        var message: String = ""
        abstract override fun onGranted()

        override fun onDenied() {
            tipDialog?.dismiss()
            LogUtils.dTag("Sam", "取消授权")
            // The check keeps onDenied from writing under an empty key when the callback is used
            // without requestWithTip.
            if (cacheKey.isNotEmpty()) {
                Utils.getApp().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(cacheKey, false).apply()
            }
            if (message.isNotEmpty()) ToastUtils.showShort(message)
        }
    }
}
