/*
 * Connects GLFW window input to the DSL UI: the object exposes the last cursor position and polls
 * live key and button state, and register hooks each GLFW event type so that the top component
 * sees it first. Cursor moves write the shared mouse field at once. The button, scroll, key and
 * char handlers read that field later, from coroutines launched on the backend's main dispatcher.
 * An event goes on to the callback that the set call replaced only when the UI reports that it did
 * not consume it.
 */
package io.github.u2894638479.kotlinmcuibackend

import io.github.u2894638479.kotlinmcui.backend.DslBackendInput
import io.github.u2894638479.kotlinmcui.component.DslComponent
import io.github.u2894638479.kotlinmcui.container.topComponent
import io.github.u2894638479.kotlinmcui.glfw.EventModifier
import io.github.u2894638479.kotlinmcui.glfw.MouseButton
import io.github.u2894638479.kotlinmcui.math.Position
import io.github.u2894638479.kotlinmcui.math.px

import java.nio.file.Paths

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import net.minecraft.class_310

import org.lwjgl.glfw.GLFW
import org.lwjgl.glfw.GLFW.*
import org.lwjgl.glfw.GLFWCharModsCallbackI
import org.lwjgl.glfw.GLFWCursorPosCallbackI
import org.lwjgl.glfw.GLFWDropCallback
import org.lwjgl.glfw.GLFWDropCallbackI
import org.lwjgl.glfw.GLFWKeyCallbackI
import org.lwjgl.glfw.GLFWMouseButtonCallbackI
import org.lwjgl.glfw.GLFWScrollCallbackI

object Input : DslBackendInput {
    /**
     * Written only by the cursor callback, so it stays at the origin until the first move.
     */
    override var mouse = Position(0.px, 0.px)
        private set
    /**
     * Asks GLFW for the current state instead of tracking events, so presses that the UI consumed
     * are still reported.
     */
    override fun isKeyDown(key: Int): Boolean = glfwGetKey(class_310.method_1551().method_22683().method_4490(), key) == GLFW_PRESS
    override fun isMouseDown(mouse: Int): Boolean = glfwGetMouseButton(class_310.method_1551().method_22683().method_4490(), mouse) == GLFW_PRESS

    private inline val top: DslComponent get() = topComponent
    /**
     * The SupervisorJob stops one failing handler, such as the error for an unknown action, from
     * cancelling the scope and so halting later events.
     */
    private val scope = CoroutineScope(SupervisorJob() + DefaultBackend.mainDispatcher)

    // Installs GLFW callbacks; events the UI does not consume are passed on to the previously installed callbacks
    fun register(window:Long){
        var cursorPosCallback: GLFWCursorPosCallbackI? = null
        // The set call returns the callback it replaced, which is stored in the variable the
        // lambda reads; the trailing !! makes register throw if none was installed.
        cursorPosCallback = GLFW.glfwSetCursorPosCallback(window){ windowId, x: Double, y: Double ->
            val currentMouse = Position(x.px,y.px)
            mouse = currentMouse
            top.mouseMove(currentMouse)
            // Every move is passed on, whether or not the UI reacted to it.
            cursorPosCallback!!.invoke(windowId,x,y)
        }!!

        // Each handler below runs in a coroutine on the main dispatcher, so the UI sees the event
        // after GLFW's callback has returned (drops excepted).
        var mouseButtonCallback: GLFWMouseButtonCallbackI? = null
        mouseButtonCallback = GLFW.glfwSetMouseButtonCallback(window){ windowId, button, action, mods ->
            scope.launch {
                // Read when the coroutine runs, so any moves handled in between are already
                // reflected in this position.
                val currentMouse = mouse
                // mouseUp and mouseDown return true when consumed; a release the UI ignores
                // returns false and goes to the earlier callback.
                if(when(action){
                    GLFW_RELEASE -> top.mouseUp(EventModifier(mods),currentMouse, MouseButton.from(button))
                    GLFW_PRESS -> top.mouseDown(EventModifier(mods),currentMouse,MouseButton.from(button))
                    else -> error("unknown mouse action$action")
                }.not()) mouseButtonCallback!!.invoke(windowId,button,action,mods)
            }
        }

        var scrollCallback: GLFWScrollCallbackI? = null
        scrollCallback = glfwSetScrollCallback(window){ windowId: Long, x: Double, y: Double ->
            scope.launch {
                val currentMouse = mouse
                val remainX = top.mouseScrollHorizontal(currentMouse,x)
                val remainY = top.mouseScrollVertical(currentMouse,y )
                // The earlier callback gets the original x and y, not the remainders: with x=0 and
                // y=1, a remainY of 0.5 still passes on (0, 1).
                if(!(remainX == 0.0 && remainY == 0.0)) scrollCallback!!.invoke(windowId,x,y)
            }
        }

        var dropCallback: GLFWDropCallbackI? = null
        dropCallback = GLFW.glfwSetDropCallback(window){ windowId, count, names ->
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                // The names must be read, and handed on, before GLFW's callback returns and frees
                // them, so this block starts at once.
                val files = Array(count){ index -> Paths.get(GLFWDropCallback.getName(names,index)) }
                // The position used is the latest known cursor, because no position comes with the
                // drop.
                if(top.dropFiles(mouse,files).not()) dropCallback!!.invoke(windowId,count,names)
            }
        }

        var keyCallback: GLFWKeyCallbackI? = null
        keyCallback = GLFW.glfwSetKeyCallback(window){ windowId, key, scancode, action, mods ->
            scope.launch {
                if(when(action){
                        GLFW_RELEASE -> top.keyUp(EventModifier(mods),key, scancode)
                        // Repeats are treated as presses, so a held key reaches keyDown once per
                        // repeat.
                        GLFW_PRESS,GLFW_REPEAT -> top.keyDown(EventModifier(mods),key, scancode)
                        else -> error("unknown key action$action")
                    }.not()) keyCallback!!.invoke(windowId,key, scancode, action, mods)
            }
        }

        var charModsCallback: GLFWCharModsCallbackI? = null
        charModsCallback = GLFW.glfwSetCharModsCallback(window){ windowId, codepoint: Int, mods: Int ->
            scope.launch {
                val modifier = EventModifier(mods)
                // Code points above 0xFFFF cannot fit in one Char, so such input reaches the UI
                // as its two surrogate Chars instead of being truncated.
                if(Character.toChars(codepoint).map{ top.charTyped(modifier,it) }.none{ it }){
                    // Every Char is offered, because map does not stop early, and consuming either
                    // half of a surrogate pair keeps the code point from being passed on.
                    charModsCallback!!.invoke(windowId,codepoint,mods)
                }
            }
        }
    }
}
