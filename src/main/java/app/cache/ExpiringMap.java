/*
 * Wraps a HashMap with a lifetime: the map counts as expired once an hour passes without a touch,
 * or whenever requireUpdate is set, and callers then reset it. Every instance registers itself in
 * a static list so clearAll and removeExpired can sweep all maps at once. The Map methods read and
 * write the backing map directly, while getItem, getItems, put, putAll and putByKeyField also call
 * touch, which restarts the hour.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpiringMap<K extends Serializable, V> implements Iterable<Map.Entry<K, V>>, Map<K, V>
{
	/**
	 * Holds every map ever constructed until clearAll empties it; removeExpired resets maps but
	 * keeps them listed.
	 */
	static List<ExpiringMap> instances = new ArrayList<>();

	public static void clearAll()
	{
		for (ExpiringMap item : instances)
		{
			item.reset();
		}
		instances.clear();
	}

	public static void removeExpired()
	{
		for (ExpiringMap item : instances)
		{
			if (item.isExpired())
			{
				item.reset();
			}

		}
	}

	public ExpiringMap()
	{
		instances.add(this);
	}

	private boolean requireUpdate;
	/**
	 * Example: with the last touch at time t, isExpired turns true once the clock passes t plus
	 * 3,600,000 ms.
	 */
	private long ttlMillis = 60 * 60 * 1000; // 1hour

	private HashMap<K, V> items = new HashMap<>();

	private long createDate = System.currentTimeMillis();

	public void setRequireUpdate(boolean requireUpdate)
	{
		this.requireUpdate = requireUpdate;
	}

	public void touch()
	{
		createDate = System.currentTimeMillis();
	}

	@Override
	public void clear()
	{
		items.clear();
	}

	@Override
	public boolean containsKey(Object key)
	{
		return items.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value)
	{
		return items.containsValue(value);
	}

	@NonNull
	@Override
	public Set<Entry<K, V>> entrySet()
	{
		return items.entrySet();
	}

	@Override
	public V get(Object key)
	{
		return items.get(key);
	}

	@Override
	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	@NonNull
	@Override
	public Iterator<Entry<K, V>> iterator()
	{
		return items.entrySet().iterator();
	}

	/**
	 * Leaves requireUpdate unchanged, so a map flagged for update stays expired after reset.
	 */
	public void reset()
	{
		clearItems();
	}

	@NonNull
	@Override
	public Set<K> keySet()
	{
		return items.keySet();
	}

	public V getItem(K key)
	{
		touch();
		return items.get(key);
	}

	public List<V> getItems(List<K> iterableIds)
	{
		touch();

		// Collections.emptyList is immutable, so callers must not add to the result.
		if (iterableIds == null || iterableIds.isEmpty())
		{
			//why create an empty list if we can reuse the same one
			return Collections.emptyList();
		}

		List<V> list = new ArrayList<>();
		for (K k : iterableIds)
		{
			// Ids with no entry add null at their position, and each lookup touches the map again.
			list.add(getItem(k));
		}
		return list;
	}

	public boolean isExpired()
	{
		return requireUpdate ||
				items == null ||
				(System.currentTimeMillis() - createDate > ttlMillis);
	}

	@Override
	public void putAll(@NonNull Map<? extends K, ? extends V> map)
	{
		touch();
		items.putAll(map);
	}

	@Override
	public V put(K key, V value)
	{
		touch();
		return items.put(key, value);
	}

	// Stores each value under the value of its field with the given name
	public List<K> putByKeyField(List<V> list, String field)
	{
		touch();
		if (list == null || list.isEmpty())
		{
			return Collections.emptyList();
		}

		List<K> objects = new ArrayList<>();

		try
		{
			for (V v : list)
			{
				// getDeclaredField only sees fields declared on the value's own runtime class, not
				// inherited ones.
				K key = (K) v.getClass().getDeclaredField(field).get(v);
				this.items.put(key, v);
				objects.add(key);
			}
		}
		catch (Exception e)
		{
			// The loop stops at the first failing value; entries stored before it stay in the map,
			// and only their keys are returned.
			e.printStackTrace();
		}
		return objects;
	}


	@Override
	public V remove(Object key)
	{
		return items.remove(key);
	}

	public V removeItem(K key)
	{
		return items.remove(key);
	}

	@Override
	public int size()
	{
		return items.size();
	}

	@Override
	public String toString()
	{
		return "items->" + items + "\n" +
				"requireUpdate->" + requireUpdate + "\n" +
				"createDate->" + createDate + "\n";


	}

	public void clearItems()
	{
		items.clear();
		// Restarts the lifetime while emptying, so a cleared map is not immediately expired by
		// age.
		createDate = System.currentTimeMillis();
	}

	@NonNull
	@Override
	public Collection<V> values()
	{
		return items.values();
	}
}
