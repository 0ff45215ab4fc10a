/*
 * Scans a zip archive for entries ending in kml or kmz, reads each one as XML with dom4j, and
 * walks every element depth-first. Each description element that is not blank is treated as HTML:
 * its table rows are split into a key and a value, and the last name, x and y found are written to
 * the log. Nothing is stored or returned, so the log is the only result.
 */
package com.mirezo.freemeso.util.kml;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReadKml {

    public ReadKml() {
    }

    /**
     * The path must name a zip archive. Entries are listed by a ZipInputStream and then read
     * through ZipFile by entry. Zip and I/O errors are printed and swallowed, while other
     * exceptions from parsing reach the caller.
     */
    public void parseKml(String path) throws Exception {
        File mFile = new File(path);
        try {
            //Zip压缩文件
            ZipFile mZip = new ZipFile(mFile);
            //压缩文件入口
            ZipInputStream mZipIn = new ZipInputStream(new FileInputStream(mFile));
            //压缩文件目标
            ZipEntry mZipEntry = null;
            //输入到管道的输入流
            InputStream mInput = null;
            while ((mZipEntry = mZipIn.getNextEntry()) != null) {
                String name = mZipEntry.getName();
                Log.d("压缩实体的名称：",name);
                // The suffix test has no dot and is case-sensitive, so "doc.kml" matches but
                // "DOC.KML" does not.
                if(name.endsWith("kml") || name.endsWith("kmz")) {
                    mInput = mZip.getInputStream(mZipEntry);
                    parseXmlWithDom4j(mInput);
                }else if(name.endsWith("png")){

                }

            }
            mZipIn.close();
            if (mInput != null) {
                mInput.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseXmlWithDom4j(InputStream inputStream) throws Exception{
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
        try {
            document = reader.read(inputStream);
        } catch (DocumentException e) {
            // an entry that is no XML is skipped
            e.printStackTrace();
            return;
        }
        // 3.获取根节点kml
        Element rootElement = document.getRootElement();
        // 4.从根节点开始遍历所有节点
        listNodes(rootElement);
    }

    /**
     * 从指定节点开始，递归遍历所有子节点
     */
    public void listNodes(Element node){
        Log.d("当前结点的名称:" ,node.getName());
        // getTextTrim only decides whether the element is blank; the untrimmed text is what goes
        // to parseHtml.
        if(!node.getTextTrim().equals("") && "description".equals(node.getName())){
            String htmlString = node.getText();
            parseHtml(htmlString);
        }
        // Children are visited after the node itself, in document order, so descriptions at any
        // depth are reached.
        Iterator<Element> it = node.elementIterator();
        while (it.hasNext()){
            Element element = it.next();
            listNodes(element);
        }
    }

    /**
     * 解析Html文本
     */
    public void parseHtml(String htmlString){
        org.jsoup.nodes.Document doc = Jsoup.parse(htmlString);
        Elements elements = doc.select("table").select("tr");
        String x = "";
        String y = "";
        String name = "";

        // Rows from every table, nested ones included, form one list, and starting at 2 skips its
        // first two rows; with five rows, only rows 2 to 4 are read.
        for(int index = 2; index < elements.size() ; index++){
            org.jsoup.nodes.Element tr = elements.get(index);
            // A trailing space keeps a second, empty part for a row that has only its key.
            String [] arrays = (tr.text() + " ").split(" ", -1);
            // Only the word after the key is kept, so a row "name Old Mill" sets name to "Old".
            // Later rows overwrite earlier ones, and name matches only in lowercase while x and y
            // accept either case.
            if("name".equals(arrays[0])){
                name = arrays[1];
            }
            if("x".equals(arrays[0]) || "X".equals(arrays[0])){
                x = arrays[1].trim();
            }
            if("y".equals(arrays[0]) || "Y".equals(arrays[0])){
                y = arrays[1].trim();
            }
        }
        Log.d("X:",x);
        Log.d("Y:",y);
        Log.d("Name:",name);
    }
}
