// Stand-in for the UCS key-management SDK's GetRandomRequest, a request of KmsManageClient; the first commit names none of its
// members, so it has no parameters to check.
package com.huawei.wisesecurity.ucs.kms.request;

public class GetRandomRequest extends BaseRequest {
    @Override
    public void checkParam() {
    }
}
