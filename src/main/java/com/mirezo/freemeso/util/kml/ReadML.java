/*
 * Turns a KML file or a KMZ archive into point and line objects collected in coordinateList.
 * parseKml picks plain XML or zip reading by file name; from an archive it parses KML entries and
 * copies image entries into the app's files directory, provided isInsideDir accepts the target.
 * parseXmlWithDom4j reads one document and hands its root to listNodes, which walks every element
 * depth-first. Style elements fill kmlStyles and StyleMap elements fill styleMap, and a Placemark
 * looks up its styleUrl in both at the moment it is visited. A style therefore applies only to
 * placemarks that come after it in document order. The lists and map are never cleared, so
 * repeated parses on one instance add up.
 */
package com.mirezo.freemeso.util.kml;

import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultElement;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReadML {
    /**
     * Grows with every parse on this instance, and getCoordinateList hands out this same list.
     */
    private List<KmlData> coordinateList = new ArrayList<>();
    /**
     * Style elements in the order they were met, including Style elements nested inside
     * placemarks, which are reached by the recursion.
     */
    private List<KmlStyle> kmlStyles = new ArrayList<>();
    /**
     * Maps a StyleMap id to the style id named by its first Pair, without '#'. A repeated id keeps
     * the later value.
     */
    private Map<String,String> styleMap = new HashMap<>();
    /**
     * Static; each parse sets it, so it tells whether the last parse succeeded.
     */
    public static boolean addSampleSuccess = false;

    /**
     * 解析KML文件
     * @param path KML文件路径
     * @throws Exception
     */
    public void parseKml(String path) throws Exception {
        File mFile = new File(path);
        // A file named *.kml is read as plain XML; others, such as "a.kmz", are opened as a zip,
        // whatever folder they are in.
        if(mFile.getName().toLowerCase().endsWith(".kml")){
            // For .kml files, opening and parsing happen outside the try, so an error such as a
            // missing file reaches the caller, unlike in the zip branch. The returned Boolean is
            // dropped here; callers read addSampleSuccess.
            parseXmlWithDom4j(new FileInputStream(mFile));
        }else{
            try {
                //Zip压缩文件
                ZipFile mZip = new ZipFile(mFile);
                //压缩文件入口
                ZipInputStream mZipIn = new ZipInputStream(new FileInputStream(mFile));
                //压缩文件目标
                ZipEntry mZipEntry = null;
                //输入到管道的输入流
                InputStream mInput = null;

                // Each KML entry parsed resets addSampleSuccess, so afterwards it reflects the
                // last KML entry. An archive without one leaves the flag as it was.
                while ((mZipEntry = mZipIn.getNextEntry()) != null) {
                    String name = mZipEntry.getName();
                    // The suffix match is case-sensitive and has no dot.
                    if(name.endsWith("kml") || name.endsWith("kmz")) {
                        //读取kml文件内容
                        mInput = mZip.getInputStream(mZipEntry);
                        parseXmlWithDom4j(mInput);
                    }else if(name.endsWith("png") || name.endsWith("gif")){
                        //如果是图片则缓存至本地
                        File baseDir = ApplicationEx.instance.getFilesDir();
                        // The entry name is resolved under the files directory, so an image keeps
                        // the folder path it had in the archive, for example "files/icons/a.png".
                        File file = new File(baseDir, name);
                        // A name such as "../x.png" resolves outside baseDir and is skipped. An
                        // IOException from getCanonicalPath goes to the outer catch and ends the
                        // whole archive loop.
                        if (!isInsideDir(baseDir, file)) {
                            continue;
                        }
                        // An existing file is never overwritten, so importing a second archive
                        // with the same image name keeps the first image.
                        if (!file.exists()) {
                            //如果文件不存在
                            if (!file.getParentFile().exists()) {
                                //如果文件的目录不存在
                                //创建目录
                                file.getParentFile().mkdirs();
                            }
                            // A failed copy is printed, and the loop moves on to the next entry.
                            try {
                                //创建文件
                                file.createNewFile();
                                //构建输出流
                                FileOutputStream os = new FileOutputStream(file);
                                BufferedInputStream mBuffIn = new BufferedInputStream(mZip.getInputStream(mZipEntry));
                                int b = 0;
                                byte[] buffer = new byte[1024 * 4];
                                // read returns -1 at the end, and only the b bytes actually read
                                // are written, so a final partial 4 KB buffer is copied exactly.
                                while ((b = mBuffIn.read(buffer)) != -1) {
                                    os.write(buffer, 0, b);//将读到的内容写入文件
                                    os.flush();
                                }
                                os.close();
                                mBuffIn.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                mZipIn.close();
                if (mInput != null) {
                    mInput.close();
                }
            } catch (ZipException e) {
                // A file that is not a zip lands here: the error is printed, parseKml returns
                // normally, and neither the results nor the flag change.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator keeps a sibling from passing: with base "/data/files",
        // "/data/files2/a.png" fails while "/data/files/a.png" passes. A base that already ends in
        // a separator, such as "/", is used as it is.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 解析kml流
     * @param inputStream
     * @throws Exception
     */
    public Boolean parseXmlWithDom4j(InputStream inputStream) throws Exception{
        // 1.创建Reader对象
        SAXReader reader = new SAXReader();
        // 不加载外部实体和DTD
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // 2.加载xml
        Document document = null;
        // The flag is cleared first, so a read that fails leaves it false. It turns true once
        // listNodes returns, and listNodes catches its own exceptions, so only reading can make it
        // false.
        addSampleSuccess = false;
        try {
            document = reader.read(inputStream);
            // 3.获取根节点kml
            Element rootElement = document.getRootElement();
            // 4.从根节点开始遍历所有节点
            listNodes(rootElement);
            addSampleSuccess =  true;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return addSampleSuccess;
    }

    /**
     * 从指定节点开始，递归遍历所有子节点
     */
    public void listNodes(Element node){
        // Only this node's own handling is inside the try. An exception skips the rest of that
        // handling, such as adding the current point or line, but the recursion below still visits
        // the children.
        try {
            // Reset on each call and set only while scanning Placemark children. If name comes
            // after Point, the Point's Coordinate gets "" even though setName below still finds
            // the name.
            String placeMarkName = "";
            if("Style".equals(node.getName())){
                KmlStyle kmlStyle = new KmlStyle();
                if(node.attributeCount() > 0){
                    // The first attribute is taken as the id, whatever its name.
                    kmlStyle.setId(node.attribute(0).getValue());
                }
                Iterator iterator =  node.elements().iterator();
                while (iterator.hasNext()){
                    Element pt = (Element) iterator.next();
                    if("LineStyle".equals(pt.getName())){
                        // The color text is kept as written and is null when absent. A later
                        // LineStyle in the same Style overwrites it.
                        String kmlColor = pt.elementText("color");
                        String kmlWidth = pt.elementText("width");
                        kmlStyle.setColor(kmlColor);
                        // Width is parsed as a float and truncated, so "2.5" becomes 2. A missing
                        // width, which is optional, leaves the default.
                        if (kmlWidth != null) {
                            // A width that fails to parse throws into the catch below, so this
                            // style is never added to kmlStyles.
                            kmlStyle.setWidth((int)Float.parseFloat(kmlWidth));
                        }
                    }
                    if("IconStyle".equals(pt.getName())){
                        // Text written directly inside Icon is used first. Otherwise the icon
                        // comes from Icon's href child, if StringUtil.notNull accepts it.
                        String iconHref = pt.elementTextTrim("Icon");
                        if(StringUtil.isNull(iconHref)){
                            Element iconFile = pt.element("Icon");
                            if(iconFile != null){
                                if(StringUtil.notNull(iconFile.elementText("href"))){
                                    kmlStyle.setIcon(iconFile.elementText("href"));
                                }
                            }
                        }else{
                            kmlStyle.setIcon(iconHref);
                        }
                    }
                }
                // Added even without LineStyle or IconStyle, so a style with only an id still
                // matches by id.
                kmlStyles.add(kmlStyle);

            }
            if("StyleMap".equals(node.getName())){
                Iterator iterator =  node.elements().iterator();
                // A StyleMap without an id is ignored, and only its first Pair counts because of
                // the break below.
                if(((DefaultElement) node).attribute("id") != null){
                    while (iterator.hasNext()){
                        Element pt = (Element) iterator.next();
                        if("Pair".equals(pt.getName())){
                            // Every '#' is removed, so "#sm_pin" becomes "sm_pin". A Pair without
                            // styleUrl throws into the catch below and adds no mapping.
                            String urlID = pt.elementText("styleUrl").replaceAll("#","");
                            styleMap.put(node.attribute("id").getValue(),urlID);
                            break;
                        }
                    }
                }
            }
            if("Placemark".equals(node.getName())){
                Iterator iterator =  node.elements().iterator();
                // The Point and line blocks below run once for each matching child, each time
                // creating and adding a new object.
                while (iterator.hasNext()){
                    Element pt = (Element) iterator.next();
                    if("name".equals(pt.getName())){
                        placeMarkName =  pt.getText();
                    }
                    //如果是点数据
                    if("Point".equals(pt.getName())){
                        KmlPointData kmlPointData = new KmlPointData();
                        // This loop reads every Point child of the placemark, and each setPoint
                        // replaces the previous value, so the last Point's coordinates are kept.
                        Iterator iter = node.elementIterator("Point");
                        while (iter.hasNext()){
                            Element element = (Element) iter.next();
                            String coordinate = element.elementText("coordinates");
                            // Coordinates read as "lon,lat[,alt]": "113.2, 23.1,0" gives x 113.2
                            // and y 23.1 after trimming, and the altitude is dropped. Fewer than
                            // two parts or missing text throws into the catch.
                            String [] coordinates = coordinate.split(",");
                            String x = coordinates[0];
                            String y = coordinates[1];
                            double pointX = Double.valueOf(x.trim());
                            double pointY = Double.valueOf(y.trim());
                            kmlPointData.setPoint(new Coordinate(pointX,pointY,placeMarkName));

                        }
                        kmlPointData.setName(node.elementText("name"));
                        //判断styleUrl是否存在
                        if(node.elementText("styleUrl") != null){
                            String styleName = node.elementText("styleUrl");
                            // With a local reference, "#sm_pin" becomes "sm_pin"; if styleMap
                            // holds "sm_pin" -> "s_pin", the search below looks for a style with
                            // id "s_pin".
                            String styleUrl = styleName.replaceAll("#","");
                            //StyleMap的id映射为实际样式的id
                            if(styleMap.get(styleUrl) != null){
                                styleUrl = styleMap.get(styleUrl);
                            }
                            // A point with no matching style keeps its style fields unset; lines,
                            // by contrast, fall back to the first style.
                            Iterator<KmlStyle> iterator1 = kmlStyles.iterator();
                            while (iterator1.hasNext()){
                                KmlStyle iconStyle = iterator1.next();
                                // Matches when the url equals the style id; the first match in
                                // document order wins.
                                if(StringUtil.notNull(styleUrl) && styleUrl.equals(iconStyle.getId())){
                                    kmlPointData.setIcon(iconStyle.getIcon());
                                    kmlPointData.setColor(iconStyle.getColor());
                                    kmlPointData.setWidth(iconStyle.getWidth());
                                    break;
                                }
                            }
                        }
                        // Only the first inline Style child is read. Its values are applied after
                        // the shared style, so they override it.
                        Element lineStyle = node.element("Style");
                        if(lineStyle != null){
                            Iterator color = lineStyle.elements().iterator();
                            while (color.hasNext()){
                                Element eColor = (Element) color.next();
                                if("LineStyle".equals(eColor.getName())){
                                    String kmlColor = eColor.elementText("color");
                                    String kmlWidth = eColor.elementText("width");

                                    kmlPointData.setColor(kmlColor);
                                    // Here width must be an integer string: "2.5" or a missing
                                    // width throws into the catch below, and the point is not
                                    // added.
                                    kmlPointData.setWidth(Integer.parseInt(kmlWidth));
                                }
                                if("IconStyle".equals(eColor.getName())){
                                    Element iconFile = eColor.element("Icon");
                                    if(iconFile != null){
                                        if(StringUtil.notNull(iconFile.elementText("href"))){
                                            kmlPointData.setIcon(iconFile.elementText("href"));
                                        }

                                    }
                                }
                            }
                        }
                        List<String> descriptions = new ArrayList<>();//描述
                        // Only direct text of div children of description is collected. Plain text
                        // or CDATA HTML inside description contributes no entries.
                        Iterator iter1 = node.elementIterator("description");
                        while (iter1.hasNext()){
                            Element element = (Element) iter1.next();
                            Iterator iterator1 = element.elementIterator("div");
                            while (iterator1.hasNext()){
                                Element div = (Element) iterator1.next();
                                descriptions.add(div.getText());
                            }
                        }
                        kmlPointData.setDescription(descriptions);
                        //添加点
                        coordinateList.add(kmlPointData);
                    }
                    //如果是线数据
                    if("Track".equals(pt.getName()) || "LineString".equals(pt.getName())){
                        KmlLineData kmlLineData = new KmlLineData();

                        // Points from every Track child are appended. Each coord is read as "lon
                        // lat alt" split on single spaces, so "113.2 23.1 0" gives 113.2 and 23.1.
                        Iterator iter = node.elementIterator("Track");
                        while (iter.hasNext()){
                            Element element = (Element) iter.next();
                            Iterator coordIterator = element.elementIterator("coord");
                            while (coordIterator.hasNext()){
                                Element coordElement = (Element) coordIterator.next();
                                String coordinate = coordElement.getText();
                                String [] coordinates = coordinate.split(" ");
                                String x = coordinates[0];
                                String y = coordinates[1];
                                double pointX = Double.valueOf(x.trim());
                                double pointY = Double.valueOf(y.trim());
                                kmlLineData.getPoints().add(new Coordinate(pointX,pointY,placeMarkName));
                            }
                        }
                        // Only the LineString currently being scanned supplies coordinates, so
                        // each LineString child produces its own line.
                        if("LineString".equals(pt.getName())){
                            String coordinatesStr = pt.elementText("coordinates");
                            if(StringUtil.notNull(coordinatesStr)){
                                // Tuples are separated by any white space, each one
                                // "lon,lat[,alt]"; "1,2,0 3,4,0" yields two points.
                                String [] arrays_coordinate = coordinatesStr.trim().split("\\s+");
                                for (int index = 0 ; index < arrays_coordinate.length ; index++) {
                                    String[] coordinates = arrays_coordinate[index].split(",");
                                    String x = coordinates[0];
                                    String y = coordinates[1];
                                    double pointX = Double.valueOf(x.trim());
                                    double pointY = Double.valueOf(y.trim());
                                    kmlLineData.getPoints().add(new Coordinate(pointX, pointY, placeMarkName));
                                }
                            }
                        }


                        kmlLineData.setName(node.elementText("name"));
                            //判断styleUrl是否存在
                            if(node.elementText("styleUrl") != null){
                                String styleUrl = node.elementText("styleUrl");
                                styleUrl = styleUrl.replaceAll("#","");
                                //StyleMap的id映射为实际样式的id
                                if(styleMap.get(styleUrl) != null){
                                    styleUrl = styleMap.get(styleUrl);
                                }
                                boolean isStyle = false;
                                Iterator<KmlStyle> iterator1 = kmlStyles.iterator();
                                while (iterator1.hasNext()){
                                    KmlStyle iconStyle = iterator1.next();
                                    // Lines need an exact id match, after the StyleMap.
                                    if(StringUtil.notNull(styleUrl) && styleUrl.equals(iconStyle.getId())){
                                        kmlLineData.setIcon(iconStyle.getIcon());
                                        kmlLineData.setColor(iconStyle.getColor());
                                        kmlLineData.setWidth(iconStyle.getWidth());
                                        isStyle = true;
                                        break;
                                    }
                                }
                                //如果判断样式为false，则设置默认
                                if(!isStyle && !kmlStyles.isEmpty()){
                                    kmlLineData.setIcon(kmlStyles.get(0).getIcon());
                                    kmlLineData.setColor(kmlStyles.get(0).getColor());
                                    kmlLineData.setWidth(kmlStyles.get(0).getWidth());
                                }
                            }
                            List<String> descriptions = new ArrayList<>();//描述
                            Iterator iter1 = node.elementIterator("description");
                            while (iter1.hasNext()){
                                Element element = (Element) iter1.next();
                                Iterator iterator1 = element.elementIterator("div");
                                while (iterator1.hasNext()){
                                    Element div = (Element) iterator1.next();
                                    descriptions.add(div.getText());
                                }
                            }
                            kmlLineData.setDescription(descriptions);
                            // Added even when no coordinates were read, giving a line with an
                            // empty point list.
                            coordinateList.add(kmlLineData);
                        }
                    }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The recursion sits outside the try and runs after this node's own handling. A Style
        // inside a placemark therefore joins kmlStyles only after that placemark has done its
        // lookup.
        Iterator<Element> it = node.elementIterator();
        while (it.hasNext()){
            Element element = it.next();
            listNodes(element);
        }
    }

    /**
     * Returns the live list, which holds the results of every parse made on this instance.
     */
    public List<KmlData> getCoordinateList() {
        return coordinateList;
    }
}
