/*
 * Replaces the vanilla world-creation screen's render with the mod's loading view. The view's
 * label shows the percentage read from the shadowed progress field, and a matching 0–1 fraction is
 * passed alongside it.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveLoadingRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_3953;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Заменяет отрисовку ванильного экрана создания мира своим экраном загрузки с процентом прогресса.
 */
@Mixin(class_3928.class)
public abstract class LevelLoadingScreenMixin {

    @Shadow
    @Final
    private class_3953 field_17406;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The vanilla render is cancelled before anything is drawn.
        ci.cancel();
        class_3928 self = (class_3928) (Object) this;
        // A null progress object shows as 0%. Dividing by 100f gives the fraction, so 45 becomes
        // 0.45.
        int pct = field_17406 == null ? 0 : field_17406.method_17679();
        VotiveLoadingRenderer.render(context, self.field_22789, self.field_22790,
                class_2561.method_43470("Создание мира: " + pct + "%"), pct / 100f);
    }
}
