/*
 * Activity with no screen of its own: onCreate starts OverlayService and closes the activity at
 * once.
 */
package galletia.inc.toolsff;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ScreenOver extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, OverlayService.class));
        finish();
    }
}
