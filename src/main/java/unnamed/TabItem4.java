package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Field names and types form the serialized form. Keep serialVersionUID fixed, or previously
 * stored instances will no longer deserialize.
 */
public class TabItem4 implements Serializable {
	
	/**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = 8589933119890401270L;

	public String id;
	
	/** 标题 */
	public String title;
	
	/** 普通状态图片 */
	public String imgUrlNormal;
	
	/** 选中状态图片 */
	public String imgUrlSelected;
	
	/** 是否显示图片 */
	public boolean isShowImg;

	/**
	 * @return 返回 id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param selected
	 *            是否选中状态
	 * @return 返回对应状态的图片
	 */
	public String getImgUrl(boolean selected) {
		// There is no fallback: selected returns imgUrlSelected even if it is empty.
		return selected ? imgUrlSelected : imgUrlNormal;
	}

	/**
	 * @return 返回 imgUrlNormal
	 */
	public String getImgUrlNormal() {
		return imgUrlNormal;
	}

	/**
	 * @return 返回 imgUrlSelected
	 */
	public String getImgUrlSelected() {
		return imgUrlSelected;
	}

	/**
	 * @return 返回 title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return 是否显示图片，两种状态的图片都不为空时才显示
	 */
	public boolean isShowImg() {
		// The raw flag alone is not enough. If only one of the two URLs is set, no image is shown.
		return isShowImg && !TextUtils.isEmpty(imgUrlNormal) && !TextUtils.isEmpty(imgUrlSelected);
	}

	/**
	 * @param id
	 *            设置 id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param imgUrlNormal
	 *            设置 imgUrlNormal
	 */
	public void setImgUrlNormal(String imgUrlNormal) {
		this.imgUrlNormal = imgUrlNormal;
	}

	/**
	 * @param imgUrlSelected
	 *            设置 imgUrlSelected
	 */
	public void setImgUrlSelected(String imgUrlSelected) {
		this.imgUrlSelected = imgUrlSelected;
	}

	/**
	 * @param isShowImg
	 *            设置 isShowImg
	 */
	public void setShowImg(boolean isShowImg) {
		this.isShowImg = isShowImg;
	}

	/**
	 * @param title
	 *            设置 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
