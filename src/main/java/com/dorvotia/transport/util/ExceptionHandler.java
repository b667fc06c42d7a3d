package com.dorvotia.transport.util;

import android.app.Activity;
import android.util.Log;

/**
 * Gestionnaire des plantages, installé sur l'appareil du développeur seulement : il journalise
 * l'exception avec sa pile, puis la passe au gestionnaire qui était en place avant lui.
 *
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Activity activity;

	private Thread.UncaughtExceptionHandler precedent;

	public ExceptionHandler(Activity activity) {
		this.activity = activity;
		precedent = Thread.getDefaultUncaughtExceptionHandler();
		// Chaque écran l'installe à nouveau : on garde le gestionnaire d'origine.
		if (precedent instanceof ExceptionHandler) {
			precedent = ((ExceptionHandler) precedent).precedent;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ExceptionHandler", "Plantage dans " + activity.getClass().getSimpleName(), ex);
		if (precedent != null) {
			precedent.uncaughtException(thread, ex);
		}
	}
}
