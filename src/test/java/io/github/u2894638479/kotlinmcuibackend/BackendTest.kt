/*
 * Drives the backend end to end through Host, which sets the mod up once per JVM on a real GLFW
 * window. Input is faked by fetching the callbacks installed on that window and calling them.
 * Events therefore pass through the same chain as real ones, and whatever the UI does not take
 * lands in client.events. Frames are checked through the strings the recorder returns.
 */
package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.dslBackend
import io.github.u2894638479.kotlinmcui.component.Button
import io.github.u2894638479.kotlinmcui.container.topComponent
import io.github.u2894638479.kotlinmcui.entry.DslEntry
import io.github.u2894638479.kotlinmcui.entry.DslEntryLoader
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.px
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.minecraft.class_2561
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW
import org.lwjgl.glfw.GLFW.*
import org.lwjgl.system.MemoryStack

class TestEntry : DslEntry("Test entry", {})

class BackendTest {
    private val client = Host.client
    private val window = client.method_22683().method_4490()

    // The callback that Input installed, put back after it is read
    private fun <I, C : I> installed(set: (Long, I?) -> C?): C = set(window, null)!!.also { set(window, it) }
    // The cursor moves first so the click is judged at (x, y); no release is sent.
    private fun press(x: Double, y: Double) {
        installed(GLFW::glfwSetCursorPosCallback).invoke(window, x, y)
        installed(GLFW::glfwSetMouseButtonCallback).invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS, 0)
    }
    private fun key(key: Int) = installed(GLFW::glfwSetKeyCallback).invoke(window, key, 0, GLFW_PRESS, 0)
    private fun char(codepoint: Int) = installed(GLFW::glfwSetCharModsCallback).invoke(window, codepoint, 0)

    @AfterTest fun closeScreen() {
        client.method_1507(null)
        client.events.clear()
    }

    @Test fun start() {
        assertSame(DefaultBackend, dslBackend)
        assertEquals(listOf("Test entry"), DslEntryLoader.entries.map { it.name })
    }

    @Test fun configScreen() {
        val before = class_437(class_2561.method_43470("Before"))
        client.method_1507(before)
        client.method_1507(Host.modMenu.getModConfigScreenFactory().create(client.field_1755))
        val config = client.field_1755
        assertTrue(Host.frame().containsAll(listOf("text 0,0 DSL Entry", "text 0,20 Test entry")))
        press(10.0, 30.0)
        assertTrue("text 0,0 Test entry" in Host.frame())
        // Escape steps back one screen each time: from the entry's page to the config list, then
        // to the screen that was open before it.
        key(GLFW_KEY_ESCAPE)
        assertSame(config, client.field_1755)
        key(GLFW_KEY_ESCAPE)
        assertSame(before, client.field_1755)
        assertTrue(topComponent.children.components.isEmpty())
        // With no DSL screen open, the frame records only the flush.
        assertEquals(listOf("flush"), Host.frame())
    }

    @Test fun frame() {
        DefaultBackend.create("Frame") {}.show()
        val drawn = Host.frame()
        assertEquals("fill 0,0-854,480", drawn.first())
        assertEquals(listOf("text 0,0 Frame", "flush"), drawn.drop(1))
    }

    @Test fun input() {
        var pressed = false
        DefaultBackend.create("Input") { Button("Button") { pressed = true } }.show()
        Host.frame()
        press(10.0, 30.0)
        assertTrue(pressed)
        // This click hits no button, so unlike the first it reaches the game's callback as button
        // 0 1; cursor moves reach it either way.
        press(10.0, 100.0)
        assertEquals(Position(10.0.px, 100.0.px), Input.mouse)
        installed(GLFW::glfwSetScrollCallback).invoke(window, 0.0, 1.0)
        key(GLFW_KEY_A)
        char('a'.code)
        // GLFW gives drop callbacks a native array of C string pointers, so one is built on the
        // memory stack and freed when use ends.
        MemoryStack.stackPush().use { stack ->
            installed(GLFW::glfwSetDropCallback).invoke(window, 1, stack.pointers(stack.UTF8("dropped")).address())
        }
        // A code point above 0xFFFF is handed on whole when the UI takes neither half
        char(0x1F600)
        char('b'.code)
        key(GLFW_KEY_B)
        // Everything the UI let through, in order; the first click is missing because the button
        // took it.
        assertEquals(
            listOf("cursor 10.0,30.0", "cursor 10.0,100.0", "button 0 1", "scroll 0.0,1.0", "key 65 1", "char 97", "drop [dropped]", "char 128512", "char 98", "key 66 1"),
            client.events,
        )
    }
}
