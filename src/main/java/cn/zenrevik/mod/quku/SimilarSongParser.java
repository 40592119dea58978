/*
 * Parses a similar-song JSON response into an OnlineRootInfo holding up to three lists in a fixed
 * order: a zone list from the optional zone field, a playlist list, then a music list. A list is
 * added only when its source has entries, so a response with no zone and two empty arrays yields
 * an empty but non-null result. Any missing required field or malformed value aborts the whole
 * parse.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarSongParser {

    public static OnlineRootInfo parse(String value){
        OnlineRootInfo rootInfo=null;
        // Null or empty input skips parsing and returns null.
        if(!TextUtils.isEmpty(value)){
            try {
                // 解析失败时返回null，而不是部分结果
                OnlineRootInfo result=new OnlineRootInfo();
                JSONObject jsonObject = new JSONObject(value);
                // zone is read as text and parsed again; a missing zone gives an empty string,
                // which skips this section.
                String zoneStr = jsonObject.optString("zone");
                if(!TextUtils.isEmpty(zoneStr)){
                    JSONObject zoneJsonObject = new JSONObject(zoneStr);
                    OnlineList list=new OnlineList();
                    list.setTitle("专区");
                    TemplateAreaInfo templateAreaInfo = new TemplateAreaInfo();
                    // All five zone fields are required, because getString throws when one is
                    // absent.
                    templateAreaInfo.setId(zoneJsonObject.getString("sourceid"));
                    templateAreaInfo.setName(zoneJsonObject.getString("name"));
                    templateAreaInfo.setImageUrl(zoneJsonObject.getString("pic"));
                    templateAreaInfo.setDisname(zoneJsonObject.getString("disname"));
                    templateAreaInfo.setDigest(zoneJsonObject.getString("digest"));
                    list.add(templateAreaInfo);
                    result.add(list);
                }
                // playlist and music must both be present as arrays; getJSONArray throws
                // otherwise, even when the zone part parsed.
                JSONArray array=jsonObject.getJSONArray("playlist");
                if(array.length()>0){
                    OnlineList list=new OnlineList();
                    list.setTitle("相似歌单");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);
                        SongListInfo songListInfo=new SongListInfo();
                        songListInfo.setId(obj.getString("sourceid"));
                        songListInfo.setName(obj.getString("name"));
                        songListInfo.setImageUrl(obj.getString("pic"));
                        songListInfo.setDisname(obj.getString("disname"));
                        songListInfo.setInfo(obj.getString("info"));
                        songListInfo.setDigest(obj.getString("digest"));
                        songListInfo.setDescription(obj.getString("extend"));
                        songListInfo.setSummary(obj.getString("isnew"));
                        list.add(songListInfo);
                    }
                    result.add(list);
                }
                JSONArray musicarray=jsonObject.getJSONArray("music");
                if(musicarray.length()>0){
                    OnlineMusic list=new OnlineMusic();
                    for(int i=0;i<musicarray.length();i++){
                        JSONObject obj=musicarray.getJSONObject(i);
                        MusicInfo musicInfo = new MusicInfo();
                        // musicrid is read as an int and widened to long.
                        musicInfo.setRid((long) obj.getInt("musicrid"));
                        musicInfo.setName(obj.getString("name"));
                        musicInfo.setArtist(obj.getString("artist"));
                        // album and kmark are optional and become empty strings when absent, while
                        // the fields after them use getters that throw.
                        musicInfo.setAlbum(obj.optString("album"));
                        musicInfo.setKmark(obj.optString("kmark"));
                        // 字段必须存在，否则整体解析失败
                        obj.getInt("online");
                        musicInfo.setDuration(obj.getInt("duration"));
                        musicInfo.setFormats(obj.getString("formats"));
                        // hasmv is stored as text, for example 1 becomes "1".
                        musicInfo.setHasMv(String.valueOf(obj.getInt("hasmv")));

                        String minfo = obj.optString("minfo");
                        musicInfo.setMinfo(minfo);
                        // fpay defaults to 0 when missing, so only an explicit 1 marks the track
                        // as paid.
                        musicInfo.setPaid(obj.optInt("fpay") == 1);

                        list.add(musicInfo);
                    }
                    result.add(list);
                }
                // Assigned only after every section succeeded; an exception leaves rootInfo null.
                rootInfo=result;
            }catch (Exception e){
            }
        }
        return rootInfo;
    }


}
