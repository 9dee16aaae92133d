package unnamed;

/**
 * Expiry state of a downloaded album (DownLoadAlbum.expireType, stored as its number; no value
 * reads as BOOK_VALID).
 */
public final class ExpireStatusHolder {
    private ExpireStatusHolder() {
    }

    public enum ExpireType {
        /**
         * The album may be played.
         */
        BOOK_VALID(0),

        /**
         * All chapters were free for a limited time, which is over.
         */
        LIMIT_EXPIRE(1),

        /**
         * All chapters came free with VIP, which has run out.
         */
        VIP_FREE_EXPIRE(2);

        private final int expireType;

        ExpireType(int expireType) {
            this.expireType = expireType;
        }

        public int getExpireType() {
            return expireType;
        }
    }
}
