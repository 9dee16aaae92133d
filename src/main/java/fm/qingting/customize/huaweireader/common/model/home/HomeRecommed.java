/*
 * Response model that carries the recommend page's sections as a list of HomeRecommendBean under
 * data.
 */
package fm.qingting.customize.huaweireader.common.model.home;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

/**
 * 推荐页使用到的请求获得的model
 */
@Keep
public class HomeRecommed extends BaseModel{
  public List<HomeRecommendBean> data;
}
