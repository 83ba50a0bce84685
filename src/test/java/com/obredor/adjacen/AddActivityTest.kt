/*
 * Runs AddActivity end to end: it picks an image through a real activity result, types a name and
 * remark, and presses save. Native graphics mode lets the image view decode the picked PNG. The
 * checks show where each type's image and remark are stored, and which empty inputs are refused.
 */
package com.obredor.adjacen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.clandedivulg.conde.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** Adding a scenic spot or a food. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddActivityTest {
    // A 1x1 PNG, as a picked image would be.
    private val image = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

    /**
     * Returns the activity after the save click, so tests can inspect its files, preferences and
     * finishing state.
     */
    private fun save(type: String, name: String, remark: String): AddActivity {
        val activity = Robolectric.buildActivity(AddActivity::class.java, Intent().putExtra("type", type)).setup().get()
        assertEquals(type, activity.title)
        activity.findViewById<android.view.View>(R.id.iv_image).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddActivity.REQUEST_CODE, pick.requestCode)
        // The bytes are a PNG even though the file ends in .jpg; the saved copy must match them
        // byte for byte.
        val picked = File.createTempFile("picked", ".jpg").apply { writeBytes(image) }
        // Delivered as the result of the recorded pick intent, so onActivityResult sees
        // REQUEST_CODE and RESULT_OK with a file URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        activity.findViewById<EditText>(R.id.edt_name).setText(name)
        activity.findViewById<EditText>(R.id.edt_remark).setText(remark)
        activity.findViewById<android.view.View>(R.id.btn_save).performClick()
        return activity
    }

    /**
     * MyPrefs holds each remark under the type prefix joined to the name.
     */
    private fun prefs(activity: Activity) = activity.getSharedPreferences("MyPrefs", 0)

    @Test
    fun savesScenicSpotAndFood() {
        val spot = save("添加美景", "lake", "blue")
        // The scenic type uses the jingse_ prefix: the image is copied to IMG_jingse_lake.jpg in
        // cacheDir, and the remark is stored under jingse_lake.
        assertArrayEquals(image, File(spot.cacheDir, "IMG_jingse_lake.jpg").readBytes())
        assertEquals("blue", prefs(spot).getString("jingse_lake", null))
        assertTrue(spot.isFinishing)

        val food = save("添加美食", "noodles", "")
        assertArrayEquals(image, File(food.cacheDir, "IMG_food_noodles.jpg").readBytes())
        // A food may have an empty remark, which is stored as an empty string; a scenic spot may
        // not.
        assertEquals("", prefs(food).getString("food_noodles", null))
        assertTrue(food.isFinishing)
    }

    @Test
    fun refusesEmptyNameAndEmptyScenicRemark() {
        val noName = save("添加美食", "", "x")
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(noName.isFinishing)

        val noRemark = save("添加美景", "hill", "")
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(noRemark.isFinishing)
        // A refused save leaves no preference and no image file behind.
        assertTrue(prefs(noRemark).all.isEmpty())
        assertFalse(File(noRemark.cacheDir, "IMG_jingse_hill.jpg").exists())
    }
}
