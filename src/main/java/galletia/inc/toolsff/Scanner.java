package galletia.inc.toolsff;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Scanner extends AppCompatActivity {

    c.b.c.g.f instance = c.b.c.g.f.b();

    public Scanner(){
        instance.d();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
