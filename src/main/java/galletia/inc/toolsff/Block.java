package galletia.inc.toolsff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Block extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_block);
		Button exitButton = findViewById(R.id.Keluar);
		exitButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                Intent i = new Intent(Block.this,main_drawnav.class);
		startActivity(i);
		 finish();
                    }
		});
	}
}
