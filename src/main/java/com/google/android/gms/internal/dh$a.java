package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class dh$a implements SafeParcelable {
    public static final hm a = new hm();
    private final List d = new ArrayList();
    private final int b;
    private final String c;
    private final int e;
    private final String f;

    dh$a(int versionCode, String name, List items, int count, String label) {
        this.b = versionCode;
        this.c = name;
        this.d.addAll(items);
        this.e = count;
        this.f = label;
    }

    public String a() {
        return c;
    }

    public int b() {
        return e;
    }

    public String c() {
        return f;
    }

    public List d() {
        return new ArrayList(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int e() {
        return b;
    }
	
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	hm.a(this, out, flags);
    }
}
