/*
 * Checks the admin and supervisor map screens. tile opens an admin grid tile, and pick simulates
 * choosing the first autocomplete suggestion. map fetches a fragment's GoogleMap, and fix feeds
 * the location manager a GPS fix. A Geocoder shadow turns every point into one fixed address line,
 * which the master screen shows once its lookup finishes. Markers and polylines are read back from
 * the map after Show.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import stubserver.StubServer;

/**
 * Registers the Geocoder shadow for every test in this class.
 */
@Config(shadows = GpsTest.PuneGeocoder.class)
public class GpsTest extends HostTest {

	/** The host's geocoding data: every point here lies in one place. */
	@Implements(Geocoder.class)
	public static class PuneGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// lat, lon and max are ignored; each call returns a single address with one line.
			Address a = new Address(Locale.getDefault());
			a.setAddressLine(0, "Shivaji Nagar, Pune");
			return Collections.singletonList(a);
		}
	}

	static <T extends Activity> T tile(int position, Class<T> screen) {
		AdminGridActivity grid = start(AdminGridActivity.class);
		GridView g = (GridView) grid.findViewById(R.id.gridView1);
		// The position and the id passed to performItemClick are the same number.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		return next(grid, screen);
	}

	/** Types the first letter and picks the first suggestion the server gave. */
	static void pick(Activity a, int id, String letter) {
		AutoCompleteTextView t = (AutoCompleteTextView) a.findViewById(id);
		t.setText(letter);
		// onItemClick needs an AdapterView, so a throwaway ListView is given the field's adapter,
		// and position 0 resolves to the first suggestion.
		ListView list = new ListView(a);
		list.setAdapter(t.getAdapter());
		t.getOnItemClickListener().onItemClick(list, null, 0, 0);
	}

	static GoogleMap map(FragmentActivity a, int id) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	static Polyline lastLine(GoogleMap m) {
		// Reads the most recently added polyline.
		return m.getPolylines().get(m.getPolylines().size() - 1);
	}

	/** The device's GPS fix in Pune. */
	static void fix() {
		// A GPS-provider fix at latitude 18.53, time-stamped now; later tests compare marker
		// latitudes against it.
		android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.53);
		here.setLongitude(73.85);
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(here);
	}

	@Test
	public void gpsLocationShowsBranchPointsJoinedByLine() {
		adminPrefs("E0001");
		Location loc = tile(9, Location.class);
		pick(loc, R.id.auto_loc_EmployeeName, "P");
		click(loc, R.id.btn_loc_Show);
		// After Show the button text carries the point count after a line break: 3 markers, joined
		// by one 3-point blue line.
		assertEquals("Show\n3", text(loc, R.id.btn_loc_Show));
		GoogleMap m = map(loc, R.id.map);
		assertEquals(3, m.getMarkers().size());
		assertEquals("Vijay More\nEnd Time: 00:00", m.getMarkers().get(0).getTitle());
		assertEquals(3, lastLine(m).getPoints().size());
		assertEquals(Color.BLUE, lastLine(m).getColor());
		// Clicking the third marker shows a custom toast dialog with that marker's name and end
		// time.
		m.clickMarker(m.getMarkers().get(2));
		idle();
		assertEquals("Mahesh Kale\nEnd Time: 11:30",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_custom_toast)).getText().toString());
		// Yesterday B01 had only Sunil Pawar's reading.
		click(loc, R.id.btn_loc_Date);
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_MONTH, -1);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
		// Choosing yesterday and showing again leaves one marker, so the count drops to 1.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(loc, R.id.btn_loc_Show);
		assertEquals("Show\n1", text(loc, R.id.btn_loc_Show));
		assertEquals("Sunil Pawar\nEnd Time: 09:00", m.getMarkers().get(0).getTitle());
	}

	@Test
	public void gpsLocationScreenShowsEmployeesDay() {
		supervisorPrefs();
		GPSLocation g = start(GPSLocation.class);
		pick(g, R.id.auto_loc_EmployeeName, "M");
		click(g, R.id.btn_loc_Show);
		GoogleMap m = map(g, R.id.map);
		assertEquals("Show\n2", text(g, R.id.btn_loc_Show));
		assertEquals("Mahesh Kale\nEnd Time: 08:00", m.getMarkers().get(0).getTitle());
		assertEquals(2, lastLine(m).getPoints().size());
		// On the supervisor screen the line is red, while on the admin screen it is blue.
		assertEquals(Color.RED, lastLine(m).getColor());
		// Sunil Pawar's only reading was yesterday.
		pick(g, R.id.auto_loc_EmployeeName, "S");
		click(g, R.id.btn_loc_Show);
		// An employee with no reading today gets a toast instead of map points.
		assertEquals("Daily Entry Not Done By Employee Through Mobile!!", toast());
	}

	@Test
	public void gpsLocationTellsWhenEmployeesFailToLoad() throws Exception {
		supervisorPrefs();
		GPSLocation g = start(GPSLocation.class);
		// The server is down while the letter is typed, so loading employee suggestions fails, and
		// finally restarts it for later tests.
		StubServer.start(18080).stop();
		try {
			type(g, R.id.auto_loc_EmployeeName, "M");
		} finally {
			StubServer.start(18080);
		}
		// String.valueOf keeps a null toast from throwing, so the assertion fails with a message
		// instead.
		assertTrue(String.valueOf(toast()).startsWith("In Exception"));
	}

	@Test
	public void gpsMasterStoresFarmerLocationAndShowsFarmers() throws Exception {
		fix();
		adminPrefs("E0001");
		GPSMaster gm = tile(10, GPSMaster.class);
		// The first marker is the device at the latitude set by fix.
		Marker device = map(gm, R.id.map1).getMarkers().get(0);
		assertEquals(18.53, device.getPosition().latitude, 1e-9);
		// The address arrives asynchronously, so this polls up to 50 times at 20 ms, running the
		// main looper each time.
		for (int i = 0; i < 50 && text(gm, R.id.address).isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("Shivaji Nagar, Pune", text(gm, R.id.address));
		pick(gm, R.id.auto_barnch, "P");
		pick(gm, R.id.auto_farmer_name, "S");
		click(gm, R.id.btn_place1_next);
		assertEquals("SUCCESS", toast());
		assertTrue(next(gm, AdminGridActivity.class) != null);

		// Reopens the screen, switches to farmer locations and shows branch P; the second farmer
		// now sits at the stored fix, latitude 18.53.
		gm = tile(10, GPSMaster.class);
		click(gm, R.id.radio_farmer_location);
		pick(gm, R.id.auto_barnch, "P");
		click(gm, R.id.btn_show);
		List<Marker> farms = map(gm, R.id.map1).getMarkers();
		assertEquals(2, farms.size());
		assertEquals("Ramesh Patil", farms.get(0).getTitle());
		assertEquals("Suresh Shinde", farms.get(1).getTitle());
		assertEquals(18.53, farms.get(1).getPosition().latitude, 1e-9);
	}

	@Test
	public void gpsMasterNeedsFarmerAndBranch() {
		fix();
		adminPrefs("E0001");
		GPSMaster gm = tile(10, GPSMaster.class);
		pick(gm, R.id.auto_barnch, "P");
		// Saving with a branch but no farmer is refused; showing farmer locations for branch N
		// yields "No Data".
		click(gm, R.id.btn_place1_next);
		assertEquals("Please Select Farmer..!!", toast());
		click(gm, R.id.radio_farmer_location);
		((TextView) gm.findViewById(R.id.auto_barnch)).setText("N");
		click(gm, R.id.btn_show);
		assertEquals("No Data", toast());
	}

	@Test
	public void gpsMasterWaitsForFirstFix() {
		// Without fix() the screen has no current location, so saving is refused and it stays
		// open.
		adminPrefs("E0001");
		GPSMaster gm = tile(10, GPSMaster.class);
		pick(gm, R.id.auto_barnch, "P");
		pick(gm, R.id.auto_farmer_name, "S");
		click(gm, R.id.btn_place1_next);
		assertEquals("Current Location Not Getting..!!", toast());
		assertNull(next(gm, AdminGridActivity.class));
	}

	@Test
	public void gpsMasterStopsLocationUpdatesWhenClosed() {
		adminPrefs("E0001");
		// Destroying the screen must leave no location listener registered.
		Robolectric.buildActivity(GPSMaster.class).setup().destroy();
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
	}
}
