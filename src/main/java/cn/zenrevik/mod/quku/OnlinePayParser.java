/*
 * Builds a one-section root for the paid area from a JSON reply. The data object supplies the
 * paging numbers and a list array. Each array item becomes a SongListInfo inside a single
 * OnlineList titled 付费专区.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付费专区
 */
public class OnlinePayParser {

    /**
     * Returns null for empty input, or when data or list is missing or an item is not an object,
     * because getJSONObject and getJSONArray throw and the catch returns null. Otherwise the root
     * holds exactly one section. Missing paging numbers become 0 through optInt, and missing item
     * fields become "" through optString.
     */
    public static OnlineRootInfo parsePayRootInfo( String strData ){
        OnlineRootInfo rootInfo = null;
        if( !TextUtils.isEmpty(strData) ){
            OnlineRootInfo onlineRootInfo = new OnlineRootInfo() ;
            OnlineList onlineList = new OnlineList() ;
            onlineList.setType( "list" );
            try {
                JSONObject jsonData = new JSONObject( strData );
                jsonData = jsonData.getJSONObject("data") ;
                onlineList.setIndex( jsonData.optInt("startRow") ) ;
                onlineList.setCount( jsonData.optInt("pageSize") ) ;
                onlineList.setSize( jsonData.optInt("total") ) ;
                onlineList.setTitle( "付费专区" ) ;
                JSONArray jsonList = jsonData.getJSONArray("list") ;
                for( int lp = 0 ; lp < jsonList.length() ; lp++ ){
                    JSONObject jsonItem = jsonList.getJSONObject(lp) ;
                    SongListInfo listInfo = new SongListInfo() ;
                    listInfo.setId( jsonItem.optString("sid") ) ;
                    listInfo.setName( jsonItem.optString("title") );
                    listInfo.setImageUrl( jsonItem.optString("pic") ) ;
                    listInfo.setInfo( jsonItem.optString("tag") ) ;
                    onlineList.add(listInfo) ;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null ;
            }
            onlineRootInfo.add(onlineList) ;
            rootInfo = onlineRootInfo ;
        }
        return rootInfo ;
    }
    
}
