/*
 * Host stand-in: the Google Play services app and the Play Store as installed packages. It registers
 * com.google.android.gms and com.android.vending in Robolectric's package manager, signed with the Google certificate
 * the play-services client itself checks and with a version the maps client accepts, so the maps client loads the
 * stand-in com.google.android.gms.maps.internal.CreatorImpl. It also clears the client's static caches (the creator,
 * its context and the factories) so that each test loads them afresh. AppRunner calls install() before each test.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PlayServices {

    public static void install() throws Exception {
        Field certificates = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certificates.setAccessible(true);
        Object google = ((Object[]) certificates.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(google));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 13400000;
            info.signatures = new Signature[]{signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        for (String cache : new String[]{"com.google.android.gms.maps.internal.zzbz", "com.google.android.gms.maps.MapsInitializer",
                "com.google.android.gms.maps.CameraUpdateFactory", "com.google.android.gms.maps.model.BitmapDescriptorFactory"})
            for (Field field : Class.forName(cache).getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
    }
}
