/*
 * Builds the detail activity with Robolectric, clicks its back view and expects the activity to be
 * finishing afterwards.
 */
package src.com.stringcrooke.austere.fragment

import android.view.View
import com.clandedivulg.conde.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The detail screen's back control closes it. */
@RunWith(RobolectricTestRunner::class)
class XiangLongDetailActivityTest {
    @Test
    fun backClosesTheScreen() {
        // setup() runs create, start and resume, so the layout exists before findViewById looks up
        // back.
        val activity = Robolectric.buildActivity(XiangLongDetailActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
