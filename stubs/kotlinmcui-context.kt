// Stand-in for the UI DSL library's context package.
package io.github.u2894638479.kotlinmcui.context

import io.github.u2894638479.kotlinmcui.container.DslScreen

class DslContext(val screen: DslScreen)
