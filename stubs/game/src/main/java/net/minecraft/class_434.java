// Stand-in for Minecraft's DownloadingTerrainScreen (yarn net.minecraft.client.gui.screen.DownloadingTerrainScreen): "Loading terrain" until its supplier says ready (or 30 s pass).
package net.minecraft;

import java.util.function.BooleanSupplier;

import net.minecraft.stub.Gui;

public class class_434 extends class_437 {
	private static final class_2561 TEXT = class_2561.method_43471("multiplayer.downloadingTerrain");
	private static final long MAX_WAIT_MS = 30000L;
	private final long loadStartTime;
	private final BooleanSupplier shouldClose;
	private final class_9678 worldEntryReason;

	public class_434(BooleanSupplier shouldClose, class_9678 worldEntryReason) {
		super(class_2561.method_43473());
		this.shouldClose = shouldClose;
		this.worldEntryReason = worldEntryReason;
		this.loadStartTime = class_156.method_658();
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, TEXT, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		switch (this.worldEntryReason) {
			// Flat colours for both portals here, where Minecraft draws the nether portal texture
			// and the end portal effect.
			case NETHER_PORTAL -> context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF5A1E8C);
			case END_PORTAL -> context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF050510);
			case OTHER -> {
				this.method_57728(context, delta);
				context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
			}
		}
	}

	@Override
	public void method_25393() {
		if (this.shouldClose.getAsBoolean() || class_156.method_658() > this.loadStartTime + MAX_WAIT_MS) this.method_25419();
	}

	public enum class_9678 {
		NETHER_PORTAL,
		END_PORTAL,
		OTHER
	}
}
