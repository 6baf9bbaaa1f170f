package app.alarm;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.ObserverRegistry;

/**
 * 可被监听的计数器（类OC中的kvo机制）。
 * 目前的实现采用 {@link Observer} 接口。
 */
public class Counter {
	private final AtomicInteger counter = new AtomicInteger(0);
	private final ObserverRegistry observers = new ObserverRegistry();

	/**
	 * 添加一个计数器变化监听器。
	 *
	 * @param observer 监听器
	 */
	public void addObserver(Observer observer) {
		observers.register(observer);
	}

	/**
	 * Add delta to current counter and return the counter after add operation. Only when notify is
	 * true, observers will be notified.
	 *
	 * @param delta Value to add
	 * @param notify Whether to inform observer
	 * @return The counter after being modified.
	 */
	public int addAndGet(int delta, boolean notify) {
		// Returns and notifies the raw value, which may be negative; for example, 1 plus -3 gives
		// -2 here while get() reports 0.
		int rv = counter.addAndGet(delta);

		// The update and the notification are separate steps, so concurrent callers can notify
		// values out of order.
		if (notify) {
			// 通知本计数器监听器们，当前值已更新
			observers.notifyObservers(rv);
		}

		return rv;
	}

	/**
	 * Reset counter. Only when notify is true, observers will be notified.
	 *
	 * @param notify Whether to inform observer
	 */
	public void reset(boolean notify) {
		this.set(0, notify);
	}

	/**
	 * 获得当前计数器的值。
	 *
	 * @return 计数器当前值，如果 < 0 ，则会返回 0 值。
	 */
	public int get() {
		int rv = counter.get();
		// Negative values are reported as 0 but kept as they are in the counter.
		if (rv < 0) {
			rv = 0;
		}

		return rv;
	}

	/**
	 * Remove an observer which added before.
	 *
	 * @param observer Observer to delete
	 */
	public void removeObserver(Observer observer) {
		observers.unregister(observer);
	}

	/**
	 * 设置计数总量为一个绝对值。
	 *
	 * @param count 即将设置到计数器中的最终绝对值！
	 * @param notify 是否需要通知当前计数情况给在本对象上注册过的全部观察者
	 */
	public void set(int count, boolean notify) {
		//覆盖上当前的数值为最新的值
		counter.set(count);

		if (notify) {
			//通知监听器，当前值已更新
			observers.notifyObservers(count);
		}
	}
}
