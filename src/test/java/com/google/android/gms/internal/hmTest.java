/*
 * Checks that a dh$a written with writeToParcel is read back equal by the creator in dh$a.a, and
 * that the creator reads a parcel built by hand with SafeParcelWriter, where only some field ids
 * appear, in any order, and one of them is one the getters never show.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class hmTest {

    @Test
    public void writesItselfAndReadsBackEqual() {
        Parcel parcel = Parcel.obtain();
        new dh$a(2, "account", Arrays.asList("a", 5), 7, "label").writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before reading or the creator
        // would start past the data.
        parcel.setDataPosition(0);
        dh$a back = dh$a.a.createFromParcel(parcel);
        assertEquals(2, back.e());
        assertEquals("account", back.a());
        assertEquals(Arrays.asList("a", 5), back.d());
        assertEquals(7, back.b());
        assertEquals("label", back.c());
        // The reader must stop exactly at the end of what was written, neither short of it nor
        // beyond it.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void readsMissingStringsAsNullAndSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header's offset, and finishObjectHeader later fills in the
        // object's length there.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 4, 3);
        // Field id 9 comes between ids 4 and 1, so the reader must skip it and still find id 1
        // after it.
        SafeParcelWriter.writeString(parcel, 9, "from a newer version", false);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        dh$a back = dh$a.a.createFromParcel(parcel);
        assertEquals(1, back.e());
        assertEquals(3, back.b());
        assertNull(back.a());
        assertNull(back.c());
        // The list field was never written, and the test expects an empty list for it rather than
        // null.
        assertEquals(Collections.emptyList(), back.d());
    }
}
