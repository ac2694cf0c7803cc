/*
 * Lets VotiveButtons take over drawing pressable widgets while VotiveButtons.shouldRestyle()
 * reports true; otherwise the widget's own renderWidget runs unchanged.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveButtons;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4264;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Buttons of the restyled screens are drawn by VotiveButtons instead of the vanilla plate. */
@Mixin(class_4264.class)
public abstract class PressableWidgetMixin {
    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true)
    private void votivemenu$restyle(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!VotiveButtons.shouldRestyle()) return;
        // Cancelling at HEAD means none of the vanilla body runs, so VotiveButtons.render alone
        // draws the button.
        ci.cancel();
        VotiveButtons.render(context, (class_339) (Object) this);
    }
}
