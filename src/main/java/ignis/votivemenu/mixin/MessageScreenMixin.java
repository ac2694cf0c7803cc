/*
 * Injects at the tail of class_424's init, so that each time init runs, field_22764 is set to
 * false on every entry of method_25396 that is a class_339.
 */
package ignis.votivemenu.mixin;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_424;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_424.class)
public abstract class MessageScreenMixin {

    /** After init (which also runs on resize), hide the screen's widgets. */
    @Inject(method = "init", at = @At("TAIL"))
    private void votivemenu$hideTitle(CallbackInfo ci) {
        // The cast through Object lets the mixin refer to its target instance, since a direct cast
        // from the mixin class would not compile.
        class_424 self = (class_424) (Object) this;
        for (class_364 entry : self.method_25396()) {
            if (entry instanceof class_339 widget) widget.field_22764 = false;
        }
    }
}
