// Stand-in for the HVI ability SDK interface Acceptor: the element filter that the collection
// helpers take (the app's CollectionUtils.filter takes a Predicate2, so it is one).
package com.huawei.hvi.ability.util.array;

import unnamed.Predicate2;

public interface Acceptor<T> extends Predicate2<T> {
    @Override
    boolean accept(T param);
}
