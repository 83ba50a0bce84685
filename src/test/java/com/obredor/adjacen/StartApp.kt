/*
 * Renders MainActivity's first screen to a picture and prints its visible texts. When a dialog is
 * showing, it is drawn centred over a dimmed copy of the screen, and its texts are printed
 * separately.
 */
package com.obredor.adjacen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The host's part of README's start: launches MainActivity under Robolectric, prints the texts on
 * the screen and writes target/start.png. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        // Only a dialog that is still showing counts; a closed one would otherwise be drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // setup has already laid out the decor view, so its width and height give the picture
        // size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        println("Screen:")
        printTexts(screen)
        if (dialog != null) {
            println("Dialog:")
            printTexts(dialog)
            // Alpha 128 of 255 darkens the screen by about half before the dialog goes on top.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            // Centres the dialog: a 1080-wide screen and an 880-wide dialog give a horizontal
            // offset of 100.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // PNG is lossless, so quality 100 has no effect; the path is relative to the working
        // directory.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start.png")
    }

    private fun printTexts(view: View) {
        // A hidden view hides its whole subtree, so the walk stops there; the GONE beian entry is
        // never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
