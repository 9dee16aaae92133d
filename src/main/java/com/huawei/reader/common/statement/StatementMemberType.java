/*
 * Lists three member-type values: ONLY_MEMBER, ONLY_AUTORENEW and ALL.
 */
package com.huawei.reader.common.statement;

public enum StatementMemberType {
    ONLY_MEMBER,

    ONLY_AUTORENEW,

    // 全部
    ALL
}
