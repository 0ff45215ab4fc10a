/*
 * Draws a polyline on a Mapbox map as two stacked line layers that share one GeoJSON source, and
 * maps integer type codes to marker icons and color strings. creatLine builds the source and both
 * layers on first use; for an existing source it only swaps the geometry and hands styling to
 * updataLineStyle. removeDataForMap drops the source and both layers. All three methods follow one
 * naming rule: for source id S, the wide solid layer is "linelayer_bg_"+S and the patterned layer
 * is "linelayer_"+S, so code that adds or removes these layers must use the same prefixes. The
 * arrow pattern is registered as the map image "traceLine", and both layer-building paths refer to
 * it by that name.
 */
package com.mirezo.freemeso.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.logistics.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;

public class MapTools {

    /**
     * @param activity  获取资源的上下文Activity
     * @param mapboxMap 地图实例
     * @param linestring 点组成的线
     * @param sourceId 线id
     * @param lineWidth 线宽
     * @param color  线颜色
     * @param isWGC 是否为外公察东气地图
     */
    public static void creatLine(Activity activity, MapboxMap mapboxMap, List<Point> linestring, String sourceId, float lineWidth, int color, boolean isWGC) {
        // A null map returns without doing anything.
        if (mapboxMap == null) {//地图为空
            return;
        }
        // The whole point list becomes a single LineString feature. The same collection either
        // creates a new source or replaces the data of an existing one.
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(linestring))});
        // This branch and the next handle an existing source the same way: they replace its
        // GeoJSON and restyle through updataLineStyle, which also adds either layer if it is
        // missing. The first-time path below runs only when no source with this id exists.
        if (mapboxMap.getSource(sourceId) != null && mapboxMap.getLayer("linelayer_bg_" + sourceId) != null) {//source 与 线图层都不为空  更新数据源即可
            ((GeoJsonSource) mapboxMap.getSource(sourceId)).setGeoJson(featureCollection);
            //更新样式
            MapTools.updataLineStyle(mapboxMap, sourceId, lineWidth, color, isWGC);
            return;
        } else {
            if (mapboxMap.getSource(sourceId) != null) {
                ((GeoJsonSource) mapboxMap.getSource(sourceId)).setGeoJson(featureCollection);
                //更新样式
                MapTools.updataLineStyle(mapboxMap, sourceId, lineWidth, color, isWGC);
                return;
            }
            // On the first-time path the source is added first, and both layers below are bound to
            // it by sourceId.
            mapboxMap.addSource(new GeoJsonSource(sourceId, featureCollection));
            //添加线箭头资源文件
            mapboxMap.addImage("traceLine", MapTools.small(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_trace_arrow)));


            // The background layer is drawn solid at three times the requested width. For example,
            // a lineWidth of 2f gives 6f here and 2f for the arrow layer.
            LineLayer tracelineLayer = new LineLayer("linelayer_bg_" + sourceId, sourceId);
            tracelineLayer.setProperties(PropertyFactory.lineWidth(lineWidth * 3f), PropertyFactory.lineColor(color));
            //判断顺序
            if (mapboxMap.getLayer("com.mapbox.annotations.points") != null) {
                // Stacking order: the layer goes above "linelayer_trace" when that exists,
                // otherwise just under the annotation markers so they stay on top. If the markers
                // layer is absent, it goes on top.
                if (mapboxMap.getLayer("linelayer_trace") != null) {
                    mapboxMap.addLayerAbove(tracelineLayer, "linelayer_trace");//图层之上
                } else {
                    mapboxMap.addLayerBelow(tracelineLayer, "com.mapbox.annotations.points");
                }

            } else {
                mapboxMap.addLayer(tracelineLayer);
            }


            // The patterned layer uses the requested width and is stacked directly above its own
            // background layer, which was added just before, so the arrows draw over the wider
            // solid line.
            LineLayer tracelineLayer_arrow = new LineLayer("linelayer_" + sourceId, sourceId);
            tracelineLayer_arrow.setProperties(PropertyFactory.lineWidth(lineWidth * 1f), PropertyFactory.linePattern("traceLine"), PropertyFactory.lineColor(color));
            mapboxMap.addLayerAbove(tracelineLayer_arrow, "linelayer_bg_" + sourceId);//图层之上

        }
    }

    /**缩小图片*/
    private static Bitmap small(Bitmap map) {
        // Scales both axes by 0.2 with filtering on, so a 100x50 bitmap becomes 20x10. The input
        // must be non-null because its width and height are read.
        Matrix matrix = new Matrix();
        matrix.postScale(0.2f, 0.2f);
        return Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), matrix,true);
    }

    //地图上移除数据
    public static void removeDataForMap(MapboxMap mMapboxMap,String lineSourceId ){
        // A null map returns without doing anything. Each removal below is guarded by an existence
        // check, so calling this for an id that was never drawn, or calling it twice, does
        // nothing.
        if(mMapboxMap==null){
            return;
        }
        //移除痕迹图层和样式
        if (mMapboxMap.getSource(lineSourceId) != null) {
            mMapboxMap.removeSource(lineSourceId);
        }
        if (mMapboxMap.getLayer("linelayer_" + lineSourceId) != null) {
            mMapboxMap.removeLayer("linelayer_" + lineSourceId);
        }
        if (mMapboxMap.getLayer("linelayer_bg_" + lineSourceId) != null) {
            mMapboxMap.removeLayer("linelayer_bg_" + lineSourceId);
        }
    }

    /**
     *  更新线图层和样式
     * @param mMapboxMap  地图实例
     * @param lineSourceId  线id
     * @param width  线宽
     * @param tracelineColor  线颜色
     */
    public static void updataLineStyle(MapboxMap mMapboxMap,String lineSourceId,float width,int tracelineColor,boolean isWGC) {
        if (mMapboxMap == null) {
            return;
        }
        // Nothing happens unless the source already exists; creatLine is the path that creates it.
        if (mMapboxMap.getSource(lineSourceId) != null) {
            //如果　图层样式　为空的话 就添加
            LineLayer linelayer_bg = (LineLayer)mMapboxMap.getLayer("linelayer_bg_" + lineSourceId);
            // An existing background layer keeps its place in the stack and only gets a new width
            // (three times width) and color.
            if (linelayer_bg != null) {
                linelayer_bg.setProperties(PropertyFactory.lineWidth(width * 3f), PropertyFactory.lineColor(tracelineColor));
            } else {
                // A missing background layer is rebuilt with the same stacking rule as creatLine,
                // except that it is not added to the map at all when the annotation markers layer
                // is absent.
                LineLayer tracelineLayer = new LineLayer("linelayer_bg_" + lineSourceId, lineSourceId);
                tracelineLayer.setProperties(PropertyFactory.lineWidth(width * 3f), PropertyFactory.lineColor(tracelineColor));
                //判断顺序
                if (mMapboxMap.getLayer("com.mapbox.annotations.points") != null) {
                    if (mMapboxMap.getLayer("linelayer_trace") != null) {
                        mMapboxMap.addLayerAbove(tracelineLayer, "linelayer_trace");//图层之上
                    } else {
                        mMapboxMap.addLayerBelow(tracelineLayer, "com.mapbox.annotations.points");
                    }
                }
            }

            LineLayer linelayer = (LineLayer) mMapboxMap.getLayer("linelayer_" + lineSourceId);
            if (linelayer != null) {
                // An existing patterned layer gets the new width and pattern, but unlike the
                // background layer its color is left unchanged.
                linelayer.setProperties(PropertyFactory.lineWidth(width * 1f), PropertyFactory.linePattern("traceLine"));
            } else {
                // A missing patterned layer is created with width, pattern and color, and is
                // placed directly above the background layer id.
                LineLayer tracelineLayer_arrow = new LineLayer("linelayer_" + lineSourceId, lineSourceId);
                tracelineLayer_arrow.setProperties(PropertyFactory.lineWidth( width * 1f), PropertyFactory.linePattern("traceLine"), PropertyFactory.lineColor(tracelineColor));
                mMapboxMap.addLayerAbove(tracelineLayer_arrow, "linelayer_bg_" + lineSourceId);//图层之上
            }
        }
     }

    /**
     * 获取不同类型的icon 图标
     * @param activity
     * @param type
     * @param isWGC
     * @return
     */
    public static Icon getPointIcon(Activity activity, int type, boolean isWGC){
        // Starts from a default icon, which every type not matched below keeps. The two switches
        // map codes differently: with isWGC only 0 and 1 are matched, otherwise 1 through 5. For
        // example, icon_dlfjd_m is code 0 with isWGC but code 2 without it, so type 2 with isWGC
        // true returns the default.
        Icon icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_cft_m);
        if (isWGC) {
            switch (type){
                case 0:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_dlfjd_m);
                    break;
                case 1:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_zaw_m);
                    break;
                default:
                    break;
            }
        } else {
            switch (type){
                case 1:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_zaw_m);
                    break;
                case 2:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_dlfjd_m);
                    break;
                case 3:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_fj_m);
                    break;
                case 4:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_dljt_m);
                    break;
                case 5:
                    icon = IconFactory.getInstance(activity).fromResource(R.drawable.icon_qt_m);
                    break;
                default:
                    break;
            }
        }

        return icon;
    }
    public static Icon getPointIcon(Activity activity, int type ){
        // Uses the mapping for isWGC false.
        return getPointIcon(activity, type, false);
    }

    /**
     * 不同类型 获取不同的颜色
     * @return
     */
    public static String getColorByType(int roadType){
        // Codes 0 to 4 each pick one constant. Any other code, including negative ones, returns
        // CURRENT_TRACE_COLOR.
        String color = ConstantValues.CURRENT_TRACE_COLOR;
        switch (roadType){
            case 0:
                color = ConstantValues.CURRENT_COLOR_JCL;
                break;
            case 1:
                color = ConstantValues.CURRENT_COLOR_JZL;
                break;
            case 2:
                color = ConstantValues.CURRENT_COLOR_XXL;
                break;
            case 3:
                color = ConstantValues.CURRENT_COLOR_GZL;
                break;
            case 4:
                color = ConstantValues.CURRENT_COLOR_QTL;
                break;
            default:
                break;
        }
        return color;
    }

}
