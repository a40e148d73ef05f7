/*
 * Fills two drop-down spinners from string lists built in code: the first has six entries and the
 * second three. Each list gets its own ArrayAdapter with the platform's simple spinner layouts. A
 * separate drop-down row layout is set on each adapter before it is attached.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class PresentedLesson extends Activity{

    private Spinner spinner, spinner2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentedlesson);

        spinner = (Spinner)findViewById(R.id.spinner);
        spinner2 = (Spinner)findViewById(R.id.spinner2);

        List<String> list = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        list.add("مهندسی");
        list.add("علوم");
        list.add("کشاورزی");
        list.add("تربیت بدنی");
        list.add("ادبیات");
        list.add("معماری و شهرسازی و هنر اسلامی");

        list2.add("مدیریت(آموزشهای الکترونیکی)");
        list2.add("مهندسی کامپیوتر(آموزشهای الکترونیکی)");
        list2.add("همه گروههای آموزشی");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, list);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);
        // The closed spinner uses simple_spinner_item, while the opened list uses the drop-down
        // layout set here.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter2);
    }
}
