package ignis.votivemenu.mixin;

import ignis.votivemenu.RequiredPacks;
import ignis.votivemenu.VotiveUi;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_521;
import net.minecraft.class_5375;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_521.class)
public abstract class PackListWidgetMixin extends class_4280<class_521.class_4271> {

    public PackListWidgetMixin(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void votivemenu$restyle(class_310 client, class_5375 screen, int width, int height,
                                    class_2561 title, CallbackInfo ci) {
        // Only on the resource-pack screen.
        if (!RequiredPacks.isResourceUi(screen)) return;
        // The vanilla list header is hidden; the screen draws its own pane titles.
        this.method_25315(false, 0);
        // Row height scaled with the UI.
        float k = VotiveUi.uiScale(client.method_22683().method_4502());
        ((EntryListWidgetAccessor) this).votivemenu$setItemHeight(Math.round(48f * k));
    }

    /** Vanilla list chrome is skipped on the resource-pack screen, which draws its own panes. */
    @Override
    protected void method_57715(class_332 context) {
        if (!RequiredPacks.isResourceUi(field_22740.field_1755)) {
            super.method_57715(context);
        }
    }

    /** Same gating for the other vanilla list chrome layer. */
    @Override
    protected void method_57713(class_332 context) {
        if (!RequiredPacks.isResourceUi(field_22740.field_1755)) {
            super.method_57713(context);
        }
    }

    /** Flat translucent selection band instead of vanilla's outlined box. */
    @Inject(method = "drawSelectionHighlight", at = @At("HEAD"), cancellable = true)
    private void votivemenu$selection(class_332 context, int y, int entryWidth, int entryHeight,
                                      int borderColor, int fillColor, CallbackInfo ci) {
        // Gate on the owning screen too: this widget is shared with the data-pack list.
        if (!RequiredPacks.isResourceUi(field_22740.field_1755)) return;
        ci.cancel();
        int x = this.method_25342();
        context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x0DE8E2D8);
    }

    /** Reports the list's focused entry as the focused element. */
    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }
}
