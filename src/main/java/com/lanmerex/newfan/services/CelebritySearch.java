package com.lanmerex.newfan.services;

import com.lanmerex.newfan.model.Celebrity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the Freebase-style search JSON for what the user typed. Each result becomes a Celebrity
 * with its mid as id (the pictures are built from it), its name and its notable type. Any error
 * gives an empty list, never null.
 */
public class CelebritySearch {

	public ArrayList<Celebrity> searchCelebrities(String query) {
		ArrayList<Celebrity> celebrities = new ArrayList<Celebrity>();
		try {
			String body = FeedsClient.read("/freebase/v1/search?query=", query);
			JSONArray results = new JSONObject(body).getJSONArray("result");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				Celebrity celebrity = new Celebrity();
				celebrity.setCelebrityId(result.getString("mid"));
				celebrity.setName(result.getString("name"));
				JSONObject notable = result.optJSONObject("notable");
				celebrity.setType(notable != null ? notable.optString("name", "") : "");
				celebrities.add(celebrity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Celebrity>();
		}
		return celebrities;
	}
}
