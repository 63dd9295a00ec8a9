package galletia.inc.toolsff;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;

/**
 * Activity that only sets its layout and holds no logic.
 */
public class ts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);
    }

}
