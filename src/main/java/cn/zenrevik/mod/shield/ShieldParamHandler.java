/*
 * SAX handler that records the showAd attribute of each element inside the root element, as an
 * integer keyed by the element's local name. Three ad names are also saved to ConfMgr under the ad
 * section. startDocument resets the flags, the first root start turns recording on, and the
 * matching root end turns it off. ShieldDownloadRunner reads showAdMap directly after the parse.
 */
package cn.zenrevik.mod.shield;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShieldParamHandler extends DefaultHandler {
    private final StringBuilder textBuffer = new StringBuilder();
    private boolean beforeRoot;
    private boolean inIgnored;
    private boolean inElement;
    /**
     * Stays null until the first element inside root is seen.
     */
    HashMap showAdMap;

    ShieldParamHandler() {
    }

    private void reset() {
        // Elements are ignored until a root element starts.
        beforeRoot = true;
        inIgnored = false;
        inElement = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name)  {
        // The name match ignores case and runs for any root-named element once recording is on. A
        // nested root therefore ends recording early.
        if (!beforeRoot && "root".equalsIgnoreCase(localName)) {
            beforeRoot = true;
            inIgnored = false;
            if (!inElement) {
            }
            inElement = false;
        }
        textBuffer.setLength(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public void startDocument() {
        reset();

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        // The root element itself is never recorded.
        if (beforeRoot && "root".equalsIgnoreCase(localName)) {
            beforeRoot = false;
            return;
        }

        // inIgnored is only ever set to false, so recording depends only on beforeRoot.
        if (!beforeRoot && !inIgnored) {
            inElement = true;
            recordAdElement(localName, name, attributes);
        }
    }

    private void recordAdElement(String localName, String name, Attributes attributes) {
        boolean isInElement = isInElement();
        try {
            if (isInElement) {
                // The map is created on the first inner element even without showAd, so
                // <root><A/></root> yields an empty map.
                if (showAdMap == null) {
                    showAdMap = new HashMap(16);
                }
                String showAdStr = attributes.getValue("showAd");
                // A missing or empty attribute records nothing. A later element with the same name
                // overwrites an earlier value.
                if (!TextUtils.isEmpty(showAdStr)) {
                    // A non-numeric value such as "yes" throws here. The catch below skips that
                    // element and parsing continues.
                    int showAdInt = Integer.parseInt(showAdStr); // 为0时代表不显示该广告
                    // The key keeps the element's exact case, while the three ConfMgr checks below
                    // ignore case.
                    showAdMap.put(localName, showAdInt);

                    if ("CarKaipingAd".equalsIgnoreCase(localName)) { // 保存首页广告的显示状态
                        ConfMgr.setIntValue("ad", "CarKaipingAd",
                                showAdInt, false);
                    } else if ("CarAudioAd".equalsIgnoreCase(localName)) {
                        ConfMgr.setIntValue("ad", "CarAudioAd",
                                showAdInt, false);
                    } else if ("CarActionHTML".equalsIgnoreCase(localName)) { // 行为式广告的显示状态
                        ConfMgr.setIntValue("ad", "CarActionHTML",
                                showAdInt, false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isInElement() {
        return inElement;
    }

}
