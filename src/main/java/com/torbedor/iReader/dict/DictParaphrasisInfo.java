/*
 * Plain data holder for one dictionary lookup result, with no logic of its own. It carries a
 * typeface, a styled result text and a source name, plus nested records: CCMeanInfo with its
 * CCSpell entries, DictYbsInfo arrays holding DictCxsInfo items, and one DictBxInfo. The code that
 * fills it decides which fields are set, and any field it leaves unset stays null.
 */
package com.torbedor.iReader.dict;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import com.torbedor.iReader.reject.VersionCode;

public class DictParaphrasisInfo {
    @VersionCode(806)
    public Typeface tf;
    @VersionCode(806)
    public SpannableStringBuilder mSearchResult;
    @VersionCode(806)
    public String dictSource; // 词典名称

    public CCMeanInfo mCCInfo;
    public CCMeanInfo[] mCCInfos;
    public DictYbsInfo[] mYbsInfos;
    public DictBxInfo mBxInfo;

    /**
     * These nested types are inner classes, not static ones, so code outside needs an enclosing
     * instance to create one, for example info.new CCSpell().
     */
    public class CCMeanInfo {
        public String mWord;
        public int mType;
        public CCSpell[] mSpells;
        public String mStrokes;
        public String mWubi;
        public String mRadical;
        public String mStructure;
        public String mCompose;
    }

    public class CCSpell {
        public String mSpell;
        public String[] mWords;
        public String mUsage;
        public String mPhrase;
        public String[] mMeans;
        public String mSynonym;
        public String mAntonym;
        public String mSentences;
    }

    public class DictYbsInfo {
        public String mCoFy;
        public String mKkFy;
        public String mDjFy;
        public DictCxsInfo[] mCxsInfo;
    }

    public class DictCxsInfo {
        public String mCx; // 词性
        public String[] mJxs; // 词的解释
    }

    public class DictBxInfo {
        public String mEr;
        public String mThird;
        public String mPast;
        public String mDone;
        public String mIng;
        public String mEst;
        public String mPl;
    }
}
