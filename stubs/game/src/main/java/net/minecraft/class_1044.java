// Stand-in for Minecraft's AbstractTexture (yarn net.minecraft.client.texture.AbstractTexture): a GL id from a counter and the filter it was set to.
package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

public abstract class class_1044 implements AutoCloseable {
	protected int field_5204 = -1;
	protected boolean field_5205;
	protected boolean field_5206;

	/** setFilter(bilinear, mipmap) */
	public void method_4527(boolean bilinear, boolean mipmap) {
		this.field_5205 = bilinear;
		this.field_5206 = mipmap;
	}

	/** getGlId */
	public int method_4624() {
		if (field_5204 == -1) field_5204 = TextureUtil.generateTextureId();
		return field_5204;
	}

	/** clearGlId */
	public void method_4528() {
		if (field_5204 != -1) {
			TextureUtil.releaseTextureId(field_5204);
			field_5204 = -1;
		}
	}

	/** load(ResourceManager): called by the texture manager when registered */
	public abstract void method_4625(class_3300 manager) throws java.io.IOException;

	public boolean stubBilinear() {
		return field_5205;
	}

	public boolean stubMipmap() {
		return field_5206;
	}

	@Override
	public void close() {
	}
}
