/*
 * Stand-in for FMOD's Java audio device (org.fmod.FMODAudioDevice), which comes with the native
 * libfmodex that this project does not ship. There is no sound to play, so it does nothing.
 */
package org.fmod;

public class FMODAudioDevice
{
    /**
     * FMOD's start runs an audio output thread, while this one starts nothing.
     */
    public void start()
    {
    }

    public void stop()
    {
    }
}
