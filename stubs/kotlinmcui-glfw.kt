// Stand-in for the UI DSL library's glfw package.
package io.github.u2894638479.kotlinmcui.glfw

class EventModifier(val mods: Int)

enum class MouseButton {
    LEFT, RIGHT, MIDDLE, OTHER;

    companion object {
        fun from(button: Int) = entries.getOrElse(button) { OTHER }
    }
}
