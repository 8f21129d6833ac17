/*
 * Launches the app under Robolectric with native graphics and waits up to 30 s for the skip
 * button. It then walks each semantics root depth-first, printing every text and content
 * description, and renders the decor view to a PNG.
 */
package com.symerix

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import com.symerix.testing.AppTest
import com.symerix.ui.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The README's start command: the app launched past the splash (a fresh install opens Welcome), its visible texts printed and a screenshot saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        waitFor(text(R.string.skip_for_now), 30_000)
        // Reading every isRoot() node includes dialogs and popups, which have roots of their own.
        // visit recurses into children, so the output follows tree order.
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
            fun visit(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[image] $it") }
                node.children.forEach(::visit)
            }
            visit(root)
        }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode is what lets view.draw produce real pixels. Drawing runs on the UI
        // thread, and mkdirs creates target/screenshots on the first run.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val file = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
