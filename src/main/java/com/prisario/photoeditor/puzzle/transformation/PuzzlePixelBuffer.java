package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An offscreen OpenGL ES 2.0 surface of a given size (an EGL pbuffer), current on the thread that
 * made it. A renderer draws one frame into it, which is read back into a bitmap. Where no EGL
 * library, display or context can be had, nothing is rendered.
 */
public class PuzzlePixelBuffer {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final int mWidth;
    private final int mHeight;
    private EGL10 mEGL;
    // Null when no EGL display could be had.
    private EGLDisplay mDisplay;
    private EGLConfig mConfig;
    private EGLContext mContext;
    private EGLSurface mSurface;
    private GL10 mGL;
    private GLSurfaceView.Renderer mRenderer;

    public PuzzlePixelBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
        try {
            mEGL = (EGL10) EGLContext.getEGL();
            mDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        } catch (LinkageError e) {
            // This host has no EGL library.
            return;
        }
        if (mDisplay == EGL10.EGL_NO_DISPLAY || !mEGL.eglInitialize(mDisplay, new int[2])) {
            mDisplay = null;
            return;
        }
        int[] configAttributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!mEGL.eglChooseConfig(mDisplay, configAttributes, configs, 1, configCount) || configCount[0] == 0) {
            return;
        }
        mConfig = configs[0];
        mContext = mEGL.eglCreateContext(mDisplay, mConfig, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        mSurface = mEGL.eglCreatePbufferSurface(mDisplay, mConfig,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        if (mContext != EGL10.EGL_NO_CONTEXT && mSurface != EGL10.EGL_NO_SURFACE
                && mEGL.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            mGL = (GL10) mContext.getGL();
        }
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
        if (mGL != null) {
            mRenderer.onSurfaceCreated(mGL, mConfig);
            mRenderer.onSurfaceChanged(mGL, mWidth, mHeight);
        }
    }

    /**
     * Draws a frame and copies it into bitmap, an ARGB_8888 bitmap of the buffer's size. Returns
     * false, leaving bitmap as it was, when there is no GL context to draw with.
     */
    public boolean renderBitmap(Bitmap bitmap) {
        if (mGL == null) {
            return false;
        }
        mRenderer.onDrawFrame(mGL);
        ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        // RGBA bytes are the memory layout of an ARGB_8888 bitmap.
        bitmap.copyPixelsFromBuffer(pixels);
        return true;
    }

    public void destroy() {
        if (mDisplay != null) {
            mEGL.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (mSurface != null && mSurface != EGL10.EGL_NO_SURFACE) {
                mEGL.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != null && mContext != EGL10.EGL_NO_CONTEXT) {
                mEGL.eglDestroyContext(mDisplay, mContext);
            }
            mEGL.eglTerminate(mDisplay);
        }
    }
}
