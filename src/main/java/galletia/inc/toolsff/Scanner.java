/*
 * Activity that only gets the Firebase Realtime Database instance and a root reference when it is
 * constructed; it sets no layout.
 */
package galletia.inc.toolsff;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;

public class Scanner extends AppCompatActivity {

    FirebaseDatabase instance = FirebaseDatabase.getInstance();

    public Scanner(){
        instance.getReference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
