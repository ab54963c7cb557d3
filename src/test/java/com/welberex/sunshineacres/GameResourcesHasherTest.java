/*
 * Checks the raw-resource maps selected by name prefix. Eight names start with "assets_", 41 do
 * not start with "assets", and a null prefix yields all 51 from either method.
 */
package com.welberex.sunshineacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.HashMap;

public class GameResourcesHasherTest
{
	@Test
	public void prefixSelectsOrDropsRawResourcesAndNullKeepsAll()
	{
		HashMap<String, Integer> languages = GameResourcesHasher.GetResourcesWithPrefix("assets_");
		assertEquals(8, languages.size());
		// assets480x320 has no underscore after "assets", so the "assets_" prefix leaves it out.
		assertFalse(languages.containsKey("assets480x320"));
		assertEquals(Integer.valueOf(R.raw.assets_sv), languages.get("assets_sv"));
		
		HashMap<String, Integer> sounds = GameResourcesHasher.GetResourcesWithoutPrefix("assets");
		// 51 - 41 = 10 names start with "assets": the 8 language packs plus assets480x320 and
		// assets854x480.
		assertEquals(41, sounds.size());
		assertEquals(Integer.valueOf(R.raw.unload), sounds.get("unload"));
		
		assertEquals(51, GameResourcesHasher.GetResourcesWithPrefix(null).size());
		assertEquals(51, GameResourcesHasher.GetResourcesWithoutPrefix(null).size());
	}
}
