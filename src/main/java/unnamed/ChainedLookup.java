/*
 * Resolves keys through a chain of parents: the base methods forward lookup and lookupHeader to
 * the parent and return null at the end of the chain, and subclasses override them to answer
 * locally. The no-argument constructor chains to DEFAULT_INSTANCE, which answers header keys from
 * a Header built on first use.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.apm.insight.entity.Header;

public class ChainedLookup {

    /**
     * Its own parent is null, because the static field is still unassigned while this instance
     * runs the no-argument constructor, so the chain ends here and lookup returns null.
     */
    public static final ChainedLookup DEFAULT_INSTANCE = new ChainedLookup() {

        public Header header = null;

        @Nullable
        @Override
        public Object lookupHeader(String key) {
            if (header == null) {
                header = Header.b(AppContextHolder2.getContext());
            }
            return header.g().opt(key);
        }

    };

    public ChainedLookup parent = null;

    public ChainedLookup() {
        this(DEFAULT_INSTANCE);
    }

    public ChainedLookup(ChainedLookup parent) {
        this.parent = parent;
    }


    @Nullable
    public Object lookup(String key) {
        if (parent != null) {
            return parent.lookup(key);
        }
        return null;
    }

    @Nullable
    public Object lookupHeader(String key) {
        if (parent != null) {
            return parent.lookupHeader(key);
        }
        return null;
    }

}
