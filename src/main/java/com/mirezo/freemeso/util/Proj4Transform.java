/*
 * Converts longitude/latitude pairs into projected coordinates with proj4j, using three static
 * CoordinateTransform fields, one per target system. GPS2Bj54Transform and GPS2XA80Transform
 * rebuild their transform from the zone arguments on every call before using it. GPS22000Transform
 * builds its transform once, at central meridian 111, and reuses it until get2000Instance is
 * called again. Each conversion transforms a ProjCoordinate in place and returns its x and y as a
 * bean Point, or returns null when the transform field is still null.
 */
package com.mirezo.freemeso.util;

import java.io.IOException;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.io.Proj4FileReader;

public class Proj4Transform {
	private static CoordinateTransform GPS22000Transform;
	private static CoordinateTransform GPS2XA80Transform;
	private static CoordinateTransform GPS2BJ54Transform;

	public static void getBeijingInstance(Boolean is3Zone, int centralMeridian) {

		Proj4FileReader pfr = new Proj4FileReader();
		String[] args = new String[0];
		try {
			// Reads the parameters for code 4326 from the "epsg" file. On IOException the stack
			// trace is printed and args stays an empty array.
			args = pfr.readParametersFromFile("epsg", "4326");
		} catch (IOException e) {
			e.printStackTrace();
		}

		CRSFactory crsFactory = new CRSFactory();
		CoordinateReferenceSystem sourceCrs = crsFactory.createFromParameters(
				"4326", args);
		// The target is a transverse Mercator definition with lon_0 taken from centralMeridian;
		// for example, 117 gives "+lon_0=117".
		CoordinateReferenceSystem targetCrs = crsFactory
				.createFromParameters(
						"WGS84",
						"+proj=tmerc +lat_0=0 +lon_0="
								+ centralMeridian
								+ " +k=1 +x_0=500000 +y_0=0 +ellps=krass +towgs84=15.8,-154.4,-82.3,0,0,0,0  +units=m +no_defs");
		CoordinateTransformFactory ctf = new CoordinateTransformFactory();
		GPS2BJ54Transform = ctf.createTransform(sourceCrs, targetCrs);
	}

	public static com.mirezo.freemeso.bean.Point GPS2XA80Transform(
			boolean is3Zone, int centralMeridian, double x, double y) {

		// Rebuilds the shared transform for these zone arguments before every conversion, so each
		// call reads the parameters and creates the CRS pair again.
		getXA80Instance(is3Zone, centralMeridian);

		if (GPS2XA80Transform != null) {
			// The same object is both source and target, so the result overwrites the input x and
			// y.
			ProjCoordinate dataCoord = new ProjCoordinate(x, y);
			GPS2XA80Transform.transform(dataCoord, dataCoord);
			return new com.mirezo.freemeso.bean.Point(dataCoord.x, dataCoord.y);
		}

		return null;
	}

	public static void getXA80Instance(boolean is3Zone, int centralMeridian) {
		// Picks the EPSG code by arithmetic on the meridian. For a 3-degree zone with meridian 30
		// the code is 30+2324 = 2354, and for a 6-degree zone with meridian 15 it is 15+2314 =
		// 2329. Meridians outside the open ranges (24,46) and (12,24), with the bounds themselves
		// excluded, fall back to "4610".
		String projectName = "4610";
		// 3度带
		if (is3Zone) {
			if (centralMeridian > 24 && centralMeridian < 46) {
				projectName = (centralMeridian + 2324) + "";
			}
		} else {
			if (centralMeridian > 12 && centralMeridian < 24) {
				projectName = (centralMeridian + 2314) + "";
			}
		}

		Proj4FileReader pfr = new Proj4FileReader();
		String[] args = new String[0];
		try {
			args = pfr.readParametersFromFile("epsg", projectName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		CRSFactory crsFactory = new CRSFactory();
		CoordinateReferenceSystem sourceCrs = crsFactory.createFromParameters(
				"4326", args);
		CoordinateReferenceSystem targetCrs = crsFactory
				.createFromParameters(
						"WGS84",
						"+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degress");
		CoordinateTransformFactory ctf = new CoordinateTransformFactory();
		// The arguments are reversed relative to the variable names: the transform runs from the
		// WGS84 long/lat system to the system read from the EPSG file.
		GPS2XA80Transform = ctf.createTransform(targetCrs, sourceCrs);
	}

	public static com.mirezo.freemeso.bean.Point GPS2Bj54Transform(
			boolean is3Zone, int centralMeridian, double long_tr, double lat_tr) {

		getBeijingInstance(is3Zone, centralMeridian);

		if (GPS2BJ54Transform != null) {
			ProjCoordinate dataCoord = new ProjCoordinate(long_tr, lat_tr);
			GPS2BJ54Transform.transform(dataCoord, dataCoord);
			return new com.mirezo.freemeso.bean.Point(dataCoord.x, dataCoord.y);
		}

		return null;
	}

	public static void get2000Instance(int centralMeridian) {

		Proj4FileReader pfr = new Proj4FileReader();
		String[] args = new String[0];
		try {
			args = pfr.readParametersFromFile("epsg", "4326");
		} catch (IOException e) {

			e.printStackTrace();
		}

		CRSFactory crsFactory = new CRSFactory();

		CoordinateReferenceSystem sourceCrs = crsFactory.createFromParameters(
				"4326", args);
		CoordinateReferenceSystem targetCrs = crsFactory
				.createFromParameters(
						"WGS84",
						"+proj=tmerc +lat_0=0 +lon_0="
								+ centralMeridian
								+ "  +k=1 +x_0=500000 +y_0=0 +ellps=GRS80 +units=m +no_defs");
		CoordinateTransformFactory ctf = new CoordinateTransformFactory();
		GPS22000Transform = ctf.createTransform(sourceCrs, targetCrs);
	}

	public static com.mirezo.freemeso.bean.Point GPS22000Transform(double long_tr,
			double lat_tr) {
		// The transform is built on the first call with meridian 111, and later calls reuse it. A
		// different meridian takes effect only through an explicit get2000Instance call.
		if (GPS22000Transform == null) {
			get2000Instance(111);
		}

		if (GPS22000Transform != null) {
			ProjCoordinate dataCoord = new ProjCoordinate(long_tr, lat_tr);
			GPS22000Transform.transform(dataCoord, dataCoord);
			return new com.mirezo.freemeso.bean.Point(dataCoord.x, dataCoord.y);
		}
		return null;
	}
}
