/*
 * Carries a short profile of a person linked to a book: id, name, role code, description and
 * picture. The nested RoleType class gathers the role codes as int constants, which getRole and
 * setRole pass through without checking membership.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 定义书籍关联者的mini简介信息
 *
 */
@SuppressWarnings("deprecation")
public class ArtistBriefInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = 3364391092572842874L;

    /**
     * 角色英文名
     */
    public String artistId;

    /**
     * 角色名称
     */
    public String artistName;

    /**
     * 角色
     */
    public int role;

    /**
     * 角色简介
     */
    public String artistDes;

    /**
     * 封面
     */
    public AdDisplayConfig picture;

    public String getArtistDes() {
        return artistDes;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    /**
     * Returns 0 when unset, a value not among the RoleType constants.
     */
    public int getRole() {
        return role;
    }

    public void setArtistDes(String artistDes) {
        this.artistDes = artistDes;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * 角色类型
     *
     */
    public static class RoleType {
        /**
         * Plain int constants; compare getRole() against them with ==.
         */
        public static final int ROLE_TYPE_1001 = 1001;

        public static final int ROLE_TYPE_1002 = 1002;

        public static final int ROLE_TYPE_1003 = 1003;
    }
}
