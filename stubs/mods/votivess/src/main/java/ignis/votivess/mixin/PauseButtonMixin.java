// Stand-in for VotiveSS's pause-menu hook: adds its replay button (a class of VotiveSS) to the pause menu.
package ignis.votivess.mixin;

import ignis.votivess.client.ReplayButton;
import net.minecraft.class_2561;
import net.minecraft.class_433;
import net.minecraft.class_437;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class PauseButtonMixin extends class_437 {
	protected PauseButtonMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25426", at = @At("TAIL"))
	private void votivess$addButton(CallbackInfo ci) {
		this.method_37063(new ReplayButton());
	}
}
