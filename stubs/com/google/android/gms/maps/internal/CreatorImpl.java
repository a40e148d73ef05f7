/*
 * Stand-in for the Google Play services app (package com.google.android.gms), which no registry serves: the class the
 * play-services-maps 17.0.0 client loads from it once the package is installed (host.PlayServices installs it). It
 * answers the client's creator interface; the map, camera-update and bitmap-descriptor delegates are
 * java.lang.reflect.Proxy objects that keep what they are given and draw nothing. Tests read a map back with
 * markers(GoogleMap) and press its my-location button with clickMyLocationButton(GoogleMap).
 */
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatorImpl extends Binder implements zze {

    public CreatorImpl() {
        attachInterface(this, "com.google.android.gms.maps.internal.ICreator");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void zza(IObjectWrapper resources, int clientVersion) {
    }

    @Override
    public IMapViewDelegate zza(IObjectWrapper context, GoogleMapOptions options) {
        Object view = new FrameLayout((Context) ObjectWrapper.unwrap(context));
        IGoogleMapDelegate map = proxy(IGoogleMapDelegate.class, new MapDelegate());
        return proxy(IMapViewDelegate.class, new Kept() {
            @Override
            Object call(Object self, String name, Object[] args) {
                switch (name) {
                    case "getView":
                        return ObjectWrapper.wrap(view);
                    case "getMap":
                        return map;
                    case "getMapAsync":
                        new Handler(Looper.getMainLooper()).post(() -> {
                            try {
                                ((zzap) args[0]).zza(map);
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        });
                        return null;
                }
                return NONE;
            }
        });
    }

    @Override
    public ICameraUpdateFactoryDelegate zze() {
        // Only newLatLngZoom builds a real camera target. Every other factory method wraps its raw
        // arguments instead of a camera update, so MapDelegate, which takes only a CameraPosition,
        // leaves the camera where it was for those updates, unlike Play services.
        return proxy(ICameraUpdateFactoryDelegate.class, (self, method, args) -> method.getName().equals("newLatLngZoom")
                ? ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]))
                : ObjectWrapper.wrap(args));
    }

    @Override
    public com.google.android.gms.internal.maps.zze zzf() {
        // No bitmap is built: each descriptor is just the wrapped arguments, where Play services
        // creates a real bitmap descriptor.
        return proxy(com.google.android.gms.internal.maps.zze.class, (self, method, args) -> ObjectWrapper.wrap(args));
    }

    @Override
    public IMapFragmentDelegate zzc(IObjectWrapper activity) {
        // Gives null where Play services returns a map-fragment delegate, so only the view-based
        // path through the map-view delegate is served.
        return null;
    }

    @Override
    public IStreetViewPanoramaViewDelegate zza(IObjectWrapper context, StreetViewPanoramaOptions options) {
        // Gives null where Play services returns a street-view panorama delegate.
        return null;
    }

    @Override
    public IStreetViewPanoramaFragmentDelegate zzd(IObjectWrapper activity) {
        // Gives null where Play services returns a street-view fragment delegate.
        return null;
    }

    /** The markers the map was given, oldest first. */
    public static List<Marker> markers(GoogleMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Object marker : of(map).markers)
            markers.add(new Marker((com.google.android.gms.internal.maps.zzt) marker));
        return markers;
    }

    /** Presses the map's my-location button: the listener the map was given answers. */
    public static boolean clickMyLocationButton(GoogleMap map) throws Exception {
        return ((zzav) of(map).values.get("OnMyLocationButtonClickListener")).onMyLocationButtonClick();
    }

    private static MapDelegate of(GoogleMap map) {
        try {
            for (Field field : GoogleMap.class.getDeclaredFields())
                if (field.getType() == IGoogleMapDelegate.class) {
                    field.setAccessible(true);
                    return (MapDelegate) Proxy.getInvocationHandler(field.get(map));
                }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no map delegate");
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(CreatorImpl.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Keeps what the setters are given and answers the getters from it; other calls answer nothing. */
    static class Kept implements InvocationHandler {
        static final Object NONE = new Object();
        final Map<String, Object> values = new HashMap<>();

        Object call(Object self, String name, Object[] args) {
            return NONE;
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class)
                return name.equals("equals") ? self == args[0] : name.equals("hashCode") ? System.identityHashCode(self) : name;
            Object answer = call(self, name, args);
            if (answer != NONE)
                return answer;
            if (name.startsWith("set") && args != null && args.length == 1)
                values.put(name.substring(3), args[0]);
            String key = name.replaceFirst("^(get|is)", "");
            if (!key.equals(name) && values.containsKey(key))
                return values.get(key);
            Class<?> type = method.getReturnType();
            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
        }
    }

    static class MapDelegate extends Kept {
        final List<Object> markers = new ArrayList<>();
        final Object uiSettings = proxy(IUiSettingsDelegate.class, new Kept());
        Object shown;
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

        @Override
        Object call(Object self, String name, Object[] args) {
            switch (name) {
                case "getUiSettings":
                    return uiSettings;
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    if (update instanceof CameraPosition)
                        camera = (CameraPosition) update;
                    return null;
                case "addMarker":
                    MarkerOptions options = (MarkerOptions) args[0];
                    Kept marker = new Kept() {
                        @Override
                        Object call(Object self, String name, Object[] args) {
                            switch (name) {
                                case "showInfoWindow":
                                    shown = self;
                                    return null;
                                case "isInfoWindowShown":
                                    return shown == self;
                                case "zzj":
                                    return args == null ? System.identityHashCode(self) : self == args[0];
                            }
                            return NONE;
                        }
                    };
                    marker.values.put("Position", options.getPosition());
                    marker.values.put("Title", options.getTitle());
                    Object added = proxy(com.google.android.gms.internal.maps.zzt.class, marker);
                    markers.add(added);
                    return added;
            }
            return NONE;
        }
    }
}
