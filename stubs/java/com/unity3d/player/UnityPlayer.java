// Stand-in for Unity's player view, for running the project without the Unity engine library.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private boolean paused;
    private boolean destroyed;
    private boolean focused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    // Stands in for a message sent to a GameObject of the Unity scene.
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + ": " + message);
        MESSAGES.add(new String[]{gameObject, method, message});
    }

    // The live list of messages sent so far; tests may clear it.
    public static List<String[]> messages() {
        return MESSAGES;
    }
}
