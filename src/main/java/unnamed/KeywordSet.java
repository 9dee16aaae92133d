package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * A set of keywords (the words of the pinyin dictionaries) that finds every occurrence of every
 * keyword in a text in one pass (an Aho-Corasick automaton). Occurrences may overlap; each is a
 * {@link KeywordEntry} with inclusive start and end indexes.
 */
public final class KeywordSet {
    private final Node root = new Node(0);

    private KeywordSet() {
    }

    public static KeywordSetBuilder builder() {
        return new KeywordSetBuilder();
    }

    /**
     * Every occurrence of a keyword in the text, in the order their ends are reached.
     */
    public Collection<KeywordEntry> parseText(String text) {
        List<KeywordEntry> entries = new ArrayList<>();
        if (text == null) {
            return entries;
        }
        Node state = root;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            while (state != root && !state.next.containsKey(c)) {
                state = state.fail;
            }
            Node next = state.next.get(c);
            state = next == null ? root : next;
            for (Node out = state; out != root; out = out.fail) {
                if (out.keyword != null) {
                    entries.add(new KeywordEntry(i - out.depth + 1, i, out.keyword));
                }
            }
        }
        return entries;
    }

    private void addKeyword(String keyword) {
        Node node = root;
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            Node child = node.next.get(c);
            if (child == null) {
                child = new Node(node.depth + 1);
                node.next.put(c, child);
            }
            node = child;
        }
        node.keyword = keyword;
    }

    private void buildFailureLinks() {
        Queue<Node> queue = new ArrayDeque<>();
        root.fail = root;
        for (Node child : root.next.values()) {
            child.fail = root;
            queue.add(child);
        }
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            for (Map.Entry<Character, Node> edge : node.next.entrySet()) {
                char c = edge.getKey();
                Node child = edge.getValue();
                Node fail = node.fail;
                while (fail != root && !fail.next.containsKey(c)) {
                    fail = fail.fail;
                }
                Node target = fail.next.get(c);
                child.fail = target == null || target == child ? root : target;
                queue.add(child);
            }
        }
    }

    private static final class Node {
        final int depth;
        final Map<Character, Node> next = new HashMap<>();
        Node fail;
        String keyword;

        Node(int depth) {
            this.depth = depth;
        }
    }

    /**
     * Collects the keywords; empty or null words are skipped.
     */
    public static final class KeywordSetBuilder {
        private final KeywordSet set = new KeywordSet();

        private KeywordSetBuilder() {
        }

        public KeywordSetBuilder addKeyword(String keyword) {
            if (keyword != null && !keyword.isEmpty()) {
                set.addKeyword(keyword);
            }
            return this;
        }

        public KeywordSet build() {
            set.buildFailureLinks();
            return set;
        }
    }
}
