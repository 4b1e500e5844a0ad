/*
 * Compiles a vertex and fragment shader pair into a GL program and draws a bound texture through
 * it as a four-vertex triangle strip. init() must run on a thread with a current GL context before
 * onDraw; until it succeeds, or after destroy(), onDraw does nothing. The output and display sizes
 * are only kept in protected fields here. loadShader and loadProgram return 0 on a compile or link
 * failure, which init turns into the not-initialized state.
 */
package com.prisario.photoeditor.glfilter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2.0 program that draws a texture through a fragment shader. init() builds the
 * program in the current GL context and may run again after destroy().
 */
public class GPUImageFilter {
    /**
     * Passes each vertex position straight through and hands the x and y of its texture coordinate
     * on to the fragment shader.
     */
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * 0 while no linked program exists; destroy sets it back.
     */
    private int mProgramId;
    private int mAttribPosition;
    private int mAttribTextureCoordinate;
    private int mUniformTexture;
    /**
     * Gates onDraw; true only while mProgramId holds a linked program.
     */
    private boolean mIsInitialized;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public void init() {
        mProgramId = loadProgram(mVertexShader, mFragmentShader);
        mAttribPosition = GLES20.glGetAttribLocation(mProgramId, "position");
        mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");
        mUniformTexture = GLES20.glGetUniformLocation(mProgramId, "inputImageTexture");
        // Without a GL context no program is made, and nothing will be drawn.
        mIsInitialized = mProgramId != 0;
    }

    /**
     * The shaders' source, which decides what the filter draws.
     */
    public String getShaderSource() {
        return mVertexShader + mFragmentShader;
    }

    public void destroy() {
        mIsInitialized = false;
        // GL ignores deleting program 0, so destroy may run before init or twice.
        GLES20.glDeleteProgram(mProgramId);
        mProgramId = 0;
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /**
     * Draws the texture over the whole viewport; cube holds the corners' positions and
     * textureBuffer their texture coordinates, two floats each.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized) {
            return;
        }
        GLES20.glUseProgram(mProgramId);
        // Both buffers are rewound because glVertexAttribPointer reads from a buffer's current
        // position.
        cubeBuffer.position(0);
        // Two floats per vertex, tightly packed, as the stride of 0 says.
        GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, the unit the texture was just bound on.
        GLES20.glUniform1i(mUniformTexture, 0);
        // Four vertices as a triangle strip make two triangles covering the quad given by
        // cubeBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes and texture binding are undone so later GL drawing does not inherit this
        // filter's state.
        GLES20.glDisableVertexAttribArray(mAttribPosition);
        GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // A failed shader yields 0, and no program is created.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders can be deleted once linked; GL keeps them until the program that holds them
        // is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // A failed link returns 0, which init treats as not initialized.
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A compile failure returns 0, which loadProgram checks.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
