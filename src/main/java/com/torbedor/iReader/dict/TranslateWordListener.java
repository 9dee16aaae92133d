package com.torbedor.iReader.dict;

import android.view.View;

/**
 * Result of a dictionary look-up (DictWrapper.translateWord / the dictionary plugin).
 */
public interface TranslateWordListener {
    void setIsCiBa(boolean isCiBa);

    void setSupportBy(String supportBy);

    void TranslateOk(DictParaphrasisInfo info);

    void TranslateOk(View view);

    void TranslateError();

    void TranslateCancel(String word);
}
