/*
 * Hosts the navigation drawer and the fragment container, and decides from JSON read through
 * SkinUtils which banner ad to show and whether the app is up to date. onCreate shows the matching
 * banner, places CategoryFragment when started with "auth" set to "back", then compares the
 * configured version with R.string.Version to either commit the start fragment or show an update
 * dialog. After that it wires the drawer toggle and menu, whose items swap fragments in the
 * container.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Objects;

import org.json.JSONException;

public class main_drawnav extends AppCompatActivity {

	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Obtained when the activity object is constructed, before onCreate; the initializer below is
	 * its only use.
	 */
	FirebaseDatabase database = FirebaseDatabase.getInstance();
	AdView bannerView;

	{
		// This instance initializer runs during construction, after the database field
		// initializer above it, so database is already set here. Keep it below that field.
		database.getReference();
	}

	@Override
	public void onBackPressed() {
		try {
			// The StartApp back hook runs before super.onBackPressed, which may finish the
			// activity; a JSONException skips the hook but still lets back proceed.
			if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "ads").getString("lainnya").equals("startapp"))
				StartAppAd.onBackPressed(getApplicationContext());
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		super.onBackPressed();
	}
	
	@SuppressLint({"MissingPermission","HardwareIds","NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawnav);
		NavigationView view = findViewById(R.id.nav_view);
		TextView UID = view.getHeaderView(0).findViewById(R.id.NavUid);
		try {
			// Only one network's banner is made visible; with neither value both stay in their
			// layout's default state.
			if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
			    // Initialized before loadAd so the banner request goes out after the SDK has its
			    // app id.
			    MobileAds.initialize(this, getString(R.string.Admob_ID));
				bannerView = findViewById(R.id.Banner);
				bannerView.setVisibility(View.VISIBLE);
				bannerView.loadAd(new AdRequest.Builder().build());
			}
			if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "ads").getString("lainnya").equals("startapp")) {
				Banner startappBanner = findViewById(R.id.Startapp_Banner);
				startappBanner.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// requireNonNull means any extras bundle must carry an "auth" string, or onCreate
			// throws NullPointerException.
			if (Objects.requireNonNull(extras.getString("auth")).equals("back")) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container_fragment, new CategoryFragment());
				transaction.commit();
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		try {
		    // Exact string match: any difference from R.string.Version shows the update dialog
		    // instead of committing the start fragment.
		    if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "version").getString("lainnya").equals(getApplicationContext().getString(R.string.Version))) {
				if (extras == null)
					transaction.replace(R.id.container_fragment, new CopyrightFragment());
				transaction.commit();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Toolskin");
				builder.setIcon(R.mipmap.tool);
				builder.setMessage(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "version").getString("pesan"));
				builder.setCancelable(false);
				builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "welcome").getString("lainnya"))));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (ActivityNotFoundException anfe) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "welcome").getString("lainnya"))));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
				builder.setNegativeButton("Nanti", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
        } catch (JSONException e) {
            // A JSONException here leaves no start fragment committed and no update dialog.
            e.getMessage();
        }
		UID.setText("Userku");
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// syncState after adding the listener makes the toolbar icon match the drawer's current
		// open or closed state.
		drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@SuppressLint("CommitTransaction")
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// Each known id replaces the container's fragment; any other id only closes the
				// drawer, and returning true marks the item selected.
				switch (menuItem.getItemId()) {
					case R.id.ItemKategory:
						FragmentTransaction categoryTransaction = getSupportFragmentManager().beginTransaction();
						categoryTransaction.replace(R.id.container_fragment, new CategoryFragment());
						categoryTransaction.commit();
						break;
					case R.id.MenuGiveaway:
						FragmentTransaction giveawayTransaction = getSupportFragmentManager().beginTransaction();
						giveawayTransaction.replace(R.id.container_fragment, new GiveawayFragment());
						giveawayTransaction.commit();
						break;
					case R.id.MenuGetNick:
						FragmentTransaction nickTransaction = getSupportFragmentManager().beginTransaction();
						nickTransaction.replace(R.id.container_fragment, new NickFragment());
						nickTransaction.commit();
						break;
				}
				((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance so the home button opens and closes the drawer;
		// drawerToggle is set in onCreate, which runs first.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
