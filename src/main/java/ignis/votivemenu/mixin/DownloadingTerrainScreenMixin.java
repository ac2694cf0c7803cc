/*
 * Draws the mod's own screen in place of the vanilla terrain-download screen. It cancels the
 * vanilla render at its head and picks either VotiveLoadingRenderer's transition or its labelled
 * loading view, based on client state and LoadingState.cycleActive().
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.LoadingState;
import ignis.votivemenu.VotiveLoadingRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_434;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Заменяет отрисовку ванильного экрана загрузки территории своим экраном загрузки.
 */
@Mixin(class_434.class)
public abstract class DownloadingTerrainScreenMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Cancelling first stops the whole vanilla render body from running, so each branch below
        // must draw the full screen itself.
        ci.cancel();
        // Casting through Object is needed because, at compile time, the mixin class is not a
        // subtype of the target screen.
        class_434 self = (class_434) (Object) this;
        // Мир уже есть, а цикл загрузки не идёт — рисуем переход вместо экрана загрузки
        if (class_310.method_1551().field_1687 != null && !LoadingState.cycleActive()) {
            VotiveLoadingRenderer.renderTransition(context, self.field_22789, self.field_22790);
        } else {
            // This branch passes a fixed label and no progress fraction, unlike the world-creation
            // screen.
            VotiveLoadingRenderer.render(context, self.field_22789, self.field_22790, class_2561.method_43470("Загрузка мира..."));
        }
    }
}
