/*
 * Exercises the venue lists, venue settings, venue item and map screens. menuPastChecks gets
 * through the menu to the venues section and, if given a GPS fix, feeds it through the shadow
 * LocationManager. tab builds FormVenueList for one venue type, and rows flattens a list into
 * pipe-separated headers, names and distances so that a whole list fits in one assert. The first
 * test sorts by province, switches to distance in miles through the settings screen, and follows a
 * hotel to its map. The second test runs without a fix and checks that distance sorting falls back
 * to province and is refused in settings. The field s carries the sort mode and units between the
 * screens.
 */
package com.garnotia.core.venues;

import static com.garnotia.app.AppRun.search;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.utils.GPSLocator;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VenuesTest.NoGeocoderBackend.class)
public class VenuesTest {

	/** The host has no geocoding backend: Robolectric's blocking lookup would wait 60 s for nothing. */
	@Implements(Geocoder.class)
	public static class NoGeocoderBackend {
		/**
		 * Returns an empty list at once for any name, so a venue lookup finds no address instead
		 * of blocking.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) { return new ArrayList<Address>(); }
	}

	/**
	 * Set by menuPastChecks. The tests read and change the sort mode and the unit system through
	 * it.
	 */
	private Settings s;

	/** Past the menu's checks (paid, permissions granted, fresh data): taps the venues option. */
	private FormMenuOption menuPastChecks(Location fix) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppRun.grantManifestPermissions(app);
		s = Settings.getInstance(app);
		AppRun.paid(app);
		// Clears the static last fix, so a fix left over from an earlier test cannot take the
		// place of the one given here.
		GPSLocator._currentLocation = null;
		Intent mi = new Intent(app, FormMenuOption.class).putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 100 });
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, mi).setup().get();
		// Simulates a location only when a fix is given; with null the location manager has
		// nothing to report.
		if (fix != null)
			shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
		menu.getListView().performItemClick(null, 0, 0);
		// The item click posts work to the main looper. Idling runs that work, so the started
		// activity exists before the next line checks it.
		shadowOf(Looper.getMainLooper()).idle();
		// The venues option must start the tabs screen (section 1000). A missing extra reads as 0
		// and fails the assert.
		assertEquals(1000, shadowOf(menu).getNextStartedActivity().getIntExtra("section_type", 0));
		return menu;
	}

	/** A venue tab as FormTabs (section 1000) starts it. */
	private FormVenueList tab(int typeId) {
		// These are the extras the tabs screen passes; each type_id gives its own list.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FormVenueList.class).putExtra("search_mode", 1).putExtra("type_id", typeId);
		return Robolectric.buildActivity(FormVenueList.class, i).setup().get();
	}

	private static String rows(FormVenueList list) {
		ListView lv = list.getListView();
		ListAdapter a = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// Builds each row's view from the adapter. Views that a row's layout lacks come back
			// null and are skipped, so a province header row adds only its title.
			android.view.View v = a.getView(i, null, lv);
			for (int id : new int[] { R.id.list_header_title, R.id.title_text_view, R.id.distance_text_view }) {
				TextView t = v.findViewById(id);
				// Empty views add nothing. This lets a header row and a venue row share one
				// format, for example "MADRID|La Tienda Sin Gluten|".
				if (t != null && t.length() > 0) sb.append(t.getText()).append('|');
			}
		}
		return sb.toString();
	}

	private static void tapPreference(FormVenueSettings st, int position) {
		st.getListView().performItemClick(null, position, position);
		// Idles so the preference's click handling, including any dialog, has run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsByProvinceOrDistanceInMilesItemAndMap() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4168);
		fix.setLongitude(-3.7038);
		menuPastChecks(fix);

		// By area: grouped by province, each tab its own type.
		FormVenueList shops = tab(1);
		assertEquals("MADRID|La Tienda Sin Gluten|VALENCIA|Supermercado Espiga Verde|", rows(shops));
		assertEquals("MADRID|Cafetería La Plaza|SEVILLA|Restaurante El Fogón|", rows(tab(2)));
		// Filters the same list in place, so only the Valencia group remains.
		search(shops, "valencia");
		assertEquals("VALENCIA|Supermercado Espiga Verde|", rows(shops));

		// Settings tab: distance instead of area, then imperial units.
		FormVenueSettings st = Robolectric.buildActivity(FormVenueSettings.class).setup().get();
		// Position 2 is the distance option and position 3 the units checkbox. After both taps,
		// distance is checked and area unchecked.
		tapPreference(st, 2);
		tapPreference(st, 3);
		assertTrue(((CheckBoxPreference) st.findPreference("proximidad")).isChecked());
		assertFalse(((CheckBoxPreference) st.findPreference("provincias")).isChecked());
		// Sort mode 2 is distance; the second test shows that 1 is area.
		assertEquals(2, s.getVenuesSortBy());
		assertFalse(s.isMetricSystem());

		// Hotels from Madrid: Málaga is nearer than Barcelona; miles of 1760 yards.
		float[] m = new float[1];
		Location.distanceBetween(40.4168, -3.7038, 36.7196, -4.4170, m);
		// The expected label is √2 × metres / 0.9144 / 1760, that is, yards converted to whole
		// miles. For example, 100 km gives 141421 / 1609.344 = 87.9, shown as "88 mi".
		String malaga = String.format("%.0f mi", Math.sqrt(2) * m[0] / 0.9144 / 1760);
		Location.distanceBetween(40.4168, -3.7038, 41.3790, 2.1890, m);
		String barcelona = String.format("%.0f mi", Math.sqrt(2) * m[0] / 0.9144 / 1760);
		FormVenueList hotels = tab(3);
		// When sorted by distance no province headers appear, and Málaga comes first because it is
		// the nearer of the two.
		assertEquals("Hotel Mirador de Málaga|" + malaga + "|Hotel Barceloneta Mar|" + barcelona + "|", rows(hotels));

		hotels.getListView().performItemClick(null, 0, 0);
		// Tapping the first hotel starts FormVenueItem, and that intent builds the item screen.
		FormVenueItem item = Robolectric.buildActivity(FormVenueItem.class, shadowOf(hotels).getNextStartedActivity()).setup().get();
		assertEquals("Hotel Mirador de Málaga", text(item, R.id.venue_item_name));
		assertTrue(text(item, R.id.venue_item_city).endsWith("Málaga"));
		item.findViewById(R.id.coords).performClick();
		// The coords view starts the map screen with the venue's position.
		FormVenueMap map = Robolectric.buildActivity(FormVenueMap.class, shadowOf(item).getNextStartedActivity()).setup().get();
		MapView mv = map.findViewById(R.id.map_mapview);
		// The user's pin and the venue's, framed around their midpoint.
		assertEquals(2, mv.getOverlays().size());
		// E6 values are degrees times a million, and the centre is the mean of the two points,
		// allowing 1 for rounding: (40416800 + 36719600) / 2 = 38568200.
		assertEquals((40416800 + 36719600) / 2, mv.getMapCenter().getLatitudeE6(), 1);
		// Longitude is handled the same way: (-3703800 - 4417000) / 2 = -4060400.
		assertEquals((-3703800 - 4417000) / 2, mv.getMapCenter().getLongitudeE6(), 1);

		// A venue that could not be located comes with the default position, unverified.
		Intent unverified = new Intent(RuntimeEnvironment.getApplication(), FormVenueMap.class).putExtra("title", "Hotel")
				.putExtra("latitude", 40.4167).putExtra("longitude", -3.7033).putExtra("verified", false);
		// A venue passed with verified false still has a position to draw, but building the screen
		// shows the toast checked below.
		Robolectric.buildActivity(FormVenueMap.class, unverified).setup();
		assertEquals("The location of this place was not found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAFixListsFallBackToProvinceAndSettingsRefuseDistance() throws Exception {
		menuPastChecks(null);
		// Asks for distance sorting even though no fix exists.
		s.setVenuesSortBy(2);
		// Without a fix the hotels come grouped by province, Barcelona before Málaga, and the
		// stored mode is put back to 1.
		assertEquals("BARCELONA|Hotel Barceloneta Mar|MÁLAGA|Hotel Mirador de Málaga|", rows(tab(3)));
		assertEquals(1, s.getVenuesSortBy());

		FormVenueSettings st = Robolectric.buildActivity(FormVenueSettings.class).setup().get();
		CheckBoxPreference byArea = (CheckBoxPreference) st.findPreference("provincias");
		// With no fix, both the distance option and the units option are disabled.
		assertFalse(st.findPreference("proximidad").isEnabled());
		assertFalse(st.findPreference("metrico").isEnabled());
		// Tapping the area option keeps it checked and opens a dialog; the sort mode stays at 1.
		tapPreference(st, 1);
		assertTrue(byArea.isChecked());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(1, s.getVenuesSortBy());
	}
}
