/*
 * Writes and reads a dh$a as a SafeParcel: an object header, then five numbered fields (1 int, 2
 * string, 3 list, 4 int, 5 string), which createFromParcel passes to dh$a's five-argument
 * constructor. The writer and the reader must agree on each field's id and type, because the
 * reader picks values by id rather than by position.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public class hm implements Parcelable.Creator<dh$a> {

    static void a(dh$a value, Parcel out, int flags) {
        // finishObjectHeader uses this start offset to fill in the object's length once all fields
        // are written.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, value.e());
        SafeParcelWriter.writeString(out, 2, value.a(), false);
        SafeParcelWriter.writeList(out, 3, value.d(), false);
        SafeParcelWriter.writeInt(out, 4, value.b());
        SafeParcelWriter.writeString(out, 5, value.c(), false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    @Override
    public dh$a createFromParcel(Parcel in) {
        // Reads the object header and returns the offset where this object's data ends; the loop
        // reads fields until it reaches that offset.
        int end = SafeParcelReader.validateObjectHeader(in);
        // A field missing from the parcel keeps its default here: 0, null or an empty list.
        int versionCode = 0;
        String name = null;
        List items = new ArrayList();
        int count = 0;
        String label = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    // Appends the elements to items, loading their classes with this class's
                    // loader.
                    SafeParcelReader.readList(in, header, items, getClass().getClassLoader());
                    break;
                case 4:
                    count = SafeParcelReader.readInt(in, header);
                    break;
                case 5:
                    label = SafeParcelReader.createString(in, header);
                    break;
                default:
                    // Fields with other ids are skipped by their size, so they do not stop the
                    // reading.
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Checks that reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new dh$a(versionCode, name, items, count, label);
    }

    @Override
    public dh$a[] newArray(int size) {
        return new dh$a[size];
    }
}
