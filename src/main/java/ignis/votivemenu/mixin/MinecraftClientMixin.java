package ignis.votivemenu.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import ignis.votivemenu.ExitFade;
import ignis.votivemenu.HoldScreen;
import ignis.votivemenu.LoadingState;
import ignis.votivemenu.SwapGuard;
import ignis.votivemenu.TitleRenderer;
import ignis.votivemenu.VotiveMenu;
import ignis.votivemenu.VotiveSsBridge;
import ignis.votivemenu.settings.VotiveSettingsScreen;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3928;
import net.minecraft.class_419;
import net.minecraft.class_424;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_434;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_5195;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    /**
     * Redirects screen changes:
     *  - a loading screen closing into a world during an active loading cycle
     *    is held on a HoldScreen instead of dropping straight to gameplay;
     *  - options opened from the title or pause menu become our settings screen;
     *  - the multiplayer screen is replaced by the title screen;
     *  - returning to the title ends the loading cycle and fades the title in.
     */
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private class_437 votivemenu$redirectScreen(class_437 screen) {
        // The double cast is needed because the mixin class is not a subtype of class_310 at
        // compile time.
        class_310 self = (class_310) (Object) this;
        if (screen == null) {
            // A HoldScreen is used only when a world exists, a cycle is active, no replay runs and
            // the current screen is one of the four loading types; otherwise null passes through
            // unchanged.
            if (self.field_1687 != null
                    && LoadingState.cycleActive()
                    && !VotiveSsBridge.replayActive()
                    && votivemenu$isLoadingScreen(self.field_1755)) {
                // Noted before returning, so the loading state records entry even though a screen
                // stays up.
                LoadingState.noteWorldEntered();
                return new HoldScreen();
            }
            return null;
        } else if (screen.getClass() == class_429.class
                && (self.field_1755 instanceof class_442 || self.field_1755 instanceof class_433)) {
            // Only an exact class_429 matches, since subclasses fail the class comparison, and
            // only over class_442 or class_433; that screen is passed in.
            return new VotiveSettingsScreen(self.field_1755);
        } else if (screen.getClass() == class_500.class) {
            ExitFade.reset();
            LoadingState.closeCycle();
            TitleRenderer.beginFadeIn();
            // An exact class_500 is never shown: the cycle ends and a new class_442 takes its
            // place.
            return new class_442();
        } else if (screen instanceof class_442
                && (self.field_1687 != null || ExitFade.isArmed()
                        || self.field_1755 instanceof class_433
                        || self.field_1755 instanceof class_419)) {
            // Returning to the title ends the whole cycle: no stale armed exit carries over.
            ExitFade.reset();
            LoadingState.closeCycle();
            TitleRenderer.beginFadeIn();
        }
        return screen;
    }

    @Unique
    private static boolean votivemenu$isLoadingScreen(class_437 s) {
        // instanceof, so subclasses of these four also count as loading screens.
        return s instanceof class_434
                || s instanceof class_3928
                || s instanceof class_435
                || s instanceof class_424;
    }

    /** One swap-guard frame per render() call. */
    @Inject(method = "render(Z)V", at = @At("HEAD"))
    private void votivemenu$frameStart(boolean tick, CallbackInfo ci) {
        // Noted at HEAD, so the guard's frame starts before the swap is checked later in the same
        // call.
        SwapGuard.noteFrameStart();
    }

    /** Swap the game buffer only when the swap guard allows it. */
    @WrapWithCondition(method = "render(Z)V", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/util/Window;swapBuffers()V"))
    private boolean votivemenu$guardSwap(class_1041 window) {
        // Returning false skips only the swapBuffers call; the rest of render still runs.
        return SwapGuard.allowSwap();
    }

    /** The exit fade goes over everything, just before the swap. */
    @Inject(method = "render(Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/util/Window;swapBuffers()V"))
    private void votivemenu$exitFade(boolean tick, CallbackInfo ci) {
        // This runs on every render call, including one whose swap the guard skips.
        ExitFade.render();
    }

    /** Never let the frame limit drop to zero or below; floor it at 10. */
    @Inject(method = "getFramerateLimit", at = @At("RETURN"), cancellable = true)
    private void votivemenu$noZeroFps(CallbackInfoReturnable<Integer> cir) {
        // Zero or negative becomes 10; any positive limit is returned unchanged.
        if (cir.getReturnValueI() <= 0) {
            cir.setReturnValue(10);
        }
    }

    /** Replace the vanilla menu music with ours when it is available. */
    @Inject(method = "getMusicType", at = @At("RETURN"), cancellable = true)
    private void votivemenu$menuMusic(CallbackInfoReturnable<class_5195> cir) {
        // Without our music the vanilla choice stands.
        if (VotiveMenu.MENU_MUSIC == null) return;
        class_5195 music = cir.getReturnValue();
        // Only music whose method_27279 is class_3417.field_15129 is replaced; a null or any other
        // result is kept.
        if (music != null && music.method_27279() == class_3417.field_15129) {
            cir.setReturnValue(VotiveMenu.MENU_MUSIC);
        }
    }
}
