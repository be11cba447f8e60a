// Stand-in for Google Maps' MapFragment: no map is rendered; it shows a plain view and hands on its GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    /**
     * Never null here, unlike the library's getMap, which gives null until the fragment's view
     * exists.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
