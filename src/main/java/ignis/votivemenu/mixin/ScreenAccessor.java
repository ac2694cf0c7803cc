/*
 * Exposes the target's drawables field through a Mixin-generated getter; callers cast a target
 * instance to this interface to read it.
 */
package ignis.votivemenu.mixin;

import java.util.List;

import net.minecraft.class_4068;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Доступ к списку отрисовываемых элементов экрана. */
@Mixin(class_437.class)
public interface ScreenAccessor {
    @Accessor("drawables")
    List<class_4068> votivemenu$getDrawables();
}
