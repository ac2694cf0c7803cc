// Stand-in for Minecraft's ControlsOptionsScreen (yarn net.minecraft.client.gui.screen.option.ControlsOptionsScreen): the controls page (its sub-pages are not stood in), done back.
package net.minecraft;

public class class_458 extends class_4667 {
	/**
	 * This stub has only the done button. Vanilla also lists mouse settings, key binds and
	 * movement toggles.
	 */
	public class_458(class_437 parent, class_315 options) {
		super(parent, options, class_2561.method_43471("controls.title"));
	}
}
