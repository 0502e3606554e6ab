/*
 * Robolectric checks on the built app. They confirm that MainActivity is the launch entry and ends
 * up in AppTheme, that every generated resource id maps back to its own name and loads, and that
 * the installed package matches BuildConfig.
 */
package com.renletec.microbankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import java.io.DataInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void launchesFromSplashThemeIntoAppTheme() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(activity.getComponentName(),
        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
    // The manifest still declares the splash theme, so only the runtime theme should differ.
    assertEquals(R.style.Theme_App_SplashScreen,
        context.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
    // Passing true follows references, so resourceId is the final window background drawable,
    // which must not be the splash one.
    assertNotEquals(R.drawable.splashscreen, value.resourceId);
    // Passing false leaves the reference unresolved, so data holds the style id itself.
    activity.getTheme().resolveAttribute(android.R.attr.editTextStyle, value, false);
    assertEquals(R.style.ResetEditText, value.data);
  }

  @Test
  public void everyIdOfRResolvesToItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      String name = type.getSimpleName();
      for (var field : type.getFields()) {
        int id = field.getInt(null);
        String entry = context.getPackageName() + ":" + name + "/" + field.getName();
        // Style fields use underscores where resource names use dots, so Theme_App_SplashScreen is
        // expected as Theme.App.SplashScreen.
        assertEquals(name.equals("style") ? entry.replace('_', '.') : entry, context.getResources().getResourceName(id));
        if (name.equals("raw")) {
          // readInt reads the first four bytes big-endian; every raw file must begin with this
          // value.
          assertEquals(0x00010000, new DataInputStream(context.getResources().openRawResource(id)).readInt());
        } else if (name.matches("drawable|mipmap")) {
          // This throws if the drawable or mipmap cannot be loaded.
          context.getDrawable(id);
        }
      }
    }
    assertEquals(0xff023c69, context.getColor(R.color.colorPrimary));
    assertEquals("2.0.2", context.getString(R.string.expo_runtime_version));
    assertEquals(8081, context.getResources().getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void packageAndVersionAgreeWithBuildConfig() throws Exception {
    var info = context.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
    assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
  }
}
