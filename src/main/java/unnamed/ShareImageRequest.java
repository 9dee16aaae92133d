package unnamed;

import com.torbedor.iReader.Platform.Share.MessageReqImage;

public class ShareImageRequest extends MessageReqImage {
   public String imageUrl;

   /**
    * The image is the sixth argument and is not passed to the superclass.
    */
   public ShareImageRequest(String str, String str2, String str3, String url, String str5, String image, String str7) {
      super(str, str2, str3, url, str5, str7);
      this.imageUrl = image;
   }
}
