/*
 * An ArrayList that counts as expired once the current time passes a stored millisecond timestamp.
 */
package com.huawei.search;

import java.util.ArrayList;

public class SearchExpiredList extends ArrayList implements IExpiredList {
    private long mExpiredTime;
    
    public SearchExpiredList(){
        
    }
    
    @Override
    public void setExpiredTime(long expiredTime){
        mExpiredTime = expiredTime;
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() > mExpiredTime;
    }

}
