package com.dorvotia.transport.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.dorvotia.transport.R;
import com.dorvotia.transport.util.StmDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen. Installs or updates the database from the assets with a progress bar, puts the
 * network map in the app's pictures folder, then opens MainActivity.
 */
public class AccueilActivity extends Activity {

	/** Extra read by MainActivity: true after a first install, to offer the tutorial. */
	public static final String AFFICHER_TUTO = "AFFICHER_TUTO";

	/** Network map file, in the assets and in getExternalFilesDir(DIRECTORY_PICTURES). */
	public static final String CARTE = "plan_reseau.png";

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.installbdd));
		progressDialog.setMessage(getString(R.string.patientez));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new InitializationTask().execute();
	}

	/**
	 * @return true si la carte SD (stockage externe) est montée.
	 */
	public static boolean testSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Copie le plan du réseau des assets vers le dossier des images de l'application, s'il n'y
	 * est pas encore.
	 */
	private void copierCarte() throws IOException {
		File carte = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), CARTE);
		if (carte.exists()) {
			return;
		}
		InputStream in = getAssets().open(CARTE);
		OutputStream out = new FileOutputStream(carte);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	/**
	 * Installation en tâche de fond. StmDbHelper rend compte de la copie par initProgressBar et
	 * incrementProgressBar.
	 */
	public class InitializationTask extends AsyncTask<Void, Integer, Boolean> {

		public void initProgressBar(final int max) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.setMax(max);
				}
			});
		}

		public void incrementProgressBar(int progress) {
			publishProgress(progress);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// A first install offers the tutorial on the home screen.
			boolean premiereInstallation = !StmDbHelper.isDbExist(AccueilActivity.this);
			new StmDbHelper(AccueilActivity.this, this).close();

			if (testSdCard()) {
				try {
					copierCarte();
				} catch (IOException e) {
					// Without the map, the menus show the pbcarte message.
					e.printStackTrace();
				}
			}
			return premiereInstallation;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean premiereInstallation) {
			progressDialog.dismiss();
			Intent i = new Intent(AccueilActivity.this, MainActivity.class);
			i.putExtra(AFFICHER_TUTO, premiereInstallation);
			startActivity(i);
			finish();
		}
	}
}
