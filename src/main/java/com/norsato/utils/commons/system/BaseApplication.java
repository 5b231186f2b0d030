/*
 * On creation, the application stores itself behind a static weak reference, initializes
 * AppResources, turns logging off, sets up WorkManager when a context exists, installs a default
 * font through ViewPump, and loads native libraries with SoLoader. It also supplies the React
 * Native host, which adds BeautyPackage to the autolinked package list and loads the "index"
 * module with developer support off.
 */
package com.norsato.utils.commons.system;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.features.home.react.BeautyPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseApplication extends Application implements ReactApplication {
	private static WeakReference<Application> instance;

	@SuppressWarnings("unchecked")
	public static <T extends BaseApplication> T getInstance() {
		// The cast is unchecked, so a wrong T only fails with ClassCastException at the caller's
		// assignment. The method must run after onCreate has set instance.
		return (T) instance.get();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = new WeakReference<>(this);
		AppResources.initialize(this);

		AppConfiguration.setLogging(false);

		// WorkManager is initialized only when BeautyApplication already exposes a context;
		// otherwise this step is skipped.
		if (BeautyApplication.getContext() != null) {
			Configuration config = new Configuration.Builder().build();
			WorkManager.initialize(BeautyApplication.getContext().getApplicationContext(), config);
		}

		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/swissfont/Swiss-721-Medium-BT.ttf")
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());

		SoLoader.init(this, /* native exopackage */ false);

	}

	private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
		@Override
		protected List<ReactPackage> getPackages() {
			@SuppressWarnings("UnnecessaryLocalVariable")
			List<ReactPackage> packages = new PackageList(this).getPackages();
			packages.add(new BeautyPackage());
			return packages;
		}

		@Override
		protected String getJSMainModuleName() {
			return "index";
		}

		@Override
		public boolean getUseDeveloperSupport() {
			return false;
		}
	};

	@Override
	public ReactNativeHost getReactNativeHost() {
		return mReactNativeHost;
	}

}
