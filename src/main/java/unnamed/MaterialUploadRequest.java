/*
 * This carries the details for uploading one material file: its index and name, the material id,
 * and the direct upload target as URL, HTTP method and header map. It implements JsonBean. Every
 * field is public and also has a plain getter and setter, so the same state can be read or written
 * either way.
 */
package unnamed;

import java.util.Map;

/**
 * 材料文件上传信息
 */
public class MaterialUploadRequest implements JsonBean {
    
    /**  文件索引 */
    public String fileIndex;
    
    /**  文件名称 */
    public String fileName;
    
    /**  材料文件上传申请材料标识id */
    public String materialFileId;
    
    /**  材料文件直传链接 */
    public String materialUrl;
    
    /**  请求方式 */
    public String method;
    
    /**  请求头数据 */
    public Map<String, String> headers;

    public String getFileIndex() {
        return fileIndex;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * This returns the stored map itself, so changes the caller makes through it show up in this
     * object.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMaterialFileId() {
        return materialFileId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This stores the caller's map reference as is; later changes to that map are visible here.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMaterialFileId(String materialFileId) {
        this.materialFileId = materialFileId;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
