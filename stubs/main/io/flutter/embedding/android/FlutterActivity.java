package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Flutter's host activity: it creates the engine, lets the app configure it and keeps
 * it for the Dart side. The engine and the Dart side are not here.
 */
public class FlutterActivity extends Activity {
    public fb.c_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new fb.c_2();
        configureFlutterEngine(engine);
    }

    /**
     * Empty here; Flutter's FlutterActivity registers generated plugins here.
     */
    public void configureFlutterEngine(fb.c_2 flutterEngine) {
    }
}
