package ignis.votivemenu.mixin;

import ignis.votivemenu.TextureLoader;
import ignis.votivemenu.VotiveUi;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_528;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** World list without the vanilla list background and separators. */
@Mixin(class_528.class)
public abstract class WorldListWidgetMixin extends class_4280<class_528.class_7414> {

    public WorldListWidgetMixin(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    @Override
    protected void method_57715(class_332 context) { }

    @Override
    protected void method_57713(class_332 context) { }

    /**
     * Selection plate drawn with the button-hover texture; a plain translucent fill if the texture is missing.
     */
    protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
        int x0 = this.method_46426() + (this.field_22758 - entryWidth) / 2;
        int x1 = this.method_46426() + (this.field_22758 + entryWidth) / 2;
        int[] size = TextureLoader.ensure(VotiveUi.BUTTON_HOVER);
        if (size == null) { context.method_25294(x0, y - 1, x1, y + entryHeight + 1, 0x40FFFFFF); return; }
        VotiveUi.blendOn();
        context.method_25290(VotiveUi.BUTTON_HOVER, x0, y - 1, 0, 0, x1 - x0, entryHeight + 2, x1 - x0, entryHeight + 2);
        VotiveUi.blendOff();
    }

    /** Rows slightly narrower than the list, scaled with the UI. */
    @Inject(method = "getRowWidth", at = @At("HEAD"), cancellable = true)
    private void votivemenu$rowWidth(CallbackInfoReturnable<Integer> cir) {
        /* Scale from the current screen's height, or the window's when there is no screen. */
        float scale = VotiveUi.uiScale(this.field_22740.field_1755 != null
            ? this.field_22740.field_1755.field_22790 : this.field_22740.method_22683().method_4502());
        cir.setReturnValue(this.field_22758 - Math.round(10f * scale));
    }

    protected int method_25329() { return this.method_55442() - 8; }

    @Nullable public class_364 method_25399() { return super.method_25336(); }
}
