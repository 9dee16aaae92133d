/*
 * Image share message that keeps the extra image argument in imageUrl and passes picUrl and the
 * rest to MessageReqImage.
 */
package unnamed;

import com.torbedor.iReader.Platform.Share.MessageReqImage;

public class ShareImageRequest extends MessageReqImage {
   public String imageUrl;

   public ShareImageRequest(String title, String content, String summary, String pos, String msgType, String image, String picUrl) {
      super(title, content, summary, pos, msgType, picUrl);
      this.imageUrl = image;
   }
}
