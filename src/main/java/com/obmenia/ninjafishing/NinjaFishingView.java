/*
 * Connects the GL surface to the native game. The renderer, on the GL thread, initialises the game
 * once, rebuilds its GL context and textures on later surface changes, and updates it every frame.
 * Touches arrive on the UI thread and are queued onto the GL thread, so touch handling, init and
 * frame updates all run on that thread. Pausing or resuming the surface also pauses or resumes the
 * game.
 */
package com.obmenia.ninjafishing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's surface. The native game draws on the GL thread; touches are handed to it there.
 */
public class NinjaFishingView extends GLSurfaceView
{
    final Renderer renderer;

    public NinjaFishingView(Context context)
    {
        super(context);
        // The app's files directory is passed to the native game at first init as its base path.
        renderer = new NinjaFishingRenderer(context.getFilesDir().getAbsolutePath());
        setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // The values are read now, on the UI thread, because the MotionEvent may be recycled
        // before the queued runnable runs.
        final int action = event.getActionMasked();
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        queueEvent(new Runnable()
        {
            public void run()
            {
                NinjaFishingLib.processTouchEvent(action, x, y);
            }
        });
        // Returning true claims every touch, so the later events of the gesture keep arriving.
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The game is paused after the GL thread has been paused.
        pauseGame();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumeGame();
    }

    public void pauseGame()
    {
        NinjaFishingLib.pause();
    }

    public void resumeGame()
    {
        NinjaFishingLib.resume();
    }

    /**
     * Starts the native game on the first surface, rebuilds its context and textures whenever the
     * surface comes back, and runs one update a frame.
     */
    private static class NinjaFishingRenderer implements Renderer
    {
        private final String baseFilePath;
        /**
         * Tells the first surface change apart from later ones. It lives in the renderer, so a new
         * view starts with a full init.
         */
        private boolean initialized = false;

        NinjaFishingRenderer(String baseFilePath)
        {
            this.baseFilePath = baseFilePath;
        }

        /**
         * Nothing happens here, because the size is only known in onSurfaceChanged.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        }

        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            if (!initialized)
            {
                NinjaFishingLib.init(width, height, baseFilePath);
                initialized = true;
            }
            else
            {
                // On a later change, such as a new size, the game keeps its state and only
                // rebuilds the context and textures.
                NinjaFishingLib.reinitializeContext(width, height);
                NinjaFishingLib.reloadTextures();
            }
        }

        public void onDrawFrame(GL10 gl)
        {
            // Called once per frame on the GL thread, which is where the native game draws.
            NinjaFishingLib.update();
        }
    }
}
