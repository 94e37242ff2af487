package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Calls a method by name on a target found when the callback fires (an activity, a fragment, a
 * view), so it can be parcelled and still reach a recreated target. The method receives the bound
 * arguments first, then the extra arguments given to invoke; methods named this way carry
 * {@link CallbackKeep}.
 */
public abstract class Callback implements Parcelable {
    private static final String TAG = "Callback";

    /** The name of the method to call. */
    protected final String token;
    private Object[] args = new Object[0];

    protected Callback(String token) {
        this.token = token;
    }

    protected Callback(Parcel in) {
        token = in.readString();
        Object[] read = in.readArray(getClass().getClassLoader());
        args = read != null ? read : new Object[0];
    }

    /**
     * Finds the target in the given activity and calls the method on it. Returns false when there
     * is no target or no such method.
     */
    public abstract boolean invoke(Activity activity, Object... extras);

    /** Appends arguments bound ahead of the extras. */
    public Callback withArgs(Object... values) {
        if (values != null && values.length > 0) {
            Object[] all = Arrays.copyOf(args, args.length + values.length);
            System.arraycopy(values, 0, all, args.length, values.length);
            args = all;
        }
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Calls the named method of target (or of a superclass, whatever its visibility) with the bound
     * arguments and then the extras. A method taking fewer parameters gets the leading ones.
     */
    protected boolean invokeOn(Object target, Object[] extras) {
        if (target == null) {
            return false;
        }
        Object[] all = args;
        if (extras != null && extras.length > 0) {
            all = Arrays.copyOf(args, args.length + extras.length);
            System.arraycopy(extras, 0, all, args.length, extras.length);
        }
        Method method = findMethod(target.getClass(), all);
        if (method == null) {
            Log.w(TAG, "invokeOn: no method for " + this + " on " + target.getClass().getName());
            return false;
        }
        try {
            method.setAccessible(true);
            method.invoke(target, Arrays.copyOf(all, method.getParameterTypes().length));
            return true;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Method findMethod(Class<?> type, Object[] all) {
        Method best = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(token) || m.isBridge()) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length > all.length || !accepts(params, all)) continue;
                if (params.length == all.length) return m;
                if (best == null || params.length > best.getParameterTypes().length) best = m;
            }
        }
        return best;
    }

    private static boolean accepts(Class<?>[] params, Object[] values) {
        for (int i = 0; i < params.length; i++) {
            Object v = values[i];
            Class<?> p = params[i].isPrimitive() ? box(params[i]) : params[i];
            if (v == null ? params[i].isPrimitive() : !p.isInstance(v)) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> p) {
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == boolean.class) return Boolean.class;
        if (p == float.class) return Float.class;
        if (p == double.class) return Double.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        return Character.class;
    }

    protected String toStringFields() {
        return "token:" + token + ", args:" + Arrays.toString(args);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + toStringFields() + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeArray(args);
    }
}
