// Stand-in for the game's client classes under their intermediary names: a real GLFW window, no renderer.
package net.minecraft

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import org.lwjgl.glfw.GLFW.*
import org.lwjgl.glfw.GLFWDropCallback
import org.lwjgl.system.MemoryUtil.NULL

class class_542
class class_757
class class_327

class class_2561(val text: String) {
    companion object {
        @JvmStatic fun method_43470(text: String) = class_2561(text)
    }
}

open class class_437(title: class_2561) {
    open fun method_25421() = true
    open fun method_49589() {}
    open fun method_25432() {}
    open fun method_25419() = class_310.method_1551().method_1507(null)
}

class class_1041 {
    private val handle = run {
        check(glfwInit())
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API)
        glfwCreateWindow(854, 480, "kotlinmcuibackend", NULL, NULL)
    }
    fun method_4490() = handle
    /**
     * Width, height and scale factor are fixed in this stub, while the game's window reports its
     * current size and scale.
     */
    fun method_4480() = 854
    fun method_4507() = 480
    fun method_4495() = 2.0
}

// Keeps only the (uniform) scale of the pose.
class class_4587 {
    private val scales = ArrayDeque(listOf(1f))
    val scale get() = scales.last()
    fun method_22903() = scales.addLast(scale)
    fun method_22905(x: Float, y: Float, z: Float) { scales[scales.lastIndex] = scale * x }
    fun method_22909() { scales.removeLast() }
}

// Draws nothing: records each call in window pixels, as the game's projection would map it.
class class_332 {
    private val pose = class_4587()
    val calls = mutableListOf<String>()
    fun method_51448() = pose
    private fun px(v: Int) = Math.round(v * pose.scale * class_310.method_1551().method_22683().method_4495())
    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) { calls += "fill ${px(x1)},${px(y1)}-${px(x2)},${px(y2)}" }
    /**
     * Returns x unchanged, whereas the game's version returns the x where the drawn text ends.
     */
    fun method_25303(font: class_327, text: String, x: Int, y: Int, color: Int): Int {
        calls += "text ${px(x)},${px(y)} $text"
        return x
    }
    fun method_51452() { calls += "flush" }
}

class class_310(config: class_542) : Executor {
    init { instance = this }
    private val field_1704 = class_1041()
    @JvmField var field_1755: class_437? = null
    @JvmField val field_1772 = class_327()
    private val thread = Thread.currentThread()
    private val tasks = ConcurrentLinkedQueue<Runnable>()
    // What reached the game's own input callbacks
    val events = mutableListOf<String>()

    init {
        val window = field_1704.method_4490()
        glfwSetCursorPosCallback(window) { _, x, y -> events += "cursor $x,$y" }
        glfwSetMouseButtonCallback(window) { _, button, action, _ -> events += "button $button $action" }
        glfwSetScrollCallback(window) { _, x, y -> events += "scroll $x,$y" }
        glfwSetDropCallback(window) { _, count, names -> events += "drop " + List(count) { GLFWDropCallback.getName(names, it) } }
        glfwSetKeyCallback(window) { _, key, _, action, _ ->
            events += "key $key $action"
            if (key == GLFW_KEY_ESCAPE && action == GLFW_PRESS) field_1755?.method_25419()
        }
        glfwSetCharModsCallback(window) { _, codepoint, _ -> events += "char $codepoint" }
    }

    fun method_22683() = field_1704

    /**
     * Unlike the game, this stub does not initialise the new screen with the window's size; only
     * the removal and display hooks run.
     */
    fun method_1507(screen: class_437?) {
        field_1755?.method_25432()
        field_1755 = screen
        screen?.method_49589()
    }

    override fun execute(task: Runnable) {
        if (Thread.currentThread() == thread) task.run() else tasks += task
    }

    // The game runs these each frame.
    fun runTasks() {
        while (true) (tasks.poll() ?: return).run()
    }

    companion object {
        private lateinit var instance: class_310
        @JvmStatic fun method_1551() = instance
    }
}
