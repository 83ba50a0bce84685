/*
 * Drives PermissionRequester.requestWithTip inside a set-up NewWebActivity and follows utilcode's
 * permission flow. The tip dialog appears, a UtilsTransActivity is started to ask the system, and
 * its result reaches the callback, which records it in answers. The tests cover permissions
 * already held, granting, a denial followed by a second request, an empty key, and the back key on
 * the tip.
 */
package app.permission

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import app.latestToast
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.clandedivulg.conde.R
import com.obredor.adjacen.renwu.NewWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The storage permission with its compliance tip. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    // utilcode keeps the application in a static field; each test has a new one.
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    /**
     * A real FragmentActivity is needed because the tip is a fragment dialog, found through its
     * supportFragmentManager.
     */
    private val activity = Robolectric.buildActivity(NewWebActivity::class.java, Intent().putExtra("htmlUrl", "about:blank")).setup().get()
    /**
     * Callback results in call order, so a test can tell one call from two.
     */
    private val answers = mutableListOf<String>()
    private val callback = object : PermissionRequester.PermissionCallback() {
        override fun onGranted() {
            answers += "granted"
        }

        override fun onDenied() {
            // super.onDenied runs first, so the base callback's own handling of a denial still
            // happens.
            super.onDenied()
            answers += "denied"
        }
    }

    private fun request(key: String = "key") {
        PermissionRequester.requestWithTip(activity, "需要<b>存储</b>权限", key, callback)
        // Idling the main looper runs posted work, such as showing the dialog, before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tip() = activity.supportFragmentManager.findFragmentByTag("PermissionComplianceTipDialog") as PermissionTipDialog?

    /** Shows the tip and starts the request; the user then answers in UtilsTransActivity. */
    private fun answer(grant: Boolean) {
        request()
        assertTrue(tip()!!.dialog!!.isShowing)
        assertEquals("需要存储权限", tip()!!.requireView().findViewById<TextView>(R.id.tv_permission_toast).text.toString())
        // The default is true, so reading false proves the request has already written false under
        // the key.
        assertFalse(app.getSharedPreferences("MyPrefs", 0).getBoolean("key", true))
        // utilcode asks through its own transparent activity; the recorded intent is replayed to
        // build that activity.
        val intent = shadowOf(app).nextStartedActivity
        val trans = Robolectric.buildActivity(UtilsTransActivity::class.java, intent).setup().get()
        val asked = shadowOf(trans).lastRequestedPermission
        assertEquals(PermissionRequester.storagePermissions.toList(), asked.requestedPermissions.toList())
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, one for each of the two requested
        // permissions.
        trans.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { if (grant) 0 else -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(trans.isFinishing)
        assertNull(tip())
        // Cleared so later checks on started activities see only new ones.
        shadowOf(app).clearNextStartedActivities()
    }

    @Test
    fun alreadyGrantedRunsAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        request()
        assertEquals(listOf("granted"), answers)
        assertNull(tip())
        // No started activity means the system was never asked.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun grantingRunsTheCallback() {
        answer(grant = true)
        assertEquals(listOf("granted"), answers)
    }

    @Test
    fun denyingTellsOnceThenOnlyToasts() {
        answer(grant = false)
        assertEquals(listOf("denied"), answers)
        assertEquals("请同意存储权限后才能使用该功能", latestToast())

        request()
        // After a denial, a second request only shows this toast: no tip, no system request and no
        // second callback.
        assertEquals("请先到设置页打开存储权限", latestToast())
        assertNull(tip())
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("denied"), answers)
    }

    @Test
    fun emptyKeyThrows() {
        // Any Exception subtype passes, so the test pins only that an empty key is refused.
        assertThrows(Exception::class.java) { request(key = "") }
    }

    @Test
    fun backKeyDoesNotCloseTheTip() {
        request()
        val dialog = tip()!!.dialog!!
        // Both the down and the up event are sent, because a dialog acts on the back key when it
        // is released.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
    }
}
