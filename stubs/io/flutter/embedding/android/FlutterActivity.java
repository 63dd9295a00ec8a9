// Stand-in for Flutter's embedding, which no registry serves: a plain activity with no Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
