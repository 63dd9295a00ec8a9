/*
 * Declares an Android activity that shows Flutter content; its empty final body leaves all
 * behavior to FlutterActivity.
 */
package galletia.toolskin.ml.maikrotools;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
}
