package com.huawei.reader.common.drm.contact;

import android.content.Context;

import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;

import unnamed.BaseService;
import unnamed.DatabaseCallback2;
import unnamed.DecryptedSlice;
import unnamed.DrmSliceRequest;
import unnamed.FileHeader;
import unnamed.GenLicenseCallback;
import com.huawei.xcom.scheduler.IService;
import unnamed.LicenseReqInfo;
import unnamed.LicenseRequest;
import unnamed.LocalDecryptRequest;
import unnamed.RemoveLicenseRequest;
import unnamed.RemoveLicenseResult;
import unnamed.ResultCallback11;

/**
 * 版权加密模块服务接口
 */
public interface IDrmService extends BaseService {
    /**
     * 版权加密模块初始化
     *
     * @param applicationContext 应用上下文
     */
    void drmInit(Context applicationContext);

    /**
     * 获取文件头部信息
     *
     * @param drmChunk 加密文件头
     * @return 文件头部信息
     * @throws DrmClientException DRM客户端异常
     */
    FileHeader getFileHeader(byte[] drmChunk) throws DrmClientException;

    /**
     * 在线获取License
     *
     * @param drmInfo          支持DRM的参数实体对象
     * @param licenseParserReq licenseId解校验请求消息
     * @param callback         回调接口
     * @throws DrmClientException DRM客户端异常
     */
    void genLicense(DrmInfo drmInfo, String licenseParserReq, DatabaseCallback2 callback) throws DrmClientException;

    /**
     * 生成请求License请求体
     *
     * @param reqLicense 支持DRM的参数实体对象
     * @return 请求信息
     * @throws DrmClientException DRM客户端异常
     */
    LicenseRequest generateLicenseReq(LicenseReqInfo reqLicense) throws DrmClientException;

    /**
     * 判断License是否有效
     *
     * @param drmInfo 需要获取license的章节信息
     * @return true正确，false错误
     */
    boolean isLicenseValid(DrmInfo drmInfo);

    /**
     * 获取license
     *
     * @param drmInfo  需要获取license的章节信息
     * @param callback 异步回调接口
     * @throws DrmClientException DRM客户端异常
     */
    void getLicense(DrmInfo drmInfo, ResultCallback11<String> callback) throws DrmClientException;

    /**
     * 获取license
     *
     * @param drmInfo  需要获取license的章节信息
     * @param callback 异步回调接口
     * @param needUpdate  是否需要更新库
     * @throws DrmClientException DRM客户端异常
     */
    void getLicense(DrmInfo drmInfo, ResultCallback11<String> callback, boolean needUpdate) throws DrmClientException;

    /**
     * 获取license
     *
     * @param drmInfo  需要获取license的章节信息
     * @param needUpdate  是否需要更新库
     * @param callback 异步回调接口
     * @throws DrmClientException DRM客户端异常
     */
    void getLicense(DrmInfo drmInfo, boolean needUpdate, ResultCallback11<String> callback) throws DrmClientException;

    /**
     * 是否初始化DRM
     *
     * @param isInitDrm 初始化DRM标志
     * @return 是否初始化
     */
    boolean isDrmInit(boolean isInitDrm);

    /**
     * 更新共享key
     */
    void updateShareKey();

    /**
     * 解密数据块（全部）
     *
     * @param request 支持DRM的参数实体对象
     * @return 返回解密或者不解密后的文件内容
     */
    byte[] decryptInputStream(LocalDecryptRequest request);

    /**
     * 本地数据解密
     *
     * @param request 支持DRM的参数实体对象
     * @param isFull  是否全量解密
     * @return 返回解密或者不解密后的文件内容
     */
    byte[] decryptInputStream(LocalDecryptRequest request, boolean isFull);

    /**
     * 本地数据解密
     *
     * @param request  支持DRM的参数实体对象
     * @param drmInfo  需要获取license的章节信息
     * @param isRemote 是否需要远程更新
     * @return 返回解密或者不解密后的文件内容
     */
    byte[] decryptInputStream(LocalDecryptRequest request, DrmInfo drmInfo, boolean isRemote);

    /**
     * 远程数据解密
     *
     * @param request 支持DRM的参数实体对象
     * @return 解密结果
     * @throws DrmClientException DRM异常
     */
    DecryptedSlice decryptSlice(DrmSliceRequest request) throws DrmClientException;

    /**
     * 远程数据解密
     *
     * @param request 支持DRM的参数实体对象
     * @param drmInfo 需要获取license的章节信息
     * @return 解密后的文件内容
     * @throws DrmClientException DRM异常
     */
    DecryptedSlice decryptSlice(DrmSliceRequest request, DrmInfo drmInfo) throws DrmClientException;

    /**
     * 本地移除licenseId
     *
     * @param request 支持DRM的参数实体对象
     * @return 移除响应信息
     * @throws DrmClientException DRM客户端异常
     */
    RemoveLicenseResult removeLocalLicense(RemoveLicenseRequest request) throws DrmClientException;
}
