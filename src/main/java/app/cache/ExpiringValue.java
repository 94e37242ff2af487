/*
 * Holds one value with a one-hour lifetime and registers every instance in a static list so
 * clearAll and removeExpired can sweep them all. A value reads as expired when it has been
 * flagged, when it is null, or when it is older than its ttl.
 */
package app.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpiringValue<T>
{
	static List<ExpiringValue> instances = new ArrayList<>();// all values there


	public static void clearAll()
	{
		for (ExpiringValue item : instances)
		{
			item.clear();
		}
		instances.clear();
	}

	public static void removeExpired()
	{
		// Steps i back after each removal so the element shifted into slot i is still checked.
		for (int i = 0; i < instances.size(); i++)
		{
			if (instances.get(i).isExpired())
			{
				instances.get(i).clear();
				instances.remove(i);
				i--;
			}
		}
	}


	public ExpiringValue()
	{
		instances.add(this);
	}

	public void clear()
	{
		value = null;
		timestamp = null;
	}

	private T value;
	private Date timestamp;

	private boolean expired;

	long ttlMillis = 60 * 60 * 1000; // 1hour


	public T getValue()
	{
		touch();
		return value;
	}

	public boolean isExpired()
	{
		// The null-value test comes before the timestamp read, so a cleared instance, whose
		// timestamp is null, reports expired without dereferencing it.
		return expired ||
				value == null ||
				(System.currentTimeMillis() - timestamp.getTime() > ttlMillis);
	}

	public void setValue(T value)
	{
		this.value = value;
		// Setting a value restarts its age and lifts any earlier setExpired(true).
		timestamp = new Date();
		expired = false;
		touch();
	}

	public void setTtl(long ttlMillis)
	{
		this.ttlMillis = ttlMillis;
	}

	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}

	public void touch()
	{
		Date date = new Date();
	}
}
