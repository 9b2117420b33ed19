// Stand-in for the UI DSL library's component package.
package io.github.u2894638479.kotlinmcui.component

import io.github.u2894638479.kotlinmcui.backend.DslBackendRenderer
import io.github.u2894638479.kotlinmcui.container.DslChildren
import io.github.u2894638479.kotlinmcui.context.DslContext
import io.github.u2894638479.kotlinmcui.glfw.EventModifier
import io.github.u2894638479.kotlinmcui.glfw.MouseButton
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.Rect
import java.nio.file.Path

open class DslComponent {
    var rect = Rect()
    val children = DslChildren()

    // Where the child at this index goes: over this component by default
    open fun place(index: Int) = rect

    open fun <G> render(renderer: DslBackendRenderer<G>, graphics: G, mouse: Position): Unit =
        children.components.forEachIndexed { index, child ->
            child.rect = place(index)
            child.render(renderer, graphics, mouse)
        }

    private fun consumed(handler: (DslComponent) -> Boolean) = children.components.any(handler)
    open fun mouseMove(mouse: Position): Unit = children.components.forEach { it.mouseMove(mouse) }
    open fun mouseDown(modifier: EventModifier, mouse: Position, button: MouseButton): Boolean = consumed { it.mouseDown(modifier, mouse, button) }
    open fun mouseUp(modifier: EventModifier, mouse: Position, button: MouseButton): Boolean = consumed { it.mouseUp(modifier, mouse, button) }
    open fun mouseScrollHorizontal(mouse: Position, amount: Double): Double =
        children.components.fold(amount) { left, child -> child.mouseScrollHorizontal(mouse, left) }
    open fun mouseScrollVertical(mouse: Position, amount: Double): Double =
        children.components.fold(amount) { left, child -> child.mouseScrollVertical(mouse, left) }
    open fun dropFiles(mouse: Position, files: Array<Path>): Boolean = consumed { it.dropFiles(mouse, files) }
    open fun keyDown(modifier: EventModifier, key: Int, scancode: Int): Boolean = consumed { it.keyDown(modifier, key, scancode) }
    open fun keyUp(modifier: EventModifier, key: Int, scancode: Int): Boolean = consumed { it.keyUp(modifier, key, scancode) }
    open fun charTyped(modifier: EventModifier, char: Char): Boolean = consumed { it.charTyped(modifier, char) }
}

class DslButton(private val text: String, private val action: () -> Unit) : DslComponent() {
    override fun <G> render(renderer: DslBackendRenderer<G>, graphics: G, mouse: Position) {
        renderer.fill(graphics, rect, if (mouse in rect) 0xFF808080.toInt() else 0xFF404040.toInt())
        renderer.text(graphics, text, Position(rect.left, rect.top), -1)
    }

    override fun mouseDown(modifier: EventModifier, mouse: Position, button: MouseButton) =
        (mouse in rect).also { if (it) action() }
}

context(context: DslContext)
fun Button(text: String, action: () -> Unit) {
    context.screen.children.collect(DslButton(text, action))
}
