/*
 * Parses gift list replies in one of three formats, chosen by the constructor flags, and
 * broadcasts the result through SendNotice.notifyGiftListLoaded. onResult decodes the body and
 * dispatches to parseMobileGiftList, parseAudioGiftList or parseGiftList. Each parser sends
 * exactly one SUCCESS or FAILED notice. It returns 1 for a non-empty result, after caching the raw
 * response, 0 for an empty one and -1 on failure. The standard and audio parsers share containsId
 * to tag gifts from comma-separated id lists.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;
import cn.zenrevik.show.ui.chat.gift.ChatGift;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftListHandler extends BaseResultHandler {
    /**
     * mobile wins over audio in onResult, and both flags are echoed back in every notification so
     * listeners can tell which list arrived.
     */
    private boolean mobile;
    private boolean audio;
    
    
    public GiftListHandler(boolean mobile, boolean audio) {
        super();
        this.mobile = mobile;
        this.audio = audio;
    }

    /**
     * Builds the ChatGift view of a GifInfo for the audio list. id and coin become strings, the
     * image URL is derived from the id, count is fixed at 1 and precious at 0. The boolean flags
     * are moved across in the exact getter-to-setter pairs written below, so keep those pairs
     * intact when either bean changes. Does nothing if either argument is null.
     */
    private void copyGiftInfo(ChatGift tempGift, GifInfo gift) {
        if (tempGift != null && gift != null) {
            tempGift.setId(String.valueOf(gift.getId()));                  
            tempGift.setName(gift.getName());               
            
            String image = GifInfo.getGiftImageUrl(gift.getId());     
            
            tempGift.setImageUrl(image);
            tempGift.setType(gift.getType());
            tempGift.setCount(1);
            tempGift.setCoin(String.valueOf(gift.getCoin()));
            tempGift.setPrecious(0);
            tempGift.setPending(gift.isEnabled());
            tempGift.setHidden(gift.isCombo());
            tempGift.setSelected(gift.isVisible());
            tempGift.setVisible(gift.isFree());
            tempGift.setEnabled(gift.isAnimated());
            tempGift.setChecked(gift.isHot());
            tempGift.setLabel(gift.getShow());
            tempGift.setNote(gift.getGif());
            
        }
    }

    /**
     * Exact token match against a comma-separated list: id "12" is found in "5,12,30" but not in
     * "112" or "5, 12", because there is no trimming or substring test. Returns false for an empty
     * id or list.
     */
    private boolean containsId(String id, String items) {
        if (StringUtils.isNotEmpty(id)) {
            if (StringUtils.isNotEmpty(items)) {
                String[] array = items.split(",");
                for (String item : array) {
                    if (id.equals(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Standard format: needs stat "200" and a data array. Gifts are grouped in a map keyed by type
     * id, each value an ArrayList in reply order. The non-empty tag-list strings are collected in
     * ids and sent along with the map.
     */
    public int parseGiftList(String response) {
        
        int result = -1;
        
        HashMap gifts = new HashMap();
        
        ArrayList ids = new ArrayList();
        
        try {
            JSONObject jsonObject = new JSONObject(response);
            
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            
            String status = jsonObject.optString("stat");
            if (!"200".equals(status)) {
            	SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
                return result;
            }
            
            // Each of these is a comma-separated id list used to tag gifts. Only the five
            // non-audio lists go into ids, each as a whole string rather than split.
            String coin = jsonObject.optString("chaoxing");
            String free = jsonObject.optString("zhouxing");
            
            String gif = jsonObject.optString("haoxing");
            String hot = jsonObject.optString("hongxing");
            String truelove = jsonObject.optString("truelove");
            
            String audiocoin = jsonObject.optString("audiochaoxing");
            String audiofree = jsonObject.optString("audiozhouxing");
            if (StringUtils.isNotEmpty(coin)) {
                ids.add(coin);
            }
            if (StringUtils.isNotEmpty(free)) {
                ids.add(free);
            }
            if (StringUtils.isNotEmpty(gif)) {
                ids.add(gif);
            }
            if (StringUtils.isNotEmpty(hot)) {
                ids.add(hot);
            }
            if (StringUtils.isNotEmpty(truelove)) {
                ids.add(truelove);
            }
            
            GifInfo gift = null;
            JSONObject item = null;
            // A missing data array leaves jsonArray null, so this loop throws and the catch
            // reports failure.
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.getJSONObject(i);
                
                // optInt also returns -101 for a missing or non-numeric type, so those entries are
                // skipped along with real -101 entries.
                if (-101 == item.optInt("type", -101)) {
                    continue;
                }
                
                gift = GifInfo.fromJson(item);
                
                if (gift == null) {
                    continue;
                }
                
                // The group list is created only after fromJson succeeds, so every map value here
                // holds at least one gift.
                ArrayList typeGifts = (ArrayList)gifts.get(gift.getTypeId());
                
                if (typeGifts == null) {
                    typeGifts = new ArrayList();
                    gifts.put(gift.getTypeId(), typeGifts);
                }
                String id =  String.valueOf(gift.getId());
                               
                // Only the first list that contains the id applies: a gift listed in both chaoxing
                // and hongxing gets only setVisible. The two audio lists are checked separately
                // below, so a gift can carry one flag from each chain.
                if (containsId(id, coin)) {
                    gift.setVisible(true);
                } else if (containsId(id, free)) {
                    gift.setFree(true);
                } else if (containsId(id, gif)) {
                    gift.setAnimated(true);
                } else if (containsId(id, hot)) {
                    gift.setHot(true);
                } else if (containsId(id, truelove)) {
                    gift.setLocked(true);
                }
                
                if (containsId(id, audiocoin)) {
                    gift.setSelected(true);
                } else if (containsId(id, audiofree)) {
                    gift.setPlayed(true);
                }
                
                // setEnabled runs only when every test holds. For example, show "1", id "12", coin
                // 20, vip level "0" and cond type "1" passes. Raising coin to 31, or using id "60"
                // or "91", fails, and the flag is then not touched here.
                if ("1".equals(gift.getShow()) && !"60".equals(id) && !"91".equals(id) && gift.getCoin() <= 30 
                        && !"1".equals(gift.getVipLevel()) && !"2".equals(gift.getVipLevel()) 
                        && !"3".equals(gift.getVipLevel()) && !"3".equals(gift.getCondType())) {
                    gift.setEnabled(true);
                }
                typeGifts.add(gift);    
            
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
            SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
            
            return result;
        }
        
        // The notice goes out before result is computed, so listeners also see an empty map as
        // SUCCESS. The reply is cached under "show_all_gift" only when the map is non-empty.
        SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.SUCCESS, gifts,null,ids,this.mobile,this.audio);
        if(gifts != null && gifts.size() > 0){
            result = 1;
            CacheMgr.getInstance().cache("SHOW_CACHE", 60, 60, "show_all_gift", response);
        } else {
            result = 0;
        }
        
        return result;
    }
     @Override
    public void onResult(HttpResult result) {
        boolean ok = result != null && result.isOk() && result.data != null;
        if (ok) {
            String response;
            try {
                response = new String(result.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
                return;
            }
            
            // mobile is checked first, so a handler built with both flags true parses the mobile
            // format.
            if(mobile){
                parseMobileGiftList(response);
            }else if(audio){
                parseAudioGiftList(response);
            }else{
                parseGiftList(response);
            }
            
        } else {
            SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
        }
    }

    /**
     * Mobile format: needs stat "1" and a data array, and getJSONArray throws if the array is
     * absent. Each item must carry start and end times, in seconds, that bracket now. Surviving
     * items become ChatGift objects in reply order, except ids 862, 863 and 864, which are moved
     * to the front. The notice carries the resulting array, not a map.
     */
    public int parseMobileGiftList(String response) {
        
        int result = -1;
        ChatGift[]  ChatGiftsLists = null;
        try {
            JSONObject jsonObject = new JSONObject(response);         
            String status = jsonObject.optString("stat");
            if (!"1".equals(status)) {
            	SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
                return result;
            }
           JSONArray jsonArray = jsonObject.getJSONArray("data");

           ArrayList  list = new ArrayList();
           JSONObject svipGift = null;
           JSONObject superGift = null;
           JSONObject luckGift = null;
           for (int i = 0, size = jsonArray.length(); i < size; ++i) {
              JSONObject jsonItem = jsonArray.getJSONObject(i);

              //  显示礼物时，检查开始时间与结束时间
              String startTime = jsonItem.optString("starttm", "");
              String endTime = jsonItem.optString("endtm", "");
              // Bounds are inclusive: with starttm 100 and endtm 200, now 100 and now 200 are
              // kept, while 99 and 201 are skipped. An item lacking either time is always skipped.
              if (!TextUtils.isEmpty(startTime)) {
                  if (TextUtils.isEmpty(endTime)) {
                      continue;
                  }
                  // A non-numeric time throws NumberFormatException, which sends the whole list
                  // into the catch rather than skipping one item.
                  long start = Long.parseLong(startTime);
                  long end = Long.parseLong(endTime);
                  long current = System.currentTimeMillis() / 1000;
                  
                  if (current < start) {
                      continue;
                  }
                  if (current > end) {
                    continue;
                  }
              } else {
                  continue;
              }
              // getString throws on a missing id, which again fails the whole list. For each of
              // the three held-back ids, only the last matching item is kept.
              String itemId = jsonItem.getString("id");
              if ("862".equals(itemId)) {
                svipGift = jsonItem;
                  continue;
              }
              if ("863".equals(itemId)) {
                  superGift = jsonItem;
                  continue;
              }
              if ("864".equals(itemId)) {// 3个礼物加在列表的前3位
                  luckGift = jsonItem;
                  continue;
              }
              list.add(new ChatGift( jsonItem));
           }
           // Each insert goes to index 0, so inserting 864, then 863, then 862 leaves the order
           // 862, 863, 864, followed by the rest.
           if (luckGift !=null ) {
               list.add(0, new ChatGift( luckGift));
            }
           if (superGift !=null ) {
               list.add(0, new ChatGift( superGift));
            }
           if (svipGift !=null ) {
               list.add(0, new ChatGift( svipGift));
            }
           
           int count = list.size();
           ChatGiftsLists = new ChatGift[count];
           for (int i = 0; i < count; i++) {
               ChatGiftsLists[i] = (ChatGift)list.get(i);
           }
        } catch (Exception e) {
            e.printStackTrace();
            SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
            return result;
        }
        SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.SUCCESS, null,ChatGiftsLists,null,this.mobile,this.audio);
        if(ChatGiftsLists != null && ChatGiftsLists.length > 0){
            result = 1;
            CacheMgr.getInstance().cache("GIFT_LIST_CACHE", 60, 60, "show_all_gift_mob", response);
        } else {
            result = 0;
        }
        
        return result;
    }
    
    /**
     * Orders by type id, highest first. It returns 1 when the left type is smaller, so types 1, 3,
     * 2 sort as 3, 2, 1. Equal types compare as 0, and Collections.sort is stable, so those gifts
     * keep reply order.
     */
    private class MyComparator implements Comparator{
        public int compareGifInfo(GifInfo arg0, GifInfo arg1) {
            boolean firstPriority = arg0.getTypeId() < arg1.getTypeId();
            if (firstPriority) {
                return 1;
            }
            if (arg0.getTypeId() > arg1.getTypeId()) {
                return -1;
            }
            return 0;
        }
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareGifInfo((GifInfo)lhs, (GifInfo)rhs);
        }
    }
    
    /**
     * Audio format: uses the same stat "200", tag lists and enabled rule as parseGiftList, plus
     * the newstr list for combo. It also skips gifts whose show is "0" and gifts outside their
     * time window. It then sorts the rest by type and copies them into a ChatGift array. The
     * notice carries both the type map and that array, but no ids.
     */
    public int parseAudioGiftList(String response) {
        
        int result = -1;
        
        ArrayList giftLists = new ArrayList();        
        HashMap gifts = new HashMap();
        ChatGift[] ChatGiftsLists = null;
        ArrayList ids = new ArrayList();
        
        try {
            JSONObject jsonObject = new JSONObject(response);
            
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            
            String status = jsonObject.optString("stat");
            if (!"200".equals(status)) {
            	SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
                return result;
            }
            
            String coin = jsonObject.optString("chaoxing");
            String free = jsonObject.optString("zhouxing");
            
            String gif = jsonObject.optString("haoxing");
            
            String hot = jsonObject.optString("hongxing");
            String combo = jsonObject.optString("newstr");
            
            if (StringUtils.isNotEmpty(coin)) {
                ids.add(coin);
            }
            if (StringUtils.isNotEmpty(free)) {
                ids.add(free);
            }
            if (StringUtils.isNotEmpty(gif)) {
                ids.add(gif);
            }
            if (StringUtils.isNotEmpty(hot)) {
                ids.add(hot);
            }
            long now = System.currentTimeMillis()/1000;
            GifInfo gift = null;
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.getJSONObject(i);
                
                if (-101 == item.optInt("type", -101)) {
                    continue;
                }
                
                gift = GifInfo.fromJson(item);
                
                if (gift == null) {
                    continue;
                }
                
                // The group is created before the show and time checks below, so a type whose
                // gifts are all filtered out still appears in the map with an empty list.
                ArrayList typeGifts = (ArrayList)gifts.get(gift.getTypeId());
                
                if (typeGifts == null) {
                    typeGifts = new ArrayList();
                    gifts.put(gift.getTypeId(), typeGifts);
                }

                
                if (gift == null || "0".equals(gift.getShow())) {
                    continue;
                }
                
                // Bounds are inclusive: with start 100 and end 200, the gift is kept for every now
                // from 100 through 200.
                if (gift.getStartTime() > now || gift.getEndTime() < now) {// 不在有效时间内的礼物不进入列表
                    continue;
                }
                
                String id =  String.valueOf(gift.getId());
                               
                if (containsId(id, coin)) {
                    gift.setVisible(true);
                } else if (containsId(id, free)) {
                    gift.setFree(true);
                } else if (containsId(id, gif)) {
                    gift.setAnimated(true);
                } else if (containsId(id, hot)) {
                    gift.setHot(true);
                }else if (containsId(id, combo)) {
                    gift.setCombo(true);
                }
                
                if ("1".equals(gift.getShow()) && !"60".equals(id) && !"91".equals(id) && gift.getCoin() <= 30 
                        && !"1".equals(gift.getVipLevel()) && !"2".equals(gift.getVipLevel()) 
                        && !"3".equals(gift.getVipLevel()) && !"3".equals(gift.getCondType())) {
                    gift.setEnabled(true);
                }
                
                giftLists.add(gift);
                typeGifts.add(gift);
            
            }
            
            Collections.sort(giftLists, new MyComparator());//排序
            
            int count = giftLists.size();

            
            // Array order follows the sorted giftLists, while the map lists keep reply order
            // within each type.
            ChatGiftsLists = new ChatGift[count];
            for (int i = 0; i < count; i++) {  
                gift = (GifInfo) giftLists.get(i);


                ChatGift tempGift = new ChatGift();
                copyGiftInfo(tempGift, gift);
                ChatGiftsLists[i] = tempGift;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
            SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.FAILED, null,null,null,this.mobile,this.audio);
            
            return result;
        }
        
        SendNotice.notifyGiftListLoaded(RoomDefine.RequestStatus.SUCCESS, gifts,ChatGiftsLists,null,this.mobile,this.audio);
        if(ChatGiftsLists != null && ChatGiftsLists.length > 0){
            result = 1;
            CacheMgr.getInstance().cache("GIFT_LIST_CACHE", 60, 60, "show_all_gift_audio", response);
        } else {
            result = 0;
        }
        
        return result;
    }
    
    
    
}
