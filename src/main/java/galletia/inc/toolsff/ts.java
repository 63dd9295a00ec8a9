package galletia.inc.toolsff;

import android.os.Bundle;

/**
 * Activity that only sets its layout and holds no logic.
 */
public class ts extends androidx.appcompat.app.e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);
    }

}
