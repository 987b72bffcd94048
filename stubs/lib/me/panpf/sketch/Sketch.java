// Stand-in for Sketch 2.x (me.panpf.sketch): Sketch (per-process entry point holding the Configuration); written from the app's calls.
package me.panpf.sketch;

import android.content.Context;

public class Sketch {
    private static volatile Sketch instance;
    private final Configuration configuration;

    private Sketch(Context context) {
        configuration = new Configuration(context);
    }

    public static Sketch with(Context context) {
        if (instance == null) {
            synchronized (Sketch.class) {
                if (instance == null) {
                    instance = new Sketch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
