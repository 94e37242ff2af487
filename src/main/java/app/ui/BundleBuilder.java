/*
 * Fluent wrapper that fills an Android Bundle: each put returns this builder, and getBundle hands
 * back the same Bundle, not a copy. The object-typed puts skip null values, so the key is left
 * absent or keeps an earlier value. The int, long, flag and long-array puts always write. A Bundle
 * given to fromBundle or the constructor is wrapped, so later puts and clear change the caller's
 * Bundle.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedReturnValue")
public class BundleBuilder
{
    private static final String RESULT_CODE = BundleBuilder.class.getName() + ".RESULT_CODE";

    private Bundle bundle;
    public static BundleBuilder fromBundle(Bundle bundle)
    {
        return new BundleBuilder(bundle);
    }

    /**
     * Arguments are key, value pairs: of("a", "1", "b", null) stores only a, since putString drops
     * null, and an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    public static BundleBuilder of(String...values)
    {
        BundleBuilder builder = new BundleBuilder();
        for(int i = 0; i < values.length; i+=2)
        {
            builder.putString(values[i], values[i + 1]);
        }
        return builder;
    }

    public BundleBuilder()
    {
        this.bundle = new Bundle();
    }

    public BundleBuilder(Bundle bundle)
    {
        // A null Bundle becomes a fresh empty one so every put can assume a non-null target.
        if(bundle == null)
            bundle = new Bundle();
        this.bundle = bundle;
    }

    public Bundle getBundle()
    {
        return bundle;
    }

    public BundleBuilder clear()
    {
        bundle.clear();
        return this;
    }

    public BundleBuilder putAll(Bundle other)
    {
        if(other != null)
        {
            bundle.putAll(other);
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value)
    {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value)
    {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value)
    {
        if(value != null)
        {
            bundle.putBundle(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value)
    {
        if(value != null)
        {
            bundle.putParcelable(key, value);
        }
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value)
    {
        if(value != null)
        {
            bundle.putSerializable(key, value);
        }
        return this;
    }

    public BundleBuilder putBoxedBoolean(String key, Boolean value)
    {
        if(value != null)
        {
            // Unboxed only after the null check, so a null Boolean never throws.
            bundle.putBoolean(key, value);
        }
        return this;
    }

    public BundleBuilder putCharSequence(String key, CharSequence value)
    {
        if(value != null)
        {
            bundle.putCharSequence(key, value);
        }
        return this;
    }

    public BundleBuilder putEnum(String key, Enum e)
    {
        // Stored as the constant's name() string, so a reader turns it back with the enum's
        // valueOf.
        if(e != null)
            bundle.putString(key, e.name());
        return this;
    }

    public BundleBuilder putBoxedLong(String key, Long value)
    {
        if(value != null)
        {
            bundle.putLong(key, value);
        }
        return this;
    }

    public BundleBuilder putString(String key, String value)
    {
        if(value != null)
        {
            bundle.putString(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelableList(@Nullable String name, @Nullable ArrayList<? extends Parcelable> value)
    {
        if(value != null)
        {
            bundle.putParcelableArrayList(name, value);
        }
        return this;
    }

    public BundleBuilder putStringList(@Nullable String key, @Nullable List<String> value)
    {
        if(value != null)
        {
            // An ArrayList is stored as it is and so shared with the caller; any other List is
            // copied first.
            ArrayList<String> arrayList = (value instanceof ArrayList) ? (ArrayList)value : new ArrayList<String>(value);
            bundle.putStringArrayList(key, arrayList);
        }
        return this;
    }

    public BundleBuilder putFlag(String key, boolean value)
    {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putLongArray(String key, long...values)
    {
        // There is no null check here, so a null array is stored under the key.
        bundle.putLongArray(key, values);
        return this;
    }
}
