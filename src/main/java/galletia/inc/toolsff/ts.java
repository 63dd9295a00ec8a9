/*
 * Shows the activity_ts layout only; it keeps no state and handles no input.
 */
package galletia.inc.toolsff;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);
    }

}
