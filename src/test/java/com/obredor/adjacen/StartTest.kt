/*
 * Starts MainActivity and checks the privacy dialog's consent flow, the links in its text, every
 * entry on the main screen, and the three asset pages. The sp_data preferences persist between
 * starts within one test, so a second start shows the effect of the first.
 */
package com.obredor.adjacen

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.core.PrivacyDialog
import app.core.PrivacyPolicySpan
import app.core.UserAgreementSpan
import com.clandedivulg.conde.R
import com.obredor.adjacen.renwu.NewWebActivity
import com.obredor.adjacen.web.WebActivity
import com.obredor.adjacen.web.WebBeianActivity
import com.obredor.adjacen.web.WebTwoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import src.com.stringcrooke.austere.fragment.XiangLongDetailActivity
import java.time.Duration

/** The start, the privacy dialog and the about screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets posted work, such as showing the dialog, finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The newest dialog must be the privacy dialog; otherwise the cast fails.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as PrivacyDialog

    private fun click(activity: Activity, id: Int): Class<*>? {
        activity.findViewById<TextView>(id).performClick()
        // Returns null when the click starts nothing; otherwise it returns the started class,
        // loaded by name from the explicit intent's component.
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        return Class.forName(intent.component!!.className)
    }

    @Test
    fun firstStartShowsPrivacyDialogUntilAgreed() {
        start()
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)
        val desc = dialog.findViewById<TextView>(R.id.tv_desc)!!.text.toString()
        assertTrue(desc, desc.startsWith("欢迎来到美景美食!") && "《用户协议》" in desc && "《隐私政策》" in desc)
        // Neither back nor a touch outside closes it.
        dialog.onBackPressed()
        dialog.contentView.performClick()
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.tv_agree)!!.performClick()
        // Agreeing closes the dialog at once, unlike a plain dismiss, which waits for the hide
        // animation.
        assertFalse(dialog.isShowing)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0)
        assertTrue(prefs.getBoolean("agree", false))

        // reset clears the recorded dialogs, so a null latest dialog after the next start proves
        // none was shown.
        ShadowDialog.reset()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun disagreeClosesTheApp() {
        val activity = start()
        privacyDialog().findViewById<TextView>(R.id.tv_disagree)!!.performClick()
        assertFalse(privacyDialog().isShowing)
        assertTrue(activity.isFinishing)
        // Disagreeing writes nothing, so the next start asks again.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", 0).contains("agree"))
    }

    @Test
    fun dismissClosesAfterTheHideAnimation() {
        start()
        val dialog = privacyDialog()
        dialog.dismiss()
        // dismiss first runs the hide animation; the dialog stays showing until the looper has run
        // a second of delayed work.
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun dialogLinksOpenThePolicyPages() {
        val activity = start()
        val desc = privacyDialog().findViewById<TextView>(R.id.tv_desc)!!
        // The description is a Spanned with one clickable span for each policy link.
        val spans = (desc.text as Spanned).getSpans(0, desc.text.length, ClickableSpan::class.java)
        spans.single { it is UserAgreementSpan }.onClick(desc)
        // The started intent is recorded on the activity's shadow.
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        spans.single { it is PrivacyPolicySpan }.onClick(desc)
        assertEquals(WebTwoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun entriesOpenTheirScreens() {
        val activity = start()
        // These three entries belong to SettingsFragment, whose startActivity goes through its
        // host activity.
        assertEquals(WebTwoActivity::class.java, click(activity, R.id.yinsi))
        assertEquals(WebActivity::class.java, click(activity, R.id.xieyi))
        // beian is GONE, yet performClick still runs its listener.
        assertEquals(WebBeianActivity::class.java, click(activity, R.id.beian))

        activity.findViewById<TextView>(R.id.add_scenery).performClick()
        assertEquals("添加美景", shadowOf(activity).nextStartedActivity.getStringExtra("type"))
        activity.findViewById<TextView>(R.id.add_food).performClick()
        assertEquals("添加美食", shadowOf(activity).nextStartedActivity.getStringExtra("type"))
        activity.findViewById<TextView>(R.id.task).performClick()
        val task = shadowOf(activity).nextStartedActivity
        assertEquals(NewWebActivity::class.java.name, task.component!!.className)
        // The task entry passes the task.html asset page as htmlUrl.
        assertEquals("file:///android_asset/task.html", task.getStringExtra("htmlUrl"))
        assertEquals(XiangLongDetailActivity::class.java, click(activity, R.id.detail))
    }

    @Test
    fun policyPagesShowTheirPages() {
        for ((page, heading, type) in listOf(
            Triple("user_agreement.html", "用户协议", WebActivity::class.java),
            Triple("privacy_policy.html", "隐私政策", WebTwoActivity::class.java),
            Triple("beian.html", "备案信息", WebBeianActivity::class.java)
        )) {
            val activity = Robolectric.buildActivity(type).setup().get()
            // setContentView makes the WebView the only child of the content frame.
            val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            assertEquals("file:///android_asset/$page", shadowOf(webView).lastLoadedUrl)
            // The asset itself must carry the matching heading, so two pages swapped between
            // classes fail here.
            assertTrue(activity.assets.open(page).reader().readText().contains("<h1>$heading</h1>"))
        }
    }
}
