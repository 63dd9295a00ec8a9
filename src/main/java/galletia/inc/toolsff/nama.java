/*
 * Asks for a name, saves it to the "Nama" file through SkinUtils and then moves on to
 * main_drawnav.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class nama extends AppCompatActivity {
	void openMainDrawer() {
		startActivity(new Intent(this, main_drawnav.class));
		// finish removes this screen so back from main_drawnav does not return here.
		finish();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nama);
		EditText InputNama = findViewById(R.id.InputNama);
		Button Lanjutkan = findViewById(R.id.Lanjutkan);
		Lanjutkan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				// Requires at least two characters; an empty or one-letter name shows the toast
				// and stays here.
				if (InputNama.length() > 1) {
					SkinUtils.writeFile(getApplicationContext(), "Nama", InputNama.getText().toString());
					openMainDrawer();
				} else {
					SkinUtils.showToast(getApplicationContext(), "Nama tidak boleh kosong");
				}
			}
		});

	}

}
