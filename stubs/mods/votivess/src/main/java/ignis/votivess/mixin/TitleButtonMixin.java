// Stand-in for VotiveSS's title-screen hook: adds its button (shown once a session is saved).
package ignis.votivess.mixin;

import ignis.votivess.client.TitleButton;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_442;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class TitleButtonMixin extends class_437 {
	protected TitleButtonMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25426", at = @At("TAIL"))
	private void votivess$addButton(CallbackInfo ci) {
		this.method_37063(new TitleButton());
	}
}
