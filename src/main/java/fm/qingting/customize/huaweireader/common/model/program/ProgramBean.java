/*
 * Response wrapper whose data field holds a list of ProgramData entries for a program listing.
 */
package fm.qingting.customize.huaweireader.common.model.program;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

@Keep
public class ProgramBean extends BaseModel {
    public List<ProgramData> data;
}
