package ignis.votivemenu;

import net.minecraft.class_380;
import net.minecraft.class_8538;

/**
 * Текстура атласа глифов шрифта с принудительной билинейной фильтрацией без мипмапов:
 * любой вызов method_4527 превращается в (true, false).
 */
public class SmoothGlyphAtlasTexture extends class_380 {
    public SmoothGlyphAtlasTexture(class_8538 textRenderLayers, boolean hasColor) {
        super(textRenderLayers, hasColor);
        super.method_4527(true, false);
    }

    @Override
    public void method_4527(boolean bilinear, boolean mipmap) {
        // всегда билинейно и без мипмапов, что бы ни запросили
        super.method_4527(true, false);
    }
}
