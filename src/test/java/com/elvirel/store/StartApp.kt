/*
 * Brings the main activity to a settled state, then walks the visible view tree for text and draws
 * the root view into a bitmap. The texts helper produces both the screen printout and the dialog
 * printout.
 */
package com.elvirel.store

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: runs the app from its manifest in Robolectric, prints the text on
 * the screen (and of a dialog, if one shows) and writes a PNG of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Thirty rounds of idling with a 100 ms pause give background work about three seconds to
        // post its results to the main thread before the screen is read.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView.rootView
        println("== Screen ==")
        texts(root).forEach(::println)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // Only a dialog that is still showing is printed; one that has already been dismissed is
        // left out.
        if (dialog != null && dialog.isShowing) {
            println("== Dialog ==")
            texts(dialog.window!!.decorView).forEach(::println)
        }
        // The bitmap takes the root's own size, so the root must already be laid out; a zero width
        // or height would make createBitmap fail.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        // The path is relative, so the target directory is created under the working directory if
        // it is missing.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Wrote ${file.absolutePath} (${root.width}x${root.height}) ==")
    }

    /**
     * Walks depth-first in child order: a view that is not VISIBLE drops its whole subtree, a
     * TextView (buttons included) gives its non-blank text, and other leaves give nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
