// Stand-in for the UI DSL library's math package.
package io.github.u2894638479.kotlinmcui.math

@JvmInline value class Px(val value: Double)

val Int.px get() = Px(toDouble())
val Double.px get() = Px(this)

data class Position(val x: Px, val y: Px)

class Rect(var left: Px = 0.px, var top: Px = 0.px, var right: Px = 0.px, var bottom: Px = 0.px) {
    operator fun contains(position: Position) =
        position.x.value in left.value..right.value && position.y.value in top.value..bottom.value
}
