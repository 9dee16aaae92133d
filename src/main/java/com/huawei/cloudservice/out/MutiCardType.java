/*
 * Declares two enum constants, MutiCardHw and MutiCardMTK.
 */
package com.huawei.cloudservice.out;

public enum MutiCardType {
    MutiCardHw,
    MutiCardMTK
}
