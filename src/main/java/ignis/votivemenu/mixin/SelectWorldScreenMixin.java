/*
 * Restyles the world selection screen: init only marks the layout dirty, and the next render
 * positions the list and footer buttons, relabels them in Russian and caches the panel and
 * separator geometry in the unique fields. Render replaces the original drawing entirely. It
 * paints background fades, a heading, a bordered panel, an empty-list message and footer
 * separators, then draws the screen's drawables itself through ScreenAccessor. Sizes scale with
 * VotiveUi.uiScale of the screen height, and the play button is stored in
 * VotiveButtons.heroButton.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveButtons;
import ignis.votivemenu.VotiveUi;
import ignis.votivemenu.WorldsUi;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_34;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_526;
import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_526.class)
public abstract class SelectWorldScreenMixin extends class_437 {

    /**
     * Letter-spaced heading drawn centred near the top; it is built once and styled with
     * VotiveUi.COLUS.
     */
    @Unique private static final class_2561 VOTIVEMENU_KICKER = class_2561.method_43470("О Д И Н О Ч Н А Я  И Г Р А").method_10862(VotiveUi.COLUS);

    @Shadow private class_4185 field_3219;
    @Shadow private class_4185 field_3224;
    @Shadow private class_4185 field_3215;
    @Shadow private class_4185 field_3216;
    @Shadow protected class_342 field_3220;
    @Shadow private class_528 field_3218;

    /**
     * Set by every init and cleared once render has run the layout, so each init gets exactly one
     * layout pass.
     */
    @Unique private boolean votivemenu$layoutDirty;
    /**
     * Panel rectangle and footer row top, in screen pixels, written only by votivemenu$layout and
     * read by render.
     */
    @Unique private int votivemenu$panelX, votivemenu$panelY, votivemenu$panelW, votivemenu$panelH, votivemenu$footY;
    /**
     * A value of -1 means the layout has not run yet, and render then skips that footer separator.
     */
    @Unique private int votivemenu$sep1X = -1, votivemenu$sep2X = -1;

    protected SelectWorldScreenMixin(class_2561 title) { super(title); }

    /** Row height: base 56 * uiScale. */
    @ModifyArg(method = "init",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screen/world/WorldListWidget;<init>" +
                            "(Lnet/minecraft/client/gui/screen/world/SelectWorldScreen;Lnet/minecraft/client/MinecraftClient;" +
                            "IIIILjava/lang/String;Lnet/minecraft/client/gui/screen/world/WorldListWidget;)V"),
            index = 5)
    private int votivemenu$itemHeight(int original) {
        // Ignores the original value: with a uiScale of 1.5, rows become round(84.0) = 84 pixels
        // tall. Index 5 is the last int in the constructor descriptor.
        return Math.round(56 * VotiveUi.uiScale(this.field_22790));
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void votivemenu$init(CallbackInfo ci) {
        // Only flags the layout; the widgets are positioned at the start of the next render call,
        // before anything is drawn.
        this.votivemenu$layoutDirty = true;
    }

    /** Search field does not grab focus on open. */
    @Inject(method = "setInitialFocus()V", at = @At("HEAD"), cancellable = true)
    private void votivemenu$noSearchFocus(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original method body.
        ci.cancel();
    }

    @Inject(method = "worldSelected", at = @At("TAIL"))
    private void votivemenu$playLabel(class_34 summary, CallbackInfo ci) {
        // Runs after the original method each time a world is selected, so the play button ends up
        // with this label.
        this.field_3224.method_25355(class_2561.method_43470("Играть"));
    }

    @Unique
    private void votivemenu$layout() {
        float scale = VotiveUi.uiScale(this.field_22790);
        // Example at scale 1 on an 854x480 screen: panelW = min(620, 826) = 620, panelX = 117,
        // panelY = 64, footY = 438, panelH = 438 - 10 - 64 = 364.
        this.votivemenu$panelW = Math.min(Math.round(620 * scale), this.field_22789 - Math.round(28 * scale));
        this.votivemenu$panelX = (this.field_22789 - this.votivemenu$panelW) / 2;
        this.votivemenu$panelY = Math.round(64 * scale);
        this.votivemenu$footY = this.field_22790 - Math.round(42 * scale);
        this.votivemenu$panelH = this.votivemenu$footY - Math.round(10 * scale) - this.votivemenu$panelY;

        this.field_3220.field_22764 = false;
        this.field_3218.method_55444(
                this.votivemenu$panelW - Math.round(16 * scale), this.votivemenu$panelH - Math.round(20 * scale),
                this.votivemenu$panelX + Math.round(8 * scale), this.votivemenu$panelY + Math.round(12 * scale));

        // The create and back buttons have no shadowed fields, so they are found by the
        // translation key of their label. A non-translatable label yields an empty key and matches
        // neither. A button that is not found stays null and gets zero width below.
        class_339 createBtn = null;
        class_339 backBtn = null;
        for (class_364 e : this.method_25396()) {
            if (!(e instanceof class_339 b) || b == this.field_3218) continue;
            String key = b.method_25369().method_10851() instanceof class_2588 t
                    ? t.method_11022() : "";
            if (key.equals("selectWorld.create")) createBtn = b;
            else if (key.equals("gui.back")) backBtn = b;
        }

        this.field_3215.method_25355(class_2561.method_43470("Изменить"));
        this.field_3216.method_25355(class_2561.method_43470("Пересоздать"));
        this.field_3219.method_25355(class_2561.method_43470("Удалить"));
        if (createBtn != null) createBtn.method_25355(class_2561.method_43470("Создать мир"));
        if (backBtn != null) backBtn.method_25355(class_2561.method_43470("Назад"));
        // Publishes the play button through a static field of VotiveButtons.
        VotiveButtons.heroButton = this.field_3224;

        // Dynamic footer strip: shrink labels instead of overlapping on narrow windows.
        int bh = Math.round(26 * scale), heroH = Math.round(32 * scale);
        int padX = Math.round(24 * scale), gap = Math.round(2 * scale), group = Math.round(16 * scale);
        int backW = backBtn != null ? VotiveButtons.labelWidth(backBtn) + padX : 0;
        int editW = VotiveButtons.labelWidth(this.field_3215) + padX;
        int recW = VotiveButtons.labelWidth(this.field_3216) + padX;
        int delW = VotiveButtons.labelWidth(this.field_3219) + padX;
        int createW = createBtn != null ? VotiveButtons.labelWidth(createBtn) + padX : 0;
        int playW = VotiveButtons.labelWidth(this.field_3224) + Math.round(44 * scale);
        // Total footer width at natural size: both separator groups, the 2*scale gap between edit
        // and recreate, 14*scale of slack before create, and the 4*scale gap between create and
        // play.
        int need = backW + group + editW + gap + recW + group + delW + Math.round(14 * scale) + createW + Math.round(4 * scale) + playW;
        int over = need - this.votivemenu$panelW;
        if (over > 0) {
            // (over + 4) / 5 rounds over/5 up, so five equal cuts cover the overflow. Each cut is
            // capped at padX - 8*scale so labels keep some padding. At scale 1 with over = 23:
            // share = min(16, 5) = 5, which trims 25 pixels. The play button is never shrunk.
            int share = Math.min(padX - Math.round(8 * scale), (over + 4) / 5);
            if (share > 0) {
                backW -= share; editW -= share; recW -= share; delW -= share; createW -= share;
            }
        }

        // The left group starts at the panel's left edge: back, a separator slot, edit and
        // recreate, another separator slot, then delete. Each separator sits in the middle of its
        // group-wide gap.
        int x = this.votivemenu$panelX;
        if (backBtn != null) { votivemenu$place(backBtn, x, this.votivemenu$footY, backW, bh); x += backW; }
        this.votivemenu$sep1X = x + group / 2;
        x += group;
        votivemenu$place(this.field_3215, x, this.votivemenu$footY, editW, bh); x += editW + gap;
        votivemenu$place(this.field_3216, x, this.votivemenu$footY, recW, bh); x += recW;
        this.votivemenu$sep2X = x + group / 2;
        x += group;
        votivemenu$place(this.field_3219, x, this.votivemenu$footY, delW, bh);

        // The right group aligns to the panel's right edge. The taller play button is centred on
        // the footer row, so at scale 1 its top is (26 - 32) / 2 = -3 pixels from footY. Create
        // sits 4*scale to its left.
        int right = this.votivemenu$panelX + this.votivemenu$panelW - playW;
        votivemenu$place(this.field_3224, right, this.votivemenu$footY + (bh - heroH) / 2, playW, heroH);
        if (createBtn != null) votivemenu$place(createBtn, right - Math.round(4 * scale) - createW, this.votivemenu$footY, createW, bh);
    }

    @Unique
    private void votivemenu$place(class_339 w, int x, int y, int width, int height) {
        w.method_46421(x);
        w.method_46419(y);
        w.method_25358(width);
        w.method_53533(height);
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The original render never runs, so everything, including the widgets, must be drawn
        // here.
        ci.cancel();
        // Layout runs at most once per init, on the first frame after it.
        if (this.votivemenu$layoutDirty) {
            votivemenu$layout();
            this.votivemenu$layoutDirty = false;
        }
        float scale = VotiveUi.uiScale(this.field_22790);

        method_25420(ctx, mouseX, mouseY, delta);
        // Two vertical gradients split at 45% of the height darken the background. The alpha goes
        // from 0x66 to 0x40 above the split and from 0x40 to 0x80 toward the bottom.
        int fadeTop = Math.round(this.field_22790 * 0.45f);
        ctx.method_25296(0, 0, this.field_22789, fadeTop, 0x66_080503, 0x40_080503);
        ctx.method_25296(0, fadeTop, this.field_22789, this.field_22790, 0x40_080503, 0x80_080503);

        // Kicker.
        int cx = this.field_22789 / 2;
        int kickerY = Math.round(26 * scale);
        float ks = VotiveUi.textScale(scale);
        // The text width is multiplied by the scale so the heading can be centred before the
        // matrix is scaled. The push and pop keep the translate and scale from affecting later
        // drawing.
        float kw = this.field_22793.method_27525(VOTIVEMENU_KICKER) * ks;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(cx - kw / 2f), VotiveUi.snap(kickerY), 0);
        ctx.method_51448().method_22905(ks, ks, 1f);
        ctx.method_51439(this.field_22793, VOTIVEMENU_KICKER, 0, 0, VotiveUi.ACCENT, true);
        ctx.method_51448().method_22909();
        // The divider sits 6*scale below the heading's scaled line height.
        WorldsUi.drawDivider(ctx, cx, kickerY + Math.round(this.field_22793.field_2000 * scale) + Math.round(6 * scale), scale);

        // Panel with hairline border.
        int px = this.votivemenu$panelX, py = this.votivemenu$panelY, pw = this.votivemenu$panelW, ph = this.votivemenu$panelH;
        ctx.method_25294(px, py, px + pw, py + ph, VotiveUi.PANEL_DARK);
        // The border is at least one pixel thick. All four fills lie outside the panel, and the
        // top and bottom strips extend by hair at each end to cover the corners.
        int hair = Math.max(1, Math.round(scale));
        ctx.method_25294(px - hair, py - hair, px + pw + hair, py, 0x24_E8E2D8);
        ctx.method_25294(px - hair, py + ph, px + pw + hair, py + ph + hair, 0x24_E8E2D8);
        ctx.method_25294(px - hair, py, px, py + ph, 0x24_E8E2D8);
        ctx.method_25294(px + pw, py, px + pw + hair, py + ph, 0x24_E8E2D8);
        // The accent bar is at least 2 pixels tall and spans the left 85% of the panel top, fading
        // to transparent.
        int accent = Math.max(2, Math.round(2.5f * scale));
        VotiveUi.fillGradientH(ctx, px, py, px + Math.round(pw * 0.85f), py + accent, VotiveUi.ACCENT, 0x00_E8823C);

        // Empty state.
        if (this.field_3218.method_25396().isEmpty()) {
            float ecx = px + pw / 2f, ecy = py + ph / 2f;
            String head = "Миров пока нет";
            WorldsUi.drawStyled(ctx, VotiveUi.SERIF, head, ecx - WorldsUi.styledWidth(VotiveUi.SERIF, head, 1.5f * scale) / 2f,
                    ecy - Math.round(14 * scale), 1.5f * scale, 0xFF_CFC5B8);
            String hint = "СОЗДАЙТЕ ПЕРВЫЙ · КНОПКА СПРАВА ВНИЗУ";
            WorldsUi.drawStyled(ctx, VotiveUi.COLUS, hint, ecx - WorldsUi.styledWidth(VotiveUi.COLUS, hint, 0.9f * scale) / 2f,
                    ecy + Math.round(4 * scale), 0.9f * scale, 0x8C_CFC5B8);
        }

        // Footer separators.
        int sepY = this.votivemenu$footY + Math.round(6 * scale), sepH = Math.round(14 * scale);
        if (this.votivemenu$sep1X >= 0) ctx.method_25294(this.votivemenu$sep1X, sepY, this.votivemenu$sep1X + hair, sepY + sepH, 0x24_E8E2D8);
        if (this.votivemenu$sep2X >= 0) ctx.method_25294(this.votivemenu$sep2X, sepY, this.votivemenu$sep2X + hair, sepY + sepH, 0x24_E8E2D8);

        // Game version and player name, bottom-left.
        String who = this.field_22787.method_1515() + " · " + this.field_22787.method_1548().method_1676();
        // The y position puts the text's scaled line height 8*scale above the screen bottom.
        float ws = 0.9f * scale;
        WorldsUi.drawStyled(ctx, VotiveUi.COLUS, who, 8 * scale,
                this.field_22790 - this.field_22793.field_2000 * VotiveUi.textScale(ws) - 8 * scale, ws, 0x80_CFC5B8);

        // Widgets are drawn last so they sit above the panel and the fades.
        for (class_4068 drawable : ((ScreenAccessor) this).votivemenu$getDrawables()) {
            drawable.method_25394(ctx, mouseX, mouseY, delta);
        }
    }
}
