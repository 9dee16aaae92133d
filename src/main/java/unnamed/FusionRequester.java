/*
 * Extends RxJava's SimpleQueue with requestFusion, which takes a requested mode as an int and
 * returns an int.
 */
package unnamed;

import io.reactivex.rxjava3.internal.fuseable.SimpleQueue;

public interface FusionRequester<T> extends SimpleQueue<T> {
    int statusCode0 = 0;

    int statusCode1 = 1;

    int statusCode2 = 2;

    int statusCode3 = 3;

    int statusCode4 = 4;

    /***
     * 请求融合
     *
     * @param source 请求的模式
     */
    int requestFusion(int source);
}
