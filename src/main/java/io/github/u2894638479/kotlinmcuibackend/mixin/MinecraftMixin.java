/*
 * Hooks the end of class_310's constructor and passes the result of field_1704's method_4490 to
 * Input's register.
 */
package io.github.u2894638479.kotlinmcuibackend.mixin;

import io.github.u2894638479.kotlinmcuibackend.Input;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftMixin {
    @Shadow @Final private class_1041 field_1704;

    @Inject(
        method = "<init>(Lnet/minecraft/class_542;)V",
        at = @At("RETURN")
    )
    void kotlinmcuibackend$registerEventCallbacks(
        class_542 gameConfig,
        CallbackInfo ci
    ) {
        // This runs at RETURN because field_1704 is final and set during construction, so an
        // earlier point could still see it unset.
        Input.INSTANCE.register(field_1704.method_4490());
    }
}
