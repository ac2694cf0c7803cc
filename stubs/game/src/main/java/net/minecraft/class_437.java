// Stand-in for Minecraft's Screen (yarn net.minecraft.client.gui.screen.Screen): children, drawables, background, escape, init at the window's scaled size.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
	private static final class_2960 MENU_BACKGROUND = class_2960.method_60656("textures/gui/menu_background.png");

	protected final class_2561 field_22785;
	private final List<class_364> field_22786 = new ArrayList<>();
	private final List<class_4068> field_33816 = new ArrayList<>();
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return this.field_22785;
	}

	@Override
	public List<? extends class_364> method_25396() {
		return this.field_22786;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context, mouseX, mouseY, delta);
		for (class_4068 drawable : this.field_33816) {
			drawable.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		if (this.field_22787.field_1687 == null) {
			this.method_57728(context, delta);
			context.method_25290(MENU_BACKGROUND, 0, 0, 0.0F, 0.0F, this.field_22789, this.field_22790, 32, 32);
		} else {
			this.method_52752(context);
		}
	}

	/** renderInGameBackground */
	public void method_52752(class_332 context) {
		context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
	}

	protected void method_57728(class_332 context, float delta) {
		// A single flat colour here, where Minecraft draws the rotating panorama.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF1E2A3A);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && this.method_25422()) {
			this.method_25419();
			return true;
		}
		// No Tab or arrow-key focus navigation here, unlike Minecraft's screens; other keys go
		// straight to the parent element's handling.
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	public boolean method_25422() {
		return true;
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
		this.field_33816.add(drawableElement);
		return this.method_25429(drawableElement);
	}

	protected <T extends class_4068> T method_37060(T drawable) {
		this.field_33816.add(drawable);
		return drawable;
	}

	protected <T extends class_364> T method_25429(T child) {
		this.field_22786.add(child);
		return child;
	}

	protected void method_37066(class_364 child) {
		if (child instanceof class_4068 drawable) this.field_33816.remove(drawable);
		this.field_22786.remove(child);
	}

	/** clearChildren */
	protected void method_37067() {
		this.field_33816.clear();
		this.field_22786.clear();
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		this.method_37067();
		this.method_25395(null);
		this.method_25426();
		this.method_56131();
	}

	/** resize */
	public void method_25410(class_310 client, int width, int height) {
		this.method_25423(client, width, height);
	}

	protected void method_41843() {
		this.method_37067();
		this.method_25395(null);
		this.method_25426();
		this.method_56131();
	}

	protected void method_25426() {
	}

	protected void method_56131() {
	}

	/** setInitialFocus(Element) */
	protected void method_48265(class_364 element) {
		this.method_25395(element);
	}

	public void method_25393() {
	}

	public void method_25432() {
	}

	/** onDisplayed */
	public void method_49589() {
	}
}
