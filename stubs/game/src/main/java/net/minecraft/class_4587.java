// Stand-in for Minecraft's MatrixStack (yarn net.minecraft.client.util.math.MatrixStack): a stack of JOML pose matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.add(new class_4665(new Matrix4f(), new Matrix3f()));
	}

	/** translate(float) */
	public void method_46416(float x, float y, float z) {
		stack.getLast().positionMatrix.translate(x, y, z);
	}

	/** translate(double) */
	public void method_22904(double x, double y, double z) {
		method_46416((float) x, (float) y, (float) z);
	}

	/** scale */
	public void method_22905(float x, float y, float z) {
		class_4665 e = stack.getLast();
		e.positionMatrix.scale(x, y, z);
		// The normal matrix is skipped only when the scale is exactly uniform; Minecraft also
		// compares absolute values and then applies just the signs, so negative uniform scales
		// flip normals.
		if (x != y || y != z) e.normalMatrix.scale(1f / x, 1f / y, 1f / z);
	}

	/** multiply(Quaternionf) */
	public void method_22907(Quaternionf quaternion) {
		class_4665 e = stack.getLast();
		e.positionMatrix.rotate(quaternion);
		e.normalMatrix.rotate(quaternion);
	}

	/** push */
	public void method_22903() {
		class_4665 e = stack.getLast();
		stack.addLast(new class_4665(new Matrix4f(e.positionMatrix), new Matrix3f(e.normalMatrix)));
	}

	/** pop */
	public void method_22909() {
		if (stack.size() <= 1) throw new IllegalStateException("MatrixStack: pop without push");
		stack.removeLast();
	}

	/** peek */
	public class_4665 method_23760() {
		return stack.getLast();
	}

	/** isEmpty: only the base entry left */
	public boolean method_22911() {
		return stack.size() == 1;
	}

	/** Entry */
	public static final class class_4665 {
		final Matrix4f positionMatrix;
		final Matrix3f normalMatrix;

		class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
			this.positionMatrix = positionMatrix;
			this.normalMatrix = normalMatrix;
		}

		/** getPositionMatrix */
		public Matrix4f method_23761() {
			return positionMatrix;
		}

		/** getNormalMatrix */
		public Matrix3f method_23762() {
			return normalMatrix;
		}
	}
}
