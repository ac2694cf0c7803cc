/*
 * Cancels class_437's renderPanoramaBackground at its head and calls TitleRenderer.renderBackdrop
 * with the instance's field_22789 and field_22790 instead, unless the instance is a class_442,
 * which keeps the original rendering.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.TitleRenderer;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Every screen except the title screen gets the title backdrop instead of the
 * vanilla panorama background.
 */
@Mixin(class_437.class)
public abstract class PanoramaBackgroundMixin {

    @Inject(method = "renderPanoramaBackground", at = @At("HEAD"), cancellable = true)
    private void votivemenu$scene(class_332 ctx, float deltaSeconds, CallbackInfo ci) {
        // Returning before cancel leaves the callback uncancelled, so the original method body
        // still runs for class_442 and its subclasses.
        if ((Object) this instanceof class_442) return;
        // Cancelling at HEAD skips the entire original body, so none of it draws beneath the
        // backdrop.
        ci.cancel();
        class_437 self = (class_437) (Object) this;
        TitleRenderer.renderBackdrop(ctx, self.field_22789, self.field_22790);
    }
}
