/*
 * Shows a menu of five service entries, each with a label and an icon, and opens the matching
 * screen on a tap. The two lists are filled in the same order and passed together to
 * ListViewSimple2, so position i of one belongs with position i of the other. The click handler
 * chooses the target by the icon at the tapped position, not by the label.
 */
package com.example.TestSplash;

import adapter.ListViewSimple2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import library.LibraryNavBottom;
import nutrition.SelfNavBottom;

public class OneFragment extends Fragment {
    /**
     * The framework recreates fragments through an empty public constructor.
     */
    public OneFragment() {
    }

    private ListView listView;
    private ListViewSimple2 mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        // Adding, removing or reordering an entry here needs the same change in itemsFlag below.
        ArrayList<String> array_list = new ArrayList<>();
        array_list.add("گردش حساب");
        array_list.add("کارنامه مالی");
        array_list.add("تغذیه");
        array_list.add("کتابخانه");
        array_list.add("اماکن دانشگاه");
        // The icons double as keys for the click handler, so two entries sharing an icon would
        // both open the first matching screen.
        final ArrayList<Integer> itemsFlag = new ArrayList<>();
        itemsFlag.add(R.drawable.gardesh);
        itemsFlag.add(R.drawable.karnamemali);
        itemsFlag.add(R.drawable.reserve);
        itemsFlag.add(R.drawable.ketabkhane);
        itemsFlag.add(R.drawable.amaken);
        mAdapter = new ListViewSimple2(getActivity(),array_list,itemsFlag);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // For example, a tap at position 2 reads R.drawable.reserve and opens
                // SelfNavBottom.
                if (itemsFlag.get(position) == R.drawable.gardesh) {
                    Intent intent = new Intent(getActivity(), PaymentList.class);
                    // Screens start from the host activity, so they stack above it and back
                    // returns here.
                    getActivity().startActivity(intent);
                } else if (itemsFlag.get(position) == R.drawable.karnamemali) {
                    Intent intent = new Intent(getActivity(), FinancialLog.class);
                    getActivity().startActivity(intent);
                } else if (itemsFlag.get(position) == R.drawable.reserve) {
                    Intent intent = new Intent(getActivity(), SelfNavBottom.class);
                    getActivity().startActivity(intent);
                } else if (itemsFlag.get(position) == R.drawable.ketabkhane) {
                    Intent intent = new Intent(getActivity(), LibraryNavBottom.class);
                    getActivity().startActivity(intent);
                } else if (itemsFlag.get(position) == R.drawable.amaken) {
                    Intent intent = new Intent(getActivity(), Location.class);
                    getActivity().startActivity(intent);
                } else if (itemsFlag.get(position) == R.drawable.barnamefood) {
                    Toast.makeText(getActivity().getApplicationContext(),"این بخش در حال آماده سازی است",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
}
