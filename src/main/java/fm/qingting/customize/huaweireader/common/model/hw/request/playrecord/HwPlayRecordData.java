/*
 * Play-record request body: the common token, version and category plus a list of HwPlayRecord
 * entries. Either setAddOrCancleParams overload or setRecords fills the list.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request.playrecord;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.hw.request.RequestCommonParams;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HwPlayRecordData extends RequestCommonParams {
  public List<HwPlayRecord> records;

  public List<HwPlayRecord> getRecords() {
    return records;
  }

  /**
   * Wraps the one record in a new single-element list and hands it to the list overload. Any
   * earlier records are replaced, not appended to.
   */
  public void setAddOrCancleParams(HwPlayRecord record) {
    List<HwPlayRecord> records = new ArrayList<>();
    records.add(record);
    setAddOrCancleParams(records);
  }

  public void setRecords(List<HwPlayRecord> records) {
    this.records = records;
  }

  /**
   * Behaves the same as setRecords, storing the caller's list object itself, so later changes to
   * that list show up in this request.
   */
  public void setAddOrCancleParams(List<HwPlayRecord> hwPlayRecords) {
    records = hwPlayRecords;
  }

}
