package com.dorvotia.transport.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorvotia.transport.R;
import com.dorvotia.transport.activity.AccueilActivity;
import com.dorvotia.transport.dao.VersionBaseDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StmDbHelper extends SQLiteOpenHelper {

	/**
	 * isDbExist looks up DB_NAME in the context's database list, while copying and the first
	 * constructor use this fixed path.
	 */
	public static String DB_PATH = "/data/data/com.dorvotia.transport/databases/";
	public static String DB_NAME = "databasetransport.db";
	public static String DB_ZIP = "databasetransport.zip";

	 /**
	  * An installed database is copied over again unless its latest recorded version equals this
	  * date exactly.
	  */
	 private Date DATE_VERSION = DateUtils.parse("20160901", "yyyyMMdd");
	
	protected SQLiteDatabase myDataBase;

	public StmDbHelper(Context ctx) {
		super(ctx, DB_NAME, null, 1);
		// Opens the installed file read-write. A missing file is created empty, so that the screens
		// still start and MainActivity can warn about it. close() releases this handle.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/**
	 * Constructeur créant la base de données si nécessaire.
	 * 
	 * @param ctx
	 * @param task
	 */
	public StmDbHelper(Context ctx, AccueilActivity.InitializationTask task) {
		super(ctx, DB_NAME, null, 1);
		// Copies the bundled database when it is missing or its version differs. Failures are only
		// reported by a toast.
		createDbIfNecessary(ctx, task);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDbIfNecessary(Context ctx, AccueilActivity.InitializationTask task) {

		// Si la base de données n'existe pas.
		if (!isDbExist(ctx)) {
			try {
				initDataBase(ctx, task);
			} catch (IOException e) {
				afficherMessage(ctx, ctx.getString(R.string.installerrorbdd));
			}
		} else {
			// Si la bse de donnée est différente, on procède a la mise à jour.
			VersionBaseDao dao = new VersionBaseDao(ctx);
			Date d = dao.getLastVersion();

			if (d == null || !d.equals(DATE_VERSION)) {
				try {
					initDataBase(ctx, task);
					afficherMessage(ctx, ctx.getString(R.string.updatebase));
				} catch (IOException e) {
					afficherMessage(ctx, ctx.getString(R.string.installerrorbdd));
				}
			}
		}
	}

	private void afficherMessage(final Context ctx, final String mess) {
		// The install runs off the UI thread: the toast is shown from the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(ctx, mess, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * @return true si la bdd existe, false sinon.
	 */
	public static boolean isDbExist(Context ctx) {
		return Arrays.asList(ctx.databaseList()).contains(DB_NAME);
	}

	/**
	 * Création de la base de données si nécessaire.
	 * 
	 * @param ctx
	 * @throws IOException
	 */
	private boolean initDataBase(Context ctx, AccueilActivity.InitializationTask task) throws IOException {

		if (task != null) {
			try {
				// Progress runs from 0 to 100. If setting it up throws, nothing is copied and
				// false is returned.
				task.initProgressBar(100);
			} catch (Exception e) {
				System.out.println("Erreur !" + e.getMessage());
				return false;
			}
		}

		ZipInputStream myInput = new ZipInputStream(ctx.getAssets().open(DB_ZIP));
		ZipEntry zipEntry = myInput.getNextEntry();
		// Only the first zip entry is copied, and its uncompressed size is the denominator for
		// progress.
		long size = zipEntry.getSize();

		File f = new File(DB_PATH);
		if (!f.exists()) {
			f.mkdir();
		}

		String outFileName = DB_PATH + DB_NAME;
		int length;
		// Any existing database file at this path is overwritten.
		OutputStream bw = new FileOutputStream(new File(outFileName).getAbsolutePath());
		byte[] buffer = new byte[1024];

		long cpt = 0;
		int mProgression = 0;
		int lastUpdate = 0;

		while ((length = myInput.read(buffer)) > 0) {

			bw.write(buffer, 0, length);

			cpt += length;
			// Percent copied so far: 5120 of 102400 bytes gives 5.
			mProgression = (int) ((cpt * 100) / size);

			/*
			 * Ne notifier qu'une fois par % d'amélioration
			 */
			if (task != null && mProgression > lastUpdate) {
				task.incrementProgressBar(mProgression);
				lastUpdate = mProgression;
			}
		}

		bw.flush();
		bw.close();
		myInput.close();

		return true;
	}

	@Override
	public synchronized void close() {
		// Null when built with the initialization constructor, which opens no handle.
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}
}
