/*
 * Redirects the method_51452 call inside class_757's method_3192. The backend then draws under a
 * temporary scale before the replaced call runs.
 */
package io.github.u2894638479.kotlinmcuibackend.mixin;

import io.github.u2894638479.kotlinmcuibackend.DefaultBackend;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_757.class)
public class GameRendererMixin{
    @Redirect(
        method = "method_3192(Lnet/minecraft/class_9779;Z)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_51452()V"
        )
    )
    void kotlinmcuibackend$render(class_332 instance) {
        instance.method_51448().method_22903();
        // The scale is the reciprocal of method_4495's result: 2.0 gives 0.5, halving the
        // backend's x and y while z stays 1.
        var scale = 1f/(float)class_310.method_1551().method_22683().method_4495();
        instance.method_51448().method_22905(scale,scale,1f);
        DefaultBackend.INSTANCE.render(instance);
        instance.method_51448().method_22909();
        // The redirected call still runs, after the scale is undone.
        instance.method_51452();
    }
}
