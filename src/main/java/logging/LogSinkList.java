/*
 * Singly linked stack: push links a new node in front of top, and the iterator follows next links
 * from top until null. isEmpty is decided by whether top is null; size is only incremented.
 */
package logging;

import java.util.Iterator;

// Linked stack; iteration runs from the most recently pushed item.
public class LogSinkList<Item> implements Iterable<Item> {
    private int size = 0;
    private StackNode top = null;

    /**
     * Inner non-static class so it can use the outer Item type parameter.
     */
    private final class StackNode {
        private Item value;
        private LogSinkList<Item>.StackNode next;
    }

    private final class StackIterator implements Iterator<Item> {
        private StackNode current;

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private StackIterator() {
            // Captures top once; items pushed afterwards link ahead of this node, so this iterator
            // does not see them.
            this.current = LogSinkList.this.top;
        }

        @Override
        public Item next() {
            Item value = this.current.value;
            this.current = this.current.next;
            return value;
        }

        @Override
        public boolean hasNext() {
            // Iteration ends at the last node, whose next is null.
            return this.current != null;
        }
    }

    public void push(Item item) {
        StackNode stackNode = new StackNode();
        stackNode.value = item;
        // Example: pushing a then b gives top b -> a, so iteration yields b then a.
        stackNode.next = this.top;
        this.top = stackNode;
        this.size++;
    }

    public boolean isEmpty() {
        return this.top == null;
    }

    @Override
    public Iterator<Item> iterator() {
        return new StackIterator();
    }
}
