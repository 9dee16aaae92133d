/*
 * One parsed search hit, together with its icon data and the container of any pending image load.
 */
package com.huawei.search;

import com.torbedor.iReader.cache.ImageContainer;

import java.io.Serializable;

public class SearchResult  implements Serializable {

	public long id;
	public String title;//标题
	public String auther;
	public String summary;//摘要
	public String iconUrl;//ICON
	public String extraData;
	public byte[] iconBytes;
	public int iconW;
	public int iconH;
	public String more;
	public int type;
	public ImageContainer imageContainer;
}
