package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 章节分段, kept whole with its chapter (stored as JSON beside the chapter)
 */
public class Section extends CustomFieldHolder {
}
