// Stand-in for Minecraft's ThreadExecutor (yarn net.minecraft.util.thread.ThreadExecutor): a task queue run on its owner thread.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.LockSupport;

public abstract class class_1255<R extends Runnable> implements Executor {
	private final Queue<R> tasks = new ConcurrentLinkedQueue<>();

	protected abstract R createTask(Runnable runnable);

	protected abstract Thread getThread();

	public boolean isOnThread() {
		return Thread.currentThread() == getThread();
	}

	@Override
	public void execute(Runnable runnable) {
		if (!tasks.isEmpty() || !isOnThread()) method_18858(createTask(runnable));
		else runnable.run();
	}

	public void method_18858(R runnable) {
		tasks.add(runnable);
		LockSupport.unpark(getThread());
	}

	/** Stand-in for runTasks(): runs every queued task (on the owner thread). */
	public void runTasks() {
		R task;
		while ((task = tasks.poll()) != null) task.run();
	}
}
