/*
 * Compiles GLSL vertex and fragment shaders and links them into a program through GLES20. Every
 * step returns 0 on failure, and objects that failed are deleted. createProgram chains the steps
 * and then deletes the shader objects.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.opengl.GLES20;

public class ShaderHelper {


    public static int compileVertexShader(String source) {
        return compileShader(GLES20.GL_VERTEX_SHADER, source);
    }

    public static int compileFragmentShader(String source) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, source);
    }

    /**
     * Returns 0 if the program cannot be created or fails to link. A failed program is deleted so
     * no handle is leaked.
     */
    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        final int programObjectId = GLES20.glCreateProgram();

        if (programObjectId == 0) {
            return 0;
        }

        GLES20.glAttachShader(programObjectId, vertexShaderId);
        GLES20.glAttachShader(programObjectId, fragmentShaderId);
        GLES20.glLinkProgram(programObjectId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programObjectId);
            return 0;
        }
        return programObjectId;
    }

    /**
     * Returns 0 if the shader cannot be created or fails to compile, deleting the failed shader.
     */
    private static int compileShader(int shaderType, String source) {
        final int shaderObjectId = GLES20.glCreateShader(shaderType);

        if (shaderObjectId == 0) {
            return 0;
        }

        GLES20.glShaderSource(shaderObjectId, source);
        GLES20.glCompileShader(shaderObjectId);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderObjectId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shaderObjectId);
            return 0;
        }
        return shaderObjectId;
    }

    /**
     * A compile failure gives id 0, which is passed on to linkProgram unchanged. Deleting the
     * shaders after linking only flags them, because GL keeps attached shaders until their program
     * is deleted.
     */
    public static int createProgram(String vertexCode, String fragmentCode) {
        int vId = compileVertexShader(vertexCode);
        int fId = compileFragmentShader(fragmentCode);
        int programId = linkProgram(vId, fId);
        GLES20.glDeleteShader(vId);
        GLES20.glDeleteShader(fId);
        return programId;
    }


}
