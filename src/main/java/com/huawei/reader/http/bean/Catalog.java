/*
 * Holds one catalog entry as public fields with plain getters and setters: its id and name, a list
 * of Column entries, an AdDisplayConfig picture, search keywords and a CompatInfo. Besides the
 * empty constructor, a copy constructor builds a new Catalog from an existing one by assigning the
 * same six references.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 目录信息
 *
 */
public class Catalog extends CustomFieldHolder {
    public String catalogId;

    public String catalogName;

    public List<Column> columnList;

    public AdDisplayConfig picture;

    public List<String> searchKeywords;

    public CompatInfo compat;

    /**
     * Declaring the copy constructor removes Java's implicit no-argument one, so this keeps new
     * Catalog() available; every field starts null.
     */
    public Catalog() {

    }

    /**
     * 获取目录id
     *
     * @return 目录id
     */
    public String getCatalogId() {
        return catalogId;
    }

    /**
     * 获取目录名称
     *
     * @return 目录名称
     */
    public String getCatalogName() {
        return catalogName;
    }

    /**
     * 获取目录栏目列表
     *
     * @return 目录栏目列表
     */
    public List<Column> getColumnList() {
        // Returns the stored list itself, not a copy, and null until setColumnList runs.
        return columnList;
    }

    /**
     * 获取兼容信息
     *
     * @return 兼容信息
     */
    public CompatInfo getCompat() {
        return compat;
    }

    /**
     * 获取目录图标
     *
     * @return 目录图标
     */
    public AdDisplayConfig getPicture() {
        return picture;
    }

    /**
     * 获取热搜key
     * @return 热搜key
     */
    public List<String> getSearchKeywords() {
        return searchKeywords;
    }

    /**
     * 设置目录id
     *
     * @param catalogId 目录id
     */
    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * 设置目录名称
     *
     * @param catalogName 目录名称
     */
    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * 设置目录栏目列表
     *
     * @param columnList 目录栏目列表
     */
    public void setColumnList(List<Column> columnList) {
        this.columnList = columnList;
    }

    /**
     * 设置兼容信息
     * @param compat 兼容信息
     */
    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    /**
     * 设置目录图标
     *
     * @param picture 目录图标
     */
    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    /**
     * 设置热搜key
     * @param searchKeywords 热搜key
     */
    public void setSearchKeywords(List<String> searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public Catalog(@NonNull Catalog catalog) {
        this.catalogId = catalog.catalogId;
        this.catalogName = catalog.catalogName;
        this.columnList = catalog.columnList;
        this.picture = catalog.picture;
        this.searchKeywords = catalog.searchKeywords;
        this.compat = catalog.compat;
    }
}
