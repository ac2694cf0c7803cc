/*
 * Same accessor pattern: casting a target instance to this interface returns its levelList field.
 */
package ignis.votivemenu.mixin;

import net.minecraft.class_526;
import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Доступ к списку миров. */
@Mixin(class_526.class)
public interface SelectWorldScreenAccessor {
    @Accessor("levelList")
    class_528 votivemenu$getLevelList();
}
