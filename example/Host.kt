// Does for the mod what Fabric Loader, Mixin and Mod Menu do in the game, on the stand-ins in stubs/.
package io.github.u2894638479.kotlinmcuibackend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.terraformersmc.modmenu.api.ModMenuApi
import io.github.u2894638479.kotlinmcuibackend.mixin.GameRendererMixin
import io.github.u2894638479.kotlinmcuibackend.mixin.MinecraftMixin
import net.fabricmc.api.ClientModInitializer
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_542
import org.lwjgl.glfw.GLFW.glfwPollEvents
import org.lwjgl.glfw.GLFW.glfwWindowShouldClose
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

// Made once per JVM: Input installs its callbacks once on the window.
object Host {
    /**
     * Built before the init block runs the entrypoints, since constructing it is what makes
     * class_310.method_1551(), used by Renderer and Utils, return it.
     */
    val client = class_310(class_542())
    val modMenu: ModMenuApi
    private val renderHandler = GameRendererMixin::class.java.getDeclaredMethod("kotlinmcuibackend\$render", class_332::class.java)
        .apply { isAccessible = true }

    init {
        // Only the first class listed under each entrypoint name is made; without fabric.mod.json
        // on the class path this throws a NullPointerException.
        val entrypoints = Gson().fromJson(javaClass.getResource("/fabric.mod.json")!!.readText(), JsonObject::class.java).getAsJsonObject("entrypoints")
        fun create(name: String) = Class.forName(entrypoints.getAsJsonArray(name)[0].asString).getConstructor().newInstance()
        (create("client") as ClientModInitializer).onInitializeClient()
        modMenu = create("modmenu") as ModMenuApi
        // MinecraftMixin's injection at the end of the client's constructor
        val mixin = MinecraftMixin()
        // Gives the mixin the client's own window, so the callbacks it registers go on that
        // window.
        MinecraftMixin::class.java.getDeclaredField("field_1704").apply { isAccessible = true }.set(mixin, client.method_22683())
        MinecraftMixin::class.java.getDeclaredMethod("kotlinmcuibackend\$registerEventCallbacks", class_542::class.java, CallbackInfo::class.java)
            .apply { isAccessible = true }.invoke(mixin, class_542(), CallbackInfo("<init>", false))
    }

    // One frame of the game's loop; returns what it drew.
    fun frame(): List<String> {
        glfwPollEvents()
        client.runTasks()
        // A fresh recorder each frame, so the returned calls are this frame's only.
        val graphics = class_332()
        renderHandler.invoke(GameRendererMixin(), graphics)
        return graphics.calls
    }
}

fun main() {
    val client = Host.client
    client.method_1507(Host.modMenu.getModConfigScreenFactory().create(client.field_1755))
    var last = listOf<String>()
    // Stops once the screen is closed (field_1755 null) or the window is asked to close.
    while (client.field_1755 != null && !glfwWindowShouldClose(client.method_22683().method_4490())) {
        val drawn = Host.frame()
        if (drawn != last) println(drawn.joinToString("\n", postfix = "\n"))
        last = drawn
        Thread.sleep(50)
    }
}
