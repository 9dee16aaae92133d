/*
 * Plain data holder for one behavior event. It carries the data source, business and page type,
 * page name and key, the clicked resource (type, id, name, position) and the template block it
 * sits in. It also holds a list of exposed blocks, a free-form extension object and a station uid,
 * all filled directly through public fields. toString joins most of them into one readable line
 * for logging.
 */
package com.torbedor.iReader.Platform.Collection.behavior;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@VersionCode(730)
public class EventMapData {
    /**
     * 数据来源
     */
    public String source;
    /**
     * 业务类型
     */
    public String biz_type;
    /**
     * 页面类型
     */
    public String page_type;
    /**
     * 页面
     */
    public String page_name;

    /**
     * 页面key
     */
    public String page_key;

    /**
     * 点击资源类型
     */
    public String cli_res_type;
    /**
     * 点击资源标识
     */
    public String cli_res_id;

    /**
     * Name of the clicked resource, printed by toString after its type and id.
     */
    public String cli_res_name;
    /**
     * 点击资源位置
     */
    public String cli_res_pos;
    /**
     * 模版类型
     */
    public String block_type;
    /**
     * 模版id
     */
    public String block_id;
    /**
     * 模版名称
     */
    public String block_name;
    /**
     * 模版位置
     */
    public String block_pos;

    /**
     * 模版上报
     */
    public List<ExposeBlock> blocks;

    /**
     * 扩展字段
     */
    public Object ext;

    /**
     * Not part of the toString output.
     */
    public String station_uid;

    /**
     * Builds a debug line from the field values; blocks and station_uid are left out, and ext is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "EventMapData{" +
            "source='" + source + "'"+
                "biz_type='" + biz_type + '\'' +
                ", page_type='" + page_type + '\'' +
                ", page_name='" + page_name + '\'' +
                ", page_key='" + page_key + '\'' +
                ", cli_res_type='" + cli_res_type + '\'' +
                ", cli_res_id='" + cli_res_id + '\'' +
                ", cli_res_name='" + cli_res_name + '\'' +
                ", cli_res_pos='" + cli_res_pos + '\'' +
                ", block_type='" + block_type + '\'' +
                ", block_id='" + block_id + '\'' +
                ", block_name='" + block_name + '\'' +
                ", block_pos='" + block_pos + '\'' +
                ", ext=" + ext +
                '}';
    }
}
