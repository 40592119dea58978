/*
 * Turns an XML feed into an OnlineRootInfo tree with an XmlPullParser. parseRootInfo wraps the
 * string in a stream and hands the parser to parseRoot. parseRoot walks the events in document
 * order: a root tag creates the result, and a section tag starts a new section through
 * parseSection. Each later item tag is built by its own parse method from the current tag's
 * attributes alone, then appended to the most recent section. A Billboard is remembered so that
 * the tab tags after it become its items. A section joins the root only when it closes, and only
 * for certain mdigest values.
 */
package cn.zenrevik.mod.quku;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineBanner;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineMv;
import cn.zenrevik.base.bean.online.OnlineMvSquare;
import cn.zenrevik.base.bean.online.OnlinePanBanner;
import cn.zenrevik.base.bean.online.OnlinePanSquare;
import cn.zenrevik.base.bean.online.OnlinePanTagSquare;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.OnlineSquare;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.ExtMvInfo;
import cn.zenrevik.base.bean.quku.ExtMvInfo$ExtMvUrl;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.crypt.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OnlineParser {

    /**
     * Parses the attribute as an int, falling back to the passed default. getAttribute yields ""
     * for an absent attribute, so Integer.valueOf throws and the empty catch keeps the default.
     * For example, count="12" gives 12, while count="abc" or no count gives the default 0 passed
     * by parseSection.
     */
    private static int getIntAttribute(XmlPullParser parser, String name,
            int value) {
        try {
            value = Integer.valueOf(getAttribute(parser, name));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Same fallback scheme as getIntAttribute, but for long values. For example, mid="1700" gives
     * 1700, and an absent or non-numeric mid returns the supplied default.
     */
    private static long getLongAttribute(XmlPullParser parser, String name,
            long value) {
        try {
            value = Long.valueOf(getAttribute(parser, name));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Called by parseRoot each time a root start tag opens, so every root tag starts a fresh,
     * empty result.
     */
    private static OnlineRootInfo createRootInfo() {
        return new OnlineRootInfo();
    }

    /**
     * Entry point for a whole XML document held in a string. The text is turned into bytes, fed to
     * a new pull parser declared as UTF-8, and walked by parseRoot. The raw data is logged at
     * debug level first. Parse errors propagate as IOException or XmlPullParserException.
     */
    public static OnlineRootInfo parseRootInfo(String data) throws IOException,
            XmlPullParserException {
        LogMgr.debug("OnlineParser", "data: " + data);
        XmlPullParser parser = Xml.newPullParser();
        InputStream isr = new ByteArrayInputStream(data.getBytes());
        parser.setInput(isr, "UTF-8");
        return parseRoot(parser);
    }
    
    /**
     * Builds an area only for an id in the fixed set 1, 22, 20, 23 and 110; any other id, or a
     * missing one, returns null, which parseRoot then skips. Several attributes land in
     * differently named fields: info becomes the share URL, small_img the source, digest the
     * title, extend the description and isnew the summary.
     */
    public static TemplateAreaInfo parseTemplateArea(XmlPullParser parser) {
        TemplateAreaInfo retArea = null;
        String id = getAttribute(parser,"id");
        if(! TextUtils.isEmpty(id) && 
                ( id.equals("1") || id.equals("22") || id.equals("20") || id.equals("23") || id.equals("110") ) ){
            retArea = new TemplateAreaInfo();
            retArea.setId(id);
            retArea.setName(getAttribute(parser, "name"));
            retArea.setImageUrl(getAttribute(parser,"img"));
            retArea.setSource(getAttribute(parser, "small_img"));
            retArea.setShareUrl(getAttribute(parser,"info"));
            retArea.setTitle(getAttribute(parser,"digest"));
            retArea.setDescription(getAttribute(parser, "extend"));
            retArea.setSummary(getAttribute(parser, "isnew"));
        }
        return retArea;
    }

    /**
     * Reads an attribute without a namespace. A missing attribute (null) and an empty value both
     * become "", so callers can store the result directly and the numeric helpers never receive
     * null.
     */
    private static String getAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }
    
    /**
     * Chooses the bean by the digest attribute. Digest "74" yields an ExtMvInfo carrying one
     * playable URL taken from the url attribute; any other digest yields a plain MvInfo filled
     * from the regular MV attributes. In both cases digest is kept as the title. rid and duration
     * are set only when StringUtils.isNumeric accepts the text; otherwise those fields keep the
     * bean's own defaults.
     */
    public static MvInfo parseMv(XmlPullParser parser) {
        MvInfo info = null;
        String digest = getAttribute(parser, "digest");
        String value;
        if ("74".equals(digest)) {
            ExtMvInfo ext = new ExtMvInfo();
            info = ext;
            ext.setId(getAttribute(parser, "id"));
            ext.setName(getAttribute(parser, "name"));
            value = getAttribute(parser, "duration");
            if (StringUtils.isNumeric(value)) {
                ext.setDuration(Integer.valueOf(value));
            }
            // Only this branch URL-decodes the artist, so a%20b becomes "a b"; the plain MvInfo
            // branch stores the artist exactly as received.
            ext.setArtist(Uri.decode( getAttribute(parser, "artist") ) );
            ext.setImageUrl(getAttribute(parser, "img"));
            ext.setTitle(digest);
            String extUrl = getAttribute(parser, "url");
            // The url attribute is run through Base64Coder.decodeString as UTF-8 with a fixed key
            // string, and the result becomes the single ExtMvUrl entry.
            extUrl = Base64Coder.decodeString(extUrl, "utf-8", "DECODE_KEY_PLACEHOLDER");
            ExtMvInfo$ExtMvUrl url = new ExtMvInfo$ExtMvUrl();
            url.setUrl(extUrl);
            // The tag carries no size for this URL, so the entry is recorded with size 0.
            url.setSize(0L);
            ext.addUrl(url);
        } else {
            info = new MvInfo();
            value = getAttribute(parser, "rid");
            if (StringUtils.isNumeric(value)) {
                info.setRid(Long.valueOf(value));
            }
            info.setTitle(digest);
            info.setName(getAttribute(parser, "name"));
            info.setShareUrl(getAttribute(parser, "desc"));
            info.setArtist(getAttribute(parser, "artist"));
            info.setAlbum(getAttribute(parser, "album"));
            value = getAttribute(parser, "duration");
            if (StringUtils.isNumeric(value)) {
                info.setDuration(Integer.valueOf(value));
            }
            info.setFormat(getAttribute(parser, "format"));
            info.setHot(getAttribute(parser, "hot"));
            info.setRes(getAttribute(parser, "res"));
            info.setImageUrl(getAttribute(parser, "img"));
            info.setSource(getAttribute(parser, "small_img"));
            info.setMvQuality(getAttribute(parser, "mvquality"));
            // Every plain MV item gets MV flag "1" whatever its attributes say, whereas parseMusic
            // copies mvflag from the tag.
            info.setMvFlag("1");
            info.setTrend(getAttribute(parser, "trend"));
            info.setDescription(getAttribute(parser, "extend"));
            info.setSummary(getAttribute(parser, "isnew"));
            info.setUploader(getAttribute(parser, "uploader"));
            info.setUploadTime(getAttribute(parser, "uptime"));
        }

        return info;
    }
    
    /**
     * Makes a single forward pass over the pull-parser events until END_DOCUMENT. Three values
     * carry over between events: rootInfo from the root tag, section from the latest section tag
     * and billboard from the latest Billboard tag. Item tags rely on that order, because each is
     * added to whichever section or billboard was opened last.
     */
    private static OnlineRootInfo parseRoot(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        OnlineRootInfo rootInfo = null;
        BaseOnlineSection section = null;
        BillboardInfo billboard = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                // Start tags decide what gets built. Tags named ad, ad_ar, app, pancontent, game,
                // ring, ringpl and unicombag match branches that do nothing, so they add nothing,
                // just as unknown tags add nothing. Their child tags are still visited by the
                // loop, and names are compared case-insensitively.
                case XmlPullParser.START_TAG:
                    if ("root".equalsIgnoreCase(parser.getName())) {
                        rootInfo = createRootInfo();
                    } else if ("section".equalsIgnoreCase(parser.getName())) {
                        section = parseSection(parser);
                    } else if ("ad".equalsIgnoreCase(parser.getName())
                            || "ad_ar".equalsIgnoreCase(parser.getName())) {
                    } else if ("Songlist".equalsIgnoreCase(parser.getName())) {
                        SongListInfo songList = parseSongList(parser);
                        section.add(songList);
                    } else if ("radio".equalsIgnoreCase(parser.getName())) {
                        RadioInfo radio = parseRadio(parser);
                        section.add(radio);
                    } else if ("album".equalsIgnoreCase(parser.getName())) {
                        section.add(parseAlbum(parser));
                    } else if ("mv".equalsIgnoreCase(parser.getName())) {
                        section.add(parseMv(parser));
                    } else if ("list".equalsIgnoreCase(parser.getName())) {
                        section.add(parseList(parser));
                    } else if ("music".equalsIgnoreCase(parser.getName())) {
                        section.add(parseMusic(parser));
                    } else if ("app".equalsIgnoreCase(parser.getName())) {
                    } else if ("new_list".equalsIgnoreCase(parser.getName())) {
                        section.add(parseCategoryList(parser));
                    } else if ("pancontent".equalsIgnoreCase(parser.getName())
                            || "game".equalsIgnoreCase(parser.getName())) {
                    } else if ("Billboard".equalsIgnoreCase(parser.getName())) {
                        // The billboard is kept after this tag so that the tab tags that follow
                        // attach to it rather than to the section.
                        billboard = parseBillboard(parser);
                        section.add(billboard);
                    } else if ("tab".equalsIgnoreCase(parser.getName())) {
                        // A tab becomes an item of the most recently parsed billboard, not of the
                        // section itself.
                        billboard.addItem(parseTab(parser));
                    } else if ("ring".equalsIgnoreCase(parser.getName())
                            || "ringpl".equalsIgnoreCase(parser.getName())
                            || "unicombag".equalsIgnoreCase(parser.getName())) {
                    } else if ("artist".equalsIgnoreCase(parser.getName())) {
                        ArtistInfo artist = parseArtist(parser);
                        section.add(artist);
                    } else if("qz_list".equalsIgnoreCase(parser.getName())){
                        // parseTemplateArea returns null for ids outside its accepted set, so only
                        // accepted areas reach the section.
                        TemplateAreaInfo item = parseTemplateArea(parser);
                        if(item != null){
                            section.add(item);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A section joins the result only when its closing tag arrives and its
                    // mdigest, stored as the subtitle, is empty, 5, 43 or 0. For example, a
                    // section with mdigest="7" is filled with items but then left out of the root.
                    // The closing name is matched case-sensitively, unlike the start-tag names.
                    if ("section".equals(parser.getName()) && (TextUtils.isEmpty(section.getSubtitle()) || "5".equals(section.getSubtitle()) || "43".equals(section.getSubtitle()) || "0".equals(section.getSubtitle()))) {
                        ((OnlineRootInfo) rootInfo).add(section);
                    }
                    break;
            }
            // next() advances to the following event, and the final END_DOCUMENT ends the loop;
            // there is no early return.
            event = parser.next();
        }

        // The result is null when the document contained no root start tag.
        return rootInfo;
    }

    /**
     * Maps a new_list tag onto a CategoryListInfo. Besides id, name and image, it keeps digest as
     * the title, extend as the description and isnew as the summary, the same trio the other item
     * parsers copy.
     */
    private static CategoryListInfo parseCategoryList(XmlPullParser parser) {
        CategoryListInfo newlist = new CategoryListInfo();
        newlist.setId(getAttribute(parser, "id"));
        newlist.setName(getAttribute(parser, "name"));
        newlist.setImageUrl(getAttribute(parser, "img"));
        newlist.setTitle(getAttribute(parser, "digest"));
        newlist.setDescription(getAttribute(parser, "extend"));
        newlist.setSummary(getAttribute(parser, "isnew"));
        return newlist;
    }

    /**
     * The caption comes from desc and falls back to intro when desc is missing or empty, so a tab
     * that has only intro still gets caption text.
     */
    private static TabInfo parseTab(XmlPullParser parser) {
        TabInfo tab = new TabInfo();
        tab.setId(getAttribute(parser, "id"));
        tab.setName(getAttribute(parser, "name" ));
        tab.setImageUrl(getAttribute(parser, "img"));
        tab.setCaption(getAttribute(parser, "desc"));
        tab.setTitle(getAttribute(parser, "digest"));
        tab.setType(getAttribute(parser, "type"));
        if (TextUtils.isEmpty(tab.getCaption())) {
            tab.setCaption(getAttribute(parser, "intro"));
        }
        tab.setDescription(getAttribute(parser, "extend"));
        tab.setSummary(getAttribute(parser, "isnew"));
        return tab;
    }

    /**
     * Picks the section subclass from the type attribute, ignoring case; for example,
     * type="mvsquare" yields OnlineMvSquare. Unknown or missing types fall back to OnlineList. The
     * type string itself is stored as given. start, count, total and mid default to 0 when they
     * are absent or not numeric.
     */
    private static BaseOnlineSection parseSection(XmlPullParser parser) {
        String type = getAttribute(parser, "type");

        BaseOnlineSection section = null;
        if ("banner".equalsIgnoreCase(type)) {
            section = new OnlineBanner();
        } else if ("list".equalsIgnoreCase(type)) {
            section = new OnlineList();
        } else if ("mv".equalsIgnoreCase(type)) {
            section = new OnlineMv();
        } else if ("music".equalsIgnoreCase(type)) {
            section = new OnlineMusic();
        } else if ("square".equalsIgnoreCase(type)) {
            section = new OnlineSquare();
        } else if ("mvsquare".equalsIgnoreCase(type)) {
            section = new OnlineMvSquare();
        } else if ("panBanner".equalsIgnoreCase(type)) {
            section = new OnlinePanBanner();
        } else if ("panSquare".equalsIgnoreCase(type)) {
            section = new OnlinePanSquare();
        } else if ("panTagSquare".equalsIgnoreCase(type)) {
            section = new OnlinePanTagSquare();
        } else { // default list
            section = new OnlineList();
        }
        section.setType(type);
        section.setIndex(getIntAttribute(parser, "start", 0));
        section.setCount(getIntAttribute(parser, "count", 0));
        section.setSize(getIntAttribute(parser, "total", 0));
        // Attributes are copied into section fields whose names differ from the attribute names.
        // For example, mdigest becomes the subtitle that parseRoot tests, img becomes the target
        // and action becomes the URL. Code that reads a section must use these field names.
        section.setTitle(getAttribute(parser, "label"));
        section.setName(getAttribute(parser, "name"));
        section.setUpdateTime(getLongAttribute(parser, "mid", 0));
        section.setSubtitle(getAttribute(parser, "mdigest"));
        section.setIcon(getAttribute(parser, "app_desc"));
        section.setCover(getAttribute(parser, "app_url"));
        section.setDescription(getAttribute(parser, "ad_text"));
        section.setAuthor(getAttribute(parser, "android_url"));
        section.setUrl(getAttribute(parser, "action"));
        section.setTarget(getAttribute(parser, "img"));
        section.setTag(getAttribute(parser, "ar_url"));
        section.setStyle(getAttribute(parser, "ad_type"));
        section.setColor(getAttribute(parser, "issub"));
        section.setLabelText(getAttribute(parser, "mtype"));
        return section;
    }

    /**
     * Fills an AlbumInfo from an album tag. company becomes the publisher, publish the
     * introduction and hot the rank. artist_id is parsed as a long, defaulting to 0, and stored as
     * the create time.
     */
    private static AlbumInfo parseAlbum(XmlPullParser parser) {
        AlbumInfo info = new AlbumInfo();
        info.setId(getAttribute(parser, "id"));
        info.setName(getAttribute(parser, "name"));
        info.setArtist(getAttribute(parser, "artist"));
        info.setPublisher(getAttribute(parser, "company"));
        info.setIntroduction(getAttribute(parser, "publish"));
        info.setRank(getAttribute(parser, "hot"));
        info.setImageUrl(getAttribute(parser, "img"));
        info.setSource(getAttribute(parser, "small_img"));
        info.setTitle(getAttribute(parser, "digest"));
        info.setDescription(getAttribute(parser, "extend"));
        info.setSummary(getAttribute(parser, "isnew"));
        info.setUpdateTime(getAttribute(parser, "update_time"));
        info.setCreateTime(getLongAttribute(parser, "artist_id", 0));
        info.setShareUrl(getAttribute(parser, "desc"));
        return info;
    }

    /**
     * Produces a generic BaseQukuItemList for list tags. info is kept as the caption, desc as the
     * share URL and issub in the cover URL field.
     */
    private static BaseQukuItemList parseList(XmlPullParser parser) {
        BaseQukuItemList songlist = new BaseQukuItemList();
        songlist.setId(getAttribute(parser, "id"));
        songlist.setName(getAttribute(parser, "name"));
        songlist.setImageUrl(getAttribute(parser, "img"));
        songlist.setSource(getAttribute(parser, "small_img"));
        songlist.setCaption(getAttribute(parser, "info"));
        songlist.setTitle(getAttribute(parser, "digest"));
        songlist.setDescription(getAttribute(parser, "extend"));
        songlist.setSummary(getAttribute(parser, "isnew"));
        songlist.setCoverUrl(getAttribute(parser, "issub"));
        songlist.setShareUrl(getAttribute(parser, "desc"));
        return songlist;
    }

    /**
     * Builds a MusicInfo from a music tag. rid and duration are set only when numeric, so an empty
     * or non-numeric value leaves the bean's default in place.
     */
    private static MusicInfo parseMusic(XmlPullParser parser) {
        MusicInfo info = new MusicInfo();
        String value = getAttribute(parser, "rid");
        if (StringUtils.isNumeric(value)) {
            info.setRid(Long.valueOf(value));
        }
        info.setName(getAttribute(parser, "name"));
        info.setArtist(getAttribute(parser, "artist"));
        info.setDisable(getAttribute(parser, "disable"));
        info.setAlbum(getAttribute(parser, "album"));
        value = getAttribute(parser, "duration");
        if (StringUtils.isNumeric(value)) {
            info.setDuration(Integer.valueOf(value));
        }
        info.setFormat(getAttribute(parser, "format"));
        info.setHot(getAttribute(parser, "hot"));
        info.setRes(getAttribute(parser, "res"));
        info.setImageUrl(getAttribute(parser, "img"));
        info.setSource(getAttribute(parser, "small_img"));
        info.setMvFlag(getAttribute(parser, "mvflag"));
        info.setMvQuality(getAttribute(parser, "mvquality"));
        info.setMinfo(getAttribute(parser, "minfo"));
        info.setKmark(getAttribute(parser, "kmark"));
        info.setTrend(getAttribute(parser, "trend"));
        info.setDescription(getAttribute(parser, "extend"));
        info.setSummary(getAttribute(parser, "isnew"));
        
        // A missing or empty audio_id is stored as "-1" rather than "". For example, no attribute
        // gives "-1", while audio_id="88" gives "88".
        info.setAudioId(TextUtils.isEmpty(getAttribute(parser, "audio_id"))?"-1":getAttribute(parser, "audio_id"));
		info.setFloatAdId(getAttribute(parser, "float_adid"));
		getAttribute(parser, "pic_label");
		// pay_flag is read as a long with default 0, then cast to int for the bean.
		long flag = getLongAttribute(parser, "pay_flag", 0);
		info.setPayFlag((int)flag);
        return info;
    }

    /**
     * radio_id becomes the numeric channel id only when it parses. An empty or non-numeric value
     * throws NumberFormatException, which is caught, so the cid keeps its default. The share URL
     * comes from desc, with intro used when desc is empty.
     */
    private static RadioInfo parseRadio(XmlPullParser parser) {
        RadioInfo radio = new RadioInfo();
        radio.setId(getAttribute(parser, "id"));
        try {
            radio.setCid(Integer.valueOf(getAttribute(parser, "radio_id")));
        } catch (NumberFormatException e) {
        }
        radio.setName(getAttribute(parser, "name"));
        radio.setShareUrl(getAttribute(parser, "desc"));
        radio.setImageUrl(getAttribute(parser, "img"));
        radio.setSource(getAttribute(parser, "small_img"));
        radio.setTitle(getAttribute(parser, "digest"));
        radio.setListenCount(getAttribute(parser, "listencnt"));
        if (TextUtils.isEmpty(radio.getShareUrl())) {
            radio.setShareUrl(getAttribute(parser, "intro"));
        }
        radio.setDescription(getAttribute(parser, "extend"));
        radio.setSummary(getAttribute(parser, "isnew"));
        return radio;
    }

    private static SongListInfo parseSongList(XmlPullParser parser) {
        SongListInfo songlist = new SongListInfo();
        songlist.setId(getAttribute(parser, "id"));
        songlist.setName(getAttribute(parser, "name"));
        String img = getAttribute(parser, "img");
        if (!TextUtils.isEmpty(img)) {
            // Swaps a size suffix for "b". For example, x_120.jpg becomes xb.jpg. Only the first
            // pattern found among _100., _120. and _150. is handled, and String.replace changes
            // every occurrence of that pattern.
            if (img.contains("_100.")) {
                img = img.replace("_100.", "b.");
            } else if (img.contains("_120.")) {
                img = img.replace("_120.", "b.");
            } else if (img.contains("_150.")) {
                img = img.replace("_150.", "b.");
            }            
        }
        songlist.setImageUrl(img);
        songlist.setSource(getAttribute(parser, "small_img"));
        songlist.setCaption(getAttribute(parser, "desc"));
        songlist.setInfo(getAttribute(parser, "info"));
        songlist.setTitle(getAttribute(parser, "digest"));
        // The caption falls back from desc to intro when desc is missing or empty.
        if (TextUtils.isEmpty(songlist.getCaption())) {
            songlist.setCaption(getAttribute(parser, "intro"));
        }
        songlist.setDescription(getAttribute(parser, "extend"));
        songlist.setSummary(getAttribute(parser, "isnew"));
        songlist.setUid( getAttribute( parser , "uid") );
        songlist.setUserName( getAttribute( parser , "uname") );
        // favorcnt falls back to 0 when it is missing or not an integer, because parseInt throws
        // on "" and on text.
        String favorcnt = getAttribute( parser , "favorcnt" );
        int fav = 0;
        try{
            fav =  Integer.parseInt(favorcnt) ;
        }catch (Exception ex){
            
        }
        songlist.setFavoriteCount( fav );
        getAttribute( parser , "listencnt" );
        return songlist;
    }

    /**
     * Builds an ArtistInfo whose counts are kept as strings. The fans count is taken from the
     * radio_id attribute.
     */
    private static ArtistInfo parseArtist(XmlPullParser parser) {
        ArtistInfo info = new ArtistInfo();
        info.setId(getAttribute(parser, "id"));
        info.setName(getAttribute(parser, "name"));
        info.setImageUrl(getAttribute(parser, "img"));
        info.setSource(getAttribute(parser, "small_img"));
        info.setTitle(getAttribute(parser, "digest"));
        info.setSongCount(getAttribute(parser, "musiccnt"));
        info.setFansCount(getAttribute(parser, "radio_id"));
        info.setAlbumCount(getAttribute(parser, "albumcnt"));
        info.setMvCount(getAttribute(parser, "mvcnt"));
        info.setDescription(getAttribute(parser, "extend"));
        info.setSummary(getAttribute(parser, "isnew"));
        return info;
    }

    /**
     * Creates the billboard that parseRoot keeps for the tab tags that follow. The title is always
     * "2" rather than read from the tag. radio_id fills the count, and the caption falls back from
     * desc to intro. name1 to name3 and artist1 to artist3 fill the label, sublabel, banner URL,
     * icon URL, color and background color.
     */
    private static BillboardInfo parseBillboard(XmlPullParser parser) {
        BillboardInfo info = new BillboardInfo();
        info.setId(getAttribute(parser, "id"));
        info.setName(getAttribute(parser, "name"));
        info.setImageUrl(getAttribute(parser, "img"));
        info.setSource(getAttribute(parser, "small_img"));
        info.setCaption(getAttribute(parser,"desc"));
        info.setTitle("2");
        info.setCount(getAttribute(parser, "radio_id"));
        info.setIntroduction(getAttribute(parser, "publish"));
        if (TextUtils.isEmpty(info.getCaption())) {
            info.setCaption(getAttribute(parser, "intro"));
        }
        info.setDescription(getAttribute(parser, "extend"));
        info.setSummary(getAttribute(parser, "isnew"));
        
        info.setLabel(getAttribute(parser, "name1"));
        info.setSubLabel(getAttribute(parser, "name2"));
        info.setBannerUrl(getAttribute(parser, "name3"));
        info.setIconUrl(getAttribute(parser, "artist1"));
        info.setColor(getAttribute(parser, "artist2"));
        info.setBgColor(getAttribute(parser, "artist3"));
        return info;
    }
}
