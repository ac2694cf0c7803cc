// Stand-in for Minecraft's BufferBuilderStorage (yarn net.minecraft.client.render.BufferBuilderStorage): holds the one entity Immediate.
package net.minecraft;

public class class_4599 {
	private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

	public class_4599(int maxParallelism) {
	}

	public class_4599() {
		this(1);
	}

	/** getEntityVertexConsumers */
	public class_4597.class_4598 method_23000() {
		return entityVertexConsumers;
	}
}
