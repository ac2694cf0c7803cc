/*
 * Cancels the connect screen's own drawing at the start of render and hands each frame to
 * VotiveLoadingRenderer, passing the shadowed status text that the target class updates and this
 * code only reads. Key presses are also intercepted, so that Escape activates the first button
 * child.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveLoadingRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Экран подключения: вместо стандартного рендера — общий экран загрузки.
 *
 * {@code field_2413} — текущий текст статуса подключения.
 */
@Mixin(class_412.class)
public abstract class ConnectScreenMixin extends class_437 {

	/**
	 * Shadow binds to the target's private field by this exact name, so renaming it breaks the
	 * link.
	 */
	@Shadow
	private class_2561 field_2413;

	protected ConnectScreenMixin(class_2561 title) {
		super(title);
	}

	/** Рендер экрана загрузки с текущим статусом подключения. */
	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Cancelling at HEAD skips all of the original drawing.
		ci.cancel();
		VotiveLoadingRenderer.render(context, this.field_22789, this.field_22790, this.field_2413);
	}

	/**
	 * По Esc нажимаем первую кнопку экрана (отмена подключения).
	 */
	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			// Children are checked in order, so adding a button earlier would change what Escape
			// presses.
			for (class_364 element : this.method_25396()) {
				if (element instanceof class_4185 button) {
					button.method_25306();
					return true;
				}
			}
		}
		// Other keys, and Escape when no button child exists, fall through to the parent handler.
		return super.method_25404(keyCode, scanCode, modifiers);
	}
}
