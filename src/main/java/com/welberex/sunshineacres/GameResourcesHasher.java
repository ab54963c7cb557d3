/*
 * Builds maps from raw resource names to their ids by reading the public static int fields of
 * R.raw through reflection. One method keeps the names that start with a prefix, and the other
 * keeps the names that do not; a null prefix keeps every field in both.
 */
package com.welberex.sunshineacres;

import java.lang.reflect.Field;
import java.util.HashMap;

public class GameResourcesHasher
{
	public static HashMap<String,Integer> GetResourcesWithPrefix(String prefix)
	{
		HashMap<String, Integer> resourcesHash = new HashMap<String, Integer>();
				
		Field[] fields=R.raw.class.getFields();
		try
		{			
			for(int i=0;i<fields.length;i++)
			{
				Field f = fields[i];
				// The fields are static, so no instance is passed. If an exception is caught, the
				// map holds only the entries read before it.
				int fid = f.getInt(null);
				String fname = f.getName();
				
				// With prefix "assets_", "assets_de" is kept but "assets480x320" is not, because
				// it lacks the underscore.
				if(prefix == null || fname.startsWith(prefix))
				{
				    resourcesHash.put(fname, fid);
				}
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		return resourcesHash;		
	}
	
	public static HashMap<String,Integer> GetResourcesWithoutPrefix(String prefix)
	{
		HashMap<String, Integer> resourcesHash = new HashMap<String, Integer>();
				
		Field[] fields=R.raw.class.getFields();
		try
		{			
			for(int i=0;i<fields.length;i++)
			{
				Field f = fields[i];
				int fid = f.getInt(null);
				String fname = f.getName();
				
				if(prefix == null || !fname.startsWith(prefix))
				{
					resourcesHash.put(fname, fid);
				}
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		return resourcesHash;		
	}
}
