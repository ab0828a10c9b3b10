/*
 * Preference screen for venue list options: sort by area or by distance, and metric units. With a
 * GPS fix, the checkboxes mirror the stored Settings. Their change listeners keep the two sort
 * boxes mutually exclusive and write the chosen sort back. Without a fix, setDefaultsNoGPS forces
 * area sorting and disables the other two boxes. Any attempt to change a sort box is then rejected
 * with an alert dialog.
 */
package com.garnotia.core.venues;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.settings.Settings;
import com.garnotia.core.utils.GPSLocator;

public class FormVenueSettings extends PreferenceActivity
{
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this,getResources().getString(R.string.flurry_api_key));
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.venues_preferences);
		setTitle(R.string.venues_settings_title);
		
		// Keys must match those in the venues_preferences resource.
		final CheckBoxPreference byArea = (CheckBoxPreference) findPreference("provincias");
		final CheckBoxPreference byDistance = (CheckBoxPreference) findPreference("proximidad");
		final CheckBoxPreference isMetric = (CheckBoxPreference) findPreference("metrico");
		final Settings settings = Settings.getInstance(this);
		
		// Orden: 1 = por provincia, 2 = por proximidad
		if (GPSLocator._currentLocation != null)
		{
			// Each sort box reflects the stored order, so at most one is checked.
			byArea.setChecked(settings.getVenuesSortBy() == Settings.VENUES_SORT_BY_AREA);
			byDistance.setChecked(settings.getVenuesSortBy() == Settings.VENUES_SORT_BY_DISTANCE);
			isMetric.setChecked(settings.isMetricSystem());
		}
		else
		{
			setDefaultsNoGPS(byArea,byDistance,isMetric);
		}
		
		byArea.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// The listener runs before the new value is stored, so byArea.isChecked() still
				// returns the old state. Example: area is checked and gets tapped, which gives
				// true. Distance becomes checked and the stored sort becomes distance. Returning
				// true then lets area turn unchecked.
				if (GPSLocator._currentLocation != null)
				{
					final Settings settings = Settings.getInstance(FormVenueSettings.this);
					
					byDistance.setEnabled(true);
					byDistance.setChecked(byArea.isChecked());
					isMetric.setChecked(settings.isMetricSystem());
					settings.setVenuesSortBy(byArea.isChecked() ? Settings.VENUES_SORT_BY_DISTANCE : Settings.VENUES_SORT_BY_AREA);
				}
				else
				{					
					setDefaultsNoGPS(byArea,byDistance,isMetric);

					AlertDialog.Builder dialog = new AlertDialog.Builder(FormVenueSettings.this);
					dialog.setTitle(android.R.string.dialog_alert_title);
					dialog.setMessage(R.string.error_no_gps_connection_msg);
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();
					
					// Returning false rejects the change and keeps the defaults just forced.
					return false;
				}

				return true;
			}
		});
		
		byDistance.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				if (GPSLocator._currentLocation != null)
				{
					final Settings settings = Settings.getInstance(FormVenueSettings.this);
					
					byArea.setChecked(byDistance.isChecked());
					// Same old-state rule: if distance was checked before the tap, it is being
					// cleared, so area sorting is stored.
					settings.setVenuesSortBy(byDistance.isChecked() ? Settings.VENUES_SORT_BY_AREA : Settings.VENUES_SORT_BY_DISTANCE);
				}
				else
				{					
					setDefaultsNoGPS(byArea,byDistance,isMetric);

					AlertDialog.Builder dialog = new AlertDialog.Builder(FormVenueSettings.this);
					dialog.setTitle(android.R.string.dialog_alert_title);
					dialog.setMessage(R.string.error_no_gps_connection_msg);
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();

					// Rejected like the area option's change, so the forced defaults stay.
					return false;
				}
				
				return true;
			}
		});
		
		isMetric.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				final Settings settings = Settings.getInstance(FormVenueSettings.this);
				// isChecked() still holds the old value here, so its negation is the value being
				// set.
				settings.setMetricSystem(!isMetric.isChecked());
				return true;
			}
		});
	}
	
	/**
	 * Checks area sorting, and unchecks and greys out the distance and metric boxes. It changes
	 * only the checkboxes and calls nothing on Settings.
	 */
	private void setDefaultsNoGPS(CheckBoxPreference byArea, CheckBoxPreference byDistance, CheckBoxPreference isMetric)
	{
		byArea.setChecked(true);
		byDistance.setEnabled(false);
		byDistance.setChecked(false);
		isMetric.setEnabled(false);
		isMetric.setChecked(false);
	}
}
