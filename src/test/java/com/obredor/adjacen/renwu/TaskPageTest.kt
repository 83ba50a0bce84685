/*
 * Runs a NewWebActivity on the task page and calls its JavaScript bridge methods directly through
 * DWebView.call, as the page would. It covers the plain bridge answers, opening and closing pages,
 * saving an image from a URL served by a local HTTP server, and saving a base64 image. Saves
 * finish later, so those tests wait with until for toasts, files and answers.
 */
package com.obredor.adjacen.renwu

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import app.latestToast
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.clandedivulg.conde.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.DWebView
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64

/** The task page, its bridge, and saving images to the album. */
@RunWith(RobolectricTestRunner::class)
class TaskPageTest {
    private val app = RuntimeEnvironment.getApplication().also { Utils.init(it) }
    private val page = "file:///android_asset/task.html"
    private val activity = Robolectric.buildActivity(NewWebActivity::class.java, Intent().putExtra("htmlUrl", page)).setup().get()
    /**
     * The fragment in fl_container has the DWebView itself as its view, so the cast holds.
     */
    private val webView = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView() as DWebView
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

    @After
    fun tearDown() = Glide.tearDown()

    /** The device has its shared storage mounted, and the user has granted access to it. */
    private fun grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Runs the main looper until the condition holds, while other threads do their part. */
    private fun until(condition: () -> Boolean) {
        // Gives up after 10 seconds, so the final assert fails instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Matches the content_ plus digits plus .png names that saves use. listFiles gives null when
     * the folder does not exist, hence orEmpty.
     */
    private fun albumFiles() = File(PathUtils.getExternalPicturesPath()).listFiles { f -> f.name.matches(Regex("content_\\d+\\.png")) }.orEmpty()

    @Test
    fun pageCallsReachTheBridge() {
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // The bridge is registered under the name bridge, and that object is the web view itself.
        assertSame(webView, shadowOf(webView).getJavascriptInterface("bridge"))
        // The two header getters answer with empty strings, and the two enable calls return no
        // value.
        assertEquals("", webView.call("getAdheadString", "{}"))
        assertEquals("", webView.call("getPheadString", "{}"))
        assertNull(webView.call("enableOnBackpressed", "{}"))
        assertNull(webView.call("enableOnResumeOnPause", "{}"))

        // A nested param.htmlUrl opens another NewWebActivity with that address.
        webView.call("launchSceneSdkPage", """{"param":{"htmlUrl":"https://example.com/next"}}""")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://example.com/next", next.getStringExtra("htmlUrl"))
        webView.call("launchSceneSdkPage", """{"param":{"htmlUrl":""}}""")
        webView.call("launchSceneSdkPage", "{}")
        // An empty or missing htmlUrl starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        webView.call("close", "{}")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savesImageFromUrlToAlbum() {
        grantStorage()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/image.png") {
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            } else {
                // -1 means no body; any path other than the image fails like a missing file.
                exchange.sendResponseHeaders(404, -1)
            }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            webView.call("downloadImageInPhoto", """{"imageUrl":"$base/image.png"}""")
            // After two quick calls the latest toast is "图片正在下载中...", and only one file is saved,
            // so the calls do not produce two copies.
            webView.call("downloadImageInPhoto", """{"imageUrl":"$base/image.png"}""")
            assertEquals("图片正在下载中...", latestToast())
            until { latestToast() == "图片保存到相册成功" }
            assertArrayEquals(png, albumFiles().single().readBytes())
            // A finished save is followed by a media scan broadcast.
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).broadcastIntents.last().action)

            // An empty or absent imageUrl fails at once, so no waiting is needed.
            webView.call("downloadImageInPhoto", """{"imageUrl":""}""")
            assertEquals("图片下载失败", latestToast())
            // Reset so the next check cannot pass on the old toast.
            ShadowToast.reset()
            webView.call("downloadImageInPhoto", "{}")
            assertEquals("图片下载失败", latestToast())
            ShadowToast.reset()
            webView.call("downloadImageInPhoto", """{"imageUrl":"$base/missing.png"}""")
            // A 404 fails only after the request returns, and adds no file.
            until { latestToast() == "图片下载失败" }
            assertEquals(1, albumFiles().size)
        } finally {
            // Stopped in finally so that a failed assertion still frees the port.
            server.stop(0)
        }
    }

    @Test
    fun savesBase64ImageAndAnswersThePage() {
        grantStorage()
        // A data URL prefix; the callback keeps only the part after the comma.
        val data = "data:image/png;base64," + Base64.getEncoder().encodeToString(png)
        webView.call("downloadImageInPhotoByBase64", """{"imageBase64":"$data"}""")
        until { shadowOf(webView).lastEvaluatedJavascript != null }
        // The page is answered through evaluated JavaScript that names the method and carries
        // success true.
        assertEquals("onBridgeAnswer(\"downloadImageInPhotoByBase64\",{\"success\":true})", shadowOf(webView).lastEvaluatedJavascript)
        assertArrayEquals(png, albumFiles().single().readBytes())

        webView.call("downloadImageInPhotoByBase64", """{"imageBase64":"not base64!"}""")
        // Waits for a new answer that ends in false, since the previous one ended in true.
        until { shadowOf(webView).lastEvaluatedJavascript.endsWith("{\"success\":false})") }
        // Undecodable input shows the save-failure toast and adds no file.
        assertEquals("图片保存到相册失败", latestToast())
        assertEquals(1, albumFiles().size)
    }
}
