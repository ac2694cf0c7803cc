/*
 * Swaps the glyph atlas type per font storage. Fonts whose identifier namespace is votivemenu get
 * a SmoothGlyphAtlasTexture, and all other fonts get the vanilla atlas unchanged.
 */
package ignis.votivemenu.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import ignis.votivemenu.SmoothGlyphAtlasTexture;

import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_380;
import net.minecraft.class_8538;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Для шрифтов пространства имён votivemenu атлас глифов создаётся сглаживающим; остальные шрифты не трогаем.
 */
@Mixin(class_377.class)
public abstract class FontStorageMixin {

    @Shadow
    @Final
    private class_2960 field_2246;

    /**
     * This wraps the atlas constructor call inside getGlyphRenderer, so every new atlas page this
     * storage creates passes through here.
     */
    @WrapOperation(method = "getGlyphRenderer(Lnet/minecraft/client/font/RenderableGlyph;)Lnet/minecraft/client/font/GlyphRenderer;",
            at = @At(value = "NEW", target = "net/minecraft/client/font/GlyphAtlasTexture"))
    private class_380 votivemenu$smoothOwnFonts(class_8538 layers, boolean hasColor, Operation<class_380> original) {
        // Putting the literal first means a null namespace simply compares false.
        if ("votivemenu".equals(field_2246.method_12836())) {
            return new SmoothGlyphAtlasTexture(layers, hasColor);
        }
        // This delegates to the original constructor call, keeping the vanilla behaviour.
        return original.call(layers, hasColor);
    }
}
