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

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Objects;

import org.json.JSONException;

/**
 * Main screen with a navigation drawer. It sets up banner ads, the version check and the swapping
 * of fragments in container_fragment.
 */
public class main_drawnav extends androidx.appcompat.app.e {

	private androidx.appcompat.app.b_2 drawerToggle;
	c.b.c.g.f configHelper = c.b.c.g.f.b();
	AdView bannerView;

	{
		// This instance initializer runs during construction, after the configHelper field
		// initializer above it, so configHelper is already set here. Keep it below that field.
		configHelper.d();
	}

	@Override
	public void onBackPressed() {
		// StartApp back handling runs only in "startapp" mode. super.onBackPressed always follows,
		// even when the JSON lookup fails.
		try {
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
		TextView UID = view.c(0).findViewById(R.id.NavUid);
		try {
			// The banner views are made visible only here, one for each ad mode. If the mode is
			// neither, or the JSON fails, both stay as the layout defines them.
			if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
			    com.google.android.gms.ads.i.a(this, getString(R.string.Admob_ID));
				bannerView = (AdView) findViewById(R.id.Banner);
				bannerView.setVisibility(View.VISIBLE);
				com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().d();
				bannerView.b(adRequest);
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
			// If extras are present they must carry an "auth" string, or requireNonNull throws.
			if (Objects.requireNonNull(extras.getString("auth")).equals("back")) {
				b.k.a.n FragmentTransaction = l().a();
				FragmentTransaction.f(R.id.container_fragment, new CategoryFragment());
				FragmentTransaction.c();
			}
		}
		b.k.a.n FragmentTransaction = l().a();
		try {
		    // This is an exact string comparison with R.string.Version. Any difference, in either
		    // direction, shows the update dialog instead.
		    if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "version").getString("lainnya").equals(getApplicationContext().getString(R.string.Version))) {
				FragmentTransaction.f(R.id.container_fragment, new CopyrightFragment());
				FragmentTransaction.c();
			}else{
				androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this);
				builder.l("Toolskin");
				builder.f(R.mipmap.tool);
				builder.h(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "version").getString("pesan"));
				builder.d(false);
				builder.k("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPackageName();
						try {
							try {
								// The store app link is tried first. If no activity handles it,
								// startActivity throws ActivityNotFoundException and the web store
								// page opens instead. Both use the package id from
								// "welcome"/"lainnya".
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
				builder.i("Nanti", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.m();
			}
        } catch (JSONException e) {
            e.getMessage();
        }
		UID.setText("Userku");
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawerToggle = new androidx.appcompat.app.b_2(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.a(drawerToggle);
		drawerToggle.j();
		Objects.requireNonNull(u()).r(true);
		view.setNavigationItemSelectedListener(new NavigationView.b_2() {
			@SuppressLint("CommitTransaction")
			@Override
			public boolean a(MenuItem menuItem) {
				// Menu ids not listed here change no fragment, but the drawer still closes.
				switch (menuItem.getItemId()) {
					case R.id.ItemKategory:
						b.k.a.n FragmentTransaction = l().a();
						FragmentTransaction.f(R.id.container_fragment, new CategoryFragment());
						FragmentTransaction.c();
						break;
					case R.id.MenuGiveaway:
						b.k.a.n FragmentTransaction2 = l().a();
						FragmentTransaction2.f(R.id.container_fragment, new GiveawayFragment());
						FragmentTransaction2.c();
						break;
					case R.id.MenuGetNick:
						b.k.a.n FragmentTransaction3 = l().a();
						FragmentTransaction3.f(R.id.container_fragment, new NickFragment());
						FragmentTransaction3.c();
						break;
				}
				// 8388611 is the START gravity
				((DrawerLayout) findViewById(R.id.drawer_layout)).d(8388611);
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the item first; only if it declines does the default handling
		// run.
		return drawerToggle.f(item) || super.onOptionsItemSelected(item);
	}
}
