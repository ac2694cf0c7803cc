// Stand-in for Minecraft's ConfirmLinkScreen (yarn net.minecraft.client.gui.screen.ConfirmLinkScreen): asks before opening a URL; open, copy or cancel.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.stub.Gui;

public class class_407 extends class_410 {
	private static final class_2561 COPY = class_2561.method_43471("chat.copy");
	private static final class_2561 WARNING = class_2561.method_43471("chat.link.warning");
	private final String field_2371;
	private final boolean drawWarning;

	public class_407(BooleanConsumer callback, String link, boolean linkTrusted) {
		this(callback, class_2561.method_43471(linkTrusted ? "chat.link.confirmTrusted" : "chat.link.confirm"),
				class_2561.method_43470(link), link, class_2561.method_43471(linkTrusted ? "gui.cancel" : "gui.no"), linkTrusted);
	}

	public class_407(BooleanConsumer callback, class_2561 title, class_2561 message, String link, class_2561 noText, boolean linkTrusted) {
		super(callback, title, message, class_2561.method_43471("chat.link.open"), noText);
		this.field_2371 = link;
		this.drawWarning = !linkTrusted;
	}

	@Override
	protected void addButtons(int y) {
		this.addButton(class_4185.method_46430(this.yesText, button -> this.callback.accept(true))
				.method_46434(this.field_22789 / 2 - 50 - 105, y, 100, 20).method_46431());
		this.addButton(class_4185.method_46430(COPY, button -> {
			this.copyToClipboard();
			this.callback.accept(false);
		}).method_46434(this.field_22789 / 2 - 50, y, 100, 20).method_46431());
		this.addButton(class_4185.method_46430(this.noText, button -> this.callback.accept(false))
				.method_46434(this.field_22789 / 2 - 50 + 105, y, 100, 20).method_46431());
	}

	public void copyToClipboard() {
		this.field_22787.field_1774.method_1455(this.field_2371);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		if (this.drawWarning) Gui.centered(context, this.field_22793, WARNING, this.field_22789 / 2, 110, 0xFFFFCCCC);
	}

	public static void method_49623(class_437 parent, String url) {
		class_310 client = class_310.method_1551();
		client.method_1507(new class_407(confirmed -> {
			if (confirmed) class_156.method_668().method_670(url);
			client.method_1507(parent);
		}, url, true));
	}
}
