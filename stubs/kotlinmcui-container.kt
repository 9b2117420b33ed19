// Stand-in for the UI DSL library's container package.
package io.github.u2894638479.kotlinmcui.container

import io.github.u2894638479.kotlinmcui.backend.DslBackend
import io.github.u2894638479.kotlinmcui.backend.DslBackendRenderer
import io.github.u2894638479.kotlinmcui.component.DslComponent
import io.github.u2894638479.kotlinmcui.context.DslContext
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.Rect
import io.github.u2894638479.kotlinmcui.math.px

class DslChild(val component: DslComponent)

class DslChildren {
    private val children = mutableListOf<DslChild>()
    // A copy, since a handler may close a screen while events are handed out
    val components get() = children.map { it.component }
    fun collect(component: DslComponent) = DslChild(component).also { children += it }
    fun remove(child: DslChild) { children -= child }
    fun clear() = children.clear()
}

val topComponent = DslComponent()

class DslDataStore(
    backend: DslBackend<*, *>,
    val title: String,
    val onClose: () -> Unit,
    val dslFunction: context(DslContext) () -> Unit,
) {
    var pauseGame = true
    val dslScreen = DslScreen(this)
}

class DslScreen(val dataStore: DslDataStore) : DslComponent() {
    override fun place(index: Int) =
        Rect(rect.left, (rect.top.value + ROW * (index + 1)).px, rect.right, (rect.top.value + ROW * (index + 2)).px)

    override fun <G> render(renderer: DslBackendRenderer<G>, graphics: G, mouse: Position) {
        renderer.fill(graphics, rect, 0xC0101010.toInt())
        renderer.text(graphics, dataStore.title, Position(rect.left, rect.top), -1)
        children.clear()
        with(DslContext(this)) { dataStore.dslFunction() }
        super.render(renderer, graphics, mouse)
    }

    fun close() = dataStore.onClose()

    private companion object {
        const val ROW = 20
    }
}
