// Stand-in for Minecraft's ToastManager (yarn net.minecraft.client.toast.ToastManager): holds toasts, cleared on request.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_374 {
	private final class_310 client;
	private final List<Object> toasts = new ArrayList<>();

	public class_374(class_310 client) {
		this.client = client;
	}

	public void method_2000() {
		toasts.clear();
	}
}
