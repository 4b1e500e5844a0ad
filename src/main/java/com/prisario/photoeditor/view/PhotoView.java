/*
 * Shows a Photo's bitmap on a GLSurfaceView with its own OpenGL ES 2.0 program and draws only on
 * request. queue() stores runnables in a locked list and posts one shared runnable to the GL
 * thread, which runs the oldest entry. Entries therefore run in order, and flush() can drop those
 * that have not started. setPhoto passes the photo to the inner renderer through its photo,
 * photoChanged and refit fields. onDrawFrame uploads the bitmap when photoChanged is set and
 * rebuilds the quad when refit is set. photoBounds has its own lock so its size can be read away
 * from the GL thread.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.photo.Photo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the photo being edited, fitted to the view, as a texture drawn with OpenGL ES 2.0. Photo
 * work is queued to the view's GL thread, where setPhoto is called.
 */
public class PhotoView extends GLSurfaceView {

    /**
     * The positions are already in clip space, so they pass through unchanged; texture coordinates
     * go on to the fragment stage.
     */
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * Guarded by synchronizing on the list itself. queue() posts runQueued once for each entry it
     * adds.
     */
    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private final RectF photoBounds = new RectF();
    private final PhotoRenderer renderer = new PhotoRenderer();
    /**
     * Each run takes at most one entry. After flush() the poll returns null for the posts still
     * pending, and nothing runs.
     */
    private final Runnable runQueued = new Runnable() {
        @Override
        public void run() {
            Runnable r;
            // The lock is released before the work runs, so queue() and flush() are not blocked
            // while a long runnable executes.
            synchronized (queue) {
                r = queue.poll();
            }
            if (r != null) {
                r.run();
            }
        }
    };

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ES 2.0 context has to be requested before setRenderer starts the GL thread.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // GLSurfaceView accepts setRenderMode only after setRenderer. In this mode a frame is
        // drawn only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Runs the runnable on the GL thread after the ones queued before it, then redraws.
     */
    public void queue(Runnable r) {
        synchronized (queue) {
            queue.add(r);
        }
        // Without requestRender the result of the work would not be drawn, since frames are drawn
        // only on request.
        queueEvent(runQueued);
        requestRender();
    }

    /**
     * Drops the queued runnables that have not started yet.
     */
    public void flush() {
        synchronized (queue) {
            // A runnable that runQueued has already taken keeps running.
            queue.clear();
        }
    }

    /**
     * Shows the photo (GL thread). clearTransform fits the new photo to the view; otherwise it
     * is drawn into the frame of the photo shown before.
     */
    public void setPhoto(Photo photo, boolean clearTransform) {
        synchronized (photoBounds) {
            if (photo != null) {
                photoBounds.set(0, 0, photo.width(), photo.height());
            } else {
                photoBounds.setEmpty();
            }
        }
        // setPhoto runs on the GL thread, the same thread as onDrawFrame, so these fields are
        // written without a lock.
        renderer.photo = photo;
        renderer.photoChanged = true;
        // Using |= keeps a refit still pending, for example from onSurfaceChanged, when
        // clearTransform is false.
        renderer.refit |= clearTransform;
        requestRender();
    }

    /**
     * The shown photo's size as a rectangle at (0, 0); empty when no photo is shown.
     */
    public RectF getPhotoBounds() {
        synchronized (photoBounds) {
            // Callers get a copy, so they cannot change the shared rectangle.
            return new RectF(photoBounds);
        }
    }

    private static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private class PhotoRenderer implements GLSurfaceView.Renderer {
        Photo photo;
        boolean photoChanged;
        boolean refit;
        private final FloatBuffer vertices = floatBuffer(8);
        private final FloatBuffer texCoords = floatBuffer(8);
        private int program;
        private int texture;
        private int viewWidth;
        private int viewHeight;

        PhotoRenderer() {
            // Texture coordinates for the strip's bottom-left, bottom-right, top-left and
            // top-right corners. t is 1 at the bottom and 0 at the top, so the bitmap's first row
            // is drawn at the top and the photo shows upright.
            texCoords.put(new float[]{0, 1, 1, 1, 0, 0, 1, 0}).position(0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // A new surface comes with a new context whose texture holds nothing, so the bitmap
            // must be uploaded again.
            photoChanged = true;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            viewWidth = width;
            viewHeight = height;
            // A new view size changes the fit, so the quad is rebuilt on the next frame.
            refit = true;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // With no photo or no size yet, only the black clear is shown.
            if (photo == null || viewWidth == 0 || viewHeight == 0) {
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            if (photoChanged) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, photo.bitmap(), 0);
                photoChanged = false;
            }
            if (refit) {
                // The same fit as the tool views over the photo: whole photo, centred.
                float scale = Math.min((float) viewWidth / photo.width(),
                        (float) viewHeight / photo.height());
                // Half-extents of the quad in clip space. Example: a 2000x1000 photo in a
                // 1000x1000 view gives scale min(0.5, 1) = 0.5, x = 1 and y = 0.5, so the quad
                // spans the full width and the middle half of the height.
                float x = photo.width() * scale / viewWidth;
                float y = photo.height() * scale / viewHeight;
                vertices.put(new float[]{-x, -y, x, -y, -x, y, x, y}).position(0);
                refit = false;
            }
            GLES20.glUseProgram(program);
            // Attribute locations are looked up on every frame instead of being kept.
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            // Points the sampler at texture unit 0, the default active unit, where the texture is
            // bound.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
