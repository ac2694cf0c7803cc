/*
 * Replaces the disconnect screen's content with DisconnectRenderer's drawing and two custom
 * buttons. After init, every vanilla clickable widget is hidden and two 148×20 buttons are added:
 * one copies the title and the reason to the clipboard, the other opens a new class_442 screen.
 * Each frame, the buttons are laid out again by DisconnectRenderer.layoutButtons, then
 * DisconnectRenderer.render draws the screen, then every drawable is drawn. Left clicks are first
 * checked against DisconnectRenderer.linkAt; a hit opens a link confirmation screen instead of
 * passing the click on.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.DisconnectRenderer;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_9812;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_419.class)
public abstract class DisconnectedScreenMixin extends class_437 {

    /**
     * The reason text comes from comp_2853() on this shadowed field. It is passed to every
     * DisconnectRenderer call and is part of the copied text.
     */
    @Shadow
    @Final
    private class_9812 field_52131;

    /**
     * Both buttons stay null until init has run.
     */
    @Unique
    private class_4185 votivemenu$copy, votivemenu$toMenu;

    protected DisconnectedScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void votivemenu$init(CallbackInfo ci) {
        // Ванильные виджеты прячем — вместо них свои кнопки
        for (class_364 entry : method_25396()) {
            // Vanilla widgets stay in the child list but are made invisible. Only class_339
            // instances are affected.
            if (entry instanceof class_339 widget) {
                widget.field_22764 = false;
            }
        }
        // The copied text is the screen title, a newline, then the reason. The label then changes
        // to confirm the copy.
        votivemenu$copy = class_4185.method_46430(class_2561.method_43470("Скопировать причину"), btn -> {
                    class_310.method_1551().field_1774.method_1455(field_22785.getString() + "\n" + field_52131.comp_2853().getString());
                    btn.method_25355(class_2561.method_43470("Скопировано"));
                })
                .method_46434(0, 0, 148, 20).method_46431();
        votivemenu$toMenu = class_4185.method_46430(class_2561.method_43470("В главное меню"),
                btn -> field_22787.method_1507(new class_442())).method_46434(0, 0, 148, 20).method_46431();
        // The buttons are registered after the hiding loop, so they are not hidden. Registering
        // puts them in the drawables list that the render override iterates.
        method_37063(votivemenu$copy);
        method_37063(votivemenu$toMenu);
        DisconnectRenderer.layoutButtons(field_22789, field_22790, field_22785, field_52131.comp_2853(), votivemenu$copy, votivemenu$toMenu);
    }

    /**
     * No super call is made, so the vanilla screen body is never drawn. DisconnectRenderer paints
     * it, and the widgets are drawn afterwards on top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // This skips layout on frames before init has created the buttons.
        if (votivemenu$copy != null) {
            DisconnectRenderer.layoutButtons(field_22789, field_22790, field_22785, field_52131.comp_2853(), votivemenu$copy, votivemenu$toMenu);
        }
        DisconnectRenderer.render(context, field_22789, field_22790, field_22785, field_52131.comp_2853());
        for (class_4068 drawable : ((ScreenAccessor) this).votivemenu$getDrawables()) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            String url = DisconnectRenderer.linkAt(mouseX, mouseY);
            if (url != null) {
                // Whether or not the link is confirmed, the callback returns to this same screen.
                // It opens the URL through class_156 only when confirmed.
                field_22787.method_1507(new class_407(confirmed -> {
                    if (confirmed) {
                        class_156.method_668().method_670(url);
                    }
                    field_22787.method_1507(this);
                }, url, true));
                // Returning true consumes the click, so widgets under the link never receive it.
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
