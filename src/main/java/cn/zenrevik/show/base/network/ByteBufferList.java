package cn.zenrevik.show.base.network;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * A queue of byte buffers, read or written as one run of bytes.
 */
public class ByteBufferList {

    private final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<ByteBuffer>();

    public ByteBufferList() {
    }

    public ByteBufferList(byte[] bytes) {
        add(ByteBuffer.wrap(bytes));
    }

    public void add(ByteBuffer buffer) {
        if (buffer.hasRemaining()) {
            buffers.add(buffer);
        }
    }

    public int remaining() {
        int count = 0;
        for (ByteBuffer b : buffers) {
            count += b.remaining();
        }
        return count;
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    /** All remaining bytes in one array; the list is empty afterwards. */
    public byte[] getAllByteArray() {
        byte[] all = new byte[remaining()];
        int pos = 0;
        while (!buffers.isEmpty()) {
            ByteBuffer b = buffers.poll();
            int n = b.remaining();
            b.get(all, pos, n);
            pos += n;
        }
        return all;
    }

    /** The buffers still holding bytes, for a gathering write. */
    ByteBuffer[] getBuffers() {
        return buffers.toArray(new ByteBuffer[buffers.size()]);
    }

    /** Drops the buffers that a write has emptied. */
    void trim() {
        while (!buffers.isEmpty() && !buffers.peek().hasRemaining()) {
            buffers.poll();
        }
    }
}
