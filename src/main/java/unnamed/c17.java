package unnamed;

import java.util.stream.Stream;

/** 
 * Maps each element of the parallel source to a stream and flattens
 * the streams into the corresponding rail.
 * 
 * @param <T> parent element type
 * @param <R> result element type
 */
public final class c17<T, R> extends gr7<R> {
	
	/**
	 * 当前持有的父亲并行源
	 */
	public final gr7<T> source;

	/**
	 * 映射函数
	 */
	public final ez6<? super T, ? extends Stream<? extends R>> mapper;

	/**
	 * 预加载
	 */
	public final int prefetch;
	
	/**
	 * 构造器
	 * @param source 源
	 * @param mapper 映射
	 * @param prefetch 预加载
	 */
	public c17(
			gr7<T> source,
			ez6<? super T, ? extends Stream<? extends R>> mapper, int prefetch) {
		
		super();
		this.source = source;
		this.mapper = mapper;
		this.prefetch = prefetch;
	}

	
	/**
	 * 并行度与父亲保持一致
	 */
	@Override
	public int parallelism() {
		return source.parallelism();
	}
	
	/**
	 *  - 为每个订阅者包装一个映射展开的子订阅者
	 *  - 用这些子订阅者订阅父亲并行源
	 */
	@Override
	public void subscribe(az7<? super R>[] subscribers) {
		// When a(subscribers) is false, returns without subscribing the source.
		if (!a(subscribers)) {
			return;
		}

		int n = subscribers.length;

		@SuppressWarnings("unchecked")
		az7<T>[] parents = new az7[n];
		
		// One wrapper per rail at the same index, so rail i feeds subscriber i; each wrapper gets
		// the same mapper and prefetch.
		for (int i = 0; i < n; i++) {
			parents[i] = g07.subscribe(subscribers[i], mapper, prefetch);
		}
		
		// The source is subscribed only after every wrapper exists.
		source.subscribe(parents);
		
	}
}
