/*
 * Serializable holder for four integer flags about a book and its user, each mapped by fastjson to
 * a JSON key of the same name.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookStatus implements Serializable {

	@JSONField(name = "isVipBook")
	public int isVipBook;
	@JSONField(name = "isVipUser")
	public int isVipUser;
	@JSONField(name = "isComicBook")
	public int isComicBook;
	@JSONField(name = "vBuy")
	public int vBuy;
}
