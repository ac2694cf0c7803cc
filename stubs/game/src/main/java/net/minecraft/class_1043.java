// Stand-in for Minecraft's NativeImageBackedTexture (yarn net.minecraft.client.texture.NativeImageBackedTexture): a texture holding a NativeImage.
package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

import org.jetbrains.annotations.Nullable;

public class class_1043 extends class_1044 {
	@Nullable private class_1011 image;

	public class_1043(class_1011 image) {
		this.image = image;
		// Runs at once on any thread; Minecraft defers this step to the render thread when called
		// from elsewhere.
		TextureUtil.prepareImage(method_4624(), image.method_4307(), image.method_4323());
		method_4524();
	}

	public class_1043(int width, int height, boolean useStb) {
		this(new class_1011(width, height, useStb));
	}

	@Override
	public void method_4625(class_3300 manager) {
	}

	/** upload */
	public void method_4524() {
		if (image != null) image.method_22619(0, 0, 0, 0, 0, image.method_4307(), image.method_4323(), field_5205, false, false, false);
	}

	/** getImage */
	@Nullable
	public class_1011 method_4525() {
		return image;
	}

	/** setImage */
	public void method_4526(class_1011 image) {
		if (this.image != null) this.image.close();
		this.image = image;
	}

	@Override
	public void close() {
		if (image != null) {
			image.close();
			method_4528();
			image = null;
		}
	}
}
