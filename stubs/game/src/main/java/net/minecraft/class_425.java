// Stand-in for Minecraft's SplashOverlay (yarn net.minecraft.client.gui.screen.SplashOverlay): vanilla's render over a stand-in resource reload.
package net.minecraft;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.stub.ResourceReload;

public class class_425 extends class_4071 {
	private static final class_2960 LOGO = class_2960.method_60656("textures/gui/title/mojangstudios.png");
	private static final int BRAND_ARGB = 0xFFEF323D;
	private final class_310 client;
	private final ResourceReload reload;
	private final Consumer<Optional<Throwable>> exceptionHandler;
	private final boolean field_18219;
	private float field_17770;
	private long field_17771 = -1L;
	private long field_18220 = -1L;

	public class_425(class_310 client, ResourceReload reload, Consumer<Optional<Throwable>> exceptionHandler, boolean reloading) {
		this.client = client;
		this.reload = reload;
		this.exceptionHandler = exceptionHandler;
		this.field_18219 = reloading;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		int i = context.method_51421();
		int j = context.method_51443();
		long l = class_156.method_658();
		if (field_18219 && field_18220 == -1L) field_18220 = l;
		float f = field_17771 > -1L ? (l - field_17771) / 1000.0F : -1.0F;
		float g = field_18220 > -1L ? (l - field_18220) / 500.0F : -1.0F;
		float h;
		if (f >= 1.0F) {
			if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, delta);
			int k = (int) Math.ceil((1.0F - class_3532.method_15363(f - 1.0F, 0.0F, 1.0F)) * 255.0F);
			context.method_51739(class_1921.method_51785(), 0, 0, i, j, withAlpha(BRAND_ARGB, k));
			h = 1.0F - class_3532.method_15363(f - 1.0F, 0.0F, 1.0F);
		} else if (field_18219) {
			if (client.field_1755 != null && g < 1.0F) client.field_1755.method_25394(context, mouseX, mouseY, delta);
			int k = (int) Math.ceil(class_3532.method_15350(g, 0.15, 1.0) * 255.0);
			context.method_51739(class_1921.method_51785(), 0, 0, i, j, withAlpha(BRAND_ARGB, k));
			h = class_3532.method_15363(g, 0.0F, 1.0F);
		} else {
			// vanilla clears to the brand colour here; the stand-in records it as a fill
			context.method_51739(class_1921.method_51785(), 0, 0, i, j, BRAND_ARGB);
			h = 1.0F;
		}
		int k = (int) (i * 0.5);
		int p = (int) (j * 0.5);
		double d = Math.min(i * 0.75, j) * 0.25;
		int q = (int) (d * 0.5);
		int r = (int) (d * 4.0 * 0.5);
		context.method_51422(1.0F, 1.0F, 1.0F, h);
		context.method_25293(LOGO, k - r, p - q, r, (int) d, -0.0625F, 0.0F, 120, 60, 120, 120);
		context.method_25293(LOGO, k, p - q, r, (int) d, 0.0625F, 60.0F, 120, 60, 120, 120);
		context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
		int s = (int) (j * 0.8325);
		field_17770 = class_3532.method_15363(field_17770 * 0.95F + reload.getProgress() * 0.050000012F, 0.0F, 1.0F);
		if (f < 1.0F) this.method_18103(context, i / 2 - r, s - 5, i / 2 + r, s + 5, 1.0F - class_3532.method_15363(f, 0.0F, 1.0F));
		if (f >= 2.0F) client.setOverlay(null);
		if (field_17771 == -1L && reload.isComplete() && (!field_18219 || g >= 2.0F)) {
			// The stub always reports success, whereas vanilla first rethrows any reload failure
			// and passes that throwable to the handler.
			exceptionHandler.accept(Optional.empty());
			field_17771 = class_156.method_658();
			if (client.field_1755 != null) client.field_1755.method_25423(client, i, j);
		}
	}

	private void method_18103(class_332 context, int minX, int minY, int maxX, int maxY, float opacity) {
		int i = (int) Math.ceil((maxX - minX - 2) * field_17770);
		int color = withAlpha(0xFFFFFF, Math.round(opacity * 255.0F));
		context.method_25294(minX + 2, minY + 2, minX + i, maxY - 2, color);
		context.method_25294(minX + 1, minY, maxX - 1, minY + 1, color);
		context.method_25294(minX + 1, maxY, maxX - 1, maxY - 1, color);
		context.method_25294(minX, minY, minX + 1, maxY, color);
		context.method_25294(maxX, minY, maxX - 1, maxY, color);
	}

	private static int withAlpha(int color, int alpha) {
		return color & 0xFFFFFF | alpha << 24;
	}
}
