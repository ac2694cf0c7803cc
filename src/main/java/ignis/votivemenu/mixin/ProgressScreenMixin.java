package ignis.votivemenu.mixin;

import ignis.votivemenu.LoadingState;
import ignis.votivemenu.VotiveLoadingRenderer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_435;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the progress screen's rendering: over a live world outside a loading
 * cycle a transition is drawn, otherwise the loading screen with the title.
 */
@Mixin(class_435.class)
public abstract class ProgressScreenMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 ctx, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        ci.cancel();
        class_435 self = (class_435) (Object) this;
        if (class_310.method_1551().field_1687 != null && !LoadingState.cycleActive()) {
            VotiveLoadingRenderer.renderTransition(ctx, self.field_22789, self.field_22790);
            return;
        }
        VotiveLoadingRenderer.render(ctx, self.field_22789, self.field_22790, self.method_25440());
    }
}
