/*
 * Round-trips a FollowEntity through a Parcel and checks that its string and flag fields come
 * back, and that the editor group read back makes both user checks true.
 */
package com.android.realme2.mine.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.android.realme2.home.model.entity.EditorGroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FollowEntityTest {

    @Test
    public void everyFieldSurvivesAParcel() {
        FollowEntity entity = new FollowEntity();
        entity.postCount = "12";
        entity.isNew = true;
        entity.followersCount = "300";
        EditorGroupEntity group = new EditorGroupEntity();
        group.status = true;
        group.type = "m";
        // The read-back entity must satisfy isAuthUser and isCertificationUser, and this single
        // group with status true and type "m" is the only group it has.
        entity.editorGroupState = Collections.singletonList(group);

        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        FollowEntity read = FollowEntity.CREATOR.createFromParcel(parcel);
        assertEquals("12", read.postCount);
        assertTrue(read.isNew);
        assertEquals("300", read.followersCount);
        assertTrue(read.isAuthUser() && read.isCertificationUser());
    }
}
