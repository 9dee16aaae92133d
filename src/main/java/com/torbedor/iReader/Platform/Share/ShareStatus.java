/*
 * Reacts to the result code that a share attempt reports, mostly by showing a toast. Code 7
 * reopens the share panel, and picking a target there starts a new share of the same request
 * through Share.getInstance(). Code 8 packs the request's fields into a Bundle for
 * ShareUtil.startShareFragment. wxFriendSpecial is passed along on that re-share.
 */
package com.torbedor.iReader.Platform.Share;

import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import unnamed.OnShareListener;
import unnamed.SensorsTracker;
import unnamed.LocalFileItem;

public class ShareStatus implements IShareStatus {
    public boolean wxFriendSpecial;         //是否是微信分享的朋友圈或者好友的特殊情况

    public boolean bookShelfMoreBookHideEdit = true;       //书架更多书籍隐藏编辑按钮

    @Override
    public void onShareStatus(MessageReq messageReq, int status, String msg) {
        // Codes not listed, such as 3, 4 and 9, fall to default and do nothing.
        switch (status) {
            case 0:
                // Code 0 shows nothing: OTHER and SMS return early and every other target breaks,
                // with the same result.
                if (messageReq.mEnum == ShareEnum.OTHER || messageReq.mEnum == ShareEnum.SMS) {
                    return;
                }
                break;
            case 1:
                APP.showToast(APP.getString(R.string.share_shareto_repeat));
                break;
            case 2:
                // For code 2 the caller's message text is shown, except for WEIBO shares, which
                // stay silent.
                if (messageReq.mEnum != ShareEnum.WEIBO) {
                    APP.showToast(msg);
                }
                break;
            case 5:
                APP.showToast(APP.getString(R.string.weixin_share_file_max));
                break;
            case 6:
            case 10:
                APP.showToast(msg);
                break;
            case 7:
                // 重新弹出分享面板
                if (APP.getCurrActivity() != null) {
                    // The panel is built on the activity currently in front; when there is none,
                    // nothing is reopened.
                    UIShare uiShare = new UIShare(APP.getCurrActivity());
                    uiShare.setUIListenerShare(new OnShareListener() {
                        @Override
                        public void onUIShare(ShareEnum shareEnum) {
                            SensorsTracker.handleBookShareEvent(null,"click_BookShare_End_Block","底部",shareEnum.name());
                            // A fresh ShareStatus handles the retry, so its
                            // bookShelfMoreBookHideEdit starts at true, while wxFriendSpecial is
                            // read from this instance when a target is picked.
                            Share.getInstance().onShare(APP.getCurrActivity(), shareEnum , messageReq, new ShareStatus(), wxFriendSpecial);
                        }
                    });
                    uiShare.show();
                }
                break;
            case 8: {
                // Title is always set; the other keys depend on the request type.
                Bundle bundle = new Bundle();
                bundle.putString("Title", messageReq.mTitle);
                if (messageReq instanceof MessageReqNote) {
                    // Only note requests take style from the request itself; the other two
                    // branches fix it to styleNote, with VoteNum 0 and IdeaType -1.
                    bundle.putString("style", messageReq.mShareStyle);
                    MessageReqNote req = (MessageReqNote) messageReq;
                    bundle.putString("BookName", req.mBookName);
                    bundle.putString("BookId", req.mBookId);
                    bundle.putString("ChapterId", req.mChapterId);
                    bundle.putString("Idea", req.mSummary);
                    bundle.putString("Digest", req.mContent);
                    bundle.putString("Author", req.mAuthor);
                    bundle.putString("BookUrl", req.mBookUrl);
                    bundle.putString("ImageUrl", req.mImageURL);
                    bundle.putString("ImagePath", req.mIconPath);
                    bundle.putInt("VoteNum", req.mVoteNum);
                    bundle.putInt("IdeaType", req.mNoteType);
                } else if (messageReq instanceof LocalFileItem) {
                    bundle.putString("style", "styleNote");
                    LocalFileItem locauFileItem = (LocalFileItem) messageReq;
                    bundle.putString("BookName", locauFileItem.title);
                    // BookId holds the file type number as text, for example a fileType of 2
                    // becomes "2".
                    bundle.putString("BookId", String.valueOf(locauFileItem.fileType));
                    bundle.putInt("VoteNum", 0);
                    bundle.putInt("IdeaType", -1);
                } else {
                    bundle.putString("style", "styleNote");
                    bundle.putInt("VoteNum", 0);
                    bundle.putInt("IdeaType", -1);
                }
                ShareUtil.startShareFragment(bundle);
                break;
            }
            default:
                break;
        }
    }


    public void setBookShelfMoreBookHideEdit(boolean bookShelfMoreBookHideEdit){
        this.bookShelfMoreBookHideEdit = bookShelfMoreBookHideEdit;
    }

    public void setIsWxFriendSpecial(boolean is){
        wxFriendSpecial = is;
    }
}
