/*
 * Runs a task on a shared background pool and gives it an AsyncContext whose uiThread() runs code
 * on the main thread against a weakly held receiver. The work is skipped when the receiver is gone
 * or is a finishing Activity.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程中执行任务，任务中可经 {@link AsyncContext#uiThread} 回到主线程操作界面。
 */
public class AsyncUtils {

	/**
	 * Cached pool: threads are reused when idle and created without an upper bound.
	 */
	private final static ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final static Handler MAIN = new Handler(Looper.getMainLooper());

	public interface Consumer<T> {
		void accept(T t);
	}

	public static class AsyncContext<T> {
		/**
		 * Weak, so a long background task does not keep an Activity alive.
		 */
		private final WeakReference<T> ref;

		AsyncContext(T receiver) {
			this.ref = new WeakReference<T>(receiver);
		}

		/**
		 * 在主线程执行（接收者已被回收或是已结束的 Activity 时不执行）。
		 */
		public void uiThread(final Consumer<T> f) {
			final T receiver = ref.get();
			if (receiver == null)
				return;
			// The check happens when uiThread() is called, not when the posted code runs.
			if (receiver instanceof Activity && ((Activity) receiver).isFinishing())
				return;
			// Already on the main thread, so it runs at once instead of being queued.
			if (Looper.myLooper() == Looper.getMainLooper())
				f.accept(receiver);
			else
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						f.accept(receiver);
					}
				});
		}
	}

	/**
	 * @param receiver 任务所属对象（通常是 Activity）
	 * @param onError 任务抛出异常时调用（在后台线程中）
	 * @param task 后台任务
	 */
	public static <T> void doAsync(T receiver, final Consumer<Throwable> onError, final Consumer<AsyncContext<T>> task) {
		final AsyncContext<T> context = new AsyncContext<T>(receiver);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Catches Throwable, so errors also end up in onError, which runs on the pool
				// thread. Without onError they are dropped.
				try {
					task.accept(context);
				} catch (Throwable e) {
					if (onError != null)
						onError.accept(e);
				}
			}
		});
	}
}
