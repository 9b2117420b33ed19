/*
 * Passes the DSL library's fill and text requests to class_332, turning each Px coordinate into an
 * int and passing the color through as given. Text also takes field_1772 of the client that
 * method_1551 returns.
 */
package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.DslBackendRenderer
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.Px
import io.github.u2894638479.kotlinmcui.math.Rect
import net.minecraft.class_310
import net.minecraft.class_332

object Renderer : DslBackendRenderer<class_332> {
    /**
     * Truncates toward zero, so 19.9 px becomes 19.
     */
    private inline val Px.int get() = value.toInt()

    override fun fill(graphics: class_332, rect: Rect, color: Int) =
        graphics.method_25294(rect.left.int, rect.top.int, rect.right.int, rect.bottom.int, color)

    override fun text(graphics: class_332, text: String, position: Position, color: Int) {
        graphics.method_25303(class_310.method_1551().field_1772, text, position.x.int, position.y.int, color)
    }
}
