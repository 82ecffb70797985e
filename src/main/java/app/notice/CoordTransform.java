/*
 * Converts latitude/longitude pairs between the BD-09, GCJ-02 and WGS-84 systems named in the doc
 * comments. WGS-84 to GCJ-02 adds a shift built from polynomial and sine terms, which the
 * ellipsoid constants scale to degrees, but only inside a fixed lng/lat box; the reverse subtracts
 * the same shift measured at the input point. BD-09 to GCJ-02 is a closed-form polar adjustment,
 * and BD-09 to WGS-84 chains that step with the reverse shift.
 */
package app.notice;

/**
 * 坐标转换类
 */
public class CoordTransform {
    /**
     * Bounds of the box tested by outOfChina; points outside it pass through wgs84ToGcj02
     * unchanged.
     */
    public static double maxLng = 137.8347;
    public static double minLng = 72.004;
    public static double maxLat = 55.8271;
    public static double minLat = 0.8293;
    public static double semiMajorAxis = 6378245.0; // 长半轴a
    public static double eccentricitySq = 0.00669342162296594323; // 离心率的平方e 
	
	
	/**
	 * Mutable pair returned by every conversion; each call builds a new instance.
	 */
	public static class LatLng2{
		
		public LatLng2(double lat,double lng) {
			this.lat=lat;
			this.lng=lng;
		}
		
		public LatLng2() {
		}
		public double lat;
		public double lng;
	}
	
	public static final double latBase(double lng, double lat) {
        return 2.0 * lng - 100.0 + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
    }

	public static final double latWaveX(double lng, double lat) {
        return (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
    }
	
	public static final double latWaveY(double lng, double lat) {
        return (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

	public static final double latWaveLarge(double lng, double lat) {
        return (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
    }

	public static final double lngBase(double lng, double lat) {
        return 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
    }

	public static final double lngWaveX(double lng, double lat) {
        return (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
    }
	
	public static final double lngWaveY(double lng, double lat) {
		return (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
	}

	public static final double lngWaveLarge(double lng, double lat) {
		return (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
	}

	/**
	 * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换 即 百度 转 谷歌、高德
	 * 
	 * @param bd_lat
	 * @param bd_lon
	 * @return
	 */
	public static LatLng2 bd09ToGcj02(double bd_lat, double bd_lon) {
		LatLng2 gcj = new LatLng2();
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		// The point is handled in polar form: the radius z and the angle theta each get a small
		// sine or cosine correction before lng and lat are rebuilt from them.
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		gcj.lng = z * Math.cos(theta);
		gcj.lat = z * Math.sin(theta);
		return gcj;
	}

	/**
	 * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换 即 百度 转 谷歌、高德
	 * 
	 * @param latlng
	 * @return
	 */
	public static LatLng2 bd09ToGcj02(LatLng2 latlng) {
		return bd09ToGcj02(latlng.lat, latlng.lng);
	}

	/**
	 * 百度坐标系 (BD-09) 与 84坐标系之间的转换 即百度 转84
	 * 
	 * @param latlng
	 * @return
	 */
	public static LatLng2 bd09ToWgs84(LatLng2 latlng) {
		LatLng2 gcj02 = bd09ToGcj02(latlng);
		return gcj02ToWgs84(gcj02.lat, gcj02.lng);
	}

	/**
	 * 火星坐标系 (GCJ-02) 与84坐标系的转换 即 谷歌、高德 转 GPS
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static LatLng2 gcj02ToWgs84(double lat, double lon) {
		// Single-step inverse: it measures the forward shift at the given point and subtracts it,
		// so the result is close to, not exactly, the point that maps here. Example: outside the
		// box wgs84ToGcj02 returns the input, both differences are 0, and the input comes back
		// unchanged.
		LatLng2 gps2 = wgs84ToGcj02(lat, lon);
		double geoLon = gps2.lng - lon;
		double geoLat = gps2.lat - lat;
		LatLng2 wgs84 = new LatLng2();
		wgs84.lat = lat - geoLat;
		wgs84.lng = lon - geoLon;
		return wgs84;
	}

	/**
	 * 84坐标系 转 火星坐标系 (GCJ-02)
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static LatLng2 wgs84ToGcj02(double lat, double lon) {
		LatLng2 gcj = new LatLng2();
		if (outOfChina(lat, lon)) {
			gcj.lat = lat;
			gcj.lng = lon;
		} else {
			// The offset terms take longitude and latitude recentered by subtracting 105 and 35.
			double dLat = latOffset(lon - 105.0, lat - 35.0);
			double dLng = lngOffset(lon - 105.0, lat - 35.0);
			double radLat = lat / 180.0 * Math.PI;
			double magic = Math.sin(radLat);
			// magic becomes 1 - e²·sin²(lat); the next lines turn the raw offsets into degrees
			// using the meridian and parallel radii of curvature of the ellipsoid.
			magic = 1 - eccentricitySq * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySq)) / (magic * sqrtMagic) * Math.PI);
			dLng = (dLng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
			gcj.lat = lat + dLat;
			gcj.lng = lon + dLng;
		}
		return gcj;
	}

	public static boolean outOfChina(double lat, double lon) {

		// The comparisons are strict, so a point lying exactly on a bound counts as inside.
		if (lon < minLng || lon > maxLng || lat < minLat || lat > maxLat) {
			return true;
		}
		return false;
	}

	public static double latOffset(double lng, double lat) {
		// Each offset is the sum of four terms; latWaveX and lngWaveX compute the same expression
		// from lng.
		return latBase(lng, lat) + latWaveX(lng, lat) + latWaveY(lng, lat) + latWaveLarge(lng, lat);
	}

	public static double lngOffset(double lng, double lat) {
		return lngBase(lng, lat) + lngWaveX(lng, lat) + lngWaveY(lng, lat) + lngWaveLarge(lng, lat);
	}

}
