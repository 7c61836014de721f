// Stand-in for the Cocos2d-x engine's helper: terminateProcess finishes the game activity instead of
// killing the process, so the JVM running the app goes on.
package org.cocos2dx.lib;

import android.app.Activity;

import standin.Trace;

public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static void terminateProcess() {
        Trace.print("engine", "terminateProcess");
        if (sActivity != null) {
            sActivity.finish();
        }
    }
}
