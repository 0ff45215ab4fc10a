/*
 * Checks the rules the recorded track rests on, in a Robolectric environment. One test checks that
 * the WGS-84 to offset-datum conversion round-trips and leaves points outside China untouched. The
 * other sets the current project, trace and record switch on ConstantValues, then starts location
 * and feeds GPS readings through TestSupport.gpsFix. It counts the stored trace rows with rowsNear
 * and checks that jumps and unsure standstills are not stored and do not add distance.
 */
package com.mirezo.freemeso.map;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the recorded track rests on: the datum conversion, the noise filter, the minimum move. */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Recorded points (WGS-84) within 20 m of a latitude. */
    private static int rowsNear(double lat) {
        int n = 0;
        for (TraceModel trace : TraceModel.quearyByProjectId("p1")) {
            if (Math.abs(trace.getLat() - lat) < 0.0002) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void coordinatesConvertBothWays() {
        LatLng gcj = CoordinateConverter.WGS2GCjPoint(new LatLng(39.9, 116.4));
        // 39.9, 116.4 moves by about 0.0014 degrees north and 0.0062 east, and the 2e-6 tolerance
        // pins this to about 20 cm.
        assertEquals(39.901404, gcj.getLatitude(), 2e-6);
        assertEquals(116.406243, gcj.getLongitude(), 2e-6);
        LatLng back = CoordinateConverter.GCj2WGSPoint(gcj);
        // A tolerance of 1e-7 degrees (about 1 cm) means the inverse must undo the offset almost
        // exactly.
        assertEquals(39.9, back.getLatitude(), 1e-7);
        assertEquals(116.4, back.getLongitude(), 1e-7);
        LatLng paris = CoordinateConverter.WGS2GCjPoint(new LatLng(48.85, 2.35));
        // A delta of 0 requires the input to come back bit for bit, not merely close.
        assertEquals("no offset outside China", 48.85, paris.getLatitude(), 0);
        // This overload takes longitude first, then latitude.
        assertEquals(2.35, CoordinateConverter.WGS2GCjPoint(2.35, 48.85).longitude(), 0);
    }

    @Test
    public void jumpsAndUnsureStandstillsAreNotRecorded() {
        // The target and the switch are set before location starts; rowsNear reads project p1, so
        // the ids must match.
        ConstantValues.CURRENT_PROJECT_ID = "p1";
        ConstantValues.CURRENT_TRACE_ID = "line1";
        ConstantValues.NEED_RECORD_TRACE = true;
        LocationUtil.getInstance().startLocation();
        // The third argument is the reading's accuracy; 10 is the good case and 150 the poor one
        // in the messages below.
        TestSupport.gpsFix(41.15, 114.70, 10);
        assertTrue(rowsNear(41.15) > 0);

        // ten minutes later, so that the location client itself takes the far fix
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10));
        TestSupport.gpsFix(41.20, 114.70, 10);
        // 41.20 − 41.15 = 0.05 degrees, about 5.5 km, so this reading must leave no row.
        assertEquals("a 5.5 km jump is noise", 0, rowsNear(41.20));
        assertEquals(0, ConstantValues.currentMiles, 0);

        int before = TraceModel.quearyByProjectId("p1").size();
        // The same place as the first reading, with accuracy 150: no new row.
        TestSupport.gpsFix(41.15, 114.70, 150);
        assertEquals("standing still with a poor fix", before, TraceModel.quearyByProjectId("p1").size());

        TestSupport.gpsFix(41.151, 114.70, 150);
        assertEquals("a real move counts even with a poor fix", 1, rowsNear(41.151));
        // The distance is taken from 41.15, the last kept point, not from the dropped 41.20: 0.001
        // degrees is about 111 m, within 2.
        assertEquals(111, ConstantValues.currentMiles, 2);
    }
}
