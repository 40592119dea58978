/*
 * Process-wide cache of the current room's state: room info, the user list with an id-keyed map,
 * the gift catalog and the server clock offset. Most methods synchronize on the single instance.
 * setGiftMap does not rebuild the display gift map by itself; refreshGifts rebuilds it when
 * setRoomInfo runs, or lazily on the first getValidGiftMap call. setUserList sets users as a
 * whole, and updateUserList and updateUserChatIds patch them from JSON pushes.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.util.CollectionUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomData {
	private ArrayList pendingList = new ArrayList();
	static RoomData instance = new RoomData();
	RoomInfo roomInfo;
	ArrayList userList;
	HashMap userMap;
	HashMap giftMap;
	HashMap validGiftMap;
	HashMap giftIdMap;
	ArrayList giftList;
	ArrayList luckyGiftList;
	ArrayList sortedUsers;
	private HashMap extraMap;
	/**
	 * Local clock minus server clock in seconds, taken from the first room info; 0 means not yet
	 * known.
	 */
	long localTimeDiff = 0;
	long serverStartTime = 0;
	private long timeOffset;

	public static RoomData getInstance() {
		return instance;
	}

	/**
	 * Searches every category list in giftMap for the id and returns the first hit in HashMap
	 * iteration order. When nothing matches, only ids 60 and 91 get a name-only fallback object,
	 * and when no gift map is loaded even those return null.
	 */
	public synchronized GifInfo getGifInfo(int giftId) {
		if(this.giftMap != null) {
			Iterator entries = this.giftMap.entrySet().iterator();
			while(entries.hasNext()) {
				ArrayList gifts = (ArrayList)((Map.Entry)entries.next()).getValue();
				if(gifts != null) {
					Iterator iterator = gifts.iterator();
					while(iterator.hasNext()) {
						GifInfo gift = (GifInfo)iterator.next();
						if(giftId == gift.getId()) {
							return gift;
						}
					}
				}
			}

			// gifts that may be missing from the gift map
			GifInfo info = null;
			if(giftId == 60) {
				info = new GifInfo();
				info.setName("\u7fbd\u6bdb");
				info.setId(60);
			}
			else if(giftId == 91) {
				info = new GifInfo();
				info.setName("\u91d1\u7fbd\u6bdb");
				info.setId(91);
			}

			return info;
		}
		else {
			return null;
		}
	}

	public synchronized UserInfo getUserInfo(String userId) {
		UserInfo userInfo = null;
		if(this.userMap != null) {
			if(StringUtils.isNotEmpty(userId)) {
				userInfo = (UserInfo)this.userMap.get(userId);
			}
		}

		return userInfo;
	}

	public void setTimeOffset(long offset) {
		this.timeOffset = offset;
	}

	public synchronized void setRoomInfo(RoomInfo info) {
		this.roomInfo = info;
		// Only the first room info sets the offset. For example, local 1000 s and server 990 s
		// give localTimeDiff 10. A measured difference of exactly 0 looks unset, so the next room
		// info recomputes it.
		if(this.localTimeDiff == 0 && info != null) {
			this.serverStartTime = info.getCurrentSystemTime();
			this.localTimeDiff = System.currentTimeMillis() / 1000 - this.serverStartTime;
		}

		if(info != null) {
			this.refreshGifts();
		}
	}

	public synchronized void setUserList(ArrayList users) {
		this.userList = users;
		if(this.userList != null) {
			if(this.userMap != null) {
				this.userMap.clear();
			}

			this.userMap = new HashMap();
			// Placeholder used when the room has no own user, so the equals check below always has
			// a non-null id to compare with.
			String meId = "@@@";
			UserInfo me = null;
			if(this.roomInfo != null && this.roomInfo.getUserInfo() != null) {
				me = this.roomInfo.getUserInfo();
				meId = me.getId();
			}

			Iterator iterator = users.iterator();
			while(iterator.hasNext()) {
				Object next = iterator.next();
				UserInfo user = (UserInfo)next;
				if(meId.equals(user.getId())) {
					me.setChatId(user.getChatId());
				}

				this.userMap.put(user.getId(), user);
			}
		}
	}

	public void setExtraMap(HashMap map) {
		this.extraMap = map;
	}

	public synchronized void setGiftMap(HashMap map,ArrayList idList) {
		this.giftMap = map;
	}

	/**
	 * Applies a push of user changes grouped by type. For type 2, the first list entry with the
	 * same id is dropped from the map, and also from the list when the pushed status is 1; the
	 * break right after the removal keeps the iterator from advancing over the changed list. For
	 * type 1, only ids not yet in the map are added: always to the map, and to the list only when
	 * their status is 1. A JSON error stops the rest of the push and keeps the changes already
	 * made.
	 */
	public synchronized void updateUserList(JSONObject json) {
		if(json != null && this.userList != null) {
			try {
				JSONArray modes = json.getJSONArray("userlist");
				for(int i = 0; i < modes.length(); i++) {
					JSONObject sub = modes.getJSONObject(i);
					if(sub.has("user") && sub.has("type")) {
						String mode = sub.getString("type");
						JSONArray users = sub.getJSONArray("user");
						int j = 0;
						while(j < users.length()) {
							UserInfo user = UserInfo.fromJson(users.getJSONObject(j));
							if(mode.equalsIgnoreCase("2")) {
								this.userList.size();
								Iterator iterator = this.userList.iterator();
								while(true) {
									if(iterator.hasNext()) {
										Object next = iterator.next();
										UserInfo existing = (UserInfo)next;
										if(!existing.getId().equals(user.getId())) {
											continue;
										}

										if(StringUtils.equalsIgnoreCase("1", user.getOnlineStatus())) {
											this.userList.remove(existing);
										}

										this.userMap.remove(existing.getId());
									}

									break;
								}
							}
							else if(mode.equalsIgnoreCase("1") && !this.userMap.containsKey(user.getId())) {
								if(StringUtils.equalsIgnoreCase("1", user.getOnlineStatus())) {
									this.userList.add(user);
								}

								this.userMap.put(user.getId(), user);
							}

							++j;
						}
					}
				}
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized RoomInfo getRoomInfo() {
		return this.roomInfo;
	}

	public synchronized void setSortedUsers(ArrayList list) {
		this.sortedUsers = list;
	}

	/**
	 * Sets each pushed chat id on the first list entry with that id and also on the map entry,
	 * which covers users held only in the map. Entries without an id or a chatid are skipped.
	 */
	public synchronized void updateUserChatIds(JSONObject json) {
		if(json != null && this.userList != null) {
			try {
				JSONArray users = json.optJSONArray("user");
				for(int i = 0; users != null && i < users.length(); i++) {
					JSONObject sub = users.getJSONObject(i);
					String id = sub.optString("id");
					String chatId = sub.optString("chatid");
					if(StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(chatId)) {
						Iterator iterator = this.userList.iterator();
						while(true) {
							if(iterator.hasNext()) {
								Object next = iterator.next();
								UserInfo user = (UserInfo)next;
								if(!id.equals(user.getId())) {
									continue;
								}

								user.setChatId(chatId);
							}

							break;
						}

						UserInfo userInfo = (UserInfo)this.userMap.get(id);
						if(userInfo != null) {
							userInfo.setChatId(chatId);
						}
					}
				}
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Estimates the server clock in seconds by subtracting the stored offset from local time, so
	 * diff 10 and local 1500 s give 1490. Before any room info arrives it returns plain local
	 * seconds.
	 */
	public long getElapsedTime() {
		if(this.localTimeDiff == 0) {
			return System.currentTimeMillis() / 1000L;
		}
		else {
			return System.currentTimeMillis() / 1000L - this.localTimeDiff;
		}
	}

	public synchronized void setGiftList(ArrayList giftlist) {
		this.giftList = giftlist;
	}

	/**
	 * Rebuilds validGiftMap per category, keeping gifts whose show flag is not 0 and where start
	 * time <= server time <= end time. Categories left empty are omitted. giftIdMap is refilled
	 * with every gift whose gif flag is 1, whatever the display rules. Gifts 384 and 350 of type
	 * -2 skip the time window and are kept only when the room user's birthday distance is 0. Such
	 * a gift is renumbered to 350 on the shared object in giftMap. That branch reads roomInfo, so
	 * roomInfo must already be set.
	 */
	public synchronized void refreshGifts() {
		if(this.giftMap == null) {
		}
		else {
			this.validGiftMap = new HashMap();
			if(this.giftIdMap == null) {
				this.giftIdMap = new HashMap();
			}
			else {
				this.giftIdMap.clear();
			}

			long currentTime = this.getElapsedTime();
			Iterator giftMaps = this.giftMap.entrySet().iterator();
			while(true) {
				if(giftMaps.hasNext()) {
					Object giftItems = giftMaps.next();
					ArrayList gifts = (ArrayList)((Map.Entry)giftItems).getValue();
					if(gifts == null) {
						continue;
					}

					ArrayList displays = new ArrayList();
					Iterator i = gifts.iterator();
					while(true) {
						if(i.hasNext()) {
							Object next = i.next();
							GifInfo gift = (GifInfo)next;
							if(gift != null && "1".equals(gift.getGif())) {
								this.giftIdMap.put(Integer.valueOf(gift.getId()), gift);
							}

							if((gift.getId() == 384 || gift.getId() == 350) && gift.getType().equals("-2")) {
								// birthday gift: shown as id 350 only when the birthday status is 0
								if (this.roomInfo.getUserInfo()!=null && this.roomInfo.getUserInfo().birthday != null) {
									if(this.roomInfo.getUserInfo().birthday.distance == 0) {
										gift.setId(350);
										displays.add(gift);
									}
								}
							}
							else if(gift != null && !"0".equals(gift.getShow()) && gift.getStartTime() <= currentTime
									&& gift.getEndTime() >= currentTime) {
								displays.add(gift);
							}

							continue;
						}

						break;
					}

					if(CollectionUtil.isEmpty(displays)) {
						continue;
					}

					this.validGiftMap.put(((Map.Entry)giftItems).getKey(), displays);
					continue;
				}

				break;
			}
		}
	}

	public synchronized void setLuckyGiftList(ArrayList giftList) {
		this.luckyGiftList = giftList;
	}

	/**
	 * Returns the users whose online status is 1 or whose role is 11, in list order, or null when
	 * no user list is set.
	 */
	public synchronized ArrayList getManagerUsers() {
		ArrayList managers = null;
		if(this.userList != null) {
			managers = new ArrayList();
			Iterator users = this.userList.iterator();
			while(true) {
				if(users.hasNext()) {
					Object next = users.next();
					UserInfo user = (UserInfo)next;
					if(!"1".equals(user.getOnlineStatus()) && !"11".equals(user.getRole())) {
						continue;
					}

					managers.add(user);
					continue;
				}

				break;
			}
		}

		return managers;
	}

	public synchronized HashMap getValidGiftMap() {
		if(this.validGiftMap == null && this.giftMap != null && this.roomInfo != null) {
			this.refreshGifts();
		}

		return this.validGiftMap;
	}

	/**
	 * Removes in place every gift whose sort is 0 or below and returns the same list object, so
	 * callers and later calls see the pruned list. After a removal the index stays put because the
	 * next gift has shifted into it: sorts [3, 0, 0, 5] leave [3, 5].
	 */
	public synchronized ArrayList getAvailableGifts() {
		int i;
		if(this.giftList != null) {
			i = 0;
			while(true) {
				if(i >= this.giftList.size()) {
					break;
				}
				else if(((GifInfo)this.giftList.get(i)).getSort() > 0) {
					++i;
					continue;
				}
				else {
					this.giftList.remove(i);
					--i;
					++i;
				}
			}
		}
		else {
		}

		return this.giftList;
	}

	/**
	 * Applies the same in-place pruning to the lucky gift list.
	 */
	public synchronized ArrayList getAvailableLuckyGifts() {
		int i;
		if(this.luckyGiftList != null) {
			i = 0;
			while(true) {
				if(i >= this.luckyGiftList.size()) {
					break;
				}
				else if(((GifInfo)this.luckyGiftList.get(i)).getSort() > 0) {
					++i;
					continue;
				}
				else {
					this.luckyGiftList.remove(i);
					--i;
					++i;
				}
			}
		}

		return this.luckyGiftList;
	}

	public HashMap getExtraMap() {
		return this.extraMap;
	}
}
