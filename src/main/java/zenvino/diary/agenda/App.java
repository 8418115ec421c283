/*
 * Application subclass holding process-wide statics: the app context, stored on create, a shared
 * AppHelper and a selected index. It posts core initialization to the main thread's queue so that
 * it runs after onCreate returns.
 */
package zenvino.diary.agenda;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.enya.core.CoreManager;
import com.enya.helper.AppHelper;

public class App extends Application {

	private static Context appContext = null;
	private static AppHelper helper = new AppHelper();
	/**
	 * -1 until something sets an index.
	 */
	private static int selectedIndex = -1;



	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				CoreManager.getInstance().initialize();
			}
		});
	}

	public static ContentResolver getResolver() {
		// Depends on onCreate having stored the context first.
		return appContext.getContentResolver();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context appContext) {
		App.appContext = appContext;
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static void setSelectedIndex(int selectedIndex) {
		App.selectedIndex = selectedIndex;
	}

	public static AppHelper getHelper() {
		return helper;
	}

}
