// Stand-in for the UI DSL library's backend package.
package io.github.u2894638479.kotlinmcui.backend

import io.github.u2894638479.kotlinmcui.container.DslScreen
import io.github.u2894638479.kotlinmcui.context.DslContext
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.Rect
import kotlinx.coroutines.CoroutineDispatcher

annotation class InternalBackend

interface DslBackendRenderer<G> {
    fun fill(graphics: G, rect: Rect, color: Int)
    fun text(graphics: G, text: String, position: Position, color: Int)
}

interface DslBackendMetadata {
    val environment: ClassLoader
}

interface DslBackendUtils {
    val mainDispatcher: CoroutineDispatcher
}

interface DslBackendInput {
    val mouse: Position
    fun isKeyDown(key: Int): Boolean
    fun isMouseDown(mouse: Int): Boolean
}

interface DslBackendScreenHolder<S> {
    fun show()
    val screen: S
    val dslScreen: DslScreen
}

interface DslBackend<G, S> : DslBackendRenderer<G>, DslBackendMetadata, DslBackendUtils, DslBackendInput {
    fun create(title: String, dslFunction: context(DslContext) () -> Unit): DslBackendScreenHolder<S>
}

private var provider: (() -> DslBackend<*, *>)? = null

val dslBackend get() = provider!!()

fun setDslBackendProvider(provider: () -> DslBackend<*, *>) {
    io.github.u2894638479.kotlinmcui.backend.provider = provider
}
