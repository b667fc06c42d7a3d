/*
 * Lets the user fill a date field and a time field through picker dialogs, then opens
 * StationProxActivity for the stop received in "paramStation". Each picker writes its choice into
 * its field as text. The OK button reads both fields back and joins them with a dash into
 * "paramDate".
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorvotia.transport.R;
import com.dorvotia.transport.util.DateUtils;

import java.util.Calendar;

/**
 * Choice of a date and a time for the stop given by "paramStation". StationProxActivity then shows
 * the passages at that moment, from "paramDate" in the form dd/MM/yyyy-kk:mm.
 */
public class CalendarViewActivity extends Activity {

	private EditText txtDate;
	private EditText txtTime;
	private int idStation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_view_layout);

		// Kept only to be passed on unchanged to StationProxActivity.
		idStation = getIntent().getExtras().getInt("paramStation");
		txtDate = (EditText) findViewById(R.id.txtDate);
		txtTime = (EditText) findViewById(R.id.txtTime);
		// Read once here, so both pickers start from the time the screen was created, not from
		// when a button is tapped.
		final Calendar maintenant = Calendar.getInstance();

		findViewById(R.id.btnCalendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(CalendarViewActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int annee, int mois, int jour) {
						// The other fields keep the current time, but only the day, month and year
						// reach the text through the dd/MM/yyyy pattern.
						Calendar choix = Calendar.getInstance();
						choix.set(annee, mois, jour);
						txtDate.setText(DateUtils.format(choix.getTime(), "dd/MM/yyyy"));
					}
				}, maintenant.get(Calendar.YEAR), maintenant.get(Calendar.MONTH),
						maintenant.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		findViewById(R.id.btnTimePicker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new TimePickerDialog(CalendarViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int heure, int minute) {
						// Today's date only carries the hour and minute; the kk:mm pattern keeps
						// those two alone.
						Calendar choix = Calendar.getInstance();
						choix.set(Calendar.HOUR_OF_DAY, heure);
						choix.set(Calendar.MINUTE, minute);
						txtTime.setText(DateUtils.format(choix.getTime(), "kk:mm"));
					}
				}, maintenant.get(Calendar.HOUR_OF_DAY), maintenant.get(Calendar.MINUTE), true).show();
			}
		});

		findViewById(R.id.validerOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String date = txtDate.getText().toString();
				String heure = txtTime.getText().toString();
				// Only emptiness is checked: text typed by hand passes unchanged into paramDate.
				if (date.equals("") || heure.equals("")) {
					afficherMessage(getString(R.string.champspasrenseigne));
				} else {
					Intent intent = new Intent(CalendarViewActivity.this, StationProxActivity.class);
					intent.putExtra("paramStation", idStation);
					// Gives the dd/MM/yyyy-kk:mm form that StationProxActivity reads; this screen
					// is not finished, so back returns to it.
					intent.putExtra("paramDate", date + "-" + heure);
					startActivity(intent);
				}
			}
		});
	}

	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}
}
