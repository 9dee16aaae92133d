/*
 * Response wrapper whose data field holds the ProgramAccess result.
 */
package fm.qingting.customize.huaweireader.common.model.programaccess;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class ProgramAccessData extends BaseModel {
    public ProgramAccess data;
}
