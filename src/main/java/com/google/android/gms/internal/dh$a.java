/*
 * Parcelable record of a version code, name, item list, count and label, filled once by the
 * constructor and read through getters; writeToParcel hands this object to a static method of hm.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class dh$a implements SafeParcelable {
    public static final hm a = new hm();
    private final List items = new ArrayList();
    private final int versionCode;
    private final String name;
    private final int count;
    private final String label;

    dh$a(int versionCode, String name, List items, int count, String label) {
        this.versionCode = versionCode;
        this.name = name;
        // Copies the caller's list, so later changes to it don't reach this object; a null list
        // throws NullPointerException.
        this.items.addAll(items);
        this.count = count;
        this.label = label;
    }

    public String a() {
        return name;
    }

    public int b() {
        return count;
    }

    public String c() {
        return label;
    }

    public List d() {
        // Returns a new copy, so callers cannot modify the stored items.
        return new ArrayList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int e() {
        return versionCode;
    }
	
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	hm.a(this, out, flags);
    }
}
