/*
 * Payload with two lists: SingleChoiceFilter entries and SingleChoiceModel order options.
 */
package fm.qingting.customize.huaweireader.common.model.filter;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SingleChoiceInnerData {
  public List<SingleChoiceFilter> filters;
  public List<SingleChoiceModel> orders;
}
