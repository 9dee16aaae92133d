/*
 * Holds one artist of an audio book as a name plus an integer role, a plain bean whose public
 * fields can also be written directly without the setters.
 */
package com.huawei.reader.common.listen.bean;

public class AudioArtistInfo {
    /**
     * 艺人名称
     */
    public String artistName;

    /**
     * 艺人角色
     */
    public int role;

    public String getArtistName() {
        return artistName;
    }

    public int getRole() {
        return role;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
