/*
 * Registers DefaultBackend as the DSL backend provider when the client starts, then initialises
 * the entry loader, and offers a config screen factory that shows a DSL entry page on that
 * backend.
 */
package io.github.u2894638479.kotlinmcuibackend

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import io.github.u2894638479.kotlinmcui.backend.InternalBackend
import io.github.u2894638479.kotlinmcui.backend.setDslBackendProvider
import io.github.u2894638479.kotlinmcui.entry.DslEntryLoader
import io.github.u2894638479.kotlinmcui.entry.DslEntryPage
import net.fabricmc.api.ClientModInitializer
import net.minecraft.class_437

@InternalBackend
class Entry: ClientModInitializer, ModMenuApi {
    override fun onInitializeClient() {
        setDslBackendProvider {DefaultBackend}
        DslEntryLoader.init(Metadata.environment)
    }

    override fun getModConfigScreenFactory(): ConfigScreenFactory<class_437> {
        // Each call builds a new WrappedScreen and returns it without calling show, so the caller
        // decides when it is displayed.
        return ConfigScreenFactory {
            DefaultBackend.create("DSL Entry") {
                DslEntryPage()
            }.screen
        }
    }
}
