package unnamed;

import com.torbedor.iReader.cartoon.danmu.model.Danmu;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of one cartoon chapter (paint) as CartoonUtil.parseHeader reads it: the book and the
 * chapter, how it opens, and its pages numbered from 1 in reading order.
 */
public class CartoonChapter {

    public String mBookId;
    public String mBookName;
    public int mChapID;
    public String mChapName;
    public String mEpubURL;
    public int mReadType;
    public int mOpenType;
    public List<CartoonPage> mPages;

    /** Set once a strip page is found: the chapter is read as a strip (line) cartoon. */
    private boolean cartoonLine;

    public void changeReaderTypeToLine() {
        cartoonLine = true;
    }

    public boolean isCartoonLine() {
        return cartoonLine;
    }

    public int getPageSize() {
        return mPages == null ? 0 : mPages.size();
    }

    /**
     * The page with the given page number (pageIndex, from 1), or null.
     */
    public CartoonPage getPage(int pageIndex) {
        if (mPages == null) {
            return null;
        }
        if (pageIndex >= 1 && pageIndex <= mPages.size() && mPages.get(pageIndex - 1).pageIndex == pageIndex) {
            return mPages.get(pageIndex - 1);
        }
        for (CartoonPage page : mPages) {
            if (page.pageIndex == pageIndex) {
                return page;
            }
        }
        return null;
    }

    /**
     * One page of a chapter (or a slice of a strip page). The adapters use pages without chapter,
     * with pageIndex Integer.MIN_VALUE / MAX_VALUE, as head and tail placeholders. A page holds
     * its bullet comments (danmu) once fetched.
     */
    public static class CartoonPage {

        public CartoonChapter chapter;
        /** The page number in the chapter, from 1. */
        public int pageIndex;
        /** The index of the source image in the chapter head (slices of a strip page share it). */
        public int sourceIndex;
        public String type;
        public String url;
        public int width;
        public int height;
        public int size;
        /** The part of the source image that the page shows. */
        public int offsetTop;
        public int offsetBottom;

        private DanmuController danmuController;
        private final DanmuRepository danmuRepository = new DanmuRepository();
        private List<Danmu> danmus;
        private boolean danmuLoading;
        /** The comment being sent, until cancelPublishDanmu. */
        private volatile CachedHttpRequest publishRequest;

        public CartoonPage(CartoonChapter chapter) {
            this.chapter = chapter;
        }

        /**
         * A page taller than CartoonUtil.PAGE_SIZE_LIMIT is a strip page, which the header parser
         * cuts into slices.
         */
        public boolean hasCartoonLine() {
            return height > CartoonUtil.PAGE_SIZE_LIMIT;
        }

        public synchronized DanmuController getDanmuController() {
            if (danmuController == null) {
                danmuController = new DanmuController();
            }
            return danmuController;
        }

        /** The number of comments of the page, -1 while they are not fetched. */
        public synchronized int getDanmuCount() {
            return danmus == null ? -1 : danmus.size();
        }

        /**
         * With comments shown, fetches the page's comments once and hands them to the controller
         * (again after the controller dropped them). With comments hidden, the controller drops
         * what it shows.
         */
        public void fetchPageDanmuInfo(boolean danmuOpened) {
            if (chapter == null) {
                return;
            }
            if (!danmuOpened) {
                if (danmuController != null) {
                    danmuController.releaseResource();
                }
                return;
            }
            synchronized (this) {
                if (danmus != null) {
                    if (getDanmuController().getCount() == 0) {
                        getDanmuController().addDanmus(danmus);
                    }
                    return;
                }
                if (danmuLoading) {
                    return;
                }
                danmuLoading = true;
            }
            danmuRepository.getDanmuList(chapter.mBookId, chapter.mChapID, pageIndex,
                    CachedHttpRequest.FLAG_NET_ALWAYS, new HttpEventListener() {
                        @Override
                        public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                            if (event == 5) {
                                ArrayList<Danmu> list = danmuRepository.parseDanmuList(String.valueOf(data));
                                synchronized (CartoonPage.this) {
                                    danmuLoading = false;
                                    if (list != null) {
                                        danmus = list;
                                        getDanmuController().addDanmus(list);
                                    }
                                }
                            } else if (event == 0) {
                                synchronized (CartoonPage.this) {
                                    danmuLoading = false;
                                }
                                LOG.E("CartoonPage", "fetch danmu failed: " + data);
                            }
                        }
                    }, null);
        }

        /**
         * Sends a comment on this page; once the server accepted it, it is shown first.
         */
        public void publishDanmu(final String content) {
            if (chapter == null) {
                return;
            }
            publishRequest = danmuRepository.publisDanmu(content, chapter.mBookId, chapter.mChapID, pageIndex, new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                    if (event != 5) {
                        return;
                    }
                    Danmu danmu = danmuRepository.parseDanmu(String.valueOf(data));
                    if (danmu != null) {
                        synchronized (CartoonPage.this) {
                            if (danmus != null) {
                                danmus.add(danmu);
                            }
                        }
                        getDanmuController().addDanmuFirst(danmu);
                    }
                }
            });
        }

        /** Stops a comment that is still being sent (CartoonDanmuController.cancelNetRequest). */
        public void cancelPublishDanmu() {
            CachedHttpRequest request = publishRequest;
            publishRequest = null;
            if (request != null) {
                request.cancel();
            }
        }

        /** Drops the comments the page holds and shows. */
        public synchronized void release() {
            if (danmuController != null) {
                danmuController.releaseResource();
            }
            danmus = null;
        }
    }
}
