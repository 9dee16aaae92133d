/*
 * Maps each purchase mode, from whole book to per chapter, to a string code from "1" to "4";
 * getBuyType returns the code for a V004 report.
 */
package com.huawei.reader.common.analysis.operation.v004;

/**
 * 购买方式：1-按本购买，2-批量购买，3-单章购买，4-按章购买
 */
public enum V004BuyType {
    SINGLE_BOOK("1"), BATCH_CHAPTERS("2"), SINGLE_CHAPTER("3"), BY_CHAPTER("4");

    public String buyType;

    V004BuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getBuyType() {
        return buyType;
    }
}
