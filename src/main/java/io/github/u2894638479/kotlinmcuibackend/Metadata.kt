package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.DslBackendMetadata

object Metadata : DslBackendMetadata {
    // The class loader the game loaded this mod with; the DSL library finds the mods' entries through it.
    override val environment: ClassLoader = Metadata::class.java.classLoader
}
