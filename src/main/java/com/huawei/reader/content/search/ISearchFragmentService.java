package com.huawei.reader.content.search;

import unnamed.BaseService;
import unnamed.SearchContract;

/**
 * Both getters return a SearchContract: one for book search, one for audio search.
 */
public interface ISearchFragmentService extends BaseService {

    /**
     * get searchbook contract
     *
     * @return SearchContract
     */
    SearchContract getBookFragment();

    /**
     * get search audio contract
     *
     * @return SearchContract
     */
    SearchContract getAudioFragment();
}
