package unnamed;

import java.util.stream.Stream;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.jdk8.FlowableFlatMapStream;
import io.reactivex.rxjava3.parallel.ParallelFlowable;
import org.reactivestreams.Subscriber;

/** 
 * Maps each element of the parallel source to a stream and flattens
 * the streams into the corresponding rail.
 * 
 * @param <T> parent element type
 * @param <R> result element type
 */
public final class ParallelFlatMapStream<T, R> extends ParallelFlowable<R> {
	
	/**
	 * 当前持有的父亲并行源
	 */
	public final ParallelFlowable<T> source;

	/**
	 * 映射函数
	 */
	public final Function<? super T, ? extends Stream<? extends R>> mapper;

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
	public ParallelFlatMapStream(
			ParallelFlowable<T> source,
			Function<? super T, ? extends Stream<? extends R>> mapper, int prefetch) {
		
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
	public void subscribe(Subscriber<? super R>[] subscribers) {
		// When validate(subscribers) is false, returns without subscribing the source.
		if (!validate(subscribers)) {
			return;
		}

		int n = subscribers.length;

		@SuppressWarnings("unchecked")
		Subscriber<T>[] parents = new Subscriber[n];
		
		// One wrapper per rail at the same index, so rail i feeds subscriber i; each wrapper gets
		// the same mapper and prefetch.
		for (int i = 0; i < n; i++) {
			parents[i] = FlowableFlatMapStream.subscribe(subscribers[i], mapper, prefetch);
		}
		
		// The source is subscribed only after every wrapper exists.
		source.subscribe(parents);
		
	}
}
