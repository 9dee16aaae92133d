package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 表示一个拦截和增强在Rx流中的下游数据的转换
 *
 * @param <Upstream>    upstream value type
 * @param <Downstream>  downstream value type
 */
@FunctionalInterface
public interface RxOperatorTransformer<Upstream, Downstream> {

    /**
     * 对流进行变换
     *
     * @param upstream 需要进行变换的流
     * @return the transformed stream
     */
    @NonNull
    OnSubscribeSource<Downstream> apply(@NonNull Observable4<Upstream> upstream);

}
