// Stand-in for the UI DSL library's entry package.
package io.github.u2894638479.kotlinmcui.entry

import io.github.u2894638479.kotlinmcui.backend.dslBackend
import io.github.u2894638479.kotlinmcui.component.Button
import io.github.u2894638479.kotlinmcui.context.DslContext
import java.util.ServiceLoader

// Mods offer entries as java.util.ServiceLoader services.
abstract class DslEntry(val name: String, val page: context(DslContext) () -> Unit)

object DslEntryLoader {
    var entries = listOf<DslEntry>()
        private set

    fun init(environment: ClassLoader) {
        entries = ServiceLoader.load(DslEntry::class.java, environment).toList()
    }
}

context(context: DslContext)
fun DslEntryPage() = DslEntryLoader.entries.forEach { entry ->
    Button(entry.name) { dslBackend.create(entry.name, entry.page).show() }
}
