/*
 * Stand-in for FMOD's Java audio device (org.fmod.FMODAudioDevice), which comes with the native
 * libfmodex that this project does not ship. It only keeps whether the device is running.
 */
package org.fmod;

public class FMODAudioDevice
{
    private boolean running = false;

    public void start()
    {
        running = true;
    }

    public void stop()
    {
        running = false;
    }

    public boolean isRunning()
    {
        return running;
    }
}
