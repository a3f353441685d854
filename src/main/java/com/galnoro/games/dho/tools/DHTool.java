package com.galnoro.games.dho.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galnoro.games.dho.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class DHTool {

	/**
	 * Each call builds a new template. The JSON converter is appended after the template's default
	 * converters.
	 */
	public static RestTemplate getRest() {
		RestTemplate rest = new RestTemplate();
		MappingJackson2HttpMessageConverter json = new MappingJackson2HttpMessageConverter();
		// The server's answers may hold fields that a transport class lacks.
		json.setObjectMapper(new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
		rest.getMessageConverters().add(json);
		return rest;
	}

	/**
	 * One row per pair of the list: the first of each pair as key, the second as value. A null
	 * list gives an empty adapter.
	 */
	public static ListAdapter preparePPAdapter(Context c, ArrayList<String> pp) {
		return preparePPAdapter(c, pp, 0);
	}

	/** The same rows with the two of each pair swapped. */
	public static ListAdapter preparePPAdapterRev(Context c, ArrayList<String> pp) {
		return preparePPAdapter(c, pp, 1);
	}

	/**
	 * key is 0 or 1. The loop stops at i + 1 < size, so an odd last element is dropped. With
	 * ["hp", "5", "mp"], key 0 gives one row hp → 5, and key 1 gives 5 → hp.
	 */
	private static ListAdapter preparePPAdapter(Context c, ArrayList<String> pp, int key) {
		// The from keys fill the to views of pprev_layout, position by position.
		String[] from = new String[] { "k", "v" };
		int[] to = new int[] { R.id.key, R.id.value };
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (pp != null) {
			for (int i = 0; i + 1 < pp.size(); i += 2) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("k", pp.get(i + key));
				hm.put("v", pp.get(i + 1 - key));
				data.add(hm);
			}
		}
		return new SimpleAdapter(c, data, R.layout.pprev_layout, from, to);
	}

	/** Highlighted image while pressed; returning false lets the click still fire. */
	public static void setHL(final ImageView view, final int normal, final int highlighted) {
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					view.setImageResource(highlighted);
				// A touch that ends outside the view also restores the normal image.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					view.setImageResource(normal);
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
					view.setImageResource(normal);
				return false;
			}
		});
	}

	/** Experience that a player of this level needs for the next one. */
	public static int getNextLevelExp(int level) {
		// Each level adds 300: level 0 needs 300 and level 2 needs 900.
		return 300 * (level + 1);
	}
}
