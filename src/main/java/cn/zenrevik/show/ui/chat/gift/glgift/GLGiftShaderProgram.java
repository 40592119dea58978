/*
 * Builds the GL program from two raw-resource shader sources and looks up its four uniform and
 * attribute locations once. Because it calls GLES20, it has to be constructed while a GL context
 * is current. Call useProgram before setUniforms so the uniforms go to this program.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.opengl.GLES20;

import cn.zenrevik.kwmusiccas.R;

public class GLGiftShaderProgram {

    private final int programId;
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public GLGiftShaderProgram(Context context) {
        String vShader = TextResourceReader.readRawResource(context, R.raw.glgift_vertex_shader);
        String fshader = TextResourceReader.readRawResource(context, R.raw.glgift_fragment_shader);
        programId = ShaderHelper.createProgram(vShader, fshader);
        // glGetUniformLocation and glGetAttribLocation return -1 when the name is not an active
        // variable in the linked program.
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");

        aPositionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
    }

    public void useProgram() {
        GLES20.glUseProgram(programId);
    }

    /**
     * Uploads the matrix, binds the texture to unit 0 and points the sampler uniform at unit 0, so
     * the texture and the uniform have to agree on that unit.
     */
    public void setUniforms(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }
}
