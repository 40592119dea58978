/*
 * Base class for one gift drawn with OpenGL ES 2.0. It holds an image source (a bitmap, a resource
 * id or a file path), screen bounds and the GL texture made from that source, and subclasses
 * supply update and render. loadTexture turns the source into a texture once. draw binds the
 * vertex attributes only while the gift is active and ready, meaning visible with a loaded
 * texture. release makes the gift inactive so draw skips it, then deletes its texture.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

public abstract class AbsGift {
    protected int resId;
    protected Bitmap bitmap;
    protected String filePath;

    protected VertexItem[] vertexItems;
    protected float left, top, right, bottom;
    protected VertexArray vertexArray;
    protected int textureId;
    public static long DURATION = 4000;
    /**
     * The DURATION in force when this gift was made, so a gift added later does not change it.
     */
    protected final long duration = DURATION;

    private Context context;
    /**
     * A new gift is active but not visible, so isReady stays false until something sets visible to
     * true and a texture has loaded.
     */
    protected boolean active = true;
    protected boolean visible = false;
    protected boolean textureLoaded = false;

    public AbsGift(Context context) {
        this.context = context;
    }
    
    public void release() {
    	active = false;
        // This is a GLES20 call, so it needs a current GL context on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{getTextureId()}, 0);
    }

    public void setBounds(float l, float t, float r, float b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Setting a new source does not clear textureLoaded, so once a texture has loaded, loadTexture
     * ignores the new source.
     */
    public void setSource(int rId, Bitmap b, String filePath) {
        resId = rId;
        bitmap = b;
        this.filePath = filePath;
    }

    public abstract void update();

    public abstract void render();

    public void draw(GLGiftShaderProgram program) {
        if (isActive() && isReady()) {
            // Each vertex: 2 position floats and 2 texture floats, 16 bytes apart
            vertexArray.bindAttribute(0, program.getPositionLocation(),
                    2, 16);
            vertexArray.bindAttribute(2,
                    program.getTextureCoordinatesLocation(),
                    2, 16);
        }
    }

    /**
     * The first usable source wins: a non-null bitmap, then a resource id above zero, then a
     * non-empty path; scale is passed only to the path loader.
     */
    protected void loadTexture(boolean scale) {
        if (!textureLoaded) {
            if (bitmap != null) {
                textureId = TextureHelper.loadTexture(bitmap, true);
            } else if (resId > 0) {
                textureId = TextureHelper.loadTextureResource(context, resId);
            } else if (!TextUtils.isEmpty(filePath)) {
                textureId = TextureHelper.loadTextureUri(filePath, scale);
            }
            // GL never hands out texture name 0, so a result of 0 or below means nothing loaded,
            // and the next call tries again.
            textureLoaded = textureId > 0;
        }
    }

    protected void prepare() {
        loadTexture(false);
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isReady() {
        return this.visible && textureLoaded;
    }

    public int getTextureId() {
        return textureId;
    }
}
