/*
 * Holds vertex data in a direct, native-order float buffer for GL attribute pointers. The buffer
 * can be rewritten in place when positions change.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexArray {
    private final FloatBuffer buffer;

    public VertexArray(float[] vertexData) {
        // Four bytes per float; GL reads client-side vertex arrays from direct buffers in native
        // byte order.
        buffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    /**
     * offset counts floats and stride counts bytes. The position is reset afterwards so later
     * updates and bindings start at 0.
     */
    public void bindAttribute(int offset, int location, int size, int stride) {
        buffer.position(offset);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(location);
        buffer.position(0);
    }

    /**
     * Writes count floats from vertexData[start] into the same buffer positions. The capacity is
     * fixed at construction, so count beyond it throws BufferOverflowException.
     */
    public void updateBuffer(float[] vertexData, int start, int count) {
        buffer.position(start);
        buffer.put(vertexData, start, count);
        buffer.position(0);
    }
}
