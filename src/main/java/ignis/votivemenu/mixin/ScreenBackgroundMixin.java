package ignis.votivemenu.mixin;

import ignis.votivemenu.LoadingState;
import ignis.votivemenu.VotiveLoadingRenderer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_424;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Собственный фон вместо ванильного для экрана сообщения. */
@Mixin(class_437.class)
public abstract class ScreenBackgroundMixin {

    // Тот же рендер, что и у экрана загрузки; ванильный фон не рисуется
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void votivemenu$artBackground(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Other screen types fall through to the normal background.
        if ((Object) this instanceof class_424 self) {
            // Cancelled before branching, so the default background never draws for this screen,
            // even when only the transition is shown.
            ci.cancel();
            if (class_310.method_1551().field_1687 != null && !LoadingState.cycleActive()) {
                VotiveLoadingRenderer.renderTransition(context, self.field_22789, self.field_22790);
                return; // в мире вне цикла загрузки — только переход
            }
            VotiveLoadingRenderer.render(context,
                    self.field_22789, self.field_22790, self.method_25440());
        }
    }
}
