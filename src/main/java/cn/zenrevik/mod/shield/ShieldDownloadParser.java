/*
 * Parses downloaded shield XML bytes with SAX into a new ShieldParamHandler and returns that
 * handler, whose showAdMap holds the per-ad switches. It returns null for null input and for any
 * parser setup, XML or read failure.
 */
package cn.zenrevik.mod.shield;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ShieldDownloadParser {
    /**
     * A non-null result can still have a null showAdMap when no element appeared inside the root.
     */
    public static ShieldParamHandler parse(byte[] data) {
        ShieldParamHandler handler = null;
        if (data != null) {
			handler = new ShieldParamHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler keys on localName, which only a namespace-aware parser fills in
            factory.setNamespaceAware(true);
            // 禁止解析外部实体；解析器不支持这些特性时照常解析
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
            }
            // Declared outside the try so the finally block can close it.
            ByteArrayInputStream inStream = null;
            try {
                // 创建解析器
                SAXParser parser = factory.newSAXParser();
                // 执行解析操作
                inStream = new ByteArrayInputStream(data);
                parser.parse(inStream, handler);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                // A failed parse discards the handler even if some elements were already recorded,
                // so no partial map is applied.
                handler = null;
            } catch (SAXException e) {
                e.printStackTrace();
                handler = null;
            } catch (IOException e) {
                e.printStackTrace();
                handler = null;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException ue) {
                    }
                }
            }
        }
		return handler;
    }
}
