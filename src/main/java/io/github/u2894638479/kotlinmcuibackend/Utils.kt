package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.DslBackendUtils
import kotlinx.coroutines.asCoroutineDispatcher
import net.minecraft.class_310

/**
 * The client must exist when Utils is first used.
 */
object Utils : DslBackendUtils {
    // The client is an Executor, so UI work runs on the client thread.
    override val mainDispatcher = class_310.method_1551().asCoroutineDispatcher()
}
