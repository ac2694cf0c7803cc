// Stand-in for Minecraft's VertexConsumerProvider (yarn net.minecraft.client.render.VertexConsumerProvider): the stand-in keeps only Immediate.draw().
package net.minecraft;

public interface class_4597 {
	/** Immediate: buffers that draw() flushes (nothing to flush here; counts the flushes). */
	class class_4598 implements class_4597 {
		private long draws;

		public class_4598() {
		}

		/** draw */
		public void method_22993() {
			draws++;
		}

		public long stubDraws() {
			return draws;
		}
	}
}
