/*
 * Connects the DSL UI library to the game client: DefaultBackend implements DslBackend itself and
 * forwards renderer, metadata, utility and input work to the Renderer, Metadata, Utils and Input
 * objects. create wraps a DSL function in a WrappedScreen whose DslDataStore owns the DslScreen.
 * Its hooks attach and detach that screen under the shared topComponent, which render draws with
 * Input's mouse state.
 */
package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.DslBackend
import io.github.u2894638479.kotlinmcui.backend.DslBackendInput
import io.github.u2894638479.kotlinmcui.backend.DslBackendMetadata
import io.github.u2894638479.kotlinmcui.backend.DslBackendRenderer
import io.github.u2894638479.kotlinmcui.backend.DslBackendScreenHolder
import io.github.u2894638479.kotlinmcui.backend.DslBackendUtils
import io.github.u2894638479.kotlinmcui.backend.InternalBackend
import io.github.u2894638479.kotlinmcui.container.DslChild
import io.github.u2894638479.kotlinmcui.container.DslDataStore
import io.github.u2894638479.kotlinmcui.container.DslScreen
import io.github.u2894638479.kotlinmcui.container.topComponent
import io.github.u2894638479.kotlinmcui.context.DslContext
import io.github.u2894638479.kotlinmcui.math.px
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

@InternalBackend
object DefaultBackend: DslBackend<class_332, class_437>, DslBackendRenderer<class_332> by Renderer, DslBackendMetadata by Metadata, DslBackendUtils by Utils, DslBackendInput by Input {
    /**
     * The top rect is reset on every call, so the top component always spans from the origin to
     * the two sizes read from mc's method_22683 result before it renders.
     */
    fun render(guiGraphics: class_332) {
        val topRect = topComponent.rect
        topRect.left = 0.px
        topRect.top = 0.px
        topRect.right = mc.method_22683().method_4480().px
        topRect.bottom = mc.method_22683().method_4507().px
        topComponent.render(this, guiGraphics, Input.mouse)
    }

    private inline val mc : class_310 get() = class_310.method_1551()

    /**
     * Building the holder already constructs the WrappedScreen; show only queues the switch to it
     * through mc.execute.
     */
    override fun create(title: String, dslFunction: context(DslContext) () -> Unit): DslBackendScreenHolder<class_437> = object:DslBackendScreenHolder<class_437> {
        override fun show() {
            mc.execute {
                mc.method_1507(screen)
            }
        }
        override val screen = WrappedScreen(title,dslFunction)
        override val dslScreen get() = screen.dslScreen
    }

    class WrappedScreen(
        title:String,
        dslFunction: context(DslContext) () -> Unit
    ):class_437(class_2561.method_43470(title)) {
        /**
         * Read when the wrapper is constructed, not when it is shown.
         */
        val parent = mc.field_1755
        // closing the DSL screen returns to the screen that was open before
        val dataStore = DslDataStore(DefaultBackend, title,{
            mc.execute { mc.method_1507(parent) }
        },dslFunction)
        val dslScreen:DslScreen = dataStore.dslScreen
        /**
         * Pausing is decided by the data store's pauseGame value.
         */
        override fun method_25421(): Boolean {
            return dataStore.pauseGame
        }
        var child:DslChild? = null
        /**
         * The collected child is kept so the matching hook removes exactly that entry; removal
         * with child still null throws, so this hook must run first.
         */
        override fun method_49589() {
            child = topComponent.children.collect(dslScreen)
        }
        override fun method_25432() {
            topComponent.children.remove(child!!)
        }
        /**
         * Closing is delegated to the DslScreen rather than handled here.
         */
        override fun method_25419() = dslScreen.close()
    }
}
