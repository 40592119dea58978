/*
 * Describes each kind of online listing or query: the request name to send, the page size and two
 * flags. Each constant must override the abstract getRequestName and may override getPageSize,
 * isSortable or isSearchType where it differs from the base defaults of 12, true and false. So
 * adding a kind means adding one constant body that at least returns a request name. Request names
 * repeat across constants, so a name string cannot be mapped back to a single constant.
 */
package cn.zenrevik.mod.quku;

public enum OnlineType {
	
	RECOMMEND {
		@Override
		public String getRequestName() {
			return "recommend";
		}
		
		// Overrides the default of 12, so a caller paging through this kind gets one item per
		// page; HOT_TAG and PERSONAL_RECOMMEND do the same.
		@Override
		public int getPageSize() {
			return 1;
		}
		
	}, HOT_TAG{
		@Override
		public String getRequestName() {
			return "hot_tag";
		}

		@Override
		public int getPageSize() {
			return 1;
		}
		@Override
		public boolean isSortable() {
			return false;
		}
		
	}, PERSONAL_RECOMMEND{
		@Override
		public String getRequestName() {
			// Same request name as RECOMMEND, and page size and both flags also match, so the two
			// constants differ only by identity.
			return "recommend";
		}

		@Override
		public int getPageSize() {
			return 1;
		}
		
	}, MUSIC_LIBRARY{
		@Override
		public String getRequestName() {
			return "musiclib";
		}
		
	}, LIBRARY_SUBLIST {
		@Override
		public String getRequestName() {
			return "sub_list";
		}
		
	}, LIBRARY_SONNGLIST {
		@Override
		public String getRequestName() {
			// Shares "sub_list" with LIBRARY_SUBLIST; the only difference between the two is that
			// this constant turns sorting off.
			return "sub_list";
		}
		
		@Override
		public boolean isSortable() {
			return false;
		}
		
	} ,TAG_LIST{
		@Override
		public String getRequestName() {
			return "taglist";
		}
		
		@Override
		public boolean isSortable() {
			return false;
		}
		
	}, TAG_Template {
		@Override
		public String getRequestName() {
			return "tagTemplate";
		}
		
	}, LIBRARY_ARTIST_MUSIC_LIST{
		@Override
		public String getRequestName() {
			return "music_list";
		}
		
	},LIBRARY_ALBUM_MUSIC_LIST {
		@Override
		public String getRequestName() {
			// Returns "music_list" like LIBRARY_ARTIST_MUSIC_LIST, with all other methods at their
			// defaults, so only the constant itself tells these two apart.
			return "music_list";
		}
		
	}, LIBRARY_ARTIST_LIST {
		@Override
		public String getRequestName() {
			return "library_artist";
		}
		
	}, LIBRARY_ARTIST_ALBUM_LIST {
		@Override
		public String getRequestName() {
			return "album_list";
		}
		
	}, LIBRARY_DAILY_RECOMMEND_LIST {
		@Override
		public String getRequestName() {
			return "dailyrecommend_list";
		}
		
		@Override
		public boolean isSortable() {
			return false;
		}

		// Flagged as a search type although its request name is a list name; for this and every
		// later constant, a true result here goes with a false result from isSortable.
		@Override
		public boolean isSearchType() {
			return true;
		}
		
		
	},SEARCH_ALL {
		@Override
		public String getRequestName() {
			return "all";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_SONGNAME {
		@Override
		public String getRequestName() {
			return "songname";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_LRCCONTENT {
		@Override
		public String getRequestName() {
			return "lrccontent";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_THEME {
		@Override
		public String getRequestName() {
			// Sends "all" exactly as SEARCH_ALL does, with the same flags and default page size,
			// so the two behave identically through these methods.
			return "all";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_ARTIST {
		@Override
		public String getRequestName() {
			return "artist";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_ALBUM {
		@Override
		public String getRequestName() {
			return "album";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_MV {
		@Override
		public String getRequestName() {
			return "mv";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},SEARCH_PLAYLIST {
		@Override
		public String getRequestName() {
			return "playlist";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
		
	},PANCONTENT {
		@Override
		public String getRequestName() {
			return "fan_Home";
		}
		
	},PANCONTENT_SUBLIST {
		@Override
		public String getRequestName() {
			return "fan_List";
		}
		
	},LIBRARY_TEMPLATE_AREA {
		@Override
		public String getRequestName() {
			return "get_qz_data";
		}
	
	}, LIBRARY_AUTO_TAG {
		@Override
		public String getRequestName() {
			return "get_autotag_data";
		}
	}, SIMILAR_SONG {
		@Override
		public String getRequestName() {
			return "rcm_sim_pl";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, MUSIC_LIBRARY_PAY {
		@Override
		public String getRequestName() {
			return "music_pay_lib";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, RADIO_LIVE{
		@Override
		public String getRequestName() {
			return "radio_live";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, FM_LOCATION {
		@Override
		public String getRequestName() {
			return "fm_location";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	},FM_CATEGORY_CONTENT {
		@Override
		public String getRequestName() {
			return "fm_category_content";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	},FM_LOCAL_CONTENT{
		@Override
		public String getRequestName() {
			return "fm_local_content";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, FM_COLLECT_CONTENT {
		@Override
		public String getRequestName() {
			return "fm_collect_content";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, FM_CATEGROY {
		@Override
		public String getRequestName() {
			return "fm_category";
		}

		@Override
		public boolean isSortable() {
			return false;
		}
		
		@Override
		public boolean isSearchType() {
			return true;
		}
	}, FM_PROGRAM {
		@Override
		public String getRequestName() {
			return "fm_program";
		}
		
		@Override
		public boolean isSortable() {
			return false;
		}

		@Override
		public boolean isSearchType() {
			return true;
		}
	};
	
	/**
	 * Each constant returns a fixed string literal, never null, and the value is the same on every
	 * call.
	 */
	public abstract String getRequestName();
	
	/**
	 * Default used by every constant except RECOMMEND, HOT_TAG and PERSONAL_RECOMMEND, which
	 * return 1 instead.
	 */
	public int getPageSize() {
		return 12;
	}
	
	/**
	 * 是否支持排序
	 */
	public boolean isSortable(){
		
		// HOT_TAG, LIBRARY_SONNGLIST, TAG_LIST and every constant that overrides isSearchType
		// return false; all other constants keep this true.
		return true;
	}
	
	/**
	 * 是否是搜索类型
	 */
	public boolean isSearchType(){
		// Only constants that also disable sorting override this to true, so a true result implies
		// isSortable() is false. The reverse does not hold: HOT_TAG, LIBRARY_SONNGLIST and
		// TAG_LIST cannot be sorted but still return false here.
		return false;
	}
	

}
