/*
 * Wraps an AMap map inside a FrameLayout and exposes it through the IMapView interface using the
 * library's own coordinate, marker and listener types. The constructor reads the useTexture
 * attribute, and setUseTexture builds either a MapView or a TextureMapView child, whose AMap
 * becomes mAMap; every later call works on that object. Markers carry an AMapMarker as their
 * attached object, which the info-window adapter, the map click handler and the marker click
 * handler read to pick views and toggle selection. Route calls start asynchronous RouteSearch
 * queries and flatten the first returned path into a GALatLng list for their listener. Lifecycle
 * calls are forwarded to whichever map view is current.
 */
package com.priberix.gamap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.priberix.gamap.bean.GALatLng;
import com.priberix.gamap.bean.MapParams;
import com.priberix.gamap.bean.MarkStyle;
import com.priberix.gamap.listener.OnCameraChangeListener;
import com.priberix.gamap.listener.OnMapClickListener;
import com.priberix.gamap.listener.OnMapInfoWindowListener;
import com.priberix.gamap.listener.OnMapLoadedListener;
import com.priberix.gamap.listener.OnMarkerClickListener;
import com.priberix.gamap.listener.OnMyLocationChangeListener;
import com.priberix.gamap.listener.OnRouteListener;
import com.priberix.gamap.listener.OnRouteSearchListener;
import com.priberix.gamap.view.APolyLine;
import com.priberix.gamap.view.IPolyLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 高德地图View
 *
 */
public class AMapView extends FrameLayout implements IMapView {

  /**
   * Replaced by each setUseTexture call, so anything registered on the previous map object
   * (listeners, markers, lines) does not carry over to the new one.
   */
  private AMap mAMap;
  /**
   * Read by the click handler installed in the constructor, so it can be set or changed at any
   * time after construction.
   */
  private OnMapClickListener mapClickListener;
  private boolean useTexture;
  private MapView mMapView;
  private TextureMapView mTextureMapView;
  /**
   * Holds only lines made by addPolyLine, so removePolyLines can take them off later; guarded by
   * synchronizing on the list itself.
   */
  private ArrayList<Polyline> polylines = new ArrayList<>();

  public AMapView(@NonNull Context context) {
    this(context, null);
  }

  public AMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AMapView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AMapView);
    // Builds the child map view and sets mAMap here, before the lines below use mAMap.
    setUseTexture(ta.getBoolean(R.styleable.AMapView_useTexture, false));
    ta.recycle();
    // The LifeCycle object is registered only when the view is created with an Activity context;
    // with any other context nothing is registered here.
    if (context instanceof Activity) {
      Application application = (Application) context.getApplicationContext();
      application
          .registerActivityLifecycleCallbacks(new LifeCycle((Activity) context, this));
    }

    mAMap.setMyLocationEnabled(true);

    mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

      @Override
      public View getInfoWindow(Marker marker) {
        // Relies on the AMapMarker that addMarker stores as the marker's object; the style chosen
        // depends on whether the marker is selected.
        AMapMarker amapMark = (AMapMarker) marker.getObject();
        MarkStyle style = amapMark.styleCurrent();
        if (style != null && style.infoWindow != null) {
          return style.infoWindow;
        }
        return null;
      }

      @Override
      public View getInfoContents(Marker marker) {
        AMapMarker amapMark = (AMapMarker) marker.getObject();
        MarkStyle style = amapMark.styleCurrent();
        if (style != null && style.infoContents != null) {
          return style.infoContents;
        }
        // Returning null from both methods leaves the info window to the map's default handling.
        return null;
      }
    });

    this.mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

      @Override
      public void onMapClick(LatLng l) {
        // Only markers currently on screen are visited; markers with no attached AMapMarker belong
        // to other overlays and are skipped.
        for (Marker marker : mAMap.getMapScreenMarkers()) {
          AMapMarker amapMark = (AMapMarker) marker.getObject();
          if (amapMark == null) {
            continue;
          }
          amapMark.unselect();
        }
        if (mapClickListener != null) {
          // The AMap LatLng is converted so callers see only GALatLng.
          mapClickListener.onMapClick(new GALatLng(l.latitude, l.longitude));
        }
      }
    });
  }

  public void setUseTexture(boolean useTexture) {
    this.useTexture = useTexture;
    // Both old views are destroyed and removed first, so exactly one map view is a child
    // afterwards.
    if (mTextureMapView != null) {
      mTextureMapView.onDestroy();
      mTextureMapView = null;
    }
    if (mMapView != null) {
      mMapView.onDestroy();
      mMapView = null;
    }
    removeAllViews();
    if (useTexture) {
      mTextureMapView = new TextureMapView(getContext());
      // -1 is MATCH_PARENT, so the map fills this FrameLayout in both width and height.
      addView(mTextureMapView, new LayoutParams(-1, -1));
    } else {
      mMapView = new MapView(getContext());
      addView(mMapView, new LayoutParams(-1, -1));
    }
    initView();
  }

  private void initView() {
    if (useTexture) {
      // onCreate gets a null Bundle, so no saved map state is restored.
      mTextureMapView.onCreate(null);
      // mAMap always follows the current map view.
      mAMap = mTextureMapView.getMap();
    } else {
      mMapView.onCreate(null);
      mAMap = mMapView.getMap();
    }
  }

  @Override
  public void setUpMap(MapParams params) {

    mAMap.getUiSettings().setLogoBottomMargin(-300);
    // Zoom buttons are always switched off first and turned on again below only if requested.
    mAMap.getUiSettings().setZoomControlsEnabled(false);

    // When all gestures are enabled the four separate flags in params are ignored.
    if (params.allGesturesEnabled) {
      mAMap.getUiSettings().setAllGesturesEnabled(true);
    } else {
      mAMap.getUiSettings().setZoomGesturesEnabled(params.zoomGesturesEnabled);//地图缩放手势
      mAMap.getUiSettings().setScrollGesturesEnabled(params.scrollGesturesEnabled);//地图区域手势
      mAMap.getUiSettings().setRotateGesturesEnabled(params.rotateGesturesEnabled);
      mAMap.getUiSettings().setTiltGesturesEnabled(params.tiltGesturesEnabled);//倾斜手势
    }

    if (params.isZoomButtonShow) {
      mAMap.getUiSettings().setZoomControlsEnabled(true); // 设置默认缩放按钮是否显示
      mAMap.getUiSettings().setZoomPosition(1); // 设置缩放按钮的位置
    }

    Config.setMapCustomStyleFile(getContext(), mAMap);  //设置地图样式

    //定位蓝点模式
    MyLocationStyle locationStyle;
    // An existing style is reused so an icon set earlier through setLocationStyle is kept.
    if (mAMap.getMyLocationStyle() == null) {
      locationStyle = new MyLocationStyle();
    } else {
      locationStyle = mAMap.getMyLocationStyle();
    }
    // The location mode depends only on isFollow; the two constants are passed to the SDK as they
    // are.
    if (params.isFollow) {
      locationStyle.myLocationType(6);
    } else {
      locationStyle.myLocationType(0);
    }
    mAMap.setMyLocationStyle(locationStyle);
  }


  @Override
  public void setLocationStyle(DImage icon) {

    // Runs on a background executor, so the bitmap is built off the caller's thread and the style
    // is applied some time after this method returns.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {

        MyLocationStyle locationStyle;
        if (mAMap.getMyLocationStyle() == null) {
          locationStyle = new MyLocationStyle();
        } else {
          locationStyle = mAMap.getMyLocationStyle();
        }

        locationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromBitmap(icon.getBitmap()));
        // A zero stroke width and a fill color of 0, which is fully transparent in ARGB, draw no
        // visible accuracy circle around the icon.
        locationStyle.strokeWidth(0);
        locationStyle.radiusFillColor(0);
        mAMap.setMyLocationStyle(locationStyle);
      }
    });
  }


  @Override
  public void animateCamera(double latitude, double longitude, int zoom, long duration) {

    // Bearing and tilt are both set to 0, so the animation also resets any rotation or tilt the
    // user applied.
    CameraUpdate cameraUpdate = CameraUpdateFactory
        .newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0));
    mAMap.animateCamera(cameraUpdate, duration, null);
  }

  @Override
  public void moveCamera(double latitude, double longitude, int zoom) {
    // A zero in either coordinate keeps the current target and changes only the zoom; for example
    // (0, 116.4, 15) only zooms to 15.
    if (latitude == 0 || longitude == 0) {
      mAMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(zoom));
    } else {
      mAMap.moveCamera(
          com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
              zoom));
    }
  }

  @Override
  public void moveCamera(List<GALatLng> latLngList, int left, int right, int top,
      int bottom) {

    // A null or empty list returns without moving the camera.
    if (latLngList == null || latLngList.isEmpty()) {
      return;
    }

    List<LatLng> aMapLatLngList = new ArrayList<>();
    for (GALatLng latLng : latLngList) {
      aMapLatLngList.add(new LatLng(latLng.latitude, latLng.longitude));
    }

    LatLngBounds bounds = getLatLngBounds(aMapLatLngList);
    // The four paddings are passed in the order newLatLngBoundsRect takes them: left, right, top,
    // bottom.
    mAMap.moveCamera(
        com.amap.api.maps.CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
  }

  /**
   * Includes every point, so the result is the smallest box that holds them all.
   */
  private LatLngBounds getLatLngBounds(List<LatLng> pointList) {
    LatLngBounds.Builder b = LatLngBounds.builder();
    for (int i = 0; i < pointList.size(); i++) {
      LatLng p = pointList.get(i);
      b.include(p);
    }

    return b.build();
  }

  @Override
  public void addMarker(GALatLng latLng, @DrawableRes int resId) {
    // The four overloads wrap the resource or view in a DImage and differ only in the title and
    // listener they pass on; only the resource overload accepts a listener.
    addMarker(latLng, new DImage(getContext(), resId), null, null);
  }

  @Override
  public void addMarker(GALatLng latLng, View view) {
    addMarker(latLng, new DImage(getContext(), view), null, null);
  }

  @Override
  public void addMarker(GALatLng latLng, String title, View view) {
    addMarker(latLng, new DImage(getContext(), view), title, null);
  }

  @Override
  public void addMarker(GALatLng latLng, @DrawableRes int resId,
      final OnMapInfoWindowListener listener) {
    addMarker(latLng, new DImage(getContext(), resId), null, listener);
  }

  public void addMarker(final GALatLng latLng, final DImage icon,
      final String title, final OnMapInfoWindowListener listener) {
    // Posted to the main thread, so the marker exists only after this task runs, not when
    // the method returns.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latLng.latitude, latLng.longitude));
        // With a null icon the options keep the SDK's default marker image.
        if (icon != null) {
          options.icon(BitmapDescriptorFactory.fromBitmap(icon.getBitmap()));
        }
        // An empty or null title is not set on the options, though it is still stored in the style
        // below.
        if (!TextUtils.isEmpty(title)) {
          options.title(title);
        }
        Marker marker = mAMap.addMarker(options);
        AMapMarker amapMark = new AMapMarker(getContext(), marker);
        MarkStyle mark = new MarkStyle(icon);
        mark.title = title;
        if (listener != null) {
          // The listener's views are taken once, when the marker is created; they are not asked
          // for again later.
          mark.infoWindow = listener.getInfoWindow();
          mark.infoContents = listener.getInfoContents();
        }
        amapMark.setStyle(mark);

        // Storing the wrapper here is what lets the adapter and click handlers find the style and
        // selection state.
        marker.setObject(amapMark);
        marker.setVisible(true);
        if (listener != null) {
          // With a listener the info window opens at once instead of waiting for a click.
          marker.showInfoWindow();
        }
      }
    });
  }

  public void addRoutes(final List<GALatLng> routeList, final OnRoutesListener callback,
      int routeType) {

    // A null list or one with fewer than two points reports 1200 to the callback; with a null
    // callback the call returns silently.
    if (routeList == null || routeList.size() <= 1 || callback == null) {
      if (callback != null) {
        callback.onFailed(1200);
      }
      return;
    }

    // Receives every segment result together with its index.
    final RounterCompion routerCompion = new RounterCompion(routeList, callback);

    // One search per consecutive pair: for A, B, C this searches A to B with index 0 and B to C
    // with index 1.
    for (int i = 0; i + 1 < routeList.size(); i++) {
      // Copied because the loop variable changes and the anonymous class needs a fixed value.
      final int li = i;

      OnRouteListener oneResult = new OnRouteListener() {

        // Each search finishes asynchronously, so the index travels with its listener to tell
        // segments apart.
        public int index = li;

        @Override
        public void onSuccess(List<GALatLng> locations) {
          routerCompion.onSuccess(locations, index);
        }

        @Override
        public void onFailed(int code) {
          routerCompion.onFailed(code);
        }
      };
      addRoute(routeList.get(i), routeList.get(i + 1), oneResult, routeType);
    }
  }

  @Override
  public void addRoute(GALatLng start, GALatLng end, final OnRouteListener listener,
      int routerType) {

    // A new RouteSearch is made per call, so overlapping searches use separate listeners.
    RouteSearch routeSearch = new RouteSearch(getContext());
    routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
      @Override
      public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        // No bus query is ever started here; the callback is still answered with an empty list on
        // code 1000.
        if (i == 1000) {
          if (listener != null) {
            listener.onSuccess(new ArrayList<GALatLng>());
          }
        } else {
          if (listener != null) {
            listener.onFailed(i);
          }
        }
      }

      @Override
      public void onDriveRouteSearched(DriveRouteResult result, int i) {
        // 1000 is the only code treated as success; any other code goes to onFailed as it is.
        if (i == 1000) {
          List<GALatLng> routerList = new ArrayList<>();
          // A successful search with no paths still calls onSuccess, with an empty list.
          if (result != null
              && result.getPaths() != null
              && result.getPaths().size() > 0) {
            // Only the first path is used, and the points of all its steps are joined in step
            // order into one list.
            DrivePath drivePath = result.getPaths().get(0);
            if (drivePath.getSteps().size() > 0) {
              for (DriveStep driveStep : drivePath.getSteps()) {
                List<LatLonPoint> latlonPointList = driveStep.getPolyline();
                Iterator<LatLonPoint> iterator = latlonPointList.iterator();

                while (iterator.hasNext()) {
                  LatLonPoint point = iterator.next();
                  GALatLng latlng = new GALatLng(point
                      .getLatitude(), point.getLongitude());
                  routerList.add(latlng);
                }
              }
            }
          }
          if (listener != null) {
            listener.onSuccess(routerList);
          }
        } else {
          if (listener != null) {
            listener.onFailed(i);
          }
        }

      }

      @Override
      public void onWalkRouteSearched(WalkRouteResult result, int i) {
        if (i == 1000) {
          List<GALatLng> routerList = new ArrayList<>();
          // Same flattening as the drive case: first path only, steps in order.
          if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            WalkPath walkPath = result.getPaths().get(0);
            if (walkPath.getSteps().size() > 0) {
              for (WalkStep walkStep : walkPath.getSteps()) {

                List<LatLonPoint> latlonPointList = walkStep.getPolyline();
                Iterator<LatLonPoint> iterator = latlonPointList.iterator();

                while (iterator.hasNext()) {
                  LatLonPoint point = iterator.next();
                  GALatLng latlng = new GALatLng(point
                      .getLatitude(), point.getLongitude());
                  routerList.add(latlng);
                }
              }
            }
          }
          if (listener != null) {
            listener.onSuccess(routerList);
          }
        } else {
          if (listener != null) {
            listener.onFailed(i);
          }
        }

      }

      @Override
      public void onRideRouteSearched(RideRouteResult result, int i) {
        if (i == 1000) {
          List<GALatLng> routerList = new ArrayList<>();
          // Same flattening as the drive case: first path only, steps in order.
          if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            RidePath ridePath = result.getPaths().get(0);
            if (ridePath.getSteps().size() > 0) {

              for (RideStep rideStep : ridePath.getSteps()) {

                List<LatLonPoint> latlonPointList = rideStep.getPolyline();
                Iterator<LatLonPoint> iterator = latlonPointList.iterator();

                while (iterator.hasNext()) {
                  LatLonPoint point = iterator.next();
                  GALatLng latlng = new GALatLng(point
                      .getLatitude(), point.getLongitude());
                  routerList.add(latlng);
                }
              }
            }
          }
          if (listener != null) {
            listener.onSuccess(routerList);
          }
        } else {
          if (listener != null) {
            listener.onFailed(i);
          }
        }
      }
    });

    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
        new LatLonPoint(start.latitude, start.longitude),
        new LatLonPoint(end.latitude, end.longitude));

    // 1: 驾车, 3: 骑行, 其他: 步行
    switch (routerType) {
      case 1:
        // Mode 0 with no pass-by points, no avoided areas and no avoided road.
        RouteSearch.DriveRouteQuery driveRenterQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
            0, null, null, null);
        routeSearch.calculateDriveRouteAsyn(driveRenterQuery);
        break;
      case 3:
        RouteSearch.RideRouteQuery rideRenterQuery = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(rideRenterQuery);
        break;
      default:
        RouteSearch.WalkRouteQuery walkRenterQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(walkRenterQuery);
        break;
    }
  }

  @Override
  public void addRoute(GALatLng start, GALatLng end, final OnRouteSearchListener listener) {
    // Type 2 falls to the default branch, so this always runs a walking search.
    addRoute(start, end, new OnRouteListener() {

      @Override
      public void onSuccess(List<GALatLng> locations) {
        if (listener != null) {
          listener.onWalkRouteSearched(locations);
        }
      }

      @Override
      public void onFailed(int errorcode) {

      }
    }, 2);

  }

  @Override
  public IPolyLine addPolyLine(List<GALatLng> latLngList, int width,
      DImage texture) {

    // A null or empty list returns null before texture is touched; otherwise texture must be
    // non-null.
    if (latLngList == null || latLngList.isEmpty()) {
      return null;
    }

    List<LatLng> aMapLatLngList = new ArrayList<>();
    for (GALatLng latLng : latLngList) {
      aMapLatLngList.add(new LatLng(latLng.latitude, latLng.longitude));
    }

    com.amap.api.maps.model.PolylineOptions polylienOptions = new PolylineOptions();
    polylienOptions.addAll(aMapLatLngList);
    BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromBitmap(texture.rotate(180).getBitmap());
    polylienOptions.setCustomTexture(bitmap);
    polylienOptions.setUseTexture(true);
    // The z-index of 1 draws this line above overlays left at the default z-index.
    polylienOptions.zIndex(1);
    polylienOptions.width(width);
    Polyline polyline = mAMap.addPolyline(polylienOptions);
    synchronized (polylines) {
      // Tracked so removePolyLines can remove it; the returned APolyLine wraps the same Polyline.
      polylines.add(polyline);
    }
    return new APolyLine(polyline);
  }

  @Override
  public void removePolyLines() {
    synchronized (polylines) {
      // Only lines from addPolyLine are in the list; lines from addPolyline are not tracked and
      // stay on the map.
      for (Polyline polyline : polylines) {
        polyline.remove();
      }
      polylines.clear();
    }
  }

  @Override
  public void addPolyline(List<GALatLng> latLngList, int width, String texturePath) {

    if (latLngList == null || latLngList.isEmpty()) {
      return;
    }

    List<LatLng> aMapLatLngList = new ArrayList<>();
    for (GALatLng latLng : latLngList) {
      aMapLatLngList.add(new LatLng(latLng.latitude, latLng.longitude));
    }

    com.amap.api.maps.model.PolylineOptions polylienOptions = new PolylineOptions();
    polylienOptions.addAll(aMapLatLngList);
    // The texture is loaded by path from the app's assets, is not rotated, and no z-index is set.
    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromAsset(texturePath);
    polylienOptions.setCustomTexture(bitmap);
    polylienOptions.setUseTexture(true);
    polylienOptions.width(width);
    // The result is neither returned nor stored, so this line can only be removed through clear.
    mAMap.addPolyline(polylienOptions);
  }

  @Override
  public void clear(boolean clearState) {
    // The flag is passed to AMap.clear unchanged.
    mAMap.clear(clearState);
  }

  @Override
  public Location getLocation() {
    // Reads the location held by the map's own location layer rather than starting a new request.
    return mAMap.getMyLocation();
  }

  @Override
  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

      // Intermediate camera moves are ignored; only the final target is reported.
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (listener != null) {
          LatLng tmpLatLng = cameraPosition.target;
          // Only the target is forwarded; zoom, tilt and bearing are dropped.
          listener.onCameraChangeFinish(new GALatLng(tmpLatLng.latitude, tmpLatLng.longitude));
        }
      }

    });
  }

  @Override
  public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

      @Override
      public void onMyLocationChange(Location location) {
        // The location is dropped when its extras Bundle is null.
        if (listener != null && location != null) {
          Bundle bundle = location.getExtras();
          if (bundle != null) {
            // Both coordinates must be strictly positive: (39.9, 116.4) is passed on, while (40.7,
            // -73.9) or (0, 0) are dropped.
            if (location.getLatitude() > 0 && location.getLongitude() > 0) {
              listener.onMyLocationChange(new GALatLng(location.getLatitude(),location.getLongitude()));
            }
          }
        }
      }
    });
  }

  @Override
  public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
    mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

      @Override
      public void onMapLoaded() {
        if (listener != null) {
          listener.onMapLoaded();
        }
      }

    });
  }

  @Override
  public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
    mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(Marker marker) {

        // Selection is updated before the listener runs: the clicked marker is selected and every
        // other on-screen AMapMarker is unselected.
        List<Marker> makerList = mAMap.getMapScreenMarkers();
        for (Marker m : makerList) {
          AMapMarker amapMark = (AMapMarker) m.getObject();
          if (amapMark == null) {
            //overlay marker do nothing
            continue;
          }
          // Compares by identity with the clicked marker's attached object.
          if (marker.getObject() == amapMark) {
            amapMark.select();
          } else {
            amapMark.unselect();
          }
        }
        if (listener != null) {
          // The attached object is passed on as a MapMarker, and the listener's return value is
          // returned to the map.
          return listener.onMarkerClick((MapMarker) marker.getObject());
        }
        // With no listener the click is reported as handled.
        return true;
      }
    });
  }

  @Override
  public void setOnMapClickListener(OnMapClickListener listener) {
    mapClickListener = listener;
  }

  @Override
  public IMakerBuilder builder() {
    // Each call makes a new builder bound to the current mAMap, so builders made before
    // setUseTexture keep the old map.
    AMapMarkerBuilder builder = new AMapMarkerBuilder(getContext(), mAMap);
    return builder;
  }

  @Override
  public void removeMarker(MapMarker marker) {
    if (marker != null) {
      // A null marker is ignored.
      marker.remove();
    }
  }

  @Override
  public void onResume() {
    // The useTexture flag picks which view receives the call, matching the view made by
    // setUseTexture.
    if (useTexture) {
      mTextureMapView.onResume();
    } else {
      mMapView.onResume();
    }
  }

  @Override
  public void onPause() {
    if (useTexture) {
      mTextureMapView.onPause();
    } else {
      mMapView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    // The view is destroyed but the reference is kept; a later setUseTexture calls onDestroy on it
    // again before replacing it.
    if (useTexture) {
      mTextureMapView.onDestroy();
    } else {
      mMapView.onDestroy();
    }
  }
}
