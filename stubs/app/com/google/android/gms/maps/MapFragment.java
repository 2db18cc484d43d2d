/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.MapFragment.
 * Google Play services is outside code not served by any package registry; this stand-in lets the app
 * run under Robolectric. Layouts name it in <fragment android:name="...">; its view is a plain coloured
 * area in place of map tiles, and its GoogleMap keeps what the screens hand to it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private static final String TAG = MapFragment.class.getSimpleName();

    /** Colour of the area the map would cover. */
    private static final int MAP_BACKGROUND = Color.rgb(0xE5, 0xE3, 0xDF);

    private GoogleMap map;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView id=0x" + Integer.toHexString(getId()));
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        if (map == null) {
            map = new GoogleMap();
        }
        return view;
    }

    /**
     * The map tied to this fragment's view; null while the view has not been created yet.
     */
    public GoogleMap getMap() {
        Log.d(TAG, "getMap " + (map != null ? "ready" : "null: view not created yet"));
        return map;
    }
}
