/*
 * Helpers for the feedback screen: converting photo lists between the BasePhoto and Photo types,
 * building the upload descriptor for one photo, and sizing the placeholder image view.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class UserFeedbackUtils {

    /**
     * BasePhoto object list to Photo object list
     * @param basePhotoList BasePhoto object list
     * @return Photo object list
     */
    public static List<Photo> basePhotoList2PhotoList(List<BasePhoto> basePhotoList) {
        // Null or empty input returns null rather than an empty list, and null elements are
        // skipped, so the result can be shorter than the input; photoList2BasePhotoList follows
        // the same rules.
        if (CollectionUtils.isEmpty(basePhotoList)) {
            AppLog2.w("User_UserFeedbackUtils", "basePhotoList is null.");
            return null;
        }

        List<Photo> photoList = new ArrayList<>();
        for (BasePhoto basePhoto : basePhotoList) {
            if (basePhoto == null) {
                AppLog2.w("User_UserFeedbackUtils", "basePhoto is null, continue.");
                continue;
            }
            photoList.add(new Photo(basePhoto.getId(), basePhoto.getDisplayName(),
                    basePhoto.getSize(), basePhoto.getData()));
        }
        return photoList;
    }

    /**
     * Photo object list to BasePhoto object list
     * @param photoList Photo object list
     * @return BasePhoto object list
     */
    public static List<BasePhoto> photoList2BasePhotoList(List<Photo> photoList) {
        if (CollectionUtils.isEmpty(photoList)) {
            AppLog2.w("User_UserFeedbackUtils", "photoList is null.");
            return null;
        }

        List<BasePhoto> basePhotoList = new ArrayList<>();
        for (Photo photo : photoList) {
            if (photo == null) {
                AppLog2.w("User_UserFeedbackUtils", "photo is null.");
                continue;
            }
            basePhotoList.add(new BasePhoto(photo.getId(), photo.getDisplayName(),
                    photo.getSize(), photo.getData()));
        }
        return basePhotoList;
    }

    /**
     * Edge padding in pixels, from the reader_padding_l dimension.
     */
    public static int getEdgePadding(){
        return ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
    }

    /**
     * Returns null for a null photo. The file name sent is a SHA-256 hash of the display name, cut
     * to 64 characters if longer; the size is the file's length on disk when it exists, else the
     * stored size; scene and type are fixed at 1.
     */
    public static MultipartInfo photo2FileUploadApply(Photo photo) {
        if (photo == null) {
            return null;
        }

        MultipartInfo multipartInfo = new MultipartInfo();
        multipartInfo.setFileIndex(String.valueOf(photo.getId()));

        // String.valueOf turns a null display name into the text null, which is then hashed; the
        // default_name fallback covers an empty name.
        String displayName = String.valueOf(photo.getDisplayName());
        if (StringUtils4.isEmpty(displayName)) {
            displayName = "default_name";
        }

        String realDisplayName = CryptoUtils.sha256Encrypt(displayName);

        if (realDisplayName.length() > 64) {
            realDisplayName =
                    StringUtils4.substring(realDisplayName, 0, 64);
        }

        multipartInfo.setFileName(realDisplayName);

        // photo.getData() serves as the file path for the size, suffix and SHA-256 checksum.
        File file = new File(photo.getData());
        long fileSize = file.exists() ? file.length() : photo.getSize();
        multipartInfo.setFileSize(fileSize);
        multipartInfo.setScene(1);
        multipartInfo.setType(1);
        multipartInfo.setSuffix(HrFileUtils.getFileSuffix(photo.getData()));
        multipartInfo.setFileSha256(Sha256Helper.fileSHA256Encrypt(new File(photo.getData())));

        return multipartInfo;
    }

    /**
     * Width and height are set only when the view already has layout params; the scale type is set
     * either way, so the image is centred and never enlarged.
     */
    public static void updateEmptyImageViewLayout(@NonNull ImageView imgView) {
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ResUtils.getDimensionPixelSize(R.dimen.user_photo_preview_no_img_size);
            layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.user_photo_preview_no_img_size);
            imgView.setLayoutParams(layoutParams);
        }
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
