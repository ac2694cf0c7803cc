/*
 * Forces the game window's title to a fixed string from WindowBranding.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.WindowBranding;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class WindowBrandingMixin {
    /** Fixed window title. */
    @Inject(method = "getWindowTitle", at = @At("RETURN"), cancellable = true)
    private void votivemenu$windowTitle(CallbackInfoReturnable<String> cir) {
        // Runs at RETURN and overwrites whatever title was computed, so any state-dependent title
        // built by the original method is discarded.
        cir.setReturnValue(WindowBranding.WINDOW_TITLE);
    }
}
