/*
 * Renders one bitmap through a GPUImageFilter. The surface callbacks initialise the filter and
 * give it the output size. Each frame uploads a pending bitmap as a texture once, then has the
 * filter draw a full-viewport quad that samples it. setImageBitmap and onDrawFrame share mBitmap,
 * mRecycle and mTextureId, where -1 marks a bitmap not yet uploaded.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.prisario.photoeditor.glfilter.base.GPUImageFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one picture through a filter. The texture's first row (the picture's top) is drawn at the
 * bottom of the frame, where glReadPixels starts, so the pixels read back come out upright.
 */
public class PuzzleRenderer implements GLSurfaceView.Renderer {
    /**
     * The quad's corners in clip space as x, y pairs: bottom-left, bottom-right, top-left,
     * top-right, the order a triangle strip needs to cover the viewport.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Pairs texture (0, 0) with CUBE's (-1, -1), so texture row 0 lands on the frame's bottom
     * edge.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final GPUImageFilter mFilter;
    private final FloatBuffer mCubeBuffer = toBuffer(CUBE);
    private final FloatBuffer mTextureBuffer = toBuffer(TEXTURE);
    private Bitmap mBitmap;
    private boolean mRecycle;
    private int mTextureId = -1;

    public PuzzleRenderer(GPUImageFilter filter) {
        mFilter = filter;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float. The buffer is direct and in native byte order because GL reads its
        // memory as given.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; rewinding to 0 makes GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * The picture is uploaded on the next frame; recycle frees it once uploaded.
     */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        mBitmap = bitmap;
        mRecycle = recycle;
        mTextureId = -1;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The program is built here, where a context is current.
        mFilter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mFilter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // After the upload mTextureId holds the generated id, so later frames reuse the texture
        // until setImageBitmap resets it.
        if (mTextureId == -1 && mBitmap != null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // OpenGL ES 2.0 needs clamp-to-edge wrapping and a non-mipmap filter for a
            // non-power-of-two texture to sample.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
            if (mRecycle) {
                // The pixels have been copied into the texture, so drawing no longer needs the
                // bitmap.
                mBitmap.recycle();
            }
        }
        mFilter.onDraw(mTextureId, mCubeBuffer, mTextureBuffer);
    }
}
