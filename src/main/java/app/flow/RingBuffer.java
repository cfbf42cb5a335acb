/*
 * Keeps recent values in a circular array whose length stays a power of two, so a logical position
 * maps to a slot through index & (length - 1). headIndex, the smaller of the two counters, is the
 * position of the oldest value. test appends under the lock and drops the oldest entry once count
 * passes capacity. It then calls j(i_2.a) on each non-null element of t5.e_2.i0 outside the lock.
 */
package app.flow;

import j7.i_2;

public final class RingBuffer<T> extends d1.e_2 implements Predicate<T> {
    public final int maxSize;
    public Object[] buffer;
    public long headCounter;
    public final int capacity;
    public int count;
    public int pending;
    public long tailCounter;

    public RingBuffer(int capacity, int maxSize2, b8.a_2 onOverflow) {
        super();
        this.capacity = capacity;
        this.maxSize = maxSize2;
    }

    public final void dropOldest() {
        Object[] buffer2 = this.buffer;
        b3.b_2.j(buffer2);
        // Clears the oldest slot, then moves both counters to at least one past it, so headIndex
        // advances by one.
        buffer2[this.buffer.length - 1 & (int)headIndex()] = null;
        count = count - 1;
        long min_head = headIndex() + 1L;

        if (headCounter < min_head) {
            headCounter = min_head;
        }
        if (tailCounter < min_head) {
            tailCounter = min_head;
        }
    }

    public final void enqueue(Object value) {
        int size = count + pending;
        Object[] buffer = this.buffer;
        if (buffer == null) {
            // The first array has two slots and each later growth doubles it, which keeps the
            // length a power of two for the mask.
            buffer = grow(null, 0, 2);
        } else if (size >= buffer.length) {
            int new_cap = buffer.length * 2;

            buffer = grow(buffer, size, new_cap);
        }

        buffer[buffer.length - 1 & (int)(headIndex() + size)] = value;
    }

    public final Object[] grow(Object[] old, int used, int newSize) {
        // Doubling past Integer.MAX_VALUE wraps to a negative size, which this check rejects.
        boolean ok = newSize > 0;
        if (!ok) {
            throw new IllegalStateException("Buffer size overflow".toString());
        }
        Object[] nb = new Object[newSize];

        buffer = nb;

        if (old == null) {
            return nb;
        }

        long base = headIndex();
        if (used > 0) {
            int i = 0;
            while (true) {
                int index = (int)(i + base);

                // Copies each live entry to the slot its logical position maps to under the new
                // length. For example, head 3 in length 2 uses slots 1 and 0; in length 4,
                // positions 3 and 4 land in slots 3 and 0.
                nb[nb.length - 1 & index] = old[old.length - 1 & index];

                i = i + 1;
                if (i >= used) return nb;
            }
        }
        return nb;
    }

    public final long headIndex() {
        return Math.min(tailCounter, headCounter);
    }

    @Override
    public boolean test(T value) {
        l7.d[] waiters = t5.e_2.i0;
        int size;
        synchronized (this) {
            // With capacity 0 nothing is stored, but the waiters are still called and true is
            // still returned.
            if (capacity != 0) {
                enqueue(value);
                size = count + 1;
                count = size;
                if (size > capacity) {
                    dropOldest();
                }
                // For example, with capacity 2, head 5 and count 2, the third value goes to
                // position 7 and count reaches 3. dropOldest then moves the head to 6, and
                // tailCounter becomes 6 + 2 = 8.
                tailCounter = headIndex() + count;
            }
        }

        for (l7.d dispatch : waiters) {
            if (dispatch != null) dispatch.j(i_2.a);
        }

        return true;
    }
}
