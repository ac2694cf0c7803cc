package ignis.votivemenu.mixin;

import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor высоты строк списка (itemHeight), позволяющий её менять.
 */
@Mixin(class_350.class)
public interface EntryListWidgetAccessor {

    @Accessor("itemHeight")
    @Mutable
    void votivemenu$setItemHeight(int height);
}
